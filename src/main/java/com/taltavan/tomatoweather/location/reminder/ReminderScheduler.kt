package com.taltavan.tomatoweather.location.reminder

import com.blankj.utilcode.util.TimeUtils
import com.dordenia.common.DebugSettings.AppConfig
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.files.DateUtils
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.notify.NotifyTipStore
import com.taltavan.tomatoweather.push.PushManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ReminderScheduler {

    @JvmField val emptyTime: String = StringDecoder.decode("")

    @JvmField val emptyNotifyTime: String = StringDecoder.decode("")

    @JvmField val timeFormatPattern: String = StringDecoder.decode("")

    private val reminderTimeKey = StringDecoder.decode("")

    private val lastNotifyKey = StringDecoder.decode("")

    /**
     * 获取保存的提醒时间
     * @return 提醒时间（毫秒），未保存时为 -1
     */
    fun getReminderTime(): Long {
        return PreferenceHelper.getLong(reminderTimeKey, -1L)
    }

    /**
     * 获取当前选中的城市
     * @return [MenuCity]
     */
    fun getCurrentCity(): MenuCity? {
        return CityManager.findSelectedCity()
    }

    /**
     * 获取格式化后的提醒时间
     * @return 格式化后的提醒时间，未保存时返回默认值
     */
    fun getFormattedTime(): String {
        return formatMillis(reminderTimeKey) ?: emptyTime
    }


    fun formatMillis(key: String): String? {
        val millis = PreferenceHelper.getLong(key, -1L)
        if (millis == -1L) {
            return null
        }

        val localMillis = Calendar.getInstance()
        localMillis.setTimeInMillis(millis)
        val simpleDateFormat = SimpleDateFormat(timeFormatPattern, Locale.getDefault())
        return simpleDateFormat.format(localMillis.getTime())
    }

    /**
     * 保存提醒时间
     */
    fun setReminderTime(millis: Long) {
        PreferenceHelper.putLong(reminderTimeKey, millis)
    }

    /**
     * 提醒时间早于默认时间时，记录为上次通知时间、同步推送开关并重置为默认时间
     */
    fun checkAndNotify() {
        val formattedTime = getFormattedTime();
        if (DateUtils.compareDate(formattedTime, emptyTime, timeFormatPattern) < 0) {
            setLastNotifyTime(getReminderTime())
            val pushManager = PushManager
            pushManager.setNotificationEnabled(pushManager.isPushEnabled())
            setReminderTime(TimeUtils.string2Millis(emptyTime, timeFormatPattern))
            pushManager.setPushEnabled(true)
        }
    }

    /**
     * 城市不为空时，尝试显示通知提示并交给推送管理处理
     * @param city 当前操作的城市
     */
    fun notifyCity(city: MenuCity?) {
        if (city == null) {
            return
        }

        NotifyTipStore.tryShowReminder(AppConfig.getContext())

        val pushManager = PushManager;
        pushManager.reportRegistrationId(city)
    }


    fun setLastNotifyTime(millis: Long) {
        PreferenceHelper.putLong(lastNotifyKey, millis)
    }

    /**
     * 获取上次通知时间
     * @return 格式化后的时间，未保存时返回默认值
     */
    fun getLastNotifyTime(): String {
        return formatMillis(lastNotifyKey) ?: emptyNotifyTime
    }
}
