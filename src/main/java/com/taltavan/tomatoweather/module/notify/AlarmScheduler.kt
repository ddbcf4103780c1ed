package com.taltavan.tomatoweather.module.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dordenia.common.DebugSettings
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import java.util.Calendar
import java.util.TimeZone
import kotlin.random.Random

object AlarmScheduler {
    // 一小时的秒数
    private const val HOUR_INTERVAL = 3600L

    fun scheduleReminders(context: Context?) {
        try {
            if (context == null) return

            val alarm = getAlarmManager(context) ?: return
            val currentTimeMillis = System.currentTimeMillis()

            // 预约每小时的提醒
            run {
                val intent = createHourlyPendingIntent()
                cancelAlarm(alarm, intent)

                val calendar =
                    Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")))
                val random = Random(currentTimeMillis)
                calendar[Calendar.MINUTE] = random.nextInt(20)
                calendar[Calendar.SECOND] = random.nextInt(60)
                calendar[Calendar.MILLISECOND] = 0

                if (currentTimeMillis > calendar.timeInMillis) {
                    calendar.add(Calendar.HOUR_OF_DAY, 1)
                }

                val triggerAtMillis = calendar.timeInMillis
                setRepeatingAlarm(alarm, triggerAtMillis, intent, HOUR_INTERVAL * 1000L)
            }

            // 预约每日的提醒
            run {
                val intent = createDailyPendingIntent()
                cancelAlarm(alarm, intent)

                val calendar = DateUtils.getDayBeginning(System.currentTimeMillis())
                calendar[Calendar.HOUR_OF_DAY] = 18

                if (currentTimeMillis >= calendar.timeInMillis) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }

                val triggerAtMillis = calendar.timeInMillis
                setRepeatingAlarm(alarm, triggerAtMillis, intent, 86400000L)
            }
        } catch (ignore: Throwable) {
        }
    }

    fun cancelHourlyReminder(context: Context?) {
        try {
            if (context == null) return
            val alarm = getAlarmManager(context) ?: return
            cancelAlarm(alarm, createHourlyPendingIntent())
        } catch (ignore: Throwable) {
        }
    }

    private fun cancelAlarm(alarm: AlarmManager?, intent: PendingIntent?) {
        if (alarm != null && intent != null) {
            alarm.cancel(intent)
        }
    }

    private fun setRepeatingAlarm(
        alarm: AlarmManager?, timeInMillis: Long,
        intent: PendingIntent?, interval: Long
    ) {
        if (alarm == null || intent == null) return
        alarm.setRepeating(
            AlarmManager.RTC_WAKEUP,
            timeInMillis,
            interval,
            intent
        )
    }

    private fun createHourlyPendingIntent(): PendingIntent {
        val config = DebugSettings.getAppConfig()
        val intent = Intent(config.context, NotificationReceiver::class.java)
        intent.action = StringDecoder.decode("")
        val context = config.context
        PushAutoTrackHelper.hookIntentGetBroadcast(
            context, 20201204, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val broadcast = PendingIntent.getBroadcast(
            context, 20201204, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(
            broadcast, context, 20201204, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        return broadcast
    }

    private fun createDailyPendingIntent(): PendingIntent {
        val config = DebugSettings.getAppConfig()
        val intent = Intent(config.context, NotificationReceiver::class.java)
        intent.action = StringDecoder.decode("")
        val context = config.context
        PushAutoTrackHelper.hookIntentGetBroadcast(
            context, 20201204, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val broadcast = PendingIntent.getBroadcast(
            context, 20201204, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(
            broadcast, context, 20201204, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        return broadcast
    }

    private fun getAlarmManager(context: Context?): AlarmManager? {
        return if (context == null) null else context.getSystemService(StringDecoder.decode("")) as AlarmManager?
    }
}
