/*
 * Provides calendar helpers for the weather module: day and week boundaries, hour and day counts
 * between instants, weekday labels, day/night checks and pattern formatting. Each helper builds a
 * fresh Calendar from Calendar.getInstance(), so results use the default time zone at call time
 * and the helpers share no mutable state. Boundary methods such as getDayStart and getHourStart
 * feed the counting methods, and the weekday-label methods read three seven-entry tables indexed
 * from Sunday.
 */
package com.taltavan.tomatoweather.common.date

import android.content.Context
import android.text.format.DateFormat
import com.dordenia.common.DebugSettings
import com.dordenia.common.log.AppLogger
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object DateUtils {
    val instance: DateUtils
        get() = this


    @JvmStatic
    fun isSameDay(time: Long, comparedTime: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time

        val comparedCalendar = Calendar.getInstance()
        comparedCalendar.timeInMillis = comparedTime

        return isSameDay(calendar, comparedCalendar)
    }

    /**
     * Compares year, month and day-of-month in each calendar's own zone; a null argument gives
     * false.
     */
    @JvmStatic
    fun isSameDay(calender: Calendar?, comparedCalender: Calendar?):Boolean {
        return calender != null && comparedCalender != null
                && calender[Calendar.YEAR] == comparedCalender[Calendar.YEAR] &&
                calender[Calendar.MONTH] == comparedCalender[Calendar.MONTH] &&
                calender[Calendar.DAY_OF_MONTH] == comparedCalender[Calendar.DAY_OF_MONTH]
    }

    /**
     * Default first day of the week for getWeekStart and getCurrentWeekStart, in Calendar's
     * day-of-week numbering.
     */
    fun getFirstDayOfWeek(): Int {
        // 1:周日, 2:周一, 7:周六
        return 1
    }

    /**
     * Moves the instant back zero to six days to the latest chosen week-start day and keeps its
     * time of day. Only Monday and Saturday are recognised; any other value means Sunday.
     */
    @JvmStatic
    fun getWeekStart(time: Long, firstDayOfWeek: Int = getFirstDayOfWeek()): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time

        // Saturday as week start is counted from the Saturday before Sunday (0)
        val importantDay = when (firstDayOfWeek) {
            Calendar.MONDAY -> Calendar.MONDAY
            Calendar.SATURDAY -> Calendar.SATURDAY - 7
            else -> Calendar.SUNDAY
        }
        // SUNDAY MONDAY TUESDAY WEDNESDAY THURSDAY FRIDAY SATURDAY
        // 1       2      3       4         5         6       7
        val currentDay = cal[Calendar.DAY_OF_WEEK]
        // With Monday as start, Sunday gives 2 - 1 = 1, which is folded to -6 and steps back to
        // the previous Monday; Wednesday gives 2 - 4 = -2 and is used as is.
        val daysOffset = importantDay - currentDay
        // Keeps the shift in -6..0 so it never moves forward or skips a whole week; with Saturday
        // as start on a Saturday, 0 - 7 = -7 becomes 0.
        val add = if (daysOffset > 0) {
            daysOffset - 7
        } else if (daysOffset <= -7) {
            daysOffset + 7
        } else {
            daysOffset
        }
        cal.add(Calendar.DATE, add)

        return cal
    }

    @JvmStatic
    fun getCurrentWeekStart(firstDayOfWeek: Int = getFirstDayOfWeek()): Calendar {
        return getWeekStart(System.currentTimeMillis(), firstDayOfWeek)
    }

    fun absDifference(time1: Long, time2: Long): Long {
        return abs(time1 - time2)
    }

    /**
     * Expects a Calendar.DAY_OF_WEEK value, Sunday 1 to Saturday 7.
     */
    @JvmStatic
    fun isWeekend(dayOfWeek: Int): Boolean {
        return dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY
    }

    @JvmStatic
    fun getWeekName(dayOfWeek: Int, type: Int): String {
        // Wraps 8 back to 1; zero or negative input stays below 1 because Kotlin's remainder keeps
        // the sign, so the check below returns an empty string.
        val day = (dayOfWeek - 1) % 7 + 1
        if (day < 1 || day > 7) {
            return ""
        }
        val index = day - 1
        // Type 0 picks the short table, 1 the minimal table, 2 the alternative table; any other
        // type uses the short table.
        return when(type) {
            0 -> weekNamesShort[index]
            1 -> weekNamesMin[index]
            2 -> weekNamesAlt[index]
            else -> weekNamesShort[index]
        }
    }

    /**
     * Each label table is ordered from Sunday at index 0 to Saturday at index 6, matching day - 1
     * in getWeekName.
     */
    private val weekNamesShort = arrayOf(
        StringDecoder.decode("166q1Kyn06KW"),
        StringDecoder.decode("166q1Kyn0Y2z"),
        StringDecoder.decode("166q1Kyn0Y+/"),
        StringDecoder.decode("166q1Kyn0Y26"),
        StringDecoder.decode("166q1Kyn0K6o"),
        StringDecoder.decode("166q1Kyn0Y+n"),
        StringDecoder.decode("166q1Kyn0LCe")
    )

    private val weekNamesAlt = arrayOf(
        StringDecoder.decode("1Ked1Ked"),
        StringDecoder.decode("1Ked1oi4"),
        StringDecoder.decode("1Ked1oq0"),
        StringDecoder.decode("1Ked1oix"),
        StringDecoder.decode("1Ked16uj"),
        StringDecoder.decode("1Ked1oqs"),
        StringDecoder.decode("1Ked17WV")
    )

    private val weekNamesMin = arrayOf(
        StringDecoder.decode("16GQ"),
        StringDecoder.decode("1Y61"),
        StringDecoder.decode("1Yy5"),
        StringDecoder.decode("1Y68"),
        StringDecoder.decode("1K2u"),
        StringDecoder.decode("1Yyh"),
        StringDecoder.decode("1LOY")
    )

    @JvmStatic
    fun getWeekName(calendar: Calendar, type: Int): String {
        return getWeekName(calendar[Calendar.DAY_OF_WEEK], type)
    }

    @JvmStatic
    fun is24HourFormat(context: Context): Boolean {
        return DateFormat.is24HourFormat(context)
    }

    /**
     * Uses a fixed clock window, hours 18 to 23 and 0 to 5, not real sunrise or sunset.
     */
    @JvmStatic
    fun isNightNow(): Boolean {
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return currentHour < 6 || currentHour >= 18
    }

    /**
     * Without weather data it uses the 06:00 to 18:00 window, the complement of isNightNow.
     */
    @JvmStatic
    fun isDaytime(dailyWeather: DailyWeather? = null): Boolean {
        val currentCalendar = Calendar.getInstance()
        if (null == dailyWeather) {
            val currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY)
            return currentHour >= 6 && currentHour < 18
        }

        // Copies only the sunrise clock time onto today's date, so a sunrise timestamp from any
        // day is compared against today.
        val sunriseCalendar = Calendar.getInstance()
        sunriseCalendar.timeInMillis = dailyWeather.sunRiseMillionSeconds
        val compareCalendar = Calendar.getInstance()
        compareCalendar[Calendar.HOUR_OF_DAY] = sunriseCalendar[Calendar.HOUR_OF_DAY]
        compareCalendar[Calendar.MINUTE] = sunriseCalendar[Calendar.MINUTE]
        compareCalendar[Calendar.SECOND] = sunriseCalendar[Calendar.SECOND]

        // Sunset is moved onto today the same way; if its clock time is not after sunrise, the
        // final check is always false.
        val sunsetCalendar = Calendar.getInstance()
        sunsetCalendar.timeInMillis = dailyWeather.sunSetMillionSeconds
        val compareSunSetCalendar = Calendar.getInstance()
        compareSunSetCalendar[Calendar.HOUR_OF_DAY] = sunsetCalendar[Calendar.HOUR_OF_DAY]
        compareSunSetCalendar[Calendar.MINUTE] = sunsetCalendar[Calendar.MINUTE]
        compareSunSetCalendar[Calendar.SECOND] = sunsetCalendar[Calendar.SECOND]

        // Logs the sunrise hour, minute and second after the move onto today.
        AppLogger.d(
            StringDecoder.decode("2bW51KmX06KF2KaC"),
            StringDecoder.decode("16GDCBA=") + compareCalendar[Calendar.HOUR_OF_DAY] +
                    StringDecoder.decode("HRbQurYCFQ==") + compareCalendar[Calendar.MINUTE] +
                    StringDecoder.decode("HRbSlaICFQ==") + compareCalendar[Calendar.SECOND]
        )

        val sunriseMillions = compareCalendar.timeInMillis
        val sunsetMillions = compareSunSetCalendar.timeInMillis
        val currentMillions = currentCalendar.timeInMillis
        // Daytime runs from sunrise inclusive to sunset exclusive.
        return (sunriseMillions <= currentMillions && sunsetMillions > currentMillions)
    }

    @JvmStatic
    fun getDayStartAt(time: Long): Calendar = getDayStart(time)

    @JvmStatic
    fun getHourStart(time: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time

        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0

        return cal
    }

    @JvmStatic
    fun getHoursBetween(startTime: Long, endTime: Long): Long {
        val hourTime = 60 * 60 * 1000L // ms

        val startCal = getHourStart(startTime)
        val endCal = getHourStart(endTime)

        // Both ends are truncated to the hour first, so 10:59 to 11:01 gives 1 and 10:01 to 10:59
        // gives 0; an end before the start gives a negative count.
        return (endCal.timeInMillis - startCal.timeInMillis) / hourTime
    }

    /**
     * Sets 00:00:00.000 of the local date; getDayStartAt, getDaysBetween and
     * getDaysBetweenCalendars build on it.
     */
    @JvmStatic
    fun getDayStart(time: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time

        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0

        return cal
    }

    /**
     * Gives the same result as getDayStart.
     */
    @JvmStatic
    fun getDayBeginning(time: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time

        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0

        return cal
    }

    /**
     * Last millisecond of the local date, so getDayStart to this value covers the whole day
     * inclusively.
     */
    @JvmStatic
    fun getDayEnd(time: Long): Calendar {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time

        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        cal[Calendar.MILLISECOND] = 999

        return cal
    }

    @JvmStatic
    fun getDaysBetween(startTime: Long, endTime: Long): Long {
        val dayTime = 24 * 60 * 60 * 1000L // ms
        val fromCal = getDayStart(startTime)
        val toCal = getDayStart(endTime)
        // Divides the gap between the two midnights by 24 hours, so 23:00 one day to 01:00 the
        // next gives 1; reversed arguments give a negative value.
        return (toCal.timeInMillis - fromCal.timeInMillis) / dayTime
    }

    /**
     * Uses only each calendar's instant, so the default zone, not the calendar's own, decides the
     * dates.
     */
    @JvmStatic
    fun getDaysBetweenCalendars(fromDate: Calendar, toDate: Calendar): Long {
        val dayTime = 24 * 60 * 60 * 1000L // ms
        val fromCal = getDayStart(fromDate.timeInMillis)
        val toCal = getDayStart(toDate.timeInMillis)
        return (toCal.timeInMillis - fromCal.timeInMillis) / dayTime
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw, and the method then returns
     * null instead of propagating the error.
     */
    @JvmStatic
    fun formatDate(time: Long, pattern: String): String? {
        var result: String? = null
        try {
            val format = SimpleDateFormat(pattern, Locale.getDefault())
            result = format.format(Date(time))
        } catch (t: Throwable) {
            // The stack trace is printed only in debug mode; otherwise the caller sees just the
            // null result.
            if (DebugSettings.isDebugEnabled()) {
                t.printStackTrace()
            }
        }
        return result
    }

}
