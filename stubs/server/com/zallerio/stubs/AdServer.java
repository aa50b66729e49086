// Stand-in for the ad server of the ElviZa ad SDK (config.example, ads.example), for tests: answers from
// the files in stubs/server/data/ads and stubs/server/data/media.
package com.zallerio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad server, plugged into {@link StationServer} for the hosts config.example and ads.example:
 * <ul>
 * <li>GET /adserver/ssp/getinitconfig/KEY/VERSION: the SDK's init config of the app key, ads/config/KEY.json
 * (the partners per ad type; the house partner "chocolate" requests its ads from this server), 404 for an unknown key;</li>
 * <li>GET /adserver/vast?...&amp;size=WxH: a house ad, the VAST document ads/vast/WxH.xml, or no fill (204) when there is none;</li>
 * <li>GET /media/NAME: the media files the VAST documents play (data/media);</li>
 * <li>GET or POST /track/...: impression, event and click trackers and the SDK's tracking uploads, accepted (200).</li>
 * </ul>
 */
public final class AdServer implements HttpHandler {

    private static final Pattern INIT_CONFIG = Pattern.compile("/adserver/ssp/getinitconfig/([^/]+)/[^/]+");
    private static final Pattern SIZE = Pattern.compile("(?:^|&)size=(\\d+x\\d+)(?:&|$)");

    private final Path dir;

    /**
     * @param dir the data folder of the stand-ins (stubs/server/data)
     */
    public AdServer(Path dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        Matcher config = INIT_CONFIG.matcher(path);
        Matcher size = SIZE.matcher(query);
        if (config.matches()) {
            file(exchange, dir.resolve("ads/config").resolve(config.group(1) + ".json"), "application/json; charset=UTF-8", 404);
        } else if (path.equals("/adserver/vast")) {
            file(exchange, size.find() ? dir.resolve("ads/vast").resolve(size.group(1) + ".xml") : null, "text/xml; charset=UTF-8", 204);
        } else if (path.startsWith("/media/") && !path.contains("..")) {
            file(exchange, dir.resolve("media").resolve(path.substring("/media/".length())), StationData.mimeType(path), 404);
        } else if (path.startsWith("/track/")) {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            send(exchange, 200, new byte[0]);
        } else {
            send(exchange, 404, ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void file(HttpExchange exchange, Path file, String type, int missingStatus) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, missingStatus, new byte[0]);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            send(exchange, 200, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
