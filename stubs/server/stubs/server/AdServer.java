package stubs.server;

import adstub.PlaceholderAd;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The ad SDK's servers (sdk.sceneadsdk.com, commerce.sceneadsdk.com): position and global configs,
 * statistics, the coin account, and the bid requests. The SDK's answers are JSON whose "code" is 0
 * on success (NetRequest); requests whose path is hidden arrive as "/" and are told apart by the
 * shape of their JSON body.
 */
final class AdServer {
    private static final String NOTICE = "http://sdk.sceneadsdk.com/bid/notice";
    /** Ad types the position config hands out: those the OPPO and vivo loader factories build. */
    private static final Integer[] AD_TYPES = {1, 2, 3, 4, 5, 6, 8, 12};
    /** The platform name under which the app registers its OPPO and vivo sources (a hidden string). */
    private static final String PLATFORM = com.taltavan.tomatoweather.StringDecoder.decode("");

    private int userCoin;
    private int awardCoin;
    private int statEvents;
    private int notices;

    static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject ok(Object... pairs) {
        JsonObject o = Json.obj(pairs);
        o.addProperty("code", 0);
        return o;
    }

    /** adConfig/{position,global,highEcpm,prodIdMapping,payload,bundle}. */
    JsonObject config(String api, JsonObject req) {
        switch (api) {
            case "position":
                return position(str(req, "positionId"));
            case "global":
                JsonArray limits = new JsonArray();
                for (int type : AD_TYPES) limits.add(Json.obj("positionType", type, "cacheExpireTime", 30, "waitTime", 3000));
                return ok("configs", limits, "stratifyConfig", Json.obj("enabled", false, "rule", Json.obj("threshold", 0)),
                        "lossAdjustPrice", 0.0, "winAdjustPrice", 0.0, "primeRitEnabled", false, "biddingMode", 0,
                        "adjustEnabled", false);
            case "highEcpm":
                return ok("successItems", new JsonArray(), "errorItems", new JsonArray());
            case "prodIdMapping":
                return ok("list", new JsonArray());
            case "payload":
                return ok("positions", new JsonArray());
            case "bundle":
                return ok("version", LocalDate.now(Weather.ZONE).toString(), "positions", new JsonArray());
            default:
                return Json.obj("code", 404, "msg", "no such config: " + api);
        }
    }

    /**
     * A position's config (PositionConfigBean), derived from the position id as a real one is shaped:
     * two or three waterfall items in priority tiers and, for half the ids, a bidding group of two.
     * For a third of the ids the first item's ad id carries the ad networks' no-fill mark, so a load
     * goes on to the next item.
     */
    private static JsonObject position(String positionId) {
        long seed = Rng.mix(positionId.hashCode());
        int adType = Rng.pick(AD_TYPES, seed, 0, 1);
        int count = 2 + (int) (Rng.unit(seed, 0, 2) * 2);
        int split = (int) (Rng.unit(seed, 0, 3) * 2);
        boolean firstEmpty = Rng.unit(seed, 0, 4) < 1 / 3.0;
        JsonArray items = new JsonArray();
        for (int i = 0; i < count; i++) {
            String adId = "ad-" + positionId + "-" + (i + 1) + (i == 0 && firstEmpty ? PlaceholderAd.NO_FILL : "");
            items.add(item(adId, adType, 1 + (i + split) / 2, 10 + Math.floorMod(seed, 90) - 5 * i));
        }
        JsonArray bids = new JsonArray();
        if (Rng.unit(seed, 0, 5) < 0.5) {
            for (int i = 1; i <= 2; i++) bids.add(item("bid-" + positionId + "-" + i, adType, 0, 10 + Math.floorMod(seed, 90)));
        }
        return ok("vAdPosId", positionId, "vadPosName", "position " + positionId, "stgId", "stg-" + positionId,
                "stgName", "default", "cpAdPosId", positionId, "adPosName", "position " + positionId,
                "adPositionType", adType, "showLimit", 50, "muted", 0, "usePreStg", false,
                "adConfig", items, "bidConfigs", bids);
    }

