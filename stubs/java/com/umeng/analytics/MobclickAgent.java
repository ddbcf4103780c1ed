package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's MobclickAgent (the served jar can't be loaded on a JVM; see UMConfigure).
 * It keeps the page-collection mode and logs the process end.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static PageMode pageMode;

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "process ends, page mode " + pageMode);
    }
}
