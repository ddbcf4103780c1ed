package com.obraren.sceneadsdk.base.utils;

/**
 * The SDK's clock for stat rows.
 */
public class instance {
    /**
     * Wall-clock milliseconds, so the value jumps if the device time is changed.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
