package com.taltavan.tomatoweather.common.click

import kotlin.math.abs

/**
 * Tells a repeated tap apart: a tap within 600 ms of the last accepted one is a fast click.
 */
object ClickUtils {
    private var lastClickTime = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // One timer shared by every caller, so a tap on one view can count as fast for another;
        // rejected taps do not extend the window.
        if (abs(now - lastClickTime) < 600) {
            return true
        }
        lastClickTime = now
        return false
    }
}
