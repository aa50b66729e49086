package com.zallerio.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the TV station's services, for tests: one HTTPS server on 127.0.0.1:443 for every
 * host name the app uses (stubs/hosts maps them to 127.0.0.1 through -Djdk.net.hosts.file).
 * Answers are worked out by StationData from the files in stubs/server/data:
 * <ul>
 * <li>/zallerio/index.json, /zallerio/topic/NAME.json: the main feed and the topic feeds;</li>
 * <li>/zallerio/live/schedule.xml: the live schedule of the alert banner;</li>
 * <li>/tncms/webservice/v1/...: editorial search and get, saved lists, video markers, DMP behaviour and
 * audiences, user get and logout (Basic auth with the station's API key and secret, or its client id and secret);</li>
 * <li>/tncms/asset/editorial/ID: the article page; /tncms/auth/federated/: sign-in, which sends the
 * browser back to the return URL with ?code= for the test user;</li>
 * <li>/api/v1/current|alerts|forecast/?zip=: the weather service;</li>
 * <li>/media/NAME, /info/NAME, /weather/: media files, info pages and the weather page.</li>
 * </ul>
 * The TLS key is target/stubs.p12 (system property "stubs.keystore"), made at build time by keytool,
 * password changeit. Tests call start() (idempotent) and may call stop().
 */
public final class StationServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String TEXT = "text/plain; charset=UTF-8";
    private static final String HTML = "text/html; charset=UTF-8";
    private static final String JSON = "application/json; charset=UTF-8";

    private static HttpsServer server;
    private static ExecutorService executor;

    private final StationData data;
    private final Map<String, HttpHandler> hosts;

    private StationServer(StationData data) {
        this.data = data;
        this.hosts = hostHandlers(data);
    }

    /**
     * Handlers by host name, asked before the station's own paths: the ad server (config.example, ads.example).
     */
    private static Map<String, HttpHandler> hostHandlers(StationData data) {
        Map<String, HttpHandler> hosts = new HashMap<>();
        AdServer ads = new AdServer(StationData.defaultDir());
        hosts.put("config.example", ads);
        hosts.put("ads.example", ads);
        return hosts;
    }

    /**
     * Starts the server, or returns the one already running in this JVM. Robolectric loads test classes
     * again in each sandbox class loader: the call is passed on to this class as the system class loader
     * holds it, so that all sandboxes share one server and one state.
     */
    public static HttpsServer start() {
        Class<?> shared = sharedClass();
        if (shared != null) {
            return (HttpsServer) callShared(shared, "start");
        }
        synchronized (StationServer.class) {
            if (server == null) {
                try {
                    StationServer station = new StationServer(new StationData(StationData.defaultDir()));
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                    https.createContext("/", station::handle);
                    executor = Executors.newCachedThreadPool(runnable -> {
                        Thread thread = new Thread(runnable, "station-server");
                        thread.setDaemon(true);
                        return thread;
                    });
                    https.setExecutor(executor);
                    https.start();
                    server = https;
                } catch (Exception e) {
                    throw new IllegalStateException("The station server did not start", e);
                }
            }
            return server;
        }
    }

    public static void stop() {
        Class<?> shared = sharedClass();
        if (shared != null) {
            callShared(shared, "stop");
            return;
        }
        synchronized (StationServer.class) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
        }
    }

    /** Runs the server until standard input ends (a line or end of input), then stops it. */
    public static void main(String[] args) throws IOException {
        HttpsServer https = start();
        System.out.println("Station server on https://" + https.getAddress().getHostString() + ":" + https.getAddress().getPort());
        System.in.read();
        stop();
    }

    private static Class<?> sharedClass() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StationServer.class.getClassLoader() == system) {
            return null;
        }
        try {
            return system.loadClass(StationServer.class.getName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object callShared(Class<?> shared, String method) {
        try {
            return shared.getMethod(method).invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        Path keystore = Paths.get(System.getProperty("user.dir")).resolve(System.getProperty("stubs.keystore", "target/stubs.p12"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        return ssl;
    }

    // Requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.US);
            if (hosts.containsKey(host)) {
                hosts.get(host).handle(exchange);
            } else {
                route(exchange);
            }
        } catch (Exception e) {
            send(exchange, 500, TEXT, e.toString());
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> query = query(exchange);
        if (path.equals("/zallerio/index.json")) {
            json(exchange, 200, data.mainFeed());
        } else if (path.startsWith("/zallerio/topic/") && path.endsWith(".json")) {
            found(exchange, data.topicFeed(path.substring("/zallerio/topic/".length(), path.length() - ".json".length())));
        } else if (path.equals("/zallerio/live/schedule.xml")) {
            send(exchange, 200, "text/xml; charset=UTF-8", data.scheduleXml());
        } else if (path.startsWith("/tncms/webservice/v1/")) {
            webService(exchange, trim(path.substring("/tncms/webservice/v1/".length())), query);
        } else if (path.startsWith("/tncms/asset/editorial/")) {
            html(exchange, data.articleHtml(trim(path.substring("/tncms/asset/editorial/".length()))));
        } else if (trim(path).equals("/tncms/auth/federated")) {
            signIn(exchange, query);
        } else if (path.startsWith("/api/v1/")) {
            weather(exchange, trim(path.substring("/api/v1/".length())), query);
        } else if (path.startsWith("/media/")) {
            media(exchange, path.substring("/media/".length()));
        } else if (path.startsWith("/info/")) {
            html(exchange, data.infoHtml(trim(path.substring("/info/".length()))));
        } else if (trim(path).equals("/weather")) {
            html(exchange, data.weatherHtml(StationData.param(query, "weather_zip"), StationData.param(query, "temp_unit")));
        } else {
            send(exchange, 404, TEXT, "Not found: " + path);
        }
    }

    private void webService(HttpExchange exchange, String call, Map<String, List<String>> query) throws IOException {
        if (!data.authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"webservice\"");
            json(exchange, 401, error("Authorization required"));
            return;
        }
        String user = StationData.param(query, "user_id");
        String asset = StationData.param(query, "asset_id");
        switch (call) {
            case "editorial/search":
                json(exchange, 200, data.search(query));
                break;
            case "editorial/get":
                found(exchange, data.editorialAsset(StationData.param(query, "id")));
                break;
            case "savedlist/add":
                json(exchange, 200, success(data.save(user, asset, StationData.param(query, "type"))));
                break;
            case "savedlist/remove":
                json(exchange, 200, success(data.unsave(user, asset, StationData.param(query, "type"))));
                break;
            case "savedlist/lists":
                json(exchange, 200, data.savedLists(user));
                break;
            case "savedlist/items":
                json(exchange, 200, data.savedItems(user, StationData.param(query, "list_id")));
                break;
            case "video/marker/set":
                if (data.setMarker(user, asset, StationData.param(query, "seconds"))) {
                    send(exchange, 200, TEXT, "OK");
                } else {
                    send(exchange, 404, TEXT, "Unknown user or asset");
                }
                break;
            case "video/marker/clear":
                send(exchange, 200, TEXT, String.valueOf(data.clearMarker(user, asset)));
                break;
            case "video/marker/get":
                found(exchange, data.marker(user, asset));
                break;
            case "video/marker/recent":
                json(exchange, 200, data.recent(user, StationData.param(query, "completed")));
                break;
            case "dmp/behavior":
                data.behaviour(user, StationData.param(query, "app_id"), query.getOrDefault("behavior[]", new ArrayList<>()));
                send(exchange, 200, TEXT, "OK");
                break;
            case "dmp/audience":
                json(exchange, 200, data.audience(user, StationData.param(query, "app_id")));
                break;
            case "user/get":
                found(exchange, data.userByCode(StationData.param(query, "code")));
                break;
            case "user/logout":
                if (data.logout(StationData.param(query, "email"))) {
                    send(exchange, 200, TEXT, "true");
                } else {
                    send(exchange, 404, TEXT, "Unknown user");
                }
                break;
            default:
                json(exchange, 404, error("Unknown call: " + call));
        }
    }

    /** Sign-in stand-in: no form, the test user signs in at once and the browser goes back to return= with ?code=. */
    private void signIn(HttpExchange exchange, Map<String, List<String>> query) throws IOException {
        String back = StationData.param(query, "return");
        if (back.isEmpty()) {
            send(exchange, 400, TEXT, "Missing return URL");
            return;
        }
        String code = data.signIn();
        JsonObject user = data.userByCode(code);
        exchange.getResponseHeaders().set("Location", back + (back.contains("?") ? "&" : "?") + "code=" + code);
        exchange.getResponseHeaders().add("Set-Cookie", "tncms-authtoken=" + code + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "tncms-screenname=" + user.get("screen_name").getAsString() + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "tncms-dmp-id=" + user.get("id").getAsString() + "; Path=/");
        exchange.sendResponseHeaders(302, -1);
    }

    private void weather(HttpExchange exchange, String call, Map<String, List<String>> query) throws IOException {
        String zip = StationData.param(query, "zip");
        JsonElement answer;
        if (call.equals("current")) {
            answer = data.currentWeather(zip);
        } else if (call.equals("alerts")) {
            answer = data.weatherAlerts(zip);
        } else if (call.equals("forecast") && StationData.param(query, "format").equals("hourly")) {
            answer = data.hourlyWeather(zip, StationData.number(StationData.param(query, "hours"), 12));
        } else if (call.equals("forecast")) {
            answer = data.dailyWeather(zip, StationData.number(StationData.param(query, "days"), 7));
        } else {
            json(exchange, 404, error("Unknown call: " + call));
            return;
        }
        if (answer == null) {
            json(exchange, 404, error("Unknown zip code: " + zip));
        } else {
            json(exchange, 200, answer);
        }
    }

    private void media(HttpExchange exchange, String name) throws IOException {
        Path file = data.mediaFile(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            send(exchange, 404, TEXT, "Not found: " + name);
        } else {
            send(exchange, 200, StationData.mimeType(name), Files.readAllBytes(file));
        }
    }

    // Answers

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static JsonObject success(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        return answer;
    }

    private static void found(HttpExchange exchange, JsonElement answer) throws IOException {
        if (answer == null) {
            json(exchange, 404, error("Not found"));
        } else {
            json(exchange, 200, answer);
        }
    }

    private static void html(HttpExchange exchange, String page) throws IOException {
        if (page == null) {
            send(exchange, 404, HTML, StationData.page("Not found", "<h1>Not found</h1>\n"));
        } else {
            send(exchange, 200, HTML, page);
        }
    }

    private static void json(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        send(exchange, status, JSON, answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    private static Map<String, List<String>> query(HttpExchange exchange) {
        Map<String, List<String>> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int equals = pair.indexOf('=');
                    String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                    String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                    query.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
                }
            }
        }
        return query;
    }

    private static String trim(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
