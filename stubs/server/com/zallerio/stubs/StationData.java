/*
 * Answers are built fresh on each call as new Gson trees, so the loaded station and weather
 * objects are read but, apart from the constructor's overlay, left unchanged: setup, block members
 * and the alert banner pass through absolute(), which copies them and puts base_url in front of
 * any string that starts with "/". The constructor indexes the assets by id in file order, and
 * feeds, search, article pages, saved items and recent videos all look assets up in that index.
 * Publication times are each asset's minutes_ago taken from the current instant, so the same data
 * yields moving dates. Per-user state (sign-in codes, saved lists, markers, behaviour counts) sits
 * in plain maps that only synchronized methods touch.
 */
package com.zallerio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in station's data and the answers StationServer works out from it.
 * Reads station.json (setup, topics (a topic's "setup" overrides the station's in its feed), links, pages, assets, blocks, live schedule, users) and
 * weather.json (weather by zip code) from the data folder: the system property "stubs.data",
 * default stubs/server/data, resolved against user.dir (the project base dir under Maven).
 * The system property "stubs.overlay" may name another file there whose members replace station.json's
 * (objects member by member), e.g. promo.json: a station whose app opens on the sign-up promo.
 * Dates are worked out from "now" at each request; sign-in codes, saved lists, video markers
 * and DMP behaviour are kept in memory, per user.
 */
public class StationData {

