package com.taltavan.tomatoweather.module.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.NetworkUtils
import com.dordenia.common.utils.parseIntOrDefault
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.weather.AirQualityInfo
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject

class WeatherNotification {

    companion object {
        private const val ID_NOTIFY_MAIN = 20201203
    }

    private fun buildNotification(context: Context?, menu: MenuCity, weather: WeatherObject?): Notification? {
        context ?: return null
        try {
            val customViews = buildCustomViews(context, menu, weather) ?: return null
            val residentViews = buildResidentViews(context, menu, weather) ?: return null
            val builder = NotificationCompat.Builder(context, StringDecoder.decode(""))

            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.setContentTitle(DebugSettings.getApplication().resources.getString(R.string.app_name))

            builder.setContent(customViews)
            // 展开时使用
            builder.setCustomBigContentView(residentViews)
            builder.setAutoCancel(false)

            builder.setShowWhen(true)
            builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            builder.setWhen(System.currentTimeMillis())

            builder.setSmallIcon(R.mipmap.ic_logo)
            builder.setContentIntent(createContentIntent(context))
            return builder.build()
        } catch (e: Throwable) {
        }
        return null
    }

    private fun buildCustomViews(context: Context?, menu: MenuCity, weather: WeatherObject?): RemoteViews? {
        context ?: return null
        val layout = RemoteViews(context.packageName, R.layout.notification_custom_layout)
        bindViews(layout, menu, weather, false)
        return layout
    }

    private fun buildResidentViews(context: Context?, menu: MenuCity, weather: WeatherObject?): RemoteViews? {
        context ?: return null
        val layout = RemoteViews(context.packageName, R.layout.notification_resident_layout)
        bindViews(layout, menu, weather, true)
        return layout
    }

    private fun bindViews(views: RemoteViews,
                          menu: MenuCity,
                          weather: WeatherObject?,
                          showTips: Boolean) {
        weather ?: return
        val context = DebugSettings.getContext()
        val textColor: Int
        // 深色模式
        if (NotificationHelper.isDarkBackground(context)) {
            views.setImageViewResource(R.id.iv_resident_degree, R.drawable.shape_resident_weather_temp_white)
            textColor = 0xFFffffff.toInt()
        } else {
            views.setImageViewResource(R.id.iv_resident_degree, R.drawable.shape_resident_weather_temp)
            textColor = Color.parseColor(StringDecoder.decode(""))
        }
        views.setTextColor(R.id.tv_resident_weather_temp, textColor)
        views.setTextColor(R.id.tv_resident_weather_cond, textColor)
        views.setTextColor(R.id.tv_resident_temp_range, textColor)
        views.setTextColor(R.id.tv_resident_city, textColor)
        views.setTextColor(R.id.tv_resident_more_tips, textColor)
        views.setTextColor(R.id.tv_resident_more_button, textColor)

        // 温度，天气状况
        views.setTextViewText(R.id.tv_resident_weather_temp, weather.conditions?.temperature ?: "")
        views.setTextViewText(R.id.tv_resident_weather_cond, weather.conditions?.condition ?: "")
        // 温度范围
        views.setTextViewText(R.id.tv_resident_temp_range, (weather.dailyToday?.tempNight ?: "")
                + StringDecoder.decode("")
                + (weather.dailyToday?.tempDay ?: "") + StringDecoder.decode(""))

        // 显示真实的天气图标
        val imageTip = WeatherBackground.buildWeatherUrl(weather.conditions?.conditionId, true, true, DateUtils.isDaytime(weather.dailyToday))
        views.setImageViewResource(R.id.iv_resident_weather, imageTip)

        //根据空气质量使用不同颜色
        val aqiInt = parseIntOrDefault(weather.airQuality?.base?.aqi)
        val iconId: Int = AqiHelper.getNfAqiDrawable(AqiHelper.getAqiLevel(aqiInt))
        views.setInt(R.id.tv_resident_aqi, StringDecoder.decode(""), iconId)
        views.setTextColor(R.id.tv_resident_aqi, Color.WHITE)
        views.setTextViewText(R.id.tv_resident_aqi, AqiHelper.getLevelLabel(aqiInt, false))
        // 地名
        views.setTextViewText(R.id.tv_resident_city, menu.label ?: "")
        if (menu.isEnabled) {
            views.setImageViewResource(R.id.iv_resident_location, R.mipmap.icon_resident_location)
        } else {
            views.setImageViewResource(R.id.iv_resident_location, 0)
        }
        // 时间
        weather.conditions?.let {
            views.setTextViewText(R.id.tv_resident_desc, DateUtils.formatDate(it.millsPublishTime, StringDecoder.decode("")) + StringDecoder.decode(""))
        }
        if (showTips) {
            views.setTextViewText(R.id.tv_resident_more_tips, WeatherNotifyHelper.buildNotifyText(weather))
        }
    }

    private fun showNotification(menu: MenuCity, weather: WeatherObject?) {
        val context = DebugSettings.getContext()
        val notification = buildNotification(context, menu, weather)
        NotificationHelper.postNotification(context, notification, ID_NOTIFY_MAIN)
    }

    private fun createContentIntent(context: Context): PendingIntent {
        val intent = Intent(context, NotificationReceiver::class.java)
        intent.action = StringDecoder.decode("")
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 20201203, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val intentGetBroadcast = PendingIntent.getBroadcast(context, 20201203, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(intentGetBroadcast, context, 20201203, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        return intentGetBroadcast
    }

    /**
     * 更新通知，force为true时不重新拉取数据，直接使用缓存显示
     */
    fun updateNotification(force: Boolean) {
        val menu = CityManager.findSelectedCity() ?: return
        if (menu.menuItem.isEmpty()) {
            return
        }

        val manager = WeatherManager
        val weather = manager.loadWeather(menu.menuItem)
        // 数据无效，则重新拉取一次，否则使用上次缓存的
        if (!force && (weather == null || manager.isStale(menu.menuItem)) && NetworkUtils.isNetworkAvailable(DebugSettings.getContext())) {
            manager.requestWeather(AirQualityInfo(menu))
            return
        }
        showNotification(menu, weather)
    }
}
