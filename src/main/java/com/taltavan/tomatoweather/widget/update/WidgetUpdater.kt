/*
 * Checks whether any of the app's three home-screen widget sizes is placed and, if so, redraws
 * widgets from the selected city's stored weather and may ask for fresh weather. Each has*Widget
 * check asks AppWidgetManager for the IDs of one provider class, and hasAnyWidget ORs the three
 * checks, stopping at the first size found. The public entry points return early on a null context
 * and swallow any Throwable, printing it only in debug builds. Both refresh paths read the
 * selected city first, then that city's stored weather, and only then draw or request.
 */
package com.taltavan.tomatoweather.widget.update

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.dordenia.common.AppConfig
import com.dordenia.common.log.AppLogger
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.weather.AirQualityInfo
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import com.taltavan.tomatoweather.module.widget.provider.AppWidgetProvider1x1
import com.taltavan.tomatoweather.module.widget.provider.AppWidgetProvider4x1
import com.taltavan.tomatoweather.module.widget.provider.AppWidgetProvider4x2
import com.taltavan.tomatoweather.widget.update.views.WidgetUpdater as WidgetUpdater2

/**
 * 小部件更新类
 *
 */
object WidgetUpdater {
    /**
     * Returns the object itself, so callers using instance and those using WidgetUpdater directly
     * share the same singleton.
     */
    val instance: WidgetUpdater
        get() = this



    /**
     * 检查是否存在桌面小部件
     */
    fun has4x1Widget(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return hasAppWidgets(context, ComponentName(context, AppWidgetProvider4x1::class.java))
    }

    fun has4x2Widget(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return hasAppWidgets(context, ComponentName(context, AppWidgetProvider4x2::class.java))
    }

    fun has1x1Widget(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return hasAppWidgets(context, ComponentName(context, AppWidgetProvider1x1::class.java))
    }

    fun hasAnyWidget(context: Context?): Boolean {
        return has4x1Widget(context) || has4x2Widget(context) || has1x1Widget(context)
    }

    /**
     * The flag is handed to refreshWidgets as its refreshWeather argument; with false the 4x1
     * views are rebuilt but no weather request is made.
     */
    fun refreshWidgetsIfPresent(context: Context?, refreshWhenNotWeather:Boolean = true) {
        if (context == null) {
            return
        }
        try {
            if (hasAnyWidget(context)) {
                refreshWidgets(context, refreshWhenNotWeather)
            }
        } catch (e: Throwable) {
            if (AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    fun resetWidgets(context: Context?) {
        if (context == null) {
            return
        }
        try {
            if (hasAnyWidget(context)) {
                // Network state is read through AppConfig.context(), not the context passed in;
                // offline, widgets are redrawn from stored data without a request.
                if (!NetworkUtils2.isNetworkAvailable(AppConfig.context())) {
                    refreshWidgets(context, false)
                    // The toast has its own catch, so a failure there is handled here instead of
                    // in the outer catch.
                    try {
                        ToastUtils2.show(StringDecoder.decode("2ZmC2o+m0oii1KG43LW90Jqg"))
                    } catch (t: Throwable) {
                        if (AppConfig.isDebug()) {
                            t.printStackTrace()
                        }
                    }
                } else {
                    // Online path goes through refreshWeather, which skips everything while a load
                    // for the city is already running.
                    AppLogger.log(StringDecoder.decode("1Ia61Yu80Y6F"), StringDecoder.decode("1Iq115ez0L2E16eG06eA3rib"))
                    refreshWeather(context)
                }
            }
        } catch (e: Throwable) {
            if (AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    private fun hasAppWidgets(context: Context, cn: ComponentName?): Boolean {
        // Stays null if getInstance or getAppWidgetIds throws or yields null; the elvis below
        // turns that into false, and an empty ID array also gives false.
        var result: Boolean? = null
        try {
            val component = cn
            result = AppWidgetManager.getInstance(context)?.getAppWidgetIds(component)?.isNotEmpty()
        } catch (t: Throwable) {
            if (AppConfig.isDebug()) {
                t.printStackTrace()
            }
        }
        return result ?: false
    }

    fun refreshWidgets(context: Context, refreshWeather: Boolean = true) {
        // 4X1
        val cityManager: CityManager = CityManager
        val menuCity: MenuCity? = cityManager.findSelectedCity()

        val weatherManager: WeatherManager = WeatherManager
        val weatherObject: WeatherObject? = weatherManager.loadWeather(menuCity?.getMenuItem())

        // Only the 4x1 layout is built here, even when just a 4x2 or 1x1 widget is placed.
        WidgetUpdater2.buildViews4x1(context, menuCity, weatherObject)
        // 未加载过,或者已加载但数据已过期
        if (refreshWeather && (weatherObject == null || weatherManager.isStale(menuCity?.getMenuItemText()))) {
            weatherManager.requestWeather(AirQualityInfo(menuCity))
        }
    }

    private fun refreshWeather(context: Context) {
        val cityManager: CityManager = CityManager
        val menuCity: MenuCity? = cityManager.findSelectedCity()
        val weatherManager: WeatherManager = WeatherManager
        val weatherObject: WeatherObject? = weatherManager.loadWeather(menuCity?.getMenuItem())
        // Returning here also skips the redraw, so widgets keep their current views during a load.
        if (weatherManager.isLoading(menuCity?.getMenuItem())) {
            // 天气正在加载时不再重复请求
            return
        }

        // Widgets are drawn with the stored weather before the new request, so they show old data
        // until the request completes.
        WidgetUpdater2.updateAllWidgets(context, menuCity, weatherObject, true)
        weatherManager.requestWeather(AirQualityInfo(menuCity), true)
    }
}
