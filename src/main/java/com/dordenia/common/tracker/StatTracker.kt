package com.dordenia.common.tracker

import com.dordenia.common.log.AppLogger

/** Statistics of user choices: recorded in the app log. */
object StatTracker {
    /**
     * Both values, nulls included, go to the log unchanged.
     */
    @JvmStatic
    fun trackLabel(event: String?, label: String?) = AppLogger.onEvent(event, label)
}
