package com.taltavan.tomatoweather.module.notify

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.widget.update.WidgetUpdater

object NotifyTipStore {
    val instance: NotifyTipStore get() = this
    private val permissionHelper = NotificationPermissionHelper()
    private val enabledKey = StringDecoder.decode("")
    private val lastShownKey = StringDecoder.decode("")

    /** 取消通知和定时闹钟。 */
    fun markNotified(context: Context?) {
        if (context == null) return
        NotificationHelper.cancelNotification(context, 20201203)
        AlarmScheduler.cancelHourlyReminder(context)
    }

    fun setEnabled(enabled: Boolean) {
        PreferenceHelper.putBoolean(enabledKey, enabled)
    }

    fun isEnabled(): Boolean {
        return PreferenceHelper.getBoolean(enabledKey, true)
    }

    fun recordShowTime() {
        PreferenceHelper.putLong(lastShownKey, System.currentTimeMillis())
    }

    fun isTimeToShow(): Boolean {
        val lastShown = PreferenceHelper.getLong(lastShownKey, 0L)
        return !DateUtils.isSameDay(lastShown, System.currentTimeMillis())
    }

    fun tryShowReminder(context: Context?, delayInit: Boolean = false) {
        if (context == null) return
        if (isEnabled() && NotificationHelper.isNotificationsEnabled(context)) {
            WeatherNotification().updateNotification(delayInit)
        }
    }

    fun checkNotification(activity: FragmentActivity?) {
        permissionHelper.showNotificationTipIfNeeded(activity)
    }

    fun onAppStart(context: Context?) {
        if (context == null) return
        runCatching {
            tryShowReminder(context)
            WidgetUpdater.refreshWidgetsIfPresent(context)
            AlarmScheduler.scheduleReminders(context)
        }
    }
}
