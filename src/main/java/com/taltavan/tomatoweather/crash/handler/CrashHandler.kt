package com.taltavan.tomatoweather.crash.handler

import android.content.Context
import android.util.Log

/**
 * Uncaught-exception handler: logs the crash, then hands it to the handler that was installed
 * before (the system's, which ends the process).
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var context: Context? = null

    fun init(context: Context?) {
        // Only the first call made with a non-null context installs the handler; later calls are
        // ignored.
        if (this.context != null) return
        // Keeps the application context, so an activity that is passed in is not held.
        this.context = context?.applicationContext ?: context
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("CrashHandler", "Uncaught exception in " + thread.name, throwable)
        // Without a previous handler the crash is only logged, and the thread ends.
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        @JvmStatic
        val instance: CrashHandler by lazy { CrashHandler() }
    }
}
