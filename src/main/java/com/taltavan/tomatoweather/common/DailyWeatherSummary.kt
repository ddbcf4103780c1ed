/*
 * Builds short text summaries from a list of DailyWeather entries. Only entries for which
 * DateUtils.getDaysBetween, measured from the current time, returns zero or more are counted.
 * getPrecipitationSummary sorts valid qualifying days into rain, snow and mixed buckets and
 * returns a count with a decoded label. getTemperatureTrendSummary does the same for rising and
 * falling days, matches them against the trend in DailyTips, and otherwise falls back to
 * formatAverageTemp. Each call reads the clock itself, so no state is kept between calls.
 */
package com.taltavan.tomatoweather.common

import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyTips
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import java.util.ArrayList
import java.util.Calendar

object DailyWeatherSummary {
    // 统计 daysBetween >= 0 的日期的昼夜平均温度
    private fun formatAverageTemp(weatherList: List<DailyWeather>): String {
        val calendar = Calendar.getInstance()
        val todayMillionSeconds = calendar.timeInMillis

        val count = weatherList.size
        var totalTemp = 0
        var totalDays = 0
        for (i in 0 until count) {
            val daysBetween = DateUtils.getDaysBetween(todayMillionSeconds, weatherList[i].millionSeconds)
            if (daysBetween >= 0) {
                // Both halves are parsed with NumberParser and summed per day; unlike the other
                // two methods, entries are counted here whatever their isValid flag.
                totalTemp += NumberParser.parseInt(weatherList[i].tempDay) + NumberParser.parseInt(weatherList[i].tempNight)
                totalDays += 1
            }
        }

        // With no qualifying entry the result is an empty string, which also keeps the division
        // below from dividing by zero.
        return if (totalDays == 0) {
            ""
        } else {
            // Integer division truncates twice: days of 20/10 and 25/14 give totalTemp 69 and
            // totalDays 2, then 69 / 2 = 34 and 34 / 2 = 17.
            return StringDecoder.decode("1I+G162/") + (totalTemp / totalDays / 2) + "℃"
        }
    }

    fun getPrecipitationSummary(weatherList: List<DailyWeather>?, tips: DailyTips?): String {
        if (weatherList == null || weatherList.isEmpty()) {
            return ""
        }

        val rain = ArrayList<DailyWeather>()
        val snow = ArrayList<DailyWeather>()
        val rainAndSnow = ArrayList<DailyWeather>()

        val calendar = Calendar.getInstance()
        val todayMillionSeconds = calendar.timeInMillis
        val count = weatherList.size
        for (i in 0 until count) {
            val daysBetween = DateUtils.getDaysBetween(todayMillionSeconds, weatherList[i].millionSeconds)
            if (daysBetween >= 0) {
                // The first matching branch wins, so a day flagged both as rain and as snow lands
                // only in the rain bucket.
                when {
                    weatherList[i].isValid && weatherList[i].isRainWeatherDay -> {
                        rain.add(weatherList[i])
                    }
                    weatherList[i].isValid && weatherList[i].isSnowWeatherDay -> {
                        snow.add(weatherList[i])
                    }
                    weatherList[i].isValid && weatherList[i].isRainAndSnowWeatherDay -> {
                        rainAndSnow.add(weatherList[i])
                    }
                }
            }
        }

        return when {
            // && binds tighter than ||, so this fires for any mixed day, or for rain days and snow
            // days together; 2 rain days plus 1 snow day yield 3.
            rainAndSnow.isNotEmpty() || rain.isNotEmpty() && snow.isNotEmpty() -> {
                "" + (rainAndSnow.size + rain.size + snow.size) + StringDecoder.decode("1JKc26uQ3K6Z")
            }
            rain.isNotEmpty() -> {
                "" + rain.size + StringDecoder.decode("1JKc1Kyx3K6b")
            }
            snow.isNotEmpty() -> {
                "" + snow.size + StringDecoder.decode("1JKc1Kyx3K6Z")
            }
            else -> {
                StringDecoder.decode("16GV26m104WH")
            }
        }
    }

    fun getTemperatureTrendSummary(weatherList: List<DailyWeather>?, tips: DailyTips?): String {
        if (weatherList == null || weatherList.isEmpty()) {
            return ""
        }

        val increase = ArrayList<DailyWeather>()
        val decrease = ArrayList<DailyWeather>()
        val calendar = Calendar.getInstance()
        val todayMillionSeconds = calendar.timeInMillis
        val count = weatherList.size
        for (i in 0 until count) {
            val daysBetween = DateUtils.getDaysBetween(todayMillionSeconds, weatherList[i].millionSeconds)
            if (daysBetween >= 0) {
                when {
                    weatherList[i].isValid && weatherList[i].isIncreaseTempWeatherDay -> {
                        increase.add(weatherList[i])
                    }
                    weatherList[i].isValid && weatherList[i].isDecreaseTempWeatherDay -> {
                        decrease.add(weatherList[i])
                    }
                }
            }
        }

        if (increase.isEmpty() && decrease.isEmpty()) {
            return formatAverageTemp(weatherList)
        }

        // Without a temperature tip there is nothing to match the trend counts against, so the
        // average is shown instead.
        if (tips?.dailyTipsTemp == null) {
            return formatAverageTemp(weatherList)
        }

        return when {
            // Rising is checked before falling; 2 increase days with a tip flagged as increasing
            // give 2 followed by the decoded label, while a tip that matches no non-empty bucket
            // falls back to the average.
            tips.dailyTipsTemp!!.isIncreaseTempWeatherDay && increase.isNotEmpty() -> {
                "" + increase.size + StringDecoder.decode("1JKc172/042a")
            }
            tips.dailyTipsTemp!!.isDecreaseTempWeatherDay && decrease.isNotEmpty() -> {
                "" + decrease.size + StringDecoder.decode("1JKc26m1042a")
            }
            else -> {
                formatAverageTemp(weatherList)
            }
        }
    }
}
