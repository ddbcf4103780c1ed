package com.dordenia.common.app

import android.app.Application
import com.dordenia.common.AppConfig
import com.dordenia.common.activity.ActivityTracker
import com.dordenia.common.download.ServerUrls
import okhttp3.HttpUrl

/**
 * Base Application: publishes itself and its debug flag through AppConfig, takes the server
 * hosts the app names (base, config, push) when they are http(s) URLs, starts Activity tracking,
 * then lets the app initialise.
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
        AppConfig.init(this, isDebug())
        getPrimaryConfig().takeIf { HttpUrl.parse(it) != null }?.let { ServerUrls.baseUrl = it }
        getSecondaryConfig().takeIf { HttpUrl.parse(it) != null }?.let { ServerUrls.configUrl = it }
        getTertiaryConfig().takeIf { HttpUrl.parse(it) != null }?.let { ServerUrls.pushUrl = it }
        ActivityTracker.instance.register(this)
        initExtra()
        initializeApp()
    }
}