    private static final DateTimeFormatter PUB_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ISO_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private static final DateTimeFormatter SCHEDULE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US).withZone(ZoneOffset.UTC);
    private static final Pattern DAYS_AGO = Pattern.compile("(\\d+) days? ago");

    private final Path dir;
    private final JsonObject station;
    private final JsonObject weather;
    private final String base;
    private final ZoneId zone;
    private final Map<String, JsonObject> assets = new LinkedHashMap<>();

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, Set<String>>> savedLists = new HashMap<>();
    private final Map<String, Map<String, long[]>> markers = new HashMap<>();
    private final Map<String, Map<String, Integer>> behaviour = new HashMap<>();

    public StationData(Path dir) throws IOException {
        this.dir = dir;
        station = read("station.json");
        if (!System.getProperty("stubs.overlay", "").isEmpty()) {
            overlay(station, read(System.getProperty("stubs.overlay")));
        }
        weather = read("weather.json");
        base = station.get("base_url").getAsString();
        zone = ZoneId.of(station.get("timezone").getAsString());
        for (JsonElement asset : station.getAsJsonArray("assets")) {
            assets.put(asset.getAsJsonObject().get("id").getAsString(), asset.getAsJsonObject());
        }
    }

    public static Path defaultDir() {
        return Paths.get(System.getProperty("user.dir")).resolve(System.getProperty("stubs.data", "stubs/server/data"));
    }

    public Path mediaFile(String name) {
        return dir.resolve("media").resolve(name);
    }

    /** Basic auth with either pair the station issued: its API key and secret, or its client id and secret. */
    public boolean authorized(String header) {
        return basic("api_key", "api_secret").equals(header) || basic("client_id", "client_secret").equals(header);
    }

    private String basic(String user, String password) {
        String credentials = station.get(user).getAsString() + ":" + station.get(password).getAsString();
        return "Basic " + java.util.Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    // Feeds

    public JsonObject mainFeed() {
        return feed(null);
    }

    /** The feed of one topic: the main feed's blocks cut down to the topic's assets, or null for an unknown topic. */
    public JsonObject topicFeed(String topic) {
        for (JsonElement t : station.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("name").getAsString().equals(topic)) {
                return feed(topic);
            }
        }
        return null;
    }

    private JsonObject feed(String topic) {
        JsonObject feed = new JsonObject();
        JsonObject setup = absolute(station.get("setup")).getAsJsonObject();
        for (JsonElement t : station.getAsJsonArray("topics")) {
            if (topic != null && t.getAsJsonObject().get("name").getAsString().equals(topic) && t.getAsJsonObject().has("setup")) {
                overlay(setup, t.getAsJsonObject().getAsJsonObject("setup"));
            }
        }
        feed.add("setup", setup);
        JsonArray topics = new JsonArray();
        for (JsonElement t : station.getAsJsonArray("topics")) {
            JsonObject link = new JsonObject();
            link.addProperty("title", t.getAsJsonObject().get("title").getAsString());
            link.addProperty("feed_url", base + "/zallerio/topic/" + t.getAsJsonObject().get("name").getAsString() + ".json");
            link.addProperty("webkit_view", "false");
            topics.add(link);
        }
        feed.add("topics", topics);
        feed.add("more_links", absolute(station.get("more_links")));
        feed.add("notification_topics", station.get("notification_topics").deepCopy());
        feed.add("weather", weatherBug());
        feed.add("asset_feed", blocks(station.getAsJsonArray("blocks"), topic));
        if (topic == null) {
            feed.add("breaking_news", blocks(station.getAsJsonObject("breaking_news").getAsJsonArray("blocks"), null));
            feed.add("pinned_content", blocks(station.getAsJsonObject("pinned_content").getAsJsonArray("blocks"), null));
            feed.add("alert_banner", alertBanner());
        }
        return feed;
    }

    private JsonObject blocks(JsonArray source, String topic) {
        JsonArray blocks = new JsonArray();
        for (JsonElement element : source) {
            JsonObject block = element.getAsJsonObject();
            boolean holdsAssets = block.has("assets") || block.has("select");
            List<JsonObject> list = blockAssets(block);
            if (topic != null) {
                if (holdsAssets) {
                    list.removeIf(asset -> !contains(asset.getAsJsonArray("topics"), topic));
                    if (list.isEmpty()) {
                        continue;
                    }
                } else if (!contains(block.getAsJsonArray("topics"), topic)) {
                    continue;
                }
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : block.entrySet()) {
                if (!entry.getKey().equals("assets") && !entry.getKey().equals("select") && !entry.getKey().equals("topics")) {
                    out.add(entry.getKey(), absolute(entry.getValue()));
                }
            }
            for (Map.Entry<String, JsonElement> color : station.getAsJsonObject("block_colors").entrySet()) {
                if (!out.has(color.getKey())) {
                    out.add(color.getKey(), color.getValue().deepCopy());
                }
            }
            JsonArray assetArray = new JsonArray();
            for (JsonObject asset : list) {
                assetArray.add(feedAsset(asset));
            }
            out.add("assets", assetArray);
            blocks.add(out);
        }
        JsonObject feed = new JsonObject();
        feed.add("blocks", blocks);
        return feed;
    }

    /** A block's assets: listed by id, or chosen by "select" (asset_type, limit), newest first. */
    private List<JsonObject> blockAssets(JsonObject block) {
        List<JsonObject> list = new ArrayList<>();
        if (block.has("assets")) {
            for (JsonElement id : block.getAsJsonArray("assets")) {
                if (assets.containsKey(id.getAsString())) {
                    list.add(assets.get(id.getAsString()));
                }
            }
        } else if (block.has("select")) {
            JsonObject select = block.getAsJsonObject("select");
            for (JsonObject asset : assets.values()) {
                if (!select.has("asset_type") || str(asset, "asset_type").equals(select.get("asset_type").getAsString())) {
                    list.add(asset);
                }
            }
            list.sort(Comparator.comparingInt(asset -> asset.get("minutes_ago").getAsInt()));
            if (select.has("limit") && list.size() > select.get("limit").getAsInt()) {
                list = new ArrayList<>(list.subList(0, select.get("limit").getAsInt()));
            }
        }
        return list;
    }

    private JsonObject feedAsset(JsonObject asset) {
        JsonObject out = new JsonObject();
        out.addProperty("title", str(asset, "title"));
        out.addProperty("uuid", str(asset, "id"));
        out.addProperty("type", str(asset, "type"));
        out.addProperty("asset_type", str(asset, "asset_type"));
        out.addProperty("mime_type", mimeType(str(asset, "media")));
        out.addProperty("source", str(asset, "source"));
        out.addProperty("pubDate", PUB_DATE.format(published(asset)));
        out.addProperty("url", assetUrl(asset));
        out.addProperty("keywords", join(asset.getAsJsonArray("keywords")));
        out.addProperty("flags", join(asset.getAsJsonArray("flags")));
        out.addProperty("thumbnail", base + "/media/" + str(asset, "image"));
        out.addProperty("thumb_orientation", str(asset, "thumb_orientation"));
        out.addProperty("resource_url", resourceUrl(asset));
        out.addProperty("summary", str(asset, "summary"));
        JsonArray related = new JsonArray();
        for (JsonObject other : related(asset)) {
            JsonObject link = new JsonObject();
            link.addProperty("title", str(other, "title"));
            link.addProperty("url", assetUrl(other));
            related.add(link);
        }
        out.add("related_content", related);
        return out;
    }

    /** Up to two other assets sharing the most keywords with the asset. */
    private List<JsonObject> related(JsonObject asset) {
        Map<JsonObject, Integer> shared = new HashMap<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : assets.values()) {
            int count = 0;
            for (JsonElement keyword : other.getAsJsonArray("keywords")) {
                if (other != asset && asset.getAsJsonArray("keywords").contains(keyword)) {
                    count++;
                }
            }
            if (count > 0) {
                shared.put(other, count);
                list.add(other);
            }
        }
        list.sort((a, b) -> shared.get(b) - shared.get(a));
        return list.subList(0, Math.min(2, list.size()));
    }

    private JsonObject weatherBug() {
        JsonObject bug = new JsonObject();
        String zip = station.getAsJsonObject("weather").get("zipcode").getAsString();
        JsonObject current = currentWeather(zip);
        int fahrenheit = current.get("current_temp").getAsInt();
        bug.addProperty("zipcode", zip);
        bug.addProperty("current_temp_f", String.valueOf(fahrenheit));
        bug.addProperty("current_temp_c", String.valueOf(Math.round((fahrenheit - 32) * 5 / 9.0)));
        bug.addProperty("image_text", current.get("conditions").getAsString());
        bug.addProperty("image_uri", "&#x" + weather.getAsJsonObject("glyphs").get(current.get("icon_code").getAsString()).getAsString() + ";");
        bug.addProperty("config_display", station.getAsJsonObject("weather").get("config_display").getAsString());
        return bug;
    }

    private JsonObject alertBanner() {
        JsonObject banner = absolute(station.get("alert_banner")).getAsJsonObject();
        banner.remove("slot_minutes");
        banner.remove("programs");
        banner.addProperty("feed", base + "/zallerio/live/schedule.xml");
        return banner;
    }

    /** The live schedule: the programs take turns in slots of slot_minutes, the slot holding now is live. */
    public String scheduleXml() {
        JsonObject banner = station.getAsJsonObject("alert_banner");
        JsonArray programs = banner.getAsJsonArray("programs");
        long slot = banner.get("slot_minutes").getAsLong() * 60000;
        long live = System.currentTimeMillis() / slot;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<schedule>\n");
        for (long i = live - 1; i <= live + 2; i++) {
            JsonObject program = programs.get((int) Math.floorMod(i, (long) programs.size())).getAsJsonObject();
            Instant begin = Instant.ofEpochMilli(i * slot);
            xml.append("  <instance><key>").append(escape(str(program, "key"))).append('-').append(begin.getEpochSecond() / 60)
                    .append("</key><title>").append(escape(str(program, "title")))
                    .append("</title><begin>").append(SCHEDULE_TIME.format(begin))
                    .append("</begin><end>").append(SCHEDULE_TIME.format(begin.plusMillis(slot)))
                    .append("</end><url>").append(escape(absolute(str(program, "stream"))))
                    .append("</url></instance>\n");
        }
        return xml.append("</schedule>\n").toString();
    }

    // Editorial

    /**
     * Search: q = words (all must match title, keywords, summary or body), k = comma separated keywords (any),
     * t = comma separated asset types, d1 = "N days ago" or yyyy-MM-dd, d2 = yyyy-MM-dd (last day),
     * s = start_time (newest first) | title | anything else: relevance, l = page size (10), page (1).
     */
    public JsonObject search(Map<String, List<String>> query) {
        String text = param(query, "q").toLowerCase(Locale.US).trim();
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");
        Set<String> types = split(param(query, "t"));
        Set<String> keywords = split(param(query, "k"));
        Instant from = startOf(param(query, "d1"));
        Instant to = param(query, "d2").isEmpty() ? null : day(param(query, "d2")).plusDays(1).atStartOfDay(zone).toInstant();
        Map<JsonObject, Integer> scores = new HashMap<>();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject asset : assets.values()) {
            Instant published = published(asset);
            if ((!types.isEmpty() && !types.contains(str(asset, "asset_type")))
                    || (!keywords.isEmpty() && !containsAny(asset.getAsJsonArray("keywords"), keywords))
                    || (from != null && published.isBefore(from)) || (to != null && !published.isBefore(to))) {
                continue;
            }
            int score = 0;
            for (String word : words) {
                int wordScore = score(asset, word);
                if (wordScore == 0) {
                    score = -1;
                    break;
                }
                score += wordScore;
            }
            if (score >= 0) {
                scores.put(asset, score);
                hits.add(asset);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingInt(asset -> asset.get("minutes_ago").getAsInt());
        String sort = param(query, "s");
        if (sort.equals("start_time")) {
            hits.sort(newest);
        } else if (sort.equals("title")) {
            hits.sort(Comparator.comparing(asset -> str(asset, "title")));
        } else {
            hits.sort(Comparator.comparing((JsonObject asset) -> -scores.get(asset)).thenComparing(newest));
        }
        int limit = number(param(query, "l"), 10);
        int page = Math.max(1, number(param(query, "page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) {
            items.add(editorialAsset(hits.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", hits.size());
        result.addProperty("page", page);
        result.add("items", items);
        return result;
    }

    private int score(JsonObject asset, String word) {
        int score = 0;
        if (str(asset, "title").toLowerCase(Locale.US).contains(word)) {
            score += 3;
        }
        if (join(asset.getAsJsonArray("keywords")).toLowerCase(Locale.US).contains(word)) {
            score += 2;
        }
        if ((str(asset, "summary") + " " + join(asset.getAsJsonArray("body"))).toLowerCase(Locale.US).contains(word)) {
            score += 1;
        }
        return score;
    }

    /** One asset as the web service gives it (editorial/get and search items), or null. */
    public JsonObject editorialAsset(String id) {
        return assets.containsKey(id) ? editorialAsset(assets.get(id)) : null;
    }

    private JsonObject editorialAsset(JsonObject asset) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(asset, "id"));
        out.addProperty("title", str(asset, "title"));
        out.addProperty("type", str(asset, "asset_type"));
        out.addProperty("summary", str(asset, "summary"));
        out.addProperty("byline", str(asset, "source"));
        out.addProperty("update_time", ISO_TIME.format(published(asset).atZone(ZoneOffset.UTC)));
        out.addProperty("url", assetUrl(asset));
        out.addProperty("preview_url", base + "/media/" + str(asset, "image"));
        out.addProperty("resource_url", resourceUrl(asset));
        out.add("keywords", asset.getAsJsonArray("keywords").deepCopy());
        return out;
    }

    /** The article page of an asset, or null. */
    public String articleHtml(String id) {
        JsonObject asset = assets.get(id);
        if (asset == null) {
            return null;
        }
        StringBuilder html = new StringBuilder();
        html.append("<h1>").append(escape(str(asset, "title"))).append("</h1>\n<p class=\"byline\">")
                .append(escape(str(asset, "source"))).append(" | ").append(PUB_DATE.format(published(asset))).append("</p>\n");
        if (!resourceUrl(asset).isEmpty() && str(asset, "asset_type").equals("audio")) {
            html.append("<audio controls src=\"").append(resourceUrl(asset)).append("\"></audio>\n");
        } else if (!resourceUrl(asset).isEmpty()) {
            html.append("<video controls poster=\"").append(base).append("/media/").append(str(asset, "image"))
                    .append("\" src=\"").append(resourceUrl(asset)).append("\"></video>\n");
        } else {
            html.append("<img src=\"").append(base).append("/media/").append(str(asset, "image")).append("\" alt=\"\">\n");
        }
        html.append("<p class=\"summary\">").append(escape(str(asset, "summary"))).append("</p>\n");
        if (asset.has("body")) {
            for (JsonElement paragraph : asset.getAsJsonArray("body")) {
                html.append("<p>").append(escape(paragraph.getAsString())).append("</p>\n");
            }
        }
        for (JsonObject other : related(asset)) {
            html.append("<p class=\"related\"><a href=\"").append(assetUrl(other)).append("\">").append(escape(str(other, "title"))).append("</a></p>\n");
        }
        return page(str(asset, "title"), html.toString());
    }

    /** An info page (about, privacy, terms, ...), or null. */
    public String infoHtml(String name) {
        JsonObject pages = station.getAsJsonObject("pages");
        if (!pages.has(name)) {
            return null;
        }
        JsonObject info = pages.getAsJsonObject(name);
        StringBuilder html = new StringBuilder("<h1>").append(escape(str(info, "title"))).append("</h1>\n");
        for (JsonElement paragraph : info.getAsJsonArray("body")) {
            html.append("<p>").append(escape(paragraph.getAsString())).append("</p>\n");
        }
        return page(str(info, "title"), html.toString());
    }

    // Weather

    public JsonObject currentWeather(String zip) {
        JsonObject place = place(zip);
        if (place == null) {
            return null;
        }
        ZonedDateTime now = now(place);
        JsonObject today = day(place, 0);
        JsonObject out = new JsonObject();
        out.addProperty("zip_code", zip);
        out.addProperty("city", str(place, "city"));
        out.addProperty("state", str(place, "state"));
        out.addProperty("conditions", str(today, "conditions"));
        out.addProperty("current_temp", temperature(today, now.getHour()));
        out.addProperty("high_temp", today.get("high").getAsInt());
        out.addProperty("low_temp", today.get("low").getAsInt());
        out.addProperty("icon_code", str(today, "icon_code"));
        return out;
    }

    public JsonArray hourlyWeather(String zip, int hours) {
        JsonObject place = place(zip);
        if (place == null) {
            return null;
        }
        ZonedDateTime now = now(place);
        JsonArray list = new JsonArray();
        for (int i = 0; i < hours; i++) {
            ZonedDateTime hour = now.truncatedTo(ChronoUnit.HOURS).plusHours(i);
            JsonObject day = day(place, (int) ChronoUnit.DAYS.between(now.toLocalDate(), hour.toLocalDate()));
            JsonObject out = new JsonObject();
            out.addProperty("hour_index", String.valueOf(hour.getHour()));
            out.addProperty("temperature", temperature(day, hour.getHour()));
            out.addProperty("icon_code", str(day, "icon_code"));
            out.addProperty("precip_chance", day.get("precip").getAsInt());
            out.addProperty("wind_speed", day.get("wind_speed").getAsInt());
            out.addProperty("wind_direction", str(day, "wind_direction"));
            list.add(out);
        }
        return list;
    }

    public JsonArray dailyWeather(String zip, int days) {
        JsonObject place = place(zip);
        if (place == null) {
            return null;
        }
        LocalDate today = now(place).toLocalDate();
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(days, place.getAsJsonArray("days").size()); i++) {
            JsonObject day = day(place, i);
            int uv = day.get("uv_index").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("day_name", today.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
            out.addProperty("description", str(day, "conditions") + ". High " + day.get("high").getAsInt() + ", low " + day.get("low").getAsInt() + ".");
            out.addProperty("high_temp", day.get("high").getAsInt());
            out.addProperty("low_temp", day.get("low").getAsInt());
            out.addProperty("humidity", day.get("humidity").getAsInt());
            out.addProperty("icon_code", str(day, "icon_code"));
            out.addProperty("precip_chance", day.get("precip").getAsInt());
            out.addProperty("sunrise", str(place, "sunrise"));
            out.addProperty("sunset", str(place, "sunset"));
            out.addProperty("uv_index", uv);
            out.addProperty("uv_description", uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme");
            out.addProperty("wind_direction", str(day, "wind_direction"));
            out.addProperty("wind_speed", day.get("wind_speed").getAsInt());
            list.add(out);
        }
        return list;
    }

    /** The alerts in force now, with times in the zip's own time zone. */
    public JsonArray weatherAlerts(String zip) {
        JsonObject place = place(zip);
        if (place == null) {
            return null;
        }
        ZonedDateTime now = now(place);
        JsonArray list = new JsonArray();
        for (JsonElement element : place.getAsJsonArray("alerts")) {
            JsonObject alert = element.getAsJsonObject();
            ZonedDateTime start = now.truncatedTo(ChronoUnit.HOURS).minusHours(alert.get("started_hours_ago").getAsInt());
            ZonedDateTime end = start.plusHours(alert.get("hours").getAsInt());
            if (end.isAfter(now)) {
                JsonObject out = new JsonObject();
                out.addProperty("headline", str(alert, "headline"));
                out.addProperty("bulletin", str(alert, "bulletin"));
                out.addProperty("start_time", ISO_TIME.format(start));
                out.addProperty("end_time_local", ISO_TIME.format(end));
                list.add(out);
            }
        }
        return list;
    }

    /** The weather page the app opens (weather_page_url?weather_zip=&temp_unit=), or null for an unknown zip. */
    public String weatherHtml(String zip, String unit) {
        JsonObject current = currentWeather(zip);
        if (current == null) {
            return null;
        }
        boolean celsius = unit.equalsIgnoreCase("c");
        StringBuilder html = new StringBuilder("<h1>").append(escape(str(current, "city") + ", " + str(current, "state"))).append("</h1>\n<p class=\"current\">")
                .append(degrees(current.get("current_temp").getAsInt(), celsius)).append(' ').append(escape(str(current, "conditions"))).append("</p>\n<table>\n");
        for (JsonElement element : dailyWeather(zip, 7)) {
            JsonObject day = element.getAsJsonObject();
            html.append("<tr><td>").append(str(day, "day_name")).append("</td><td>").append(escape(str(day, "icon_code")))
                    .append("</td><td>").append(degrees(day.get("high_temp").getAsInt(), celsius))
                    .append("</td><td>").append(degrees(day.get("low_temp").getAsInt(), celsius)).append("</td></tr>\n");
        }
        return page("Weather for " + zip, html.append("</table>\n").toString());
    }

    private String degrees(int fahrenheit, boolean celsius) {
        return celsius ? Math.round((fahrenheit - 32) * 5 / 9.0) + "&deg;C" : fahrenheit + "&deg;F";
    }

    private JsonObject place(String zip) {
        JsonObject zips = weather.getAsJsonObject("zips");
        return zip != null && zips.has(zip) ? zips.getAsJsonObject(zip) : null;
    }

    private ZonedDateTime now(JsonObject place) {
        return ZonedDateTime.now(ZoneId.of(str(place, "timezone")));
    }

    private JsonObject day(JsonObject place, int index) {
        JsonArray days = place.getAsJsonArray("days");
        return days.get(Math.max(0, Math.min(index, days.size() - 1))).getAsJsonObject();
    }

    /** The temperature at an hour of the day: lowest at 5 a.m., highest at 5 p.m. */
    private int temperature(JsonObject day, int hour) {
        double share = (1 - Math.cos(2 * Math.PI * (hour - 5) / 24.0)) / 2;
        return (int) Math.round(day.get("low").getAsInt() + (day.get("high").getAsInt() - day.get("low").getAsInt()) * share);
    }

    // Users: sign-in codes

    /** A new sign-in code for the test user (the first user of station.json). */
    public synchronized String signIn() {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, station.getAsJsonArray("users").get(0).getAsJsonObject().get("id").getAsString());
        return code;
    }

    /** The user a sign-in code was given for (id, screen_name, email), or null. */
    public synchronized JsonObject userByCode(String code) {
        String id = codes.get(code);
        for (JsonElement user : station.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject out = new JsonObject();
                out.addProperty("id", id);
                out.addProperty("screen_name", str(user.getAsJsonObject(), "screen_name"));
                out.addProperty("email", str(user.getAsJsonObject(), "email"));
                return out;
            }
        }
        return null;
    }

    /** Ends the sessions of the user with this email: their sign-in codes stop working. */
    public synchronized boolean logout(String email) {
        for (JsonElement user : station.getAsJsonArray("users")) {
            if (str(user.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                codes.values().removeIf(id -> id.equals(user.getAsJsonObject().get("id").getAsString()));
                return true;
            }
        }
        return false;
    }

    // Users: saved lists, one per asset type ("articles", "videos", ...: the type the app sends)

    public synchronized boolean save(String user, String assetId, String list) {
        if (user.isEmpty() || !assets.containsKey(assetId)) {
            return false;
        }
        return savedLists.computeIfAbsent(user, u -> new LinkedHashMap<>()).computeIfAbsent(list, l -> new LinkedHashSet<>()).add(assetId);
    }

    public synchronized boolean unsave(String user, String assetId, String list) {
        Set<String> saved = savedLists.getOrDefault(user, new HashMap<>()).get(list);
        boolean removed = saved != null && saved.remove(assetId);
        if (saved != null && saved.isEmpty()) {
            savedLists.get(user).remove(list);
        }
        return removed;
    }

    public synchronized JsonObject savedLists(String user) {
        JsonArray results = new JsonArray();
        for (String list : savedLists.getOrDefault(user, new HashMap<>()).keySet()) {
            results.add(list);
        }
        return success(!user.isEmpty(), results);
    }

    public synchronized JsonObject savedItems(String user, String list) {
        Set<String> saved = savedLists.getOrDefault(user, new HashMap<>()).get(list);
        JsonArray results = new JsonArray();
        if (saved != null) {
            for (String id : saved) {
                JsonObject asset = assets.get(id);
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("type", str(asset, "asset_type"));
                item.addProperty("title", str(asset, "title"));
                item.addProperty("preview_url", base + "/media/" + str(asset, "image"));
                item.addProperty("update_time", ISO_TIME.format(published(asset).atZone(ZoneOffset.UTC)));
                results.add(item);
            }
        }
        return success(saved != null, results);
    }

    // Users: video markers (seconds into a video)

    public synchronized boolean setMarker(String user, String assetId, String seconds) {
        if (user.isEmpty() || !assets.containsKey(assetId)) {
            return false;
        }
        markers.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(assetId,
                new long[]{number(seconds, 0), System.currentTimeMillis() / 1000});
        return true;
    }

    public synchronized boolean clearMarker(String user, String assetId) {
        return markers.getOrDefault(user, new HashMap<>()).remove(assetId) != null;
    }

    /** The marker of one video ({asset_id, seconds, updated} as strings), or null. */
    public synchronized JsonObject marker(String user, String assetId) {
        long[] marker = markers.getOrDefault(user, new HashMap<>()).get(assetId);
        if (marker == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("asset_id", assetId);
        out.addProperty("seconds", String.valueOf(marker[0]));
        out.addProperty("updated", String.valueOf(marker[1]));
        return out;
    }

    /** The user's marked videos, last marked first; completed=1 keeps the ones watched to the end too. */
    public synchronized JsonObject recent(String user, String completed) {
        List<Map.Entry<String, long[]>> list = new ArrayList<>(markers.getOrDefault(user, new HashMap<>()).entrySet());
        list.sort((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
        JsonArray results = new JsonArray();
        for (Map.Entry<String, long[]> entry : list) {
            JsonObject asset = assets.get(entry.getKey());
            int duration = asset.has("duration") ? asset.get("duration").getAsInt() : 0;
            if (!completed.equals("1") && duration > 0 && entry.getValue()[0] >= duration) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("asset_id", entry.getKey());
            out.addProperty("asset_title", str(asset, "title"));
            out.addProperty("asset_summary", str(asset, "summary"));
            out.addProperty("asset_url", assetUrl(asset));
            out.addProperty("asset_start_time", ISO_TIME.format(published(asset).atZone(ZoneOffset.UTC)));
            out.addProperty("resource_url", resourceUrl(asset));
            out.addProperty("video_provider", str(asset, "source"));
            out.addProperty("preview_url", base + "/media/" + str(asset, "image"));
            out.addProperty("preview_width", str(asset, "thumb_orientation").equals("vertical") || str(asset, "thumb_orientation").equals("square") ? 180 : 320);
            out.addProperty("preview_height", str(asset, "thumb_orientation").equals("vertical") ? 320 : 180);
            out.addProperty("duration", duration);
            out.addProperty("seconds", entry.getValue()[0]);
            out.addProperty("updated", entry.getValue()[1]);
            out.add("asset_keywords", asset.getAsJsonArray("keywords").deepCopy());
            out.add("asset_flags", asset.getAsJsonArray("flags").deepCopy());
            results.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    // Users: DMP behaviour and audiences

    /** Counts the keywords of behavior[]=Keyword:<word> for the user and for the device. */
    public synchronized void behaviour(String user, String app, List<String> behaviours) {
        for (String value : behaviours) {
            String keyword = value.replaceFirst("(?i)^keyword:", "").trim().toLowerCase(Locale.US);
            for (String who : new String[]{user.isEmpty() ? "" : "user:" + user, app.isEmpty() ? "" : "app:" + app}) {
                if (!who.isEmpty() && !keyword.isEmpty()) {
                    behaviour.computeIfAbsent(who, w -> new HashMap<>()).merge(keyword, 1, Integer::sum);
                }
            }
        }
    }

    /** "all", then keyword:<word> for the user's interests and the behaviour of user and device, most seen first. */
    public synchronized JsonObject audience(String user, String app) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement element : station.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(user)) {
                for (JsonElement interest : element.getAsJsonObject().getAsJsonArray("interests")) {
                    counts.merge(interest.getAsString(), 1, Integer::sum);
                }
            }
        }
        behaviour.getOrDefault("user:" + user, new HashMap<>()).forEach((keyword, count) -> counts.merge(keyword, count, Integer::sum));
        behaviour.getOrDefault("app:" + app, new HashMap<>()).forEach((keyword, count) -> counts.merge(keyword, count, Integer::sum));
        List<String> keywords = new ArrayList<>(counts.keySet());
        keywords.sort((a, b) -> counts.get(b) - counts.get(a));
        JsonArray audience = new JsonArray();
        audience.add(abbr("all"));
        for (String keyword : keywords) {
            audience.add(abbr("keyword:" + keyword));
        }
        JsonObject out = new JsonObject();
        out.add("audience", audience);
        return out;
    }

    private JsonObject abbr(String value) {
        JsonObject out = new JsonObject();
        out.addProperty("abbr", value);
        return out;
    }

    // Helpers

    private JsonObject read(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void overlay(JsonObject base, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            if (entry.getValue().isJsonObject() && base.has(entry.getKey()) && base.get(entry.getKey()).isJsonObject()) {
                overlay(base.getAsJsonObject(entry.getKey()), entry.getValue().getAsJsonObject());
            } else {
                base.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private Instant published(JsonObject asset) {
        return Instant.now().minus(asset.get("minutes_ago").getAsLong(), ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS);
    }

    private String assetUrl(JsonObject asset) {
        return asset.has("link") ? absolute(str(asset, "link")) : base + "/tncms/asset/editorial/" + str(asset, "id");
    }

    private String resourceUrl(JsonObject asset) {
        return asset.has("media") ? base + "/media/" + str(asset, "media") : "";
    }

    public static String mimeType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : name.isEmpty() ? "" : "application/octet-stream";
    }

    private String absolute(String value) {
        return value.startsWith("/") ? base + value : value;
    }

    /** A copy of the element with every string starting with "/" made a full URL on base_url. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(absolute(element.getAsString()));
        } else if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(absolute(item));
            }
            return out;
        } else if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), absolute(entry.getValue()));
            }
            return out;
        }
        return element.deepCopy();
    }

    private static JsonObject success(boolean success, JsonArray results) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.add("results", results);
        return out;
    }

    private Instant startOf(String d1) {
        Matcher daysAgo = DAYS_AGO.matcher(d1.trim());
        if (daysAgo.matches()) {
            return Instant.now().minus(Long.parseLong(daysAgo.group(1)), ChronoUnit.DAYS);
        }
        return d1.isEmpty() ? null : day(d1).atStartOfDay(zone).toInstant();
    }

    private LocalDate day(String value) {
        return LocalDate.parse(value.trim());
    }

    static String param(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static Set<String> split(String list) {
        Set<String> set = new LinkedHashSet<>();
        for (String item : list.toLowerCase(Locale.US).split(",")) {
            if (!item.trim().isEmpty()) {
                set.add(item.trim());
            }
        }
        return set;
    }

    static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean contains(JsonArray array, String value) {
        return array != null && array.contains(new JsonPrimitive(value));
    }

    private static boolean containsAny(JsonArray array, Set<String> values) {
        for (JsonElement element : array) {
            if (values.contains(element.getAsString().toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String join(JsonArray array) {
        List<String> items = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                items.add(element.getAsString());
            }
        }
        return String.join(",", items);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head>\n<body>\n" + body + "</body></html>\n";
    }
}
