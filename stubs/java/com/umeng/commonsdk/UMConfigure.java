package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's UMConfigure. The served jar (com.umeng.umsdk:common) can't be loaded on a
 * JVM: its classes lack the stack map frames their class-file version requires, so the JVM's
 * verifier refuses them (VerifyError) and Robolectric can't run them. It keeps the settings and
 * writes the start to the Android log instead of sending anything.
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Ignores pushSecret, which Umeng needs only for push.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init key=" + appKey + " channel=" + channel + " device=" + deviceType + " log=" + logEnabled);
    }
}
