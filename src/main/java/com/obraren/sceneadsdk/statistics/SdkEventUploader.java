/*
 * Buffers analytics events and uploads them in batches to the statistics server. Every read or
 * write of the pending list is posted to one handler, so the list is only touched on that
 * handler's looper thread, without locks. A batch goes out once 20 events collect or when flush is
 * called. A failed upload puts its batch back at the head of the list.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.os.Handler;

import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.reporting.EventReporter;
import com.obraren.sceneadsdk.statistics.reporting.StatHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own event uploader: keeps events and sends them in batches to the statistics
 * server (every 20 events, and on flush).
 */
public class SdkEventUploader implements EventReporter {
    private static final int BATCH = 20;
    private final Context context;
    private final Handler handler = StatHelper.newHandler("scene-sdk-stat");
    private final List<Stat> pending = new ArrayList<>();

    public SdkEventUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void reportEvent(String eventName, JSONObject jsonObject) {
        // Posting lets reportEvent be called from any thread while the list stays on the handler
        // thread.
        handler.post(() -> {
            pending.add(StatHelper.createStat(eventName, jsonObject));
            // The 20th event triggers an upload. The test is >= because a re-queued failed batch
            // can leave more than 20 pending.
            if (pending.size() >= BATCH) {
                upload();
            }
        });
    }

    @Override
    public void flush() {
        handler.post(this::upload);
    }

    private void upload() {
        if (pending.isEmpty()) {
            return;
        }
        // The list is copied, then cleared, so events reported while the request runs start a new
        // batch. The copy is what gets re-queued on error.
        final List<Stat> batch = new ArrayList<>(pending);
        pending.clear();
        JSONObject body = StatHelper.statsToJson(batch, System.currentTimeMillis());
        if (body == null) {
            return;
        }
        NetRequest2.Builder builder = new NetRequest2.Builder(context);
        builder.setUrl(NetSeverUtils.getUrl(NetSeverUtils.getHost(), "statistics", "upload"));
        builder.setParams(body);
        builder.setSuccessListener(response -> LogUtils.logd("SceneAdSdk.Stat", "uploaded " + batch.size()));
        // The re-insert is posted back to the handler so it runs on the list's thread. Index 0
        // keeps the older events ahead of newer ones. There is no immediate retry: the batch waits
        // for the next trigger.
        builder.setErrorListener(error -> handler.post(() -> pending.addAll(0, batch)));
        builder.build().request();
    }
}
