package com.taltavan.tomatoweather.module.notify

import android.content.Context
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dordenia.common.event.EventBus
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.location.reminder.ReminderScheduler
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.files.ViewVisibility
import com.taltavan.tomatoweather.common.picker.TimeSelectPicker
import com.taltavan.tomatoweather.common.rxevent.RxEventData
import com.taltavan.tomatoweather.push.PushManager
import kotlinx.android.synthetic.main.activity_set_weather_notify.*

class SetWeatherNotifyActivity : KiiBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SetWeatherNotifyActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_set_weather_notify

    override fun getStatusView(): View? = statusView

    override fun onViewInitialized() {
        initSwitchData()

        cl_notify_morning.setOnClickAction { showTimePicker(isEvening = false) }
        cl_notify_evening.setOnClickAction { showTimePicker(isEvening = true) }
        sb_notify_evening.setOnCheckedChangeListener { v, isChecked ->
            updateEveningTip(isChecked)
            PushManager.setPushEnabled(isChecked)
            updateNotifySchedule()
            val trackId = if (isChecked) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
            AnalyticsTracker.trackEvent(trackId)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        sb_notify_morning.setOnCheckedChangeListener { v, isChecked ->
            updateMorningTip(isChecked)
            PushManager.setNotificationEnabled(isChecked)
            updateNotifySchedule()
            val trackId = if (isChecked) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
            AnalyticsTracker.trackEvent(trackId)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun initSwitchData() {
        val eveningEnable = PushManager.isPushEnabled()
        sb_notify_evening?.setCheckedImmediatelyNoEvent(eveningEnable)
        updateEveningTip(eveningEnable)
        tv_evening_reminder_time.text = ReminderScheduler.getFormattedTime()

        val enable = PushManager.isNotificationEnabled()
        sb_notify_morning?.setCheckedImmediatelyNoEvent(enable)
        updateMorningTip(enable)
        tv_morning_reminder_time.text = ReminderScheduler.getLastNotifyTime()
    }

    private fun showTimePicker(isEvening: Boolean) {
        val picker = TimeSelectPicker(isEvening)
        picker.setOnTimeSelectedListener(object : TimeSelectPicker.OnTimeSelectedListener {
            override fun onTimeSelected(hour: Int, minute: Int) {
                val time = TimeUtils.string2Millis("$hour:$minute", StringDecoder.decode(""))
                val timeStr = TimeUtils.millis2String(time, StringDecoder.decode(""))
                if (isEvening) {
                    ReminderScheduler.setReminderTime(time)
                    tv_evening_reminder_time.text = timeStr
                } else {
                    ReminderScheduler.setLastNotifyTime(time)
                    tv_morning_reminder_time.text = timeStr
                }
                updateNotifySchedule()
            }
        })

        val timeStr = if (isEvening) {
            ReminderScheduler.getFormattedTime()
        } else {
            ReminderScheduler.getLastNotifyTime()
        }
        val timeParts = timeStr.split(StringDecoder.decode(""))
        picker.setTime(timeParts[0].toInt(), timeParts[1].toInt())
        picker.show(supportFragmentManager, StringDecoder.decode(""))
    }

    private fun updateMorningTip(enable: Boolean) {
        tv_notify_morning_tip.setText(if (enable) R.string.set_weather_notify_today_reminder else R.string.set_weather_notify_close)
        ViewVisibility.setInvisible(!enable, cl_notify_morning)
    }

    private fun updateEveningTip(enable: Boolean) {
        tv_notify_evening_tip.setText(if (enable) R.string.set_weather_notify_tomorrow_reminder else R.string.set_weather_notify_close)
        ViewVisibility.setInvisible(!enable, cl_notify_evening)
    }

    private fun updateNotifySchedule() {
        val city = ReminderScheduler.getCurrentCity()
        PushManager.reportRegistrationId(city)
        EventBus.postSync(RxEventData())
    }
}
