package com.taltavan.tomatoweather.common.text

import com.dordenia.common.storage.PreferenceHelper

/**
 * Stored time stamps: [secondaryTime] is the app's first start (the refresh policy counts days
 * from it).
 */
object TimestampStore {
    private const val KEY_FIRST_START = "timestamp_first_start"

    val instance: TimestampStore
        get() = this

    val secondaryTime: Long
        get() {
            var time = PreferenceHelper.getLong(KEY_FIRST_START, 0L)
            // A stored 0 or negative value counts as unset. The first read stores the current
            // time, so "first start" means the first read, not the install.
            if (time <= 0L) {
                time = System.currentTimeMillis()
                PreferenceHelper.putLong(KEY_FIRST_START, time)
            }
            return time
        }

    @JvmStatic
    fun isDebug(): Boolean = com.dordenia.common.AppConfig.isDebug
}
