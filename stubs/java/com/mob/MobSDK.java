package com.mob;

import android.content.Context;

/**
 * Stand-in for the MobTech SDK entry point (MobPush's base), which no registry serves.
 * init() keeps the application context for the push stand-in.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
