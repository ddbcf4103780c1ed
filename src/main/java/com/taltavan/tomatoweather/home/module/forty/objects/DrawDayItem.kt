/*
 * Holds one calendar cell: whether it is an empty filler, its date, icon, temperature labels,
 * forecast, hourly slice and rain or snow flag. drawText builds the label lazily. A cached
 * dateString wins; otherwise a lunar lookup picks the solar term, then the first festival, then
 * the day number. It sets isDateNumber as a side effect, so read drawText before isDateNumber.
 */
package com.taltavan.tomatoweather.home.module.forty.objects

import android.graphics.drawable.Drawable
import com.taltavan.tomatoweather.lunar.cache.LunarInfoCache
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.HourWeather
import java.io.Serializable
import java.util.Calendar

class DrawDayItem : Serializable {

    /**
     * A new cell counts as empty until a builder marks it filled.
     */
    var isEmpty = true

    var isDateNumber = true
    var dateString: String? = null

    var calendar: Calendar? = null
    var iconDrawable: Drawable? = null
    var hasWater = false

    var drawLowTemp: String? = null
    var drawHighTemp: String? = null

    var dailyWeather: DailyWeather? = null
    var hourlyWeathers: List<HourWeather>? = null

    // -1=雨，0=无，1=雪
    var rainSnowFlag = 0

    /**
     * Calendar.MONTH is zero-based, so the 1st of March gives "3月"; other days give the bare
     * number, such as "15".
     */
    private fun getDayNumberString(calendar: Calendar): String {
        return if (calendar[Calendar.DATE] == 1) {
            (calendar[Calendar.MONTH] + 1).toString() + "月"
        } else {
            "" + calendar[Calendar.DATE]
        }
    }

    val drawText: String?
        get() {
            if (dateString?.isNotEmpty() == true) {
                return dateString
            }

            val calendar = calendar ?: return null
            val lunarInfo = LunarInfoCache.instance.getLunarInfo(
                calendar.timeInMillis
            )
            // This result is not cached in dateString, so the lookup runs again on the next read.
            if (lunarInfo == null) {
                isDateNumber = true
                return getDayNumberString(calendar)
            }
            val text = if (lunarInfo.solarTerm?.isNotEmpty() == true) {
                isDateNumber = false
                lunarInfo.solarTerm
            } else if (lunarInfo.festivals?.isNotEmpty() == true) {
                isDateNumber = false
                lunarInfo.festivals!!.first()
            } else {
                isDateNumber = true
                getDayNumberString(calendar)
            }
            // Caching means later changes to calendar do not change the label.
            dateString = text
            return text
        }

}
