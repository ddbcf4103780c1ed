package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The SDK's own source, always present; it needs no platform SDK.
 */
public class RegisteredAdSource extends ExcludedAdSource {
    @Override
    public String getSourceType() {
        return "SceneAdSdk";
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // Ready as soon as init is called, since no platform SDK has to start.
        initSucceed();
    }
}
