/*
 * Holds reflective workarounds for android.app.QueuedWork and ActivityThread on API levels below
 * 26. hookActivityThread installs a MessageHook as the callback of ActivityThread's mH handler.
 * That hook calls clearPending, which looks up QueuedWork's static finisher queue once and then
 * empties it on each call.
 */
package com.dordenia.common.app.fixes

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Reflection helpers that clear QueuedWork's pending finishers and hook ActivityThread's
 * handler on API levels below 26.
 */
object QueuedWorkFix {
    private var pendingFinishers: ConcurrentLinkedQueue<Runnable>? = null
    /**
     * Set after the first lookup attempt even if it failed, so the lookup is never retried and
     * pendingFinishers then stays null.
     */
    private var patched = false

    @SuppressLint("PrivateApi")
    private fun fixQueuedWork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return
        }
        if (patched) return
        try {
            val cls = Class.forName("android.app.QueuedWork")
            val field = cls.getDeclaredField("sPendingWorkFinishers")
            field.isAccessible = true
            pendingFinishers = field.get(null) as ConcurrentLinkedQueue<Runnable>?
        } catch (_: Throwable) {}
        patched = true
    }

    fun clearPending() {
        fixQueuedWork()
        // Does nothing when the lookup failed or on API 26 and above, since the queue reference is
        // still null then.
        pendingFinishers?.clear()
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun hookActivityThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return
        }
        try {
            val atClass = Class.forName("android.app.ActivityThread")
            val method = atClass.getDeclaredMethod("currentActivityThread")
            val activityThread = method.invoke(null)

            val mHField = atClass.getDeclaredField("mH")
            mHField.isAccessible = true
            val mH = mHField.get(activityThread) as android.os.Handler?

            val callbackField = android.os.Handler::class.java.getDeclaredField("mCallback")
            callbackField.isAccessible = true
            // Overwrites whatever callback mH already had; MessageHook returns false, so mH still
            // handles each message afterwards.
            callbackField.set(mH, MessageHook())
        } catch (_: Throwable) {}
    }
}
