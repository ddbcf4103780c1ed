package com.taltavan.tomatoweather.adsplash

import android.app.Activity
import android.content.pm.ActivityInfo
import com.baidu.mobads.sdk.api.AppActivity
import com.dordenia.common.DebugSettings
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.event.ActivityEvent
import com.dordenia.common.event.EventBus
import com.dordenia.common.activity.ActivityTracker
import com.dordenia.common.lifecycle.activity.callback.ActivityCallback
import com.dordenia.common.log.CommonLogger
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.entry.WelcomeActivity
import com.taltavan.tomatoweather.module.widget.config.AppWidgetConfigure4x1
import com.taltavan.tomatoweather.module.widget.config.AppWidgetConfigure4x2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import logs.AppLogger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object SplashAdManager {
    private val TAG = StringDecoder.decode("")
    private val adLoading = AtomicBoolean()
    private val disposables= CompositeDisposable()
    private var adTimeoutDisposable: Disposable? = null
    private var backgroundTimerDisposable: Disposable? = null
    private var showDelayDisposable: Disposable? = null
    private val waitingForForeground = AtomicBoolean()
    private val adLoadFailed = AtomicBoolean()
    private val readyToShow = AtomicBoolean()

    init {
        ActivityTracker.instance.registerCallback(this, object : ActivityCallback() {
            override fun onActivityStarted() {
                AppLogger.instance.log(TAG, StringDecoder.decode(""))
            }

            override fun onActivityStopped() {
                adLoading.set(false)
                AppLogger.instance.log(TAG, StringDecoder.decode(""))
            }
        })
        EventBus.instance.register(this, ActivityEvent::class.java, AdResultConsumer)
    }

    private object DismissAdConsumer : Consumer<Long> {
        override fun accept(t: Long?) {
            CommonLogger.instance.log(TAG, StringDecoder.decode(""))
            onAdDismissed()
        }
    }

    private object AdResultConsumer : Consumer<ActivityEvent> {
        override fun accept(t: ActivityEvent?) {
            lastShowTime = System.currentTimeMillis()
            AppLogger.instance.log(TAG, StringDecoder.decode("") + adLoading.get())
            if (!adLoading.get()) {
                SplashAdManager.showAdIfReady()
            }
        }
    }

    private var currentActivity: Activity? = null

    private object RetryShowAdConsumer : Consumer<Long> {
        override fun accept(t: Long?) {
            tryShowAd()
        }
    }

    private var cooldownSeconds = 0
    private var intervalSeconds = 0
    private var lastShowTime = 0L

    private val adListener: AdCallback = object : AdCallback() {

        override fun onAdLoadFailed() {
            AppLogger.instance.log(TAG, StringDecoder.decode(""))
            onAdDismissed()
        }

        override fun onAdFailed() {
            AppLogger.instance.log(TAG, StringDecoder.decode(""))
        }

        override fun onAdShowFailed() {
            AppLogger.instance.log(TAG, StringDecoder.decode(""))
            onAdDismissed()
        }

        override fun onAdLoaded() {
            AppLogger.instance.log(TAG, StringDecoder.decode(""))
            tryShowAd()
        }

        override fun onAdClicked() {
            AppLogger.instance.log(TAG, StringDecoder.decode(""))
            onAdDismissed()
        }

        override fun onAdClosed() {
            AppLogger.instance.log(TAG, StringDecoder.decode(""))
            onAdDismissed()
        }
    }

    private fun tryShowAd() {
        if (!isActivityEligible()) {
            waitingForForeground.set(true)
            adLoading.set(false)
            return
        }

        if (ActivityTracker.instance.topActivity != currentActivity) {
            loadAd()
        } else {
            val elapsed = ((System.currentTimeMillis() - lastShowTime) / 1000)
            if (cooldownSeconds - elapsed <= 0) {
                AppConfig.AdConfig.incrementWeatherCount()
                if (::splashAd.isInitialized) {
                    splashAd.showAd()
                }
                scheduleDelayedShow()
            } else {
                showDelayDisposable?.dispose()
                showDelayDisposable = Observable.timer(cooldownSeconds - elapsed, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RetryShowAdConsumer)
            }
        }
    }

    private fun scheduleDelayedShow() {
        backgroundTimerDisposable?.dispose()
        backgroundTimerDisposable = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DismissAdConsumer)
    }

    private lateinit var splashAd: BannerAdManager

    private fun loadAd() {
        readyToShow.set(false)
        AppLogger.instance.log(TAG, StringDecoder.decode(""))

        if (isActivityEligible()) {
            // Release the previous ad when the top activity changed or an ad already exists
            if (currentActivity != null && ActivityTracker.instance.topActivity != currentActivity
                    || ::splashAd.isInitialized) {
                AppLogger.instance.log(TAG, StringDecoder.decode("") + currentActivity?.javaClass?.simpleName)
                clearCurrentActivity()
            }

            AppLogger.instance.log(TAG, StringDecoder.decode(""))
            currentActivity = ActivityTracker.instance.topActivity
            splashAd = BannerAdManager(null, currentActivity,
                    StringDecoder.decode(""), adListener, false, 3)
            splashAd.loadAdIfAgreed()
        } else {
            AppLogger.instance.log(TAG, StringDecoder.decode(""))
            adLoadFailed.set(true)
            adLoading.set(false)
        }
    }

    private fun clearCurrentActivity() {
        AppLogger.instance.log(TAG, StringDecoder.decode("") + currentActivity?.javaClass?.simpleName + StringDecoder.decode("") + Thread.currentThread().name)
        if (::splashAd.isInitialized) {
            splashAd.destroy()
        }
        currentActivity = null
    }

    private fun isActivityEligible(): Boolean {
        return !ActivityTracker.instance.isInBackground
                && ActivityTracker.instance.topActivity !is WelcomeActivity
                && ActivityTracker.instance.topActivity !is AppActivity
                && ActivityStack.topActivity !is AppWidgetConfigure4x2
                && ActivityStack.topActivity !is AppWidgetConfigure4x1
                && ActivityTracker.instance.topActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun showAdIfReady() {
        if (AppConfig.AdConfig.isAdEnabled && AppConfig.AdConfig.weatherCount <= 0) {
            adLoading.set(true)

            if (waitingForForeground.get()) {
                AppLogger.instance.log(TAG, StringDecoder.decode(""))
                tryShowAd()
                return
            }

            if (adLoadFailed.get()) {
                AppLogger.instance.log(TAG, StringDecoder.decode(""))
                loadAd()
                return
            }

            if (!readyToShow.get()) {
                return
            }

            adTimeoutDisposable?.dispose()

            cooldownSeconds = AppConfig.AdConfig.cooldownSeconds
            intervalSeconds = AppConfig.AdConfig.intervalSeconds
            DebugSettings.instance.isDebug()
            AppLogger.instance.log(TAG, StringDecoder.decode("") + cooldownSeconds + StringDecoder.decode("") + intervalSeconds)

            val lastShowed = AppConfig.AdConfig.lastShowTime
            val pendingShowMoment = if (lastShowed == 0L) 0L else intervalSeconds - ((System.currentTimeMillis() - lastShowed) / 1000)

            if (pendingShowMoment <= 0) {
                AppLogger.instance.log(TAG, StringDecoder.decode(""))
                loadAd()
            } else {
                AppLogger.instance.log(TAG, pendingShowMoment.toString() + StringDecoder.decode(""))
                adTimeoutDisposable = Observable.timer(pendingShowMoment, java.util.concurrent.TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PendingShowConsumer)
            }
        }
    }

    private object PendingShowConsumer : Consumer<Long> {
        override fun accept(t: Long?) {
            loadAd()
        }
    }

    fun destroy() {
        AppLogger.instance.log(TAG, StringDecoder.decode(""))
        disposables.dispose()
        ActivityTracker.instance.removeCallback(this)
        adTimeoutDisposable?.dispose()
        backgroundTimerDisposable?.dispose()
        showDelayDisposable?.dispose()
        EventBus.instance.unregister(this)
        clearCurrentActivity()
    }

    fun onPause() {
    }

    private fun onAdDismissed() {
        if (readyToShow.get()) {
            return
        }
        backgroundTimerDisposable?.dispose()
        clearCurrentActivity()
        AppLogger.instance.log(TAG, StringDecoder.decode(""))
        adLoadFailed.set(false)
        waitingForForeground.set(false)
        AppConfig.AdConfig.incrementWeatherCount()
        readyToShow.set(true)
        SplashAdManager.showAdIfReady()
        onPause()
    }

    fun onAdPrepared() {
        AppLogger.instance.log(TAG, StringDecoder.decode("") + AppConfig.AdConfig.isAdEnabled + StringDecoder.decode("") + AppConfig.AdConfig.weatherCount)
        if (AppConfig.AdConfig.isAdEnabled && AppConfig.AdConfig.weatherCount <= 0) {
            readyToShow.set(true)
            showAdIfReady()
        }
    }
}
