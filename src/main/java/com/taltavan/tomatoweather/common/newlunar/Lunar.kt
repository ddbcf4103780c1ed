package com.taltavan.tomatoweather.common.newlunar

/**
 * A lunar date: month (negative for a leap month) and day, and the text a calendar cell shows for
 * it (the month name on the first day, else the day name).
 */
class Lunar(
    @JvmField val lunarMonth: Int,
    @JvmField val lunarDay: Int,
    val lunarOnDrawStr: String
)
