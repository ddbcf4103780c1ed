package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The stand-in server's answers, by path; each is computed from the request. */
final class Routes {

    static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Answer(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Feedback feedback = new Feedback();
    final AdServer ads = new AdServer();
    private final List<String> notes = new ArrayList<>();

    Answer answer(String path, Map<String, String> params, byte[] body) {
        try {
            return route(path, params, body);
        } catch (RuntimeException e) {
            return json(500, Json.obj("code", 500, "msg", String.valueOf(e)));
        }
    }

    private Answer route(String path, Map<String, String> params, byte[] body) {
        String lower = path.toLowerCase();
        if (lower.matches(".*\\.(png|jpe?g|webp|gif)$")) return new Answer(200, "image/png", Content.picture(path));
        if (path.startsWith("/article/")) return new Answer(200, "text/html; charset=utf-8", Content.article(path));
        if (path.startsWith("/adConfig/")) return json(ads.config(path.substring(10), AdServer.parse(body)));
        if (path.startsWith("/user/")) return json(ads.user(path.substring(6), AdServer.parse(body)));
        if (path.startsWith("/feedback/image/")) {
            byte[] image = feedback.image(path.substring(16));
            return image == null ? notFound(path) : new Answer(200, "image/png", image);
        }
        if (path.startsWith("/update/app-")) {
            return new Answer(200, "application/vnd.android.package-archive", apk(Feedback.parseInt(path.replaceAll("\\D", ""), 0)));
        }
        switch (path) {
            // weather host (ServerUrls.baseUrl)
            case "/weather/info":
                return ok(new Weather(cityKey(params)).info());
            case "/weather/list": {
                JsonArray list = new JsonArray();
                for (String id : listIds(params)) list.add(new Weather(id).menu());
                return ok(list);
            }
            case "/weather/rank":
                return ok(rank(params));
            case "/index/recommend":
                return ok(Json.obj("recommend_ad", Boolean.parseBoolean(params.get("recommend_ad")),
                        "recommend_content", Boolean.parseBoolean(params.get("recommend_content"))));
            case "/lunar/info":
                return ok(Almanac.lunarInfo(params.values()));
            case "/lunar/holiday":
                return ok(Almanac.holidays(params.getOrDefault("year", "")));
            case "/active/register":
                return ok(Json.obj("registered", true, "time", System.currentTimeMillis()));
            case "/note/index":
                synchronized (notes) {
                    notes.add(params.getOrDefault("event", "") + ": " + params.getOrDefault("content", ""));
                    return ok(Json.obj("id", notes.size()));
                }
            case "/city/update":
                // the stand-in publishes no city changes: the newest version is the one asked about
                return ok(Json.obj("current", Feedback.parseInt(params.get("version"), 0), "list", new JsonArray()));
            case "/voice/resource":
                return new Answer(200, "application/zip", Voice.pack(params.getOrDefault("id", ""), params.get("cities")));
            case "/app/update": {
                int next = Feedback.parseInt(params.get("version_code"), 0) + 1;
                return ok(Json.obj("versionCode", next, "versionName", "1.0." + next, "fileSize", apk(next).length,
                        "updateDesc", "版本 1.0." + next + " 更新说明", "downloadUrl", "http://weather.sample-app.example/update/app-" + next + ".apk"));
            }
            case "/feedback/list":
                return json(feedback.list(params.get("page")));
            case "/feedback/submit":
                return json(feedback.submit(body));
            // config host: the server switches, read whole as a JSONObject (no envelope)
            case "/Switch/all":
                return json(switches(params));
            // push host
            case "/api/notification/weather/setting":
                return ok(Json.obj("code", 0, "msg", "saved " + params.size() + " settings"));
            // CDN: read whole by the caller (no envelope)
            case "/star/today.json":
                return json(Almanac.starToday());
            // content SDK host
            case "/info/channels":
                return json(Content.channels(params.get("city")));
            case "/info/list":
                return json(Content.list(params.get("channel"), params.get("page"), params.get("city")));
            // ad SDK hosts
            case "/statistics/upload":
                return json(ads.statistics(AdServer.parse(body)));
            case "/withdraw/info":
                return json(ads.user("info", new JsonObject()));
            case "/bid/notice":
                return new Answer(200, "text/plain", ads.notice(params));
            case "/":
                return json(body.length == 0 ? Json.obj("code", 0) : ads.byShape(AdServer.parse(body)));
            default:
                return notFound(path);
        }
    }

    /** The update server's APK of a version: bytes made from the version code, 64 KB more per version. */
    private static byte[] apk(int versionCode) {
        byte[] bytes = new byte[(versionCode + 1) * 65536];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + versionCode);
        return bytes;
    }

