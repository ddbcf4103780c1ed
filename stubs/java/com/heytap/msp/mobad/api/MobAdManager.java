package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

import adstub.PlaceholderAd;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. init succeeds once it has an app id and keeps it. */
public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private Context context;
    private String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            PlaceholderAd.post(() -> listener.onFailed("empty app id"));
            return;
        }
        this.context = context.getApplicationContext();
        this.appId = appId;
        PlaceholderAd.post(listener::onSuccess);
    }
}
