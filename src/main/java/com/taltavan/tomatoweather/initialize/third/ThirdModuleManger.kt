package com.taltavan.tomatoweather.initialize.third

import android.app.Application
import android.content.Context
import com.baidu.mobstat.StatService
import com.tencent.bugly.crashreport.CrashReport
import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.AdConfigManager
import com.dordenia.common.utils.ChannelUtils
import com.obraren.sceneadsdk.adcore.core.AdCoreContext
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.ad.ChannelConfig
import com.taltavan.tomatoweather.initialize.oaid.OaidManager
import com.taltavan.tomatoweather.push.PushManager

object ThirdModuleManger {
    fun init(application: Application) {
        initSdks(application)
        initializeExtra(application)
    }

    private fun initCrashReport(context: Context) {
        try {
            CrashReport.putUserData(context, StringDecoder.decode(""), android.os.Build.MODEL)
            CrashReport.putUserData(context, StringDecoder.decode(""), android.os.Build.BRAND)
            val isDebug = DebugSettings.isDebugOn()
            CrashReport.initCrashReport(context, ChannelConfig.getSourceName(), isDebug)
        } catch (t: Throwable) {
            if (DebugSettings.isDebugOn()) {
                t.printStackTrace()
            }
        }
    }

    private fun initStatistics(context: Context) {
        try {
            StatService.setAppKey(StringDecoder.decode(""))
            StatService.setAppChannel(context, ChannelUtils.getStatChannel(context), true)
            StatService.setDebugOn(DebugSettings.isDebugOn())
            StatService.setAuthorizedState(context, false)
            StatService.autoTrace(context, true, false)
        } catch (t: Throwable) {
            if (DebugSettings.isDebugOn()) {
                t.printStackTrace()
            }
        }
    }

    private fun initializeExtra(application: Application) {
        AdConfigManager.execute {
            val context = DebugSettings.getApplication()
            setReady(true)
            callback?.onComplete()
            initCrashReport(context)
            OaidManager.initializeOaidService(context)
        }
    }

    private fun setReady(ready: Boolean) {
    }

    private fun initPush(application: Application) {
        PushManager.initPush(application)
    }

    private fun initUmeng(context: Context) {
        UmengHelper.init(context)
    }

    private fun initSdks(application: Application) {
        initStatistics(application)
        initPush(application)
        initUmeng(application)
    }

    fun setOaid(context: Context, oaid: String?) {
        try {
            StatService.setOaid(context, oaid)
        } catch (t: Throwable) {
            if (DebugSettings.isDebugOn()) {
                t.printStackTrace()
            }
        }
    }

    fun reportOaid(context: Context, oaid: String?, reportAds: Boolean) {
        if (reportAds) {
            AdCoreContext.setOaid(oaid)
            AdCoreContext.setOaidStatus(3)
        } else {
            AdCoreContext.setOaidStatus(4)
        }
    }

    interface InitCallback {
        fun onComplete()
    }

    private var callback: InitCallback? = null
}
