package com.dordenia.common.activity.lifecycle.callback

/**
 * App foreground/background callback of ActivityTracker: onAccepted when the first Activity
 * starts, onRecordStartTime when the last one stops.
 */
interface ActivityCallback {
    /**
     * Empty defaults, so an implementer overrides only the events it needs.
     */
    fun onAccepted() {}

    fun onRecordStartTime() {}
}
