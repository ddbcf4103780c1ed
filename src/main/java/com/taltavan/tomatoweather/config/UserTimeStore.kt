package com.taltavan.tomatoweather.config

import com.taltavan.tomatoweather.common.text.TimestampStore

/** Java access to the debug check of TimestampStore. */
object UserTimeStore {
    /**
     * Gives Java callers a static method.
     */
    @JvmStatic
    fun isDebug(): Boolean = TimestampStore.isDebug()
}
