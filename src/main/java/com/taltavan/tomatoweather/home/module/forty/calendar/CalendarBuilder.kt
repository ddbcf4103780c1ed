/*
 * Turns a list of daily forecasts and an hourly list into rows of seven day cells for a calendar
 * grid that runs from today to 39 days later. buildWeeks moves a day cursor forward from today and
 * pairs each cursor day with the matching forecast entry. A day with missing, invalid or past data
 * becomes an empty cell, which gets a default icon and placeholder temperatures only inside that
 * range. buildDayItem fills a cell from a forecast and slices out that day's hourly entries. The
 * flat list is padded to a multiple of seven and split into DrawWeekItem rows, and the first
 * filled cell is returned with them.
 */
package com.taltavan.tomatoweather.home.module.forty.calendar

import com.dordenia.common.utils.DrawableUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.getOrNull
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem
import com.taltavan.tomatoweather.home.module.forty.objects.DrawWeekItem
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.HourWeather
import java.util.Calendar

object CalendarBuilder {

    /**
     * Slot i takes element i, so if dayItems has fewer than seven entries the remaining slots
     * become null; buildWeeks always passes exactly seven.
     */
    private fun fillWeekDays(dayItems: List<DrawDayItem>, item: DrawWeekItem) {
        for (i in item.drawDays.indices) {
            item.drawDays[i] = dayItems.getOrNull(i)
        }
    }

    /**
     * Advances loopCalendar by emptyDays days as a side effect, so the caller's cursor stays in
     * step with the cells added; zero does nothing.
     */
    private fun appendEmptyDays(
        loopCalendar: Calendar,
        emptyDays: Int,
        drawDays: MutableList<DrawDayItem>,
        calendarStart: Calendar,
        calendarEnd: Calendar
    ) {
        for (i in 0 until emptyDays) {
            val drawDayItem = DrawDayItem()
            drawDayItem.isEmpty = true
            // The clone is taken before the cursor moves, so each cell keeps the day it stands
            // for.
            drawDayItem.calendar = loopCalendar.clone() as Calendar
            // Outside the range the cell keeps no icon and null temperature labels.
            if (isInDrawRange(loopCalendar, calendarStart, calendarEnd)) {
                // 在绘制范围内的空天数填充默认图标
                drawDayItem.iconDrawable = DrawableUtils.getDrawable(
                    WeatherBackground.getDrawIconRes(null, false, false)
                )

                drawDayItem.drawLowTemp = StringDecoder.decode("HA==")
                drawDayItem.drawHighTemp = StringDecoder.decode("HA==")
            }

            loopCalendar.add(Calendar.DAY_OF_YEAR, 1)
            drawDays.add(drawDayItem)
        }
    }

    /**
     * Inclusive at both ends: the same-day checks cover the boundary days whatever their time of
     * day, and before/after covers the days strictly between.
     */
    private fun isInDrawRange(day: Calendar, calendarStart: Calendar, calendarEnd: Calendar): Boolean {
        return DateUtils.isSameDay(day, calendarStart)
                || DateUtils.isSameDay(day, calendarEnd)
                || (day.after(calendarStart) && day.before(calendarEnd))
    }

    private fun buildDayItem(dailyWeather: DailyWeather, hourlyWeathers: List<HourWeather>?): DrawDayItem {
        val drawDayItem = DrawDayItem()

        drawDayItem.isEmpty = false
        drawDayItem.calendar = dailyWeather.calendar
        drawDayItem.iconDrawable = DrawableUtils.getDrawable(
            WeatherBackground.getDrawIconRes(dailyWeather.conditionIdDay, false, false)
        )
        drawDayItem.hasWater = dailyWeather.isRainOrSnowDay

        drawDayItem.drawLowTemp = "${dailyWeather.tempNight}°"
        drawDayItem.drawHighTemp = "${dailyWeather.tempDay}°"

        drawDayItem.dailyWeather = dailyWeather
        drawDayItem.hourlyWeathers = null
        // If a day is flagged as both rain and snow, rain wins.
        drawDayItem.rainSnowFlag = if (dailyWeather.isRainDay) {
            -1
        } else if (dailyWeather.isSnowDay) {
            1
        } else {
            0
        }

        // 每日小时天气是否有效
        if (!hourlyWeathers.isNullOrEmpty()) {
            val dailyCalendar = dailyWeather.calendar
            val firstHourlyCalendar = hourlyWeathers.first().calendar

            // 第一个小时天气日期可以为同一天、前一天，或者再之前的日期
            val nDayBefore = DateUtils.getDaysBetweenCalendars(firstHourlyCalendar, dailyCalendar).toInt()

            // 当天天气是否有小时天气
            if (nDayBefore >= 0) {
                // 当天天气对应的小时天气数据，0~24的一组
                var startIndex = 24 - firstHourlyCalendar[Calendar.HOUR_OF_DAY]
                // Assuming one entry per hour: if the first entry is at 15:00 the day before, 24 -
                // 15 = 9 entries cover 15:00 to 23:00 and index 9 is midnight; two days before
                // gives 9 + 24 = 33.
                if (nDayBefore == 0) {
                    startIndex = 0
                } else {
                    startIndex += (nDayBefore - 1) * 24
                }

                // 数据如果不够24个则使用所有，多了就截取
                if (startIndex < hourlyWeathers.size) {
                    val endIndex = startIndex + 24
                    val list = hourlyWeathers.subList(
                        startIndex,
                        if (endIndex > hourlyWeathers.size) hourlyWeathers.size else endIndex
                    )
                    drawDayItem.hourlyWeathers = list
                }
            }
        }

        return drawDayItem
    }

