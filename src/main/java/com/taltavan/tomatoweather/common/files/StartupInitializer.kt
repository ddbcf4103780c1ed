package com.taltavan.tomatoweather.common.files

import android.app.Activity
import com.taltavan.tomatoweather.WeatherApplication
import com.taltavan.tomatoweather.entry.WelcomeActivity
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig

/**
 * The user agreed to the privacy terms: records the consent and runs the full start-up once.
 */
object StartupInitializer {
    private const val SOURCE_TOURIST = "tourist"

    val instance: StartupInitializer
        get() = this

    fun acceptProtocol() {
        // Consent is saved first. The start-up runs only if it has not run yet, so repeated calls
        // do not initialise twice.
        ProtocolConfig.setProtocolAccepted(true)
        if (!WeatherApplication.checkInitialized()) {
            WeatherApplication.initialize()
        }
    }

    /** From tourist mode: agree, then restart through the launcher so the steps after consent run. */
    fun initialize(activity: Activity) {
        acceptProtocol()
        // The tourist source tells the welcome screen where it was opened from. Finishing this
        // activity leaves that screen on top.
        WelcomeActivity.start(activity, SOURCE_TOURIST)
        activity.finish()
    }
}