    private static JsonObject item(String adId, int adType, int priority, int ecpm) {
        return Json.obj("adPlatform", PLATFORM, "adId", adId, "adType", adType, "adStyle", 1, "priorityS", priority,
                "thirdEcpm", ecpm);
    }

    /** statistics/upload: counts the events of the batch. */
    synchronized JsonObject statistics(JsonObject req) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getValue().isJsonArray()) n += e.getValue().getAsJsonArray().size();
        }
        statEvents += n;
        return ok("received", n, "total", statEvents);
    }

    synchronized int statEvents() {
        return statEvents;
    }

    /** user/{info,addCoin,subtractCoin}: the coin account (UserInfoBean). */
    synchronized JsonObject user(String api, JsonObject req) {
        int coin = Feedback.parseInt(str(req, "coin"), 0);
        if ("addCoin".equals(api)) {
            userCoin += coin;
            awardCoin += coin;
        } else if ("subtractCoin".equals(api)) {
            if (coin > userCoin) return Json.obj("code", 1001, "msg", "not enough coins");
            userCoin -= coin;
        }
        return ok("userCoin", userCoin, "awardCoin", awardCoin);
    }

    /** A win or loss notice of a bid. */
    synchronized String notice(Map<String, String> params) {
        notices++;
        return "ok " + params.getOrDefault("result", "") + " " + notices;
    }

    /** A request of a hidden path, told apart by its body. */
    JsonObject byShape(JsonObject req) {
        if (req.has("adsLots") && req.has("token")) return bidToken(req);
        if (req.has("sdkToken") && req.has("adImpInfo")) return ksBid(req);
        if (req.has("imp") && req.has("app") && req.has("device")) return s2sBid(req);
        return ok("msg", "ok", "time", System.currentTimeMillis());
    }

    /** An S2S bid for a token (BidResponse): price in fen derived from the token. */
    private static JsonObject bidToken(JsonObject req) {
        String token = str(req, "token");
        int price = 500 + Math.floorMod(Rng.mix(token.hashCode()), 2500);
        return ok("price", String.valueOf(price), "status_code", "0", "reason", "", "desc", "bid",
                "adm", token, "win_notice_url", List.of(NOTICE + "?result=win&price=" + price),
                "loss_notice_url", List.of(NOTICE + "?result=loss&price=" + price));
    }

    /** The KS server bid for an SDK token (AdResponse). */
    private static JsonObject ksBid(JsonObject req) {
        JsonArray imps = req.getAsJsonArray("adImpInfo");
        JsonArray bids = new JsonArray();
        for (JsonElement imp : imps) {
            String posId = imp.isJsonObject() ? str(imp.getAsJsonObject(), "posId") : "";
            int ecpm = 500 + Math.floorMod(Rng.mix(posId.hashCode()), 2500);
            bids.add(Json.obj("creativeId", "cr-" + posId, "bidEcpm", String.valueOf(ecpm), "ecpm", String.valueOf(ecpm),
                    "winNoticeUrl", NOTICE + "?result=win&price=" + ecpm));
        }
        String token = str(req, "sdkToken");
        return ok("requestId", UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString(),
                "ksOriginResponse", Json.obj("result", "1", "errorMsg", "", "cookie", "", "llsid", String.valueOf(token.hashCode()),
                        "egid", "", "extra", "", "impAdInfo", imps.toString(), "adBids", bids));
    }

    /** The GDT S2S bid (imp/app/device): a token and one bid per impression. */
    private static JsonObject s2sBid(JsonObject req) {
        JsonArray items = new JsonArray();
        for (JsonElement imp : req.getAsJsonArray("imp")) {
            String tag = imp.isJsonObject() ? str(imp.getAsJsonObject(), "tagid") : "";
            int price = 500 + Math.floorMod(Rng.mix(tag.hashCode()), 2500);
            items.add(Json.obj("price", String.valueOf(price), "nurl", NOTICE + "?result=win&price=" + price,
                    "lurl", NOTICE + "?result=loss&price=" + price));
        }
        return ok("token", "tk-" + str(req, "id"), "message", "ok", "seatbid", List.of(Json.obj("bid", items)));
    }
}
