package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.util.List;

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

    /** The app id given for the platform, else the first key configured under its source type. */
    protected String appIdOrKey(String appId, SceneAdParams params) {
        // A non-empty appId wins; the configured keys are read only when it is null or empty.
        if (TextUtils.isEmpty(appId)) {
            List<String> keys = params.getKeysByAdSource(getSourceType());
            // With no keys configured, the given appId is returned as it was.
            if (keys != null && keys.size() > 0) {
                return keys.get(0);
            }
        }
        return appId;
    }

    protected void initSucceed() {
        // isReady reflects only the last init result.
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

    /**
     * By default no type is a video type and every type may be cached; sources override these per
     * type.
     */
    public boolean canCache(int adType) {
        return true;
    }
}
