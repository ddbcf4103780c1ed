package com.taltavan.tomatoweather.widget.update.forecast

import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import java.util.Calendar

/**
 * The multi-day rows of the widgets and their settings screens: the next four days after today.
 */
object DailyForecastHelper {

    /**
     * Null only when the weather or its daily list is null; otherwise at most four days, fewer
     * when the list runs short.
     */
    fun getMoreDailyForecast(weather: WeatherObject?): List<DailyWeather>? {
        val daily = weather?.daily ?: return null
        // Tomorrow's local midnight: any entry stamped during today falls below it and is dropped.
        val tomorrow = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis
        return daily.filter { it.millionSeconds >= tomorrow }.sortedBy { it.millionSeconds }.take(4)
    }
}
