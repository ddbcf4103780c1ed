package stubs.server;

import com.google.gson.JsonArray;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * The content host of the content SDK stand-in (info/channels, info/list, article pages) and the
 * pictures any host is asked for: a picture is a plain PNG whose colours come from its path.
 */
final class Content {
    private static final String HOST = "http://content.obraren.example/";
    private static final String[] CHANNELS = {"推荐", "本地", "热点", "视频", "财经", "体育", "科技"};
    private static final String[] TOPICS = {"气温变化", "出行提示", "城市交通", "美食推荐", "周末活动", "健康养生",
            "科技新品", "体育赛事", "市场行情", "文化展览"};
    private static final String[] SOURCES = {"城市日报", "晚报", "资讯频道", "生活周刊", "新闻网"};
    private static final int PAGE_SIZE = 10;

    private Content() {
    }

    /** info/channels: the channel ids for the feed position; the local channel carries the city. */
    static JsonArray channels(String city) {
        List<String> ids = new ArrayList<>();
        for (String c : CHANNELS) ids.add("本地".equals(c) && city != null && !city.isEmpty() ? city : c);
        return Json.arr(ids);
    }

    /** info/list: one page of a channel's feed (InfoData items). */
    static JsonArray list(String channel, String pageText, String city) {
        String ch = channel == null ? "" : channel;
        int page = Math.max(1, Feedback.parseInt(pageText, 1));
        long seed = Rng.mix(ch.hashCode());
        long day = LocalDate.now(Weather.ZONE).toEpochDay();
        JsonArray items = new JsonArray();
        for (int i = 0; i < PAGE_SIZE; i++) {
            int n = (page - 1) * PAGE_SIZE + i;
            String id = Math.floorMod(seed, 100000) + "-" + day + "-" + n;
            String topic = Rng.pick(TOPICS, seed, day * 1000 + n, 1);
            String place = city == null || city.isEmpty() ? "" : city;
            String type = n % 7 == 6 ? "ad" : n % 4 == 3 ? "video" : "news";
            List<String> images = List.of(HOST + "img/" + id + ".png");
            List<String> small = n % 3 == 1
                    ? List.of(HOST + "img/" + id + "-1.png", HOST + "img/" + id + "-2.png", HOST + "img/" + id + "-3.png")
                    : List.of();
            items.add(Json.obj("type", type,
                    "title", "ad".equals(type) ? place + topic + "精选服务" : place + ch + "：" + topic + "（第" + (n + 1) + "条）",
                    "author", Rng.pick(SOURCES, seed, day * 1000 + n, 2),
                    "app_brand_name", "ad".equals(type) ? topic + "助手" : null,
                    "app_download", "ad".equals(type) && n % 2 == 0,
                    "play_count", "video".equals(type) ? (int) (200000 * Rng.unit(seed, day * 1000 + n, 3)) : 0,
                    "images", images, "small_images", small,
                    "video_thumb", "video".equals(type) ? HOST + "img/" + id + "-v.png" : null,
                    "url", HOST + "article/" + id + ".html"));
        }
        return items;
    }

    /** An article page. */
    static String article(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        String topic = Rng.pick(TOPICS, Rng.mix(id.hashCode()), 0, 1);
        return "<html><head><meta charset=\"utf-8\"><title>" + topic + "</title></head><body><h1>" + topic
                + "</h1><img src=\"" + HOST + "img/" + id + ".png\"/><p>文章 " + id + "</p></body></html>";
    }

    /** A 320x180 PNG in two colours derived from the path. */
    static byte[] picture(String path) {
        long h = Rng.mix(path.hashCode());
        Color main = Color.getHSBColor(Math.floorMod(h, 360) / 360f, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(main);
        g.fillRect(0, 0, 320, 180);
        g.setColor(main.darker());
        g.fillRect(0, 120, 320, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
