/*
 * Shows the forty-day tab for the current city, set up in the same two stages as the other home
 * tabs. bindWeather joins daily and dailyExtra into one list that feeds the calendar, the curve
 * and the rain view. It picks the day to select from the tab's time argument, then loads lunar
 * info for the shown weeks and redraws once that succeeds. showDay, reached through the pager's
 * DaySelectListener, binds the life index to the chosen day and the day before it in the joined
 * list.
 */
package com.taltavan.tomatoweather.home.module.forty

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.widget.RedPacketView
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.forty.calendar.CalendarBuilder
import com.taltavan.tomatoweather.home.module.forty.listener.DaySelectListener
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem
import com.taltavan.tomatoweather.home.module.forty.widget.FortyWeatherDailyCurveView
import com.taltavan.tomatoweather.home.module.forty.widget.FortyWeatherLiveIndexView
import com.taltavan.tomatoweather.home.module.forty.widget.FortyWeatherViewPager
import com.taltavan.tomatoweather.home.module.main.widget.FortyForecastRainView
import com.taltavan.tomatoweather.lunar.cache.LunarInfoCache
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather

/**
 * The forty-day tab of the current city: the week calendar, the selected day's life index, the
 * temperature curve and the rain outlook.
 */
class FortyFragment : HomeBaseFragment() {

    companion object {
        private const val ARG_TIME = "forty_time_mills"

        /** Arguments that open the tab on the given day. */
        fun createArguments(timeMills: Long): Bundle = Bundle().apply { putLong(ARG_TIME, timeMills) }
    }

    private var dailyList: List<DailyWeather> = emptyList()

    override fun getLayoutId(): Int = R.layout.fragment_forty

    override fun onViewInitialized(view: View) {
        view.findViewById<FortyWeatherViewPager>(R.id.forty_week_view_pager)?.selectedListener =
            object : DaySelectListener {
                override fun onDaySelected(dayItem: DrawDayItem?) {
                    showDay(dayItem)
                }
            }
        view.findViewById<FortyForecastRainView>(R.id.forty_forecast_rain_view)?.setOnRainWeatherListener(
            object : FortyForecastRainView.OnRainWeatherListener {
                override fun onSeeMoreClick() {
                    ActivityUtils.startActivity(context, RainSnowActivity::class.java, null)
                }
            })
        view.findViewById<FortyWeatherDailyCurveView>(R.id.forty_daily_curve_view)?.setOnClickListener {
            ActivityUtils.startActivity(context, TempTrendActivity::class.java, null)
        }
        view.findViewById<RedPacketView>(R.id.forty_red_packet_view)?.show(RedPacketView.ID_FORTY_FRAG)
    }

    override fun onUserVisible() {
        bindWeather()
    }

    private fun bindWeather() {
        val root = view ?: return
        val city = CityManager.currentCity ?: return
        val weather = WeatherManager.loadWeather(city.menuItem) ?: return
        // Kept in a field so that showDay can find a day's predecessor. Null lists count as empty,
        // and the dailyExtra days follow the daily days.
        dailyList = weather.daily.orEmpty() + weather.dailyExtra.orEmpty()
        root.findViewById<TextView>(R.id.forty_title_city_view)?.text = city.subtitle

        // The second value is the day selected when no day matches the requested time.
        val (weeks, firstDay) = CalendarBuilder.buildWeeks(dailyList, weather.hourly)
        // Bundle.getLong returns 0 for a missing key, so 0 means no requested day.
        val time = (pageArguments ?: arguments)?.getLong(ARG_TIME) ?: 0L
        // Null and empty cells are skipped, and the first cell on the same calendar day as the
        // time is chosen. A time falling outside the built weeks, or a time of 0, selects
        // firstDay.
        val selectDay = weeks?.flatMap { it.drawDays.filterNotNull() }?.firstOrNull {
            !it.isEmpty && time > 0 && DateUtils.isSameDay(it.calendar?.timeInMillis ?: 0L, time)
        } ?: firstDay
        root.findViewById<FortyWeatherViewPager>(R.id.forty_week_view_pager)?.setData(weeks, selectDay)
        // festivals and solar terms come with the lunar info of the shown days; redraw once it is in
        val lunarStart = weeks?.firstOrNull()?.drawDays?.firstOrNull { it?.calendar != null }?.calendar?.timeInMillis
        if (lunarStart != null) LunarInfoCache.loadLunarInfo(lunarStart, weeks.orEmpty().size * 7, object : LunarInfoCache.CompletionCallback {
            override fun onComplete(success: Boolean) {
                // The callback reads view again because the fragment's view may be gone by then.
                // It redraws with the weeks and day captured here.
                if (success) view?.findViewById<FortyWeatherViewPager>(R.id.forty_week_view_pager)?.setData(weeks, selectDay)
            }
        })
        root.findViewById<FortyWeatherLiveIndexView>(R.id.forty_live_index_view)?.setCurrentCity(city)
        root.findViewById<FortyWeatherDailyCurveView>(R.id.forty_daily_curve_view)?.setFortyWeatherData(dailyList)
        root.findViewById<FortyForecastRainView>(R.id.forty_forecast_rain_view)?.apply {
            updateDailyTips(weather.dailyTips)
            setFortyWeatherData(dailyList)
        }
    }

    private fun showDay(dayItem: DrawDayItem?) {
        val daily = dayItem?.dailyWeather ?: return
        // The first day gets no previous day, since getOrNull(-1) is null, and neither does a day
        // not in the list, since indexOf gives -1 and getOrNull(-2) is null.
        val index = dailyList.indexOf(daily)
        view?.findViewById<FortyWeatherLiveIndexView>(R.id.forty_live_index_view)
            ?.bindWeather(dailyList.getOrNull(index - 1), daily)
    }
}
