/*
 * Holds one day's daily weather, the daily weather of the day before it, and that day's hourly
 * entries.
 */
package com.taltavan.tomatoweather.home.module.fifteen.forecast

import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.HourWeather

class DayForecast {
    var yesterday: DailyWeather? = null
    var daily: DailyWeather? = null
    var hourly: MutableList<HourWeather>? = null
}
