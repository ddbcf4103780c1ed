/*
 * Every path through the launcher ends in goNext, which runs at most once. It opens the home
 * screen on a cold start, then finishes. initData either goes straight to onConsentReady or
 * through the consent dialogs. onConsentReady starts a timeout and then either runs permission,
 * then switch fetch, then splash ad (cold start) or goes to the splash ad alone (hot start). The
 * handler, the finished flag and splashAd are shared by these steps, so the timeout, ad callbacks
 * and dialog buttons cannot navigate twice or load a second ad.
 */
package com.taltavan.tomatoweather.entry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.adsplash.LaunchGate
import com.taltavan.tomatoweather.adsplash.SplashAdManager
import com.taltavan.tomatoweather.common.dialog.TouristsModeDialog
import com.taltavan.tomatoweather.common.files.StartupInitializer
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.entry.permission.StoragePermissionRequester
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig
import com.taltavan.tomatoweather.home.HomePageActivity
import com.taltavan.tomatoweather.module.notify.NotifyTipStore
import com.taltavan.tomatoweather.push.PushManager

/**
 * Launcher and splash screen. On a cold start it asks for the privacy consent (refusing enters
 * tourist mode), runs the full start-up once consent is given, asks for storage, fetches the
 * server switches, shows the splash ad and opens the home screen. On a hot start (LaunchGate) it
 * shows the splash ad and returns to the screen below.
 */
class WelcomeActivity : KiiBaseActivity() {

    /**
     * One main-thread handler holds both the start timeout and the ad display timer, so
     * removeCallbacksAndMessages(null) cancels whichever is pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var splashAd: BannerAdManager? = null
    private var permissionRequester: StoragePermissionRequester? = null
    /**
     * Set by goNext; once true, later timeouts, ad callbacks and showSplashAd calls do nothing.
     */
    private var finished = false
    private var source: String? = null
    private var tab: String? = null
    private var isColdStart = true

    override fun getLayoutId(): Int = R.layout.activity_welcome

    override fun initData() {
        source = intent.getStringExtra(EXTRA_SOURCE)
        tab = intent.getStringExtra(EXTRA_TAB)
        // An intent without this extra counts as a cold start.
        isColdStart = intent.getBooleanExtra(EXTRA_COLD_START, true)
        // Consent given on an earlier run skips both dialogs.
        if (ProtocolConfig.isProtocolAccepted()) {
            onConsentReady()
        } else {
            showConsentDialog()
        }
    }

    private fun showConsentDialog() {
        val dialog = TouristsModeDialog(
            this,
            getString(R.string.welcome_consent_content),
            getString(R.string.welcome_consent_agree),
            getString(R.string.welcome_consent_refuse)
        )
        // Not cancelable, so the dialog only closes through one of its two buttons.
        dialog.setCancelable(false)
        dialog.positiveClickListener = { acceptConsent() }
        // Refusing does not leave at once; it shows the second dialog with the tourist option.
        dialog.negativeClickListener = { showTouristDialog() }
        dialog.show()
    }

    private fun showTouristDialog() {
        val dialog = TouristsModeDialog(
            this,
            getString(R.string.welcome_tourist_content),
            getString(R.string.welcome_consent_agree),
            getString(R.string.welcome_tourist_enter),
            true
        )
        dialog.setCancelable(false)
        dialog.positiveClickListener = { acceptConsent() }
        // Entering tourist mode skips onConsentReady, so no push, ad or permission step runs and
        // goNext leaves at once.
        dialog.negativeClickListener = { goNext() }
        dialog.show()
    }

    private fun acceptConsent() {
        // Consent is stored and the app start-up runs before onConsentReady begins its push and ad
        // steps.
        StartupInitializer.acceptProtocol()
        onConsentReady()
    }

    private fun onConsentReady() {
        PushManager.fetchRegistrationId()
        PushManager.handleIntentExtras(intent)
        LaunchGate.registerLaunchCallback()
        SplashAdManager.onAdPrepared()
        // The next step runs after the timeout even when a step never answers.
        handler.postDelayed({ goNext() }, SPLASH_TIMEOUT_MS)
        // A hot start skips the storage request and the switch fetch and goes straight to the
        // splash ad.
        if (isColdStart) {
            NotifyTipStore.onAppStart(applicationContext)
            requestPermission()
        } else {
            showSplashAd()
        }
    }

    private fun requestPermission() {
        val requester = StoragePermissionRequester(this)
        permissionRequester = requester
        // The callback carries no outcome, so the switch fetch follows whether or not storage was
        // granted.
        requester.setPermissionCallback(object : StoragePermissionRequester.PermissionCallback {
            override fun onResult() {
                fetchSwitches()
            }
        })
        requester.requestStoragePermission()
    }

    private fun fetchSwitches() {
        PlayerHandler(object : PlayerHandler.VideoPlayer {
            // The success flag is ignored; showSplashAd decides from AdConfig whether an ad is
            // shown.
            override fun onResult(successful: Boolean) {
                showSplashAd()
            }
        }).onSwitch()
    }

    private fun showSplashAd() {
        // A second call, for example from a late step after navigation, neither loads another ad
        // nor restarts one.
        if (finished || splashAd != null) return
        // With ads switched off the launcher moves on at once instead of waiting for the timeout.
        if (!AdConfig.isAdEnabled()) {
            goNext()
            return
        }
        // A failed load, a failed show or a close moves on at once; a shown ad moves on after
        // SPLASH_AD_SHOW_MS.
        splashAd = BannerAdManager(findViewById<FrameLayout>(R.id.welcome_ad_container), this,
            StringDecoder.decode(""), object : AdCallback() {
                override fun onAdLoadFailed() = goNext()
                override fun onAdShowFailed() = goNext()
                override fun onAdClosed() = goNext()
                override fun onAdShown() {
                    // Clearing the start timeout gives a shown ad its full display time; an ad
                    // shown at 3 s leaves at 8 s, not at 5 s.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ goNext() }, SPLASH_AD_SHOW_MS)
                }
            }, true)
        splashAd?.loadAdIfAgreed()
    }

    /**
     * The flag is set and pending timers are removed first, so later callbacks find finished true
     * and return.
     */
    private fun goNext() {
        if (finished) return
        finished = true
        handler.removeCallbacksAndMessages(null)
        if (isColdStart) {
            // tab wins over source: with tab "x" and source "tourist" the home screen gets "x". On
            // a hot start nothing opens and finishing reveals the screen below.
            HomePageActivity.start(this, tab ?: source)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on so the requester can finish its flow and call onResult.
        permissionRequester?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionRequester?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // The splash cannot be left with Back; it moves on by itself.
    }

    /**
     * Pending timers go before the activity does, so no goNext runs on a destroyed screen, and the
     * ad view is released.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        splashAd?.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SOURCE = "welcome_source"
        private const val EXTRA_TAB = "welcome_tab"
        private const val EXTRA_COLD_START = "welcome_cold_start"
        private const val SPLASH_TIMEOUT_MS = 5000L
        private const val SPLASH_AD_SHOW_MS = 5000L

        /**
         * [tab] is the home tab to open; [isColdStart] false shows only the splash and returns to
         * the screen below; [newTask] starts it in a new task.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, source: String?, tab: String? = null, isColdStart: Boolean = true, newTask: Boolean = false) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, WelcomeActivity::class.java)
            intent.putExtra(EXTRA_SOURCE, source)
            intent.putExtra(EXTRA_TAB, tab)
            intent.putExtra(EXTRA_COLD_START, isColdStart)
            // A non-Activity context has no task of its own, so the new task flag is needed to
            // start the screen from it.
            if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
