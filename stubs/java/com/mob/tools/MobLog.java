package com.mob.tools;

import android.util.Log;

/** Stand-in for a MobTech MobTools/MobCommons internal, which no registry serves. Logs caught throwables. */
public class MobLog {
    private static final MobLog INSTANCE = new MobLog();
    private static final String TAG = "MobLog";

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public void d(Throwable t) {
        Log.d(TAG, Log.getStackTraceString(t));
    }

    public void w(Throwable t) {
        Log.w(TAG, t);
    }
}
