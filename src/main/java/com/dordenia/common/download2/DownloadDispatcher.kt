/*
 * Forwards download events to a DownloadListener2 by posting each callback as a Runnable onto the
 * given Handler, so listener code runs on that handler's thread. If either the handler or the
 * listener is null, events are silently dropped. Progress events are thinned by time, while start,
 * success and error events are always posted.
 */
package com.dordenia.common.download2

import android.os.Handler
import java.io.File

class DownloadDispatcher(private val handler: Handler?, private val listener: DownloadListener2?) {
    /**
     * Wall-clock millis of the last posted progress event; starting at 0 lets the first call pass
     * the throttle.
     */
    private var lastProgressTime: Long = 0L

    fun notifyStart() {
        handler?.post(object : Runnable {
            override fun run() {
                listener?.onStart()
            }
        })
    }

    fun notifySuccess(file: File) {
        handler?.post(object : Runnable {
            override fun run() {
                listener?.onSuccess(file)
            }
        })
    }

    // Progress updates are throttled to at most one every 100 ms
    fun notifyProgress(current: Long, total: Long) {
        val now: Long = System.currentTimeMillis()
        // Skipped updates are discarded rather than queued, so calls 40 ms apart post only every
        // third one.
        if (now - lastProgressTime >= 100) {
            handler?.post(object : Runnable {
                override fun run() {
                    listener?.onProgress(current, total)
                }
            })
            // Updated even when handler is null, so the throttle does not depend on whether
            // posting happened.
            lastProgressTime = now
        }
    }

    fun notifyError(error: String?) {
        handler?.post(object : Runnable {
            override fun run() {
                listener?.onError(error)
            }
        })
    }
}
