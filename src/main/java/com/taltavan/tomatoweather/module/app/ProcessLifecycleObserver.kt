/*
 * Receives one process-wide lifecycle event, with the related activity or null.
 */
package com.taltavan.tomatoweather.module.app

import android.app.Activity

interface ProcessLifecycleObserver {
    fun onLifecycleEvent(eventId: ProcessLifecycleEvent, activity: Activity?)
}
