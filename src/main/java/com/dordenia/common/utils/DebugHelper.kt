/*
 * Sets a persisted debug flag after seven title taps within two seconds of the first tap;
 * isDebugEnabled is then true even in release builds.
 */
package com.dordenia.common.utils

import com.dordenia.common.AppConfig
import com.dordenia.common.storage.PreferenceHelper

/** Hidden debug switch: seven quick taps on a title turn the debug entries on. */
object DebugHelper {

    private const val KEY_ENABLED = "debug_helper_enabled"
    private const val TAPS = 7
    private const val TAP_WINDOW = 2000L

    private var taps = 0
    private var firstTap = 0L

    @JvmStatic
    fun isDebugEnabled(): Boolean = AppConfig.isDebug() || PreferenceHelper.getBoolean(KEY_ENABLED, false)

    @JvmStatic
    fun onTitleTap() {
        val now = System.currentTimeMillis()
        // A tap more than 2000 ms after the window's first tap starts a new count, e.g. taps at 0
        // and 2500 ms each count as one in separate windows.
        if (now - firstTap > TAP_WINDOW) {
            firstTap = now
            taps = 0
        }
        if (++taps >= TAPS) {
            PreferenceHelper.putBoolean(KEY_ENABLED, true)
            // The flag stays set in preferences; later taps only start a new count.
            taps = 0
        }
    }
}
