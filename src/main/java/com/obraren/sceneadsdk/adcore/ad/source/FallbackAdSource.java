package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * Stands for a platform the SDK has no component for: it has no ads.
 */
public class FallbackAdSource extends ExcludedAdSource {
    private final String name;

    public FallbackAdSource(String name) {
        this.name = name;
    }

    @Override
    public String getSourceType() {
        return name;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // Init always fails, so isReady stays false.
        initFailed();
    }
}
