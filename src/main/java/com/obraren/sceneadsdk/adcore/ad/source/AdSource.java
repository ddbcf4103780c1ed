package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * One ad platform: its type name and the init of its SDK.
 */
public abstract class AdSource {
    private boolean ready;

    public abstract String getSourceType();

    public abstract void init(Context context, SceneAdParams params);

    public boolean isReady() {
        return ready;
    }

    protected void initSucceed() {
        ready = true;
    }

    protected void initFailed() {
        ready = false;
    }

    /** Whether the platform may show personalised ads; platforms that support the switch override this. */
    public void personalEnable(boolean enable) {
    }

    public boolean isVideoAd(int adType) {
        return false;
    }

    public boolean canCache(int adType) {
        return true;
    }
}
