package com.taltavan.tomatoweather.module.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dordenia.common.DebugSettings
import com.dordenia.common.log.Logger
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.entry.WelcomeActivity
import com.taltavan.tomatoweather.home.HomePageActivity
import com.taltavan.tomatoweather.widget.update.WidgetUpdater

class NotificationReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val ACTION_OPEN_PAGE = StringDecoder.decode("")
        @JvmField
        val ACTION_SYNC = StringDecoder.decode("")
        @JvmField
        val ACTION_CLEAR = StringDecoder.decode("")
    }
    /**
     * 立即更新天气数据、以及设置预约推送
     */
    private fun handleSyncAction(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        try {

            // 更新天气
            NotifyTipStore.tryShowReminder(context)
            WidgetUpdater.refreshWidgets(context, true)

            // 设置一个预约推送
            AlarmScheduler.scheduleReminders(context)
        } catch (ignore: Throwable) {
            // ignore
        }
    }

    /**
     * 打开首页，首页未在运行时从欢迎页进入
     */
    private fun handleOpenPageAction(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        AnalyticsTracker.trackEvent(StringDecoder.decode(""))
        if (ActivityUtils.isActivityRunning(context, HomePageActivity::class.java)) {
            HomePageActivity.start(context, StringDecoder.decode(""))
        } else {
            WelcomeActivity.start(context, StringDecoder.decode(""))
        }
    }

    /**
     * 清除掉已经显示的通知
     */
    private fun handleClearAction(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        try {
            NotifyTipStore.tryShowReminder(context, true)
            AlarmScheduler.scheduleReminders(context)
        } catch (ignore: Throwable) {
            // ignore
        }
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this,context,intent)
        if (context == null || intent == null || intent.action.isNullOrEmpty()) return

        if (DebugSettings.AppConfig.isDebug()) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + intent.action)
        }
        when (intent.action) {
            ACTION_SYNC -> handleSyncAction(context, intent)
            ACTION_OPEN_PAGE -> handleOpenPageAction(context, intent)
            ACTION_CLEAR -> handleClearAction(context, intent)
        }

    }
}
