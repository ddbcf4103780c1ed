package com.taltavan.tomatoweather.initialize.third

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.ChannelUtils
import com.taltavan.tomatoweather.ad.ChannelConfig

object UmengHelper {
    fun init(context: Context) {
        try {
            UMConfigure.setLogEnabled(DebugSettings.isDebugOn())
            UMConfigure.init(context, ChannelConfig.getChannel(), ChannelUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, ChannelConfig.getStorageName())
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        } catch (t: Throwable) {
            if (DebugSettings.isDebugOn()) {
                t.printStackTrace()
            }
        }
    }

    fun onKillProcess(context: Context) {
        try {
            MobclickAgent.onKillProcess(context)
        } catch (t: Throwable) {
            if (DebugSettings.isDebugOn()) {
                t.printStackTrace()
            }
        }
    }
}
