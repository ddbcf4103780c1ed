/*
 * Shows one full-screen ad. initData builds a BannerAdManager over the ad container with a
 * callback, then asks it to load, and the callback decides what happens to the screen. A loaded ad
 * is shown only while the app is in the foreground with this activity on top. Load failure, show
 * failure, click and close each record an event and finish at once. A general failure in the
 * foreground schedules a delayed finish through closeActivity, onDestroy releases the manager, and
 * every finish skips the exit animation.
 */
package com.taltavan.tomatoweather.module.chaping

import android.view.View
import android.widget.FrameLayout
import com.dordenia.common.activity.ActivityTracker
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.common.text.AdConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import logs.AppLogger

/**
 * 插屏广告Activity
 */
class ChapingActivity : KiiBaseActivity() {

    /**
     * Null until initData runs, and every use goes through ?., so callbacks or onDestroy do
     * nothing if the manager was never built.
     */
    private var adLoader: BannerAdManager? = null

    override fun getLayoutId(): Int = R.layout.activity_chaping

    /**
     * The id comes from the tomatoweather R class while the layout comes from the qingnuanweather
     * R, and findViewById returns null if the id is not in the inflated layout, which the nullable
     * return allows.
     */
    override fun provideStatusView(): View? = findViewById(com.taltavan.tomatoweather.R.id.statusView)

    override fun initData() {
        AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("2La61Ki23JSG1Lmt0ImK"))

        // onAdLoaded reaches the manager through adLoader, so the field must be assigned before
        // loading starts, as the call at the end of this method ensures.
        adLoader = BannerAdManager(
            findViewById<FrameLayout>(com.taltavan.tomatoweather.R.id.fl_ad_container),
            this,
            StringDecoder.decode("AwYFAwU="),
            object : AdCallback() {
                override fun onAdLoadFailed() {
                    AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1I+K16Gy0JGC2YWT"))
                    AdConfig.recordEvent()
                    finish()
                }
                override fun onAdFailed() {
                    AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1I+K16Gy0ISm1pWM0LWK3qiQ14u3"))
                    // Only a visible screen waits for the delayed close. If the app went to the
                    // background or another activity is on top, the screen finishes now and no
                    // event is recorded.
                    val topActivity = ActivityTracker.instance
                    if (!topActivity.isInBackground() && topActivity.getTopActivity() is ChapingActivity) {
                        AdConfig.recordEvent()
                        // this@ChapingActivity is needed because plain this inside the callback is
                        // the AdCallback object.
                        closeActivity(this@ChapingActivity)
                    } else {
                        AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("16q825GN3KiR1qqg0K6Y3I2/2qyT2Ym+1b290Lyn14C9"))
                        finish()
                    }
                }
                override fun onAdShowFailed() {
                    AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1I+K16Gy0ISm1pWM0JaB0IGQ"))
                    AdConfig.recordEvent()
                    finish()
                }
                override fun onAdLoaded() {
                    AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1LyV2o2F0Ju/17mm"))
                    val topActivity = ActivityTracker.instance
                    // Same visibility check as onAdFailed, so an ad that loads after the user left
                    // is dropped by finishing instead of being shown.
                    if (!topActivity.isInBackground() && topActivity.getTopActivity() is ChapingActivity) {
                        AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1Lma1oud0ISm1pWM"))
                        adLoader?.showAd()
                    } else {
                        AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("16q825GN3KiR1qqg0K6Y3I2/2qyT2Ym+1b290Lyn14C91oi10ISm1pWM"))
                        finish()
                    }
                }
                override fun onAdClicked() {
                    AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1rSM17eD0IyM1KC8"))
                    AdConfig.recordEvent()
                    finish()
                }
                override fun onAdClosed() {
                    AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1Ji51Lio"))
                    AdConfig.recordEvent()
                    finish()
                }
            },
            false,
            3
        )
        // Started only after the manager and its callback exist, so every outcome comes back
        // through the callback above.
        adLoader?.loadAdIfAgreed()
    }

    // Finishes the activity after a 30 second delay
    private fun closeActivity(activity: ChapingActivity) {
        // Each branch except onAdLoaded (which shows the ad) ends the screen and calls
        // AdConfig.recordEvent(). This delayed path records it only when the timer fires. Adding
        // the timer to the composite disposable lets the base activity drop it if the screen goes
        // away first, so no late finish runs.
        getCompositeDisposable().add(Observable
            .timer(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                // observeOn puts this on the main thread, and Observable.timer emits once, so this
                // runs a single time after 30 seconds.
                override fun accept(t: Long?) {
                    AdConfig.recordEvent()
                    AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("2bGf17qQ0LCA2Kab"))
                    activity.finish()
                }
            })
        )
    }

    /**
     * Each exit in this class calls finish, including the timer through activity.finish(), so
     * every close passes through here. The zeros request no enter or exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0) // 禁用系统关闭动画
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("2La61Ki23JSG2KW2052x"))
        // Runs after the base cleanup, releasing the manager whether or not an ad was ever shown.
        adLoader?.destroy()
    }

    override fun interceptBack(): Boolean {
        AppLogger.i(StringDecoder.decode("17mn14G30IyM1KC8"), StringDecoder.decode("1L6u14uC0Y+1"))
        // Only logs the back press, and the base class still decides whether it is consumed.
        return super.interceptBack()
    }

}
