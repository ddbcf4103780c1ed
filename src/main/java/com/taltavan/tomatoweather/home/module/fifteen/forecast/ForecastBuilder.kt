/*
 * Turns a WeatherObject into sixteen per-day forecast slots, then turns those slots into tab
 * labels. buildForecasts makes two passes over one array. The first pass places daily entries from
 * yesterday onward and links each slot to the previous slot's daily as its yesterday. The second
 * pass fills up to 24 hourly entries into each slot in turn. Both passes measure day offsets from
 * the same captured time, and buildTabEntities reads each slot's daily calendar to make a day
 * title and a date subtitle.
 */
package com.taltavan.tomatoweather.home.module.fifteen.forecast

import com.dordenia.common.config.DebugSettings
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.home.module.fifteen.bean.TabEntity
import com.taltavan.tomatoweather.module.weather.objects.weather.HourWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ForecastBuilder {

    fun buildForecasts(weatherObject: WeatherObject?) : List<DayForecast>? {
        // A missing or invalid object gives null, not an empty list.
        if ((weatherObject == null) || !weatherObject.isValid) {
            return null
        }

        // The time is captured once, so every offset in both passes is measured from the same
        // instant.
        val cal = Calendar.getInstance()
        val currMills = cal.timeInMillis
        val currHour = cal.get(Calendar.HOUR_OF_DAY)

        val forecasts = Array(16) {
            DayForecast()
        }

        // 1. dailys
        try {
            var forecastIndex = 0
            val dailies = weatherObject.daily
            dailies?.forEach {
                val differDays = DateUtils.getDaysBetween(currMills, it.millionSeconds).toInt()
                // Entries from yesterday (-1) up to day 15 are accepted, and they are packed in
                // list order. If the list starts today, today goes in slot 0 and has no yesterday,
                // because the else branch only covers slots 1 to 15.
                if (differDays >= -1 && differDays < 16 && forecastIndex < 16) {
                    forecasts[forecastIndex].daily = it
                    if (differDays == -1) {
                        // A daily entry for yesterday takes the object's separate dailyYesterday
                        // as its own previous day.
                        forecasts[forecastIndex].yesterday = weatherObject.dailyYesterday
                    } else if (forecastIndex in 1..15) {
                        forecasts[forecastIndex].yesterday = forecasts[forecastIndex - 1].daily
                    }

                    forecastIndex ++
                }
            }
        } catch (e : Throwable) {
            // A failure keeps the slots filled so far, and the stack trace is printed only in
            // debug mode.
            if (DebugSettings.isDebugMode()) {
                e.printStackTrace()
            }
        }

        // 2. hours
        try {
            // Slots are filled one after another by position, not matched by date to the daily
            // pass.
            var forecastIndex = 0
            var hourIndex = 0
            val hours = weatherObject.hourly
            hours?.apply {
                while (hourIndex < size) {
                    val differDays = DateUtils.getDaysBetween(currMills,
                            this[hourIndex].calendar.timeInMillis).toInt()
                    // Hours outside the window are skipped, as are all hours once all sixteen
                    // slots are used.
                    if (differDays < -1 || differDays >= 16 || forecastIndex >= 16) {
                        hourIndex ++
                        continue
                    }

                    forecasts[forecastIndex].run {
                        val fillHours = hourly
                                ?: ArrayList<HourWeather>().also { hourly = it }
                        // differDays belongs to the hour that started this slot. The slot takes
                        // consecutive hours until it holds 24 or the list runs out.
                        while (fillHours.size < 24 && hourIndex < size) {
                            val hour = this@apply[hourIndex]
                            hourIndex ++
                            if (differDays == 0) {
                                val differHours = DateUtils.getHoursBetween(currMills, hour.millionSeconds)
                                // For today, hours earlier than now are dropped.
                                if (differHours >= 0) {
                                    fillHours.add(hour)
                                }
                                // For example, at 20:00 the threshold is 3 hours. Once an hour
                                // that far ahead is reached, later entries are copied into the
                                // slot until it holds 24, but hourIndex does not move past them,
                                // so the next slot begins with those same entries.
                                if (differHours >= (23 - currHour)) {
                                    var nextHourIndex = hourIndex
                                    while (fillHours.size < 24 && nextHourIndex < size) {
                                        fillHours.add(this@apply[nextHourIndex])
                                        nextHourIndex ++
                                    }
                                    break
                                }
                            } else {
                                fillHours.add(hour)
                            }
                        }
                    }
                    forecastIndex ++
                }
            }
        } catch (e: Throwable) {
            if (DebugSettings.isDebugMode()) {
                e.printStackTrace()
            }
        }

        // All sixteen slots are returned, including any left empty.
        return forecasts.asList()
    }

    fun buildTabEntities(list : List<DayForecast?>?) :  List<TabEntity>? {
        val tabEntities = ArrayList<TabEntity>()

        // A null or empty input gives an empty list, not null.
        if ((list == null) || list.isEmpty()) {
            return tabEntities
        }

        for (dayForecast in list) {
            val tab = TabEntity()
            val daily = dayForecast?.daily
            val calendar = daily?.calendar
            // Slots without a daily calendar are skipped, so tab positions match slot positions
            // only while no slot is skipped.
            if (calendar == null) {
                continue
            }

            val dayForWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val currMills = System.currentTimeMillis()
            val differDays = DateUtils.getDaysBetween(currMills, calendar.timeInMillis)
            val sdf = SimpleDateFormat(StringDecoder.decode("fHsaVlQ="), Locale.getDefault())
            val dateText = sdf.format(calendar.time)
            // Offsets 0, -1, 1 and 2 get fixed decoded labels. Any other offset uses
            // DateUtils.getWeekName with the day of the week and 2.
            val dayText = when (differDays) {
                0L -> StringDecoder.decode("1Y2/15SR")
                -1L -> StringDecoder.decode("166d15SR")
                1L -> StringDecoder.decode("166715SR")
                2L -> StringDecoder.decode("1Ka715SR")
                else -> DateUtils.getWeekName(dayForWeek, 2)
            }

            tab.tabTitle = dayText
            tab.tabSubTitle = dateText
            tabEntities.add(tab)
        }

        return tabEntities
    }

}
