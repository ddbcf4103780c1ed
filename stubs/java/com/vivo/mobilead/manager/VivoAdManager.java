package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import adstub.PlaceholderAd;

/** Stand-in for the vivo ad SDK, which no registry serves. init succeeds once it has a media id and keeps the config. */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private Context context;
    private VAdConfig config;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VAdConfig config, VInitCallback callback) {
        if (config == null || TextUtils.isEmpty(config.mediaId)) {
            PlaceholderAd.post(() -> callback.failed(new VivoAdError(402, "empty media id")));
            return;
        }
        this.context = context.getApplicationContext();
        this.config = config;
        PlaceholderAd.post(callback::suceess);
    }
}
