package com.dordenia.common.app

import android.app.Application
import com.dordenia.common.AppConfig
import com.dordenia.common.activity.ActivityTracker
import com.dordenia.common.app.fixes.DaemonStopper
import com.dordenia.common.app.fixes.QueuedWorkFix
import com.dordenia.common.download.ServerUrls
import com.dordenia.common.image.GlideLoader
import okhttp3.HttpUrl

/**
 * Base Application: publishes itself and its debug flag through AppConfig, takes the server
 * hosts the app names (base, config, push) when they are http(s) URLs, starts Activity tracking,
 * installs the pre-O/pre-N crash workarounds, then lets the app initialise. Memory warnings
 * trim Glide's cache.
 */
abstract class KiiBaseApplication : Application() {

    abstract fun isDebug(): Boolean
    abstract fun getPrimaryConfig(): String
    abstract fun getSecondaryConfig(): String
    abstract fun getTertiaryConfig(): String
    abstract fun initExtra()
    abstract fun initializeApp()

    override fun onCreate() {
        super.onCreate()
        // First, so the Application and the debug flag are set before anything below reads them.
        AppConfig.init(this, isDebug())
        // A string HttpUrl cannot parse as an http(s) URL is ignored, and the current ServerUrls
        // value stays.
        getPrimaryConfig().takeIf { HttpUrl.parse(it) != null }?.let { ServerUrls.baseUrl = it }
        getSecondaryConfig().takeIf { HttpUrl.parse(it) != null }?.let { ServerUrls.configUrl = it }
        getTertiaryConfig().takeIf { HttpUrl.parse(it) != null }?.let { ServerUrls.pushUrl = it }
        QueuedWorkFix.hookActivityThread()
        DaemonStopper.stopWatchdog()
        ActivityTracker.instance.register(this)
        // initExtra runs before initializeApp, and both run after the URLs and tracking are set
        // up.
        initExtra()
        initializeApp()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Every trim level is passed on to Glide's memory cache.
        GlideLoader.trimMemory2(this, level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        GlideLoader.clearMemory2(this)
    }
}
