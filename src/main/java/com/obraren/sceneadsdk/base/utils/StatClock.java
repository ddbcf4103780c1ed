package com.obraren.sceneadsdk.base.utils;

/**
 * The SDK's clock for stat rows.
 */
public class StatClock {
    /**
     * Wall-clock milliseconds since the epoch, so the value jumps when the device time is changed.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
