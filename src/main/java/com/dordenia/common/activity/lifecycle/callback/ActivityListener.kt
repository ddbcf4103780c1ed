package com.dordenia.common.activity.lifecycle.callback

import android.app.Activity

/**
 * Lifecycle listener of ActivityTracker; a non-null getActivity() limits it to Activities of that
 * class.
 */
interface ActivityListener {
    /**
     * The only abstract member; every lifecycle callback below defaults to a no-op.
     */
    fun getActivity(): Activity?

    fun onCreated(activity: Activity) {}

    fun onStarted(activity: Activity) {}

    fun onResumed(activity: Activity) {}

    fun onPaused(activity: Activity) {}

    fun onStopped(activity: Activity) {}

    fun onDestroyed(activity: Activity, newTop: Activity?) {}
}
