package com.taltavan.tomatoweather

import android.content.Context
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.LogUtils
import com.dordenia.common.AppConfig
import com.dordenia.common.app.KiiBaseApplication
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.database.CityDatabaseUpdater
import com.taltavan.tomatoweather.ad.SdkInitializer
import com.taltavan.tomatoweather.common.files.ProviderFlagStore
import com.taltavan.tomatoweather.common.strings.ClickStamps
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.initialize.third.ThirdModuleManger
import com.taltavan.tomatoweather.module.app.ProcessLifecycleRegistry
import com.taltavan.tomatoweather.location.reminder.ReminderScheduler
import com.taltavan.tomatoweather.startup.AppInitializer
import com.taltavan.tomatoweather.crash.handler.CrashHandler

class WeatherApplication : KiiBaseApplication() {

    override fun isDebug(): Boolean {
        return false
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    override fun getPrimaryConfig(): String {
        if (AppConfig.isDebug && PreferenceHelper.getInt(StringDecoder.decode(""), 1) == 1) {
            return StringDecoder.decode("")
        } else {
            return StringDecoder.decode("")
        }
    }

    override fun getSecondaryConfig(): String {
        if (AppConfig.isDebug && PreferenceHelper.getInt(StringDecoder.decode(""), 1) == 1) {
            return StringDecoder.decode("")
        } else {
            return StringDecoder.decode("")
        }
    }

    override fun initExtra() {

    }

    override fun getTertiaryConfig(): String {
        return if (AppConfig.isDebug && PreferenceHelper.getInt(StringDecoder.decode(""), 1) == 1) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    override fun initializeApp() {
        LogUtils.getConfig().apply {
            setLogSwitch(AppConfig.isDebug)
        }

        ClickStamps.lastShown = System.currentTimeMillis()
        CityDatabaseUpdater.syncCityDatabase()
        CityManager.instance.loadCities()

        ProviderFlagStore.queryFlag()
        val goodFlag = PreferenceHelper.getBoolean(StringDecoder.decode(""))
        ProviderFlagStore.setFlag(goodFlag)
        ProviderFlagStore.queryFlag()

        if (PreferenceHelper.getBoolean(StringDecoder.decode(""))) {
            initialize()
            initialized = true
        } else {
            SdkInitializer.initPrivacyAgreement()
        }

        AdConfig.initAdConfig()
        ReminderScheduler.checkAndNotify()
    }

    companion object {
        @Volatile
        var initialized = false
        fun checkInitialized(): Boolean {
            return initialized
        }

        fun initialize() {
            CrashHandler.instance.init(AppConfig.getContext())
            AppInitializer.initApp(AppConfig.getApplication())
            ProcessLifecycleRegistry.init(AppConfig.getApplication())
            ThirdModuleManger.init(AppConfig.getApplication())
            SdkInitializer.initContentSdk()
            initialized = true
        }
    }

}
