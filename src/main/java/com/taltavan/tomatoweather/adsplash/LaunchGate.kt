/*
 * Decides whether to start the welcome page after a tracked activity event, based on seconds since
 * a recorded start time. That time is kept in memory and in preferences under one key. It is
 * loaded when the object is first used and rewritten by the callback's record hook. After
 * registerLaunchCallback, an accepted event runs through the dispatcher check, the welcome check
 * and the expiry test before the page opens.
 */
package com.taltavan.tomatoweather.adsplash

import com.dordenia.common.activity.ActivityTracker
import com.dordenia.common.activity.lifecycle.callback.ActivityCallback
import com.dordenia.common.app.DebugSettings
import com.dordenia.common.log.AppLogger
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.entry.WelcomeActivity
import com.taltavan.tomatoweather.module.dispatcher.DispatcherActivity
import logs.core.Logger

object LaunchGate {
    /**
     * Epoch milliseconds shared by the expiry test and the callback, which overwrites it.
     */
    private var startTime: Long

    init {
        val KEY = "XVNURFVnRVRUVG5CXF9V"
        StringDecoder.decode(KEY)
        // Falls back to the current time when nothing is stored, so a first run starts with zero
        // elapsed seconds.
        startTime = PreferenceHelper.getLong(StringDecoder.decode(KEY), System.currentTimeMillis())
    }

    private fun registerActivities() {
        AppLogger.log(
            StringDecoder.decode("2LG42oWI0Imz1IC5"),
            ActivityTracker.instance.hasActivity(DispatcherActivity::class.java),
            ActivityTracker.instance.hasActivity(WelcomeActivity::class.java)
        )
        // Nothing further happens while a DispatcherActivity is tracked.
        if (!ActivityTracker.instance.hasActivity(DispatcherActivity::class.java)) {
            Logger.d(
                StringDecoder.decode("2LG42oWI0Imz1IC5"),
                StringDecoder.decode("14SU1Kyx3YKc1qWH3JOF14m51IqW0Y6f1bCR06Wc1Iq114G3")
            )
            checkWelcomeState()
        }
    }

    private fun checkWelcomeState() {
        // Skipped while a WelcomeActivity is tracked, so no second welcome page is started from
        // here.
        if (!ActivityTracker.instance.hasActivity(WelcomeActivity::class.java)) {
            val refreshed = isSplashExpired()
            Logger.d(
                StringDecoder.decode("2LG42oWI0Imz1IC5"),
                StringDecoder.decode("1Y++17m104eS162/0KKf3b+d2pCE2Ym+1q+D3KSF166a16Ce0L2D1YuwDxI=") + refreshed
            )
            if (refreshed) {
                openWelcomePage()
            }
        }
    }

    private fun openWelcomePage() {
        WelcomeActivity.start(
            DebugSettings.getContext(),
            StringDecoder.decode("QkJUQERnWkdaVlhYakRRVEBQbFNQVV5VQldAW1c="),
            null,
            false,
            false
        )
    }

    fun registerLaunchCallback() {
        ActivityTracker.instance.registerCallback(this, LaunchCallback())
    }

    /**
     * Removes by the same owner key used in registerLaunchCallback.
     */
    fun unregisterLaunchCallback() {
        ActivityTracker.instance.removeCallback(this)
    }

    /** True when the seconds since the recorded start time exceed the configured refresh interval. */
    fun isSplashExpired(): Boolean {
        // With refresh disabled the result is false however old the start time is.
        if (!AppConfig.isRefreshEnabled()) {
            Logger.d(
                StringDecoder.decode("2LG42oWI0Imz1IC5"),
                StringDecoder.decode("2LO41Y2W3ZOy14C00Yq90ICF1o2x04S9")
            )
            return false
        }
        val interval = AppConfig.getRefreshInterval()
        DebugSettings.init()
        // Integer division drops the fraction, so 10,999 ms gives 10.
        val elapsed = (System.currentTimeMillis() - startTime) / 1000
        Logger.d(
            StringDecoder.decode("2LG42oWI0Imz1IC5"),
            StringDecoder.decode("2LG42oWI0Imz1IC506WG0aKB3I2r") + interval + StringDecoder.decode("3oq52o+/0LuI16aA3KWE14mv") + elapsed
        )
        // Strictly greater: with an interval of 10, elapsed 10 gives false and 11 gives true.
        return elapsed > interval
    }

    private class LaunchCallback : ActivityCallback {
        override fun onAccepted() {
            Logger.d(
                StringDecoder.decode("2LG42oWI0Imz1IC5"),
                StringDecoder.decode("2Ymu17Wd0Ly+1L6G")
            )
            registerActivities()
        }

        override fun onRecordStartTime() {
            startTime = System.currentTimeMillis()
            // Persisted under the key that init reads, so the next process start resumes from this
            // time.
            PreferenceHelper.putLong(
                StringDecoder.decode("XVNURFVnRVRUVG5CXF9V"),
                startTime
            )
            Logger.d(
                StringDecoder.decode("2LG42oWI0Imz1IC5"),
                StringDecoder.decode("2Ymu17Wd0KW91L6G")
            )
        }
    }
}
