package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Statistics' StatService (not served by any registry). It keeps the
 * settings it is given and writes each event to the Android log instead of sending it.
 */
public class StatService {
    private static final String TAG = "StatService";
    private static String appKey;
    private static String channel;
    private static String oaid;
    private static boolean debugOn;
    private static boolean authorized;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
        channel = appChannel;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    public static void autoTrace(Context context, boolean autoTrace, boolean autoTraceWebView) {
    }

    public static void setOaid(Context context, String id) {
        oaid = id;
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " label=" + label + " key=" + appKey + " channel=" + channel);
    }
}
