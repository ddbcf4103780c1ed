/*
 * Folds per-activity callbacks into process-wide events by counting started and resumed
 * activities. The first start sends ON_START and a first resume sends ON_RESUME. The last pause
 * only schedules ON_PAUSE and ON_STOP for 700 ms later, so moving between activities sends
 * nothing. attach must come first, since it creates the Handler and registers the callbacks.
 */
package com.taltavan.tomatoweather.module.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler

class ProcessLifecycleTracker(private val listener: ProcessLifecycleObserver?) {
    private var startedCount = 0
    private var handler: Handler? = null
    private var resumedCount = 0
    private var currentActivity: Activity? = null
    /**
     * True at startup and after ON_PAUSE is sent; ON_RESUME and ON_STOP are only sent while it is
     * true.
     */
    private var resumeDispatchPending = true
    private var isStopped = true

    private fun activityStarted(activity: Activity?) {
        startedCount++
        if (startedCount == 1 && isStopped) {
            dispatchEvent(ProcessLifecycleEvent.ON_START, activity)
            isStopped = false
        }
    }

    private fun dispatchStopIfIdle(activity: Activity?) {
        // If the last activity stops before the delayed pause runs, this is skipped; the delayed
        // runnable calls it again after sending ON_PAUSE.
        if (startedCount == 0 && resumeDispatchPending) {
            dispatchEvent(ProcessLifecycleEvent.ON_STOP, activity)
            isStopped = true
        }
    }

    private fun activityStopped(activity: Activity?) {
        startedCount--
        dispatchStopIfIdle(activity)
    }

    private fun activityPaused(activity: Activity?) {
        resumedCount--
        if (resumedCount == 0) {
            currentActivity = activity
            handler?.postDelayed(delayedDispatchRunnable, 700L)
        }
    }

    private fun activityResumed(activity: Activity?) {
        resumedCount++
        if (resumedCount == 1) {
            // Otherwise the pause is still pending, so it is cancelled: A pausing and B resuming
            // 200 ms later sends no events.
            if (resumeDispatchPending) {
                dispatchEvent(ProcessLifecycleEvent.ON_RESUME, activity)
                resumeDispatchPending = false
                return
            }
            handler?.removeCallbacks(delayedDispatchRunnable)
            currentActivity = null
        }
    }

    @Synchronized
    private fun dispatchEvent(event: ProcessLifecycleEvent, activity: Activity?) {
        listener?.onLifecycleEvent(event, activity)
    }

    private fun dispatchPause(activity: Activity?) {
        if (resumedCount == 0) {
            resumeDispatchPending = true
            dispatchEvent(ProcessLifecycleEvent.ON_PAUSE, activity)
        }
    }

    fun attach(context: Context) {
        // The no-argument Handler binds to the calling thread's Looper, where the delayed runnable
        // will run.
        handler = Handler()
        dispatchEvent(ProcessLifecycleEvent.ON_CREATE, null)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
            override fun onActivityPaused(activity: Activity?) {
                activityPaused(activity)
            }

            override fun onActivityResumed(activity: Activity?) {
                activityResumed(activity)
            }

            override fun onActivityStarted(activity: Activity?) {
                activityStarted(activity)
            }

            override fun onActivityStopped(activity: Activity?) {
                activityStopped(activity)
            }
        })
    }

    // Posted after the last activity pauses; cancelled if another activity resumes in time,
    // so switching between activities does not report pause/stop for the whole process.
    private val delayedDispatchRunnable: Runnable = object : Runnable {
        override fun run() {
            // dispatchPause must run first, because it sets resumeDispatchPending, which the stop
            // check requires.
            dispatchPause(currentActivity)
            dispatchStopIfIdle(currentActivity)
            currentActivity = null
        }
    }
}
