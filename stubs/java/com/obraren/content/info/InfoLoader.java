package com.obraren.content.info;

import android.os.Handler;
import android.os.Looper;

import com.obraren.content.ContentSdk;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the content SDK's feed loader. It asks the content host for
 * {@code info/channels?position=&city=} (a JSON array of channel ids) and
 * {@code info/list?channel=&page=&city=} (a JSON array of items, see {@link InfoData}); each call of
 * {@link #loadData} fetches the channel's next page.
 */
public final class InfoLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final InfoParams params;
    private final Map<String, Integer> pages = new HashMap<>();

    public InfoLoader(InfoParams params) {
        this.params = params;
    }

    public void preload() {
        new Thread(() -> {
            try {
                JSONArray array = new JSONArray(get("info/channels?position=" + encode(params.position)
                        + "&city=" + encode(params.localCity)));
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
                MAIN.post(() -> {
                    if (params.listener != null) params.listener.onLoaded(this, ids);
                });
            } catch (Exception e) {
                MAIN.post(() -> {
                    if (params.listener != null) params.listener.onLoadedError(String.valueOf(e.getMessage()));
                });
            }
        }).start();
    }

    public void loadData(String selfId, InfoNativeListener listener) {
        final int page;
        synchronized (pages) {
            Integer last = pages.get(selfId);
            page = last == null ? 1 : last + 1;
        }
        new Thread(() -> {
            try {
                JSONArray array = new JSONArray(get("info/list?channel=" + encode(selfId) + "&page=" + page
                        + "&city=" + encode(params.localCity)));
                List<InfoData> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    items.add(new InfoData(array.getJSONObject(i)));
                }
                synchronized (pages) {
                    pages.put(selfId, page);
                }
                MAIN.post(() -> {
                    if (listener != null) listener.onLoadedContent(selfId, items);
                });
            } catch (Exception e) {
                MAIN.post(() -> {
                    if (listener != null) listener.onLoadedContentError(String.valueOf(e.getMessage()));
                });
            }
        }).start();
    }

    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ContentSdk.HOST + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
