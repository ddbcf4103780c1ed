package com.taltavan.tomatoweather.common.newlunar

import com.nlf.calendar.Solar

/**
 * Converts a Gregorian date to its lunar date through the lunar calendar library.
 */
object LunarConverter {

    @JvmStatic
    fun fromSolar(year: Int, month: Int, day: Int): Lunar {
        // Month is the Gregorian month, 1 to 12.
        val lunar = Solar.fromYmd(year, month, day).lunar
        // The first day of a lunar month shows the month name followed by 月; every other day shows
        // the day name.
        val drawStr = if (lunar.day == 1) lunar.monthInChinese + "月" else lunar.dayInChinese
        return Lunar(lunar.month, lunar.day, drawStr)
    }
}