    private static Answer ok(Object data) {
        return json(Json.envelope(data));
    }

    private static Answer json(JsonElement answer) {
        return json(200, answer);
    }

    private static Answer json(int status, JsonElement answer) {
        return new Answer(status, "application/json; charset=utf-8", answer.toString());
    }

    private static Answer notFound(String path) {
        return json(404, Json.obj("code", 404, "msg", "no such path: " + path));
    }

    /**
     * The city of a weather request: a field named for it, else a value shaped like a city id,
     * else (the field names are hidden strings) all values in key order, which stay the same for
     * the same city.
     */
    static String cityKey(Map<String, String> params) {
        for (String name : new String[]{"city_code", "city_id", "cityCode", "cityId", "code"}) {
            String v = params.get(name);
            if (v != null && !v.isEmpty()) return v;
        }
        List<String> ids = Cities.idsIn(params.values());
        if (!ids.isEmpty()) return ids.get(0);
        return String.join("|", new TreeMap<>(params).values());
    }

    /**
     * The cities of a weather/list request: each city is four fields (id, group, icon, tag); the
     * app joins fields and cities with placeholder separators ("#FF" + six digits), so the id is
     * every fourth field. Plain lists of ids (comma, semicolon, bar or space) work too.
     */
    static List<String> listIds(Map<String, String> params) {
        List<String> ids = new ArrayList<>();
        for (String v : params.values()) {
            if (v.matches("(?s).*#FF\\d{6}.*")) {
                String[] fields = v.split("#FF\\d{6}", -1);
                for (int i = 0; i < fields.length; i += 4) {
                    if (!fields[i].isEmpty()) ids.add(fields[i]);
                }
            } else {
                for (String p : v.split("[,;|\\s]+")) {
                    if (p.matches("\\d{4,12}")) ids.add(p);
                }
            }
        }
        return ids;
    }

    /** weather/rank (AqiRankData): today's AQI of the known cities and of the asked city, best first. */
    private static JsonObject rank(Map<String, String> params) {
        List<Cities.City> cities = new ArrayList<>(Cities.ALL);
        for (String id : Cities.idsIn(params.values())) {
            if (cities.stream().noneMatch(c -> c.id.equals(id))) cities.add(Cities.find(id));
        }
        List<JsonObject> items = new ArrayList<>();
        for (Cities.City c : cities) {
            items.add(Json.obj("city_id", c.id, "city_name", c.name, "province_name", c.province,
                    "aqi", new Weather(c.id).today().aqi));
        }
        items.sort(Comparator.comparingInt(o -> o.get("aqi").getAsInt()));
        if (params.values().stream().anyMatch("desc"::equalsIgnoreCase)) Collections.reverse(items);
        return Json.obj("aqi_city_list", items);
    }

    /** Switch/all: the switch state the request reported, and the refresh mode for it. */
    private static JsonObject switches(Map<String, String> params) {
        int tag = Feedback.parseInt(params.get("tag"), 0);
        int seed = Feedback.parseInt(params.get("is_seed"), 0);
        return Json.obj("code", 0, "tag", tag, "is_seed", seed,
                "old_tag", Feedback.parseInt(params.get("old_tag"), 0),
                "nature", Feedback.parseInt(params.get("nature"), 0),
                "status", tag > 1 && seed > 0 ? 2 : 1);
    }
}
