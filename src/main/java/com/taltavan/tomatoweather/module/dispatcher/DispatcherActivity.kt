package com.taltavan.tomatoweather.module.dispatcher

import android.os.Bundle
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.tomatoweather.entry.WelcomeActivity
import com.taltavan.tomatoweather.home.HomePageActivity

/**
 * Routing entry for starts from outside the app (the app widgets): opens the home screen when it
 * is running, else the welcome screen, and closes itself.
 */
class DispatcherActivity : KiiBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent's data string, handed unchanged to whichever screen opens, or null when there
        // is none.
        val source = intent?.dataString
        if (ActivityUtils.isActivityRunning(this, HomePageActivity::class.java)) {
            HomePageActivity.start(this, source)
        } else {
            WelcomeActivity.start(this, source)
        }
        // The activity finishes either way, so it never stays in the back stack.
        finish()
    }
}
