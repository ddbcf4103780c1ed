package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The feedback server: feedback/submit keeps each sent feedback (its text fields and picture),
 * feedback/list gives them back newest first, ten a page, each with the service's acknowledgement,
 * and feedback/image/N serves the N-th stored picture.
 */
final class Feedback {
    private static final int PAGE_SIZE = 10;

    private static final class Entry {
        String content;
        String contact;
        String imageUrl;
        long time;
    }

    private final List<Entry> entries = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();

    synchronized JsonObject submit(byte[] body) {
        Map<String, byte[]> parts = parseMultipart(body);
        Entry e = new Entry();
        e.content = text(parts.get("content"));
        e.contact = text(parts.get("contact"));
        e.time = System.currentTimeMillis();
        byte[] image = parts.get("image");
        if (image != null && image.length > 0) {
            images.add(image);
            e.imageUrl = "http://weather.sample-app.example/feedback/image/" + (images.size() - 1);
        } else if (parts.get("image_url") != null && text(parts.get("image_url")).startsWith("http")) {
            e.imageUrl = text(parts.get("image_url"));
        }
        if (e.content == null || e.content.isEmpty()) {
            return Json.obj("code", 400, "msg", "content is empty");
        }
        entries.add(e);
        return Json.envelope(Json.obj("id", entries.size(), "time", e.time));
    }

    /** The feedback/list answer (FeedbackContentResult) for the page. */
    synchronized JsonObject list(String pageText) {
        int page = Math.max(1, parseInt(pageText, 1));
        JsonArray comments = new JsonArray();
        int from = entries.size() - 1 - (page - 1) * PAGE_SIZE;
        for (int i = from; i >= 0 && i > from - PAGE_SIZE; i--) {
            Entry e = entries.get(i);
            JsonArray pictures = new JsonArray();
            if (e.imageUrl != null) pictures.add(Json.obj("imageUrl", e.imageUrl));
            String quote = e.content.length() > 12 ? e.content.substring(0, 12) + "…" : e.content;
            JsonObject reply = Json.obj("replier", "客服", "replyTime", e.time,
                    "content", "已收到您的反馈“" + quote + "”" + (e.contact == null || e.contact.isEmpty()
                            ? "，我们会尽快处理。" : "，处理结果将通过" + e.contact + "告知您。"));
            comments.add(Json.obj("content", e.content, "commentTime", e.time, "images", pictures, "replyContent", reply));
        }
        return Json.envelope(Json.obj("comments", comments));
    }

    synchronized byte[] image(String index) {
        int i = parseInt(index, -1);
        return i >= 0 && i < images.size() ? images.get(i) : null;
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name; the boundary is its first line. */
    static Map<String, byte[]> parseMultipart(byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = all.indexOf("\r\n");
        if (!all.startsWith("--") || lineEnd < 0) return parts;
        String boundary = "\r\n" + all.substring(0, lineEnd);
        int pos = lineEnd + 2;
        while (pos < all.length()) {
            int headerEnd = all.indexOf("\r\n\r\n", pos);
            int next = all.indexOf(boundary, headerEnd < 0 ? pos : headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = all.substring(pos, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                parts.put(name, all.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            pos = next + boundary.length() + 2;
        }
        return parts;
    }
}
