/*
 * Date helpers that parse and format strings with a caller-supplied pattern through TimeUtils,
 * read the weekday through Calendar, and read the lunar month and day through the Lunar calendar
 * library. Comparisons and day counts parse both strings to epoch milliseconds with the same
 * pattern and then work on those numbers, so the pattern sets the precision. getNowString formats
 * the current time and supplies isSameDay's default second argument.
 */
package com.taltavan.tomatoweather.common.files

import com.blankj.utilcode.util.TimeUtils
import com.nlf.calendar.Lunar
import com.taltavan.tomatoweather.StringDecoder
import java.util.Calendar
import java.util.Date

object DateUtils {

    /**
     * Returns true only when both strings parse to the same millisecond under dateFormat; with a
     * pattern such as yyyy-MM-dd every time in a day parses to that day's start, so equality then
     * means the same day.
     */
    fun isSameDay(
        oldTimeStamp: String,
        dateFormat: String,
        newTimeStamp: String = getNowString(dateFormat)
    ): Boolean {
        val oldTime = TimeUtils.string2Millis(oldTimeStamp, dateFormat)
        val newTime = TimeUtils.string2Millis(newTimeStamp, dateFormat)
        return oldTime == newTime
    }

    fun compareDate(date1: String, date2: String, format: String): Int {
        val time1 = TimeUtils.string2Millis(date1, format)
        val time2 = TimeUtils.string2Millis(date2, format)
        return when {
            time1 < time2 -> -1
            time1 == time2 -> 0
            else -> 1
        }
    }

    fun daysBetween(startDate: String?, endDate: String?, format: String): Int {
        if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) return 0
        val startTime = TimeUtils.string2Millis(startDate, format)
        val endTime = TimeUtils.string2Millis(endDate, format)
        // Integer division truncates toward zero, so a 36-hour gap gives 1 and an end before the
        // start gives a negative count.
        return ((endTime - startTime) / (1000 * 60 * 60 * 24)).toInt()
    }

    fun getDaysInMonth(year: Int, month: Int): Int {
        // Gregorian leap rule for February: 2024 and 2000 give 29, 1900 gives 28; any month
        // outside 1 to 12 falls to the else branch and gets 30.
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
            else -> 30
        }
    }

    fun getWeekdayName(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Each weekday maps to its own decoded label, and the else branch returns an empty string.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> StringDecoder.decode("166q1Kyn06KW")
            Calendar.MONDAY -> StringDecoder.decode("166q1Kyn0Y2z")
            Calendar.TUESDAY -> StringDecoder.decode("166q1Kyn0Y+/")
            Calendar.WEDNESDAY -> StringDecoder.decode("166q1Kyn0Y26")
            Calendar.THURSDAY -> StringDecoder.decode("166q1Kyn0K6o")
            Calendar.FRIDAY -> StringDecoder.decode("166q1Kyn0Y+n")
            Calendar.SATURDAY -> StringDecoder.decode("166q1Kyn0LCe")

            else -> ""
        }
    }

    fun getLunarMonthDay(time: Long): String {
        val lunarCalendar = Lunar.fromDate(Date(time))
        // Joins the lunar month text and day text with the 月 character between them.
        return "${lunarCalendar.monthInChinese}月${lunarCalendar.dayInChinese}"
    }

    fun getNowString(format: String): String {
        val nowMillis = System.currentTimeMillis()
        val nowString = TimeUtils.millis2String(nowMillis, format)
        return nowString
    }

}
