/*
 * Writes to logcat at five levels, but only while AdCoreContext reports debug mode. The flag is
 * checked on each call, so switching it takes effect at once.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

/**
 * The SDK's log helper: writes to logcat only while the SDK runs in debug mode.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "SceneAdSdk";

    public static boolean isLogEnable() {
        return AdCoreContext.isDebug();
    }

    private static String tag(String tag) {
        // A null tag falls back to SceneAdSdk.
        return tag == null ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        // String.valueOf turns a null message into the text null, since Log rejects a null
        // message.
        if (isLogEnable()) Log.v(tag(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable()) Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable()) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable()) Log.w(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        if (isLogEnable()) Log.e(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, Throwable t) {
        // The throwable's text becomes the message, and passing the throwable itself adds its
        // stack trace.
        if (isLogEnable()) Log.e(tag(tag), String.valueOf(t), t);
    }
}