    /**
     * Does nothing for a null calendar or a non-positive count; otherwise advances the caller's
     * calendar by seven days per week, so two weeks add 14 empty cells and move it 14 days.
     */
    fun fillEmptyWeeks(calendar: Calendar?, weekCount: Int, listTo: MutableList<DrawWeekItem>) {
        calendar ?: return
        if (weekCount <= 0) {
            return
        }

        for (i in 0 until weekCount) {
            val drawWeekItem = DrawWeekItem()

            val arrayDays = drawWeekItem.drawDays
            for (drawDayIndex in arrayDays.indices) {
                val drawDayItem = DrawDayItem()
                drawDayItem.isEmpty = true
                drawDayItem.calendar = calendar.clone() as Calendar
                calendar.add(Calendar.DAY_OF_YEAR, 1)

                arrayDays[drawDayIndex] = drawDayItem
            }

            listTo.add(drawWeekItem)
        }
    }

    fun buildWeeks(
        dailyWeathers: List<DailyWeather>?,
        hourlyWeathers: List<HourWeather>?
    ): Pair<List<DrawWeekItem>?, DrawDayItem?> {
        // Both parts of the pair are null only here; otherwise the week list is non-null even if
        // it is empty.
        if (dailyWeathers.isNullOrEmpty()) {
            return Pair(null, null)
        }

        val timeToday = DateUtils.getDayBeginning(System.currentTimeMillis())
        val calendarLoop = DateUtils.getDayStartAt(timeToday.timeInMillis)
        val calendarEnd = DateUtils.getDayEnd(System.currentTimeMillis())
        // 结束日期为39天之后
        calendarEnd.add(Calendar.DAY_OF_YEAR, 5 * 7 + 4)

        // drawDays最终会补齐为7的倍数个
        val drawDays = ArrayList<DrawDayItem>()
        var firstDisplayItem: DrawDayItem? = null

        // 填充空天数，接口数据使用并填充
        var dailyIndex = 0
        // A data entry dated after the cursor adds an empty cell and moves only the cursor, so a
        // cursor on the 5th and data for the 7th gives empty cells for the 5th and 6th before the
        // match.
        while (calendarLoop.before(calendarEnd) && dailyIndex < dailyWeathers.size) {
            val dailyWeather = dailyWeathers.getOrNull(dailyIndex)

            // 接口数据为空值，填充一个空天数
            if (dailyWeather == null || !dailyWeather.isValid) {
                // An invalid entry uses up both one data entry and one cursor day.
                appendEmptyDays(calendarLoop, 1, drawDays, timeToday, calendarEnd)
                dailyIndex++
                continue
            }

            val dailyCalendar = dailyWeather.calendar
            val nDayBefore = DateUtils.getDaysBetweenCalendars(calendarLoop, dailyCalendar).toInt()

            // 数据日期早于循环日期，跳过该数据
            if (nDayBefore < 0) {
                // An entry dated before the cursor is dropped without adding a cell, and the
                // cursor does not move.
                dailyIndex++
                continue
            }

            if (nDayBefore != 0) {
                // 天气接口日期跳过了一天，补一个空天数
                appendEmptyDays(calendarLoop, 1, drawDays, timeToday, calendarEnd)
                continue
            }

            // 只填充今天及之后的天气数据
            val nDayAfter = DateUtils.getDaysBetweenCalendars(dailyCalendar, timeToday)
            // A matched entry dated before today still takes its cursor day, but as an empty cell;
            // appendEmptyDays advances the cursor in that branch.
            if (nDayAfter < 1L) {
                // 天气接口数据日期对应填充数据
                val dayItem = buildDayItem(dailyWeather, hourlyWeathers)

                // Only the first filled cell is kept, so a caller can preselect it.
                if (firstDisplayItem == null) {
                    firstDisplayItem = dayItem
                }

                // 与循环日期同一天，填充天气数据
                drawDays.add(dayItem)

                // 这两个必须加到这
                dailyIndex++
                calendarLoop.add(Calendar.DAY_OF_YEAR, 1)
            } else {
                // 今天之前的日期，填充一个空天数
                appendEmptyDays(calendarLoop, 1, drawDays, timeToday, calendarEnd)
                dailyIndex++
            }
        }

        // 日历排版需要7的倍数个日期，不足则补充为7的倍数个
        val lastCount = drawDays.size % 7
        // For example, 38 cells leave 38 % 7 = 3, so 4 empty cells are added to make 42; an exact
        // multiple adds none.
        appendEmptyDays(calendarLoop, if (lastCount > 0) 7 - lastCount else 0, drawDays, timeToday, calendarEnd)

        val drawWeeks = ArrayList<DrawWeekItem>()

        val weekCount = drawDays.size / 7
        for (i in 0 until weekCount) {
            val startIndex = i * 7
            val endIndex = startIndex + 7
            // Because of the padding, every slice here is a full seven cells.
            if (startIndex < 0 || endIndex > drawDays.size) {
                continue
            }

            val drawWeekItem = DrawWeekItem()
            val subList = drawDays.subList(startIndex, endIndex)
            fillWeekDays(subList, drawWeekItem)
            drawWeeks.add(drawWeekItem)
        }

        return Pair(drawWeeks, firstDisplayItem)
    }

}
