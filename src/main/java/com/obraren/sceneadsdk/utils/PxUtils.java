package com.obraren.sceneadsdk.utils;

/**
 * The dp/px helper under its other package name.
 */
public class PxUtils {
    /**
     * Delegates entirely to the adcore helper; its rounding applies here unchanged.
     */
    public static int dip2px(float dp) {
        return com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils.dip2px(dp);
    }
}
