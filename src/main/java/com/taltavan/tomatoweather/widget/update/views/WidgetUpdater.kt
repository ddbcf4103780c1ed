/*
 * Turns one city and its weather into widget layouts and hands them to AppWidgetManager.
 * updateAllWidgets builds a RemoteViews for each size through buildViews, which fills the parts
 * all sizes share. The 1x1 views then get a condition picture as background, and the 4x2 views get
 * the extra days from bindMoreDays. push then sends each result to its provider's widgets. Nothing
 * is cached between calls: each call rebuilds from the city and weather passed in, and null inputs
 * leave fields blank or show the no-city text.
 */
package com.taltavan.tomatoweather.widget.update.views

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.module.dispatcher.DispatcherActivity
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import com.taltavan.tomatoweather.module.widget.provider.AppWidgetProvider1x1
import com.taltavan.tomatoweather.module.widget.provider.AppWidgetProvider4x1
import com.taltavan.tomatoweather.module.widget.provider.AppWidgetProvider4x2
import com.taltavan.tomatoweather.module.widget.setting.WidgetSettings
import com.taltavan.tomatoweather.widget.update.forecast.DailyForecastHelper

/**
 * Builds the RemoteViews of the app widgets from the selected city and its weather, in the theme
 * and opacity of WidgetSettings, and pushes them to every placed widget of that size. A tap on a
 * widget opens the app.
 */
object WidgetUpdater {

    /**
     * View ids of the four extra-day slots in the 4x2 layout. Each row holds weekday, icon and
     * temperature, in that order, which bindMoreDays reads as indexes 0, 1 and 2. Row i shows the
     * i-th day of the extra forecast.
     */
    private val moreIds = arrayOf(
        intArrayOf(R.id.widget_more_week_1, R.id.widget_more_icon_1, R.id.widget_more_temp_1),
        intArrayOf(R.id.widget_more_week_2, R.id.widget_more_icon_2, R.id.widget_more_temp_2),
        intArrayOf(R.id.widget_more_week_3, R.id.widget_more_icon_3, R.id.widget_more_temp_3),
        intArrayOf(R.id.widget_more_week_4, R.id.widget_more_icon_4, R.id.widget_more_temp_4)
    )

    /**
     * Refreshes only the 4x1 widgets, and passes loading as false, so the time field shows the
     * update time rather than the refreshing text.
     */
    fun buildViews4x1(context: Context, city: MenuCity?, weather: WeatherObject?) {
        push(context, AppWidgetProvider4x1::class.java, buildViews(context, R.layout.appwidget_4x1, city, weather, false))
    }

    fun updateAllWidgets(context: Context, city: MenuCity?, weather: WeatherObject?, loading: Boolean) {
        val views1x1 = buildViews(context, R.layout.appwidget_1x1, city, weather, loading)
        // Set after buildViews, so this picture replaces the theme background that buildViews put
        // on widget_bg.
        views1x1.setImageViewResource(R.id.widget_bg, WeatherBackground.getWidgetIconRes(weather?.conditions?.conditionId))
        push(context, AppWidgetProvider1x1::class.java, views1x1)
        push(context, AppWidgetProvider4x1::class.java, buildViews(context, R.layout.appwidget_4x1, city, weather, loading))
        val views4x2 = buildViews(context, R.layout.appwidget_4x2, city, weather, loading)
        // Only the 4x2 layout has the extra-day slots, so only its views get them.
        bindMoreDays(views4x2, weather)
        push(context, AppWidgetProvider4x2::class.java, views4x2)
    }

    private fun buildViews(context: Context, layout: Int, city: MenuCity?, weather: WeatherObject?, loading: Boolean): RemoteViews {
        val views = RemoteViews(context.packageName, layout)
        views.setImageViewResource(R.id.widget_bg, WidgetSettings.getThemeBackground())
        // setImageAlpha is called by name on the ImageView when the widget applies the views,
        // using the opacity from settings.
        views.setInt(R.id.widget_bg, "setImageAlpha", WidgetSettings.opacityAlpha)
        views.setTextViewText(R.id.widget_city, city?.subtitle ?: context.getString(R.string.appwidget_no_city))
        val conditions = weather?.conditions
        // A null temperature gives an empty field rather than a lone degree sign; a temperature of
        // 23 shows as "23°".
        views.setTextViewText(R.id.widget_temp, if (conditions?.temperature != null) conditions.temperature + "°" else "")
        views.setTextViewText(R.id.widget_condition, conditions?.condition ?: "")
        views.setImageViewResource(
            R.id.widget_icon,
            WeatherBackground.getWeatherIconRes(conditions?.conditionId, true, false, DateUtils.isDaytime(weather?.dailyToday))
        )
        views.setTextViewText(R.id.widget_temp_range, weather?.dailyToday?.getWholeTemperature() ?: "")
        views.setTextViewText(
            R.id.widget_update_time,
            if (loading) context.getString(R.string.appwidget_refreshing) else DateUtils.formatDate(weather?.baseInformation?.updateTime ?: 0L, "HH:mm") ?: ""
        )
        // Each size gets the same PendingIntent on its root view, so a tap anywhere on the widget
        // counts.
        views.setOnClickPendingIntent(R.id.widget_root, openAppIntent(context))
        return views
    }

    /**
     * Shows or hides the extra-day block by WidgetSettings.isToggled and, when shown, fills the
     * four slots. With fewer than four days the remaining slots get blank text, and a null
     * forecast leaves all four blank.
     */
    private fun bindMoreDays(views: RemoteViews, weather: WeatherObject?) {
        val show = WidgetSettings.isToggled
        views.setViewVisibility(R.id.widget_more_container, if (show) View.VISIBLE else View.GONE)
        if (!show) return
        val days = DailyForecastHelper.getMoreDailyForecast(weather) ?: emptyList()
        moreIds.forEachIndexed { i, ids ->
            val day = days.getOrNull(i)
            views.setTextViewText(ids[0], if (day != null) DateUtils.getWeekName(day.calendar, 2) else "")
            // An empty slot still gets an icon, looked up with a null condition id.
            views.setImageViewResource(ids[1], WeatherBackground.getWeatherIconRes(day?.conditionIdDay, darkStyle = false))
            views.setTextViewText(ids[2], day?.getWholeTemperature() ?: "")
        }
    }

    private fun openAppIntent(context: Context): PendingIntent {
        val intent = Intent(context, DispatcherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent for every
        // widget and every rebuild, updated in place instead of a new one each time.
        return PendingIntent.getActivity(context, 20201205, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun push(context: Context, provider: Class<*>, views: RemoteViews) {
        // With no AppWidgetManager available, nothing is pushed.
        val manager = AppWidgetManager.getInstance(context) ?: return
        // Updating by the provider's id list replaces the views of every placed widget of that
        // size in one call; with none placed the list is empty.
        manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, provider)), views)
    }
}
