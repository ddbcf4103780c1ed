package com.dordenia.common.lifecycle.activity.callback

/**
 * ActivityTracker callback in the started/stopped form: the app entered the foreground or the
 * background.
 */
abstract class ActivityCallback : com.dordenia.common.activity.lifecycle.callback.ActivityCallback {
    open fun onActivityStarted() {}

    open fun onActivityStopped() {}

    /**
     * Routes the foreground event to onActivityStarted, so subclasses override that method.
     */
    override fun onAccepted() = onActivityStarted()

    override fun onRecordStartTime() = onActivityStopped()
}
