/*
 * Uses reflection to disable the finalizer watchdog daemon singleton on API levels below 24, but
 * only when AppUtils.shouldStopWatchdog() returns true. It first tries to null the thread field
 * declared on the daemon's superclass, and calls that superclass's stop method only if the clear
 * throws. Failures at either stage are swallowed and printed only when DebugSettings.isDebug() is
 * true.
 */
package com.dordenia.common.app.fixes

import android.os.Build
import com.dordenia.common.config.DebugSettings
import com.dordenia.common.utils.AppUtils

/**
 * Detaches or stops the system FinalizerWatchdogDaemon through reflection on API levels below 24.
 */
object DaemonStopper {

    fun stopWatchdog() {
        if (AppUtils.shouldStopWatchdog() && Build.VERSION.SDK_INT < 24) {
            try {
                val cls = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val field = cls.getDeclaredField("INSTANCE")
                field.isAccessible = true
                // INSTANCE is a static field, so get is given null as the receiver.
                val inv = field.get(null)
                try {
                    // If the superclass is null, the safe calls skip the clear without throwing,
                    // so the stop fallback is not reached either.
                    val threadField = cls.superclass?.getDeclaredField("thread")
                    threadField?.isAccessible = true
                    threadField?.set(inv, null)
                } catch (t: Throwable) {
                    // Falls back to stopping the daemon when its thread field cannot be cleared
                    try {
                        val stopMethod = cls.superclass?.getDeclaredMethod("stop")
                        stopMethod?.isAccessible = true
                        stopMethod?.invoke(inv)
                    } catch (stopError: Throwable) {
                        if (DebugSettings.isDebug()) {
                            stopError.printStackTrace()
                        }
                    }
                }
            } catch (throwable: Throwable) {
                if (DebugSettings.isDebug()) {
                    throwable.printStackTrace()
                }
            }
        }
    }

}
