package com.obraren.sceneadsdk.deviceActivate;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

/**
 * Whether this install came without an ad (a "nature" user); kept once the server said so.
 */
public class DeviceActivator {
    private static final DeviceActivator INSTANCE = new DeviceActivator();
    private static final String PREFS = "scene_sdk_activate";

    public static DeviceActivator getInstance() {
        return INSTANCE;
    }

    /**
     * Read again on each call; AdCoreContext must already hold a context.
     */
    private SharedPreferences prefs() {
        return AdCoreContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isNatureUser() {
        // Defaults to true, so every install counts as a nature user until the flag is stored.
        return prefs().getBoolean("nature_user", true);
    }
}
