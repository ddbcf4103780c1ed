/*
 * Singleton hub: its tracker reports events to it, and it forwards each one to every added
 * observer in insertion order.
 */
package com.taltavan.tomatoweather.module.app

import android.app.Activity
import android.app.Application

object ProcessLifecycleRegistry : ProcessLifecycleObserver {
    private val observers = ArrayList<ProcessLifecycleObserver>()
    private val tracker = ProcessLifecycleTracker(this)

    /**
     * ON_CREATE is sent during this call, so observers added afterwards never see it.
     */
    fun init(application: Application) {
        tracker.attach(application)
    }

    fun addObserver(observer: ProcessLifecycleObserver) {
        observers.add(observer)
    }

    override fun onLifecycleEvent(event: ProcessLifecycleEvent, activity: Activity?) {
        val it = observers.iterator()
        while (it.hasNext()) {
            it.next().onLifecycleEvent(event, activity)
        }
    }
}
