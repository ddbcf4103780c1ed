/*
 * Lists RainWeatherBean days in the rain-snow row layout, reusing RainSnowAdapter's holder. Each
 * row formats the bean's time as a MM/dd date and a week name, and maps conditionId to an icon
 * through WeatherBackground. The condition and temperature strings are shown exactly as stored.
 */
package com.taltavan.tomatoweather.home.module.forty.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import java.util.Calendar

/**
 * 升温降温适配器: the days of rising or falling temperature, in the rain-snow rows.
 */
class TempTrendAdapter(context: Context, data: MutableList<TempTrendAdapter.RainWeatherBean>?) :
    BaseRecyclerAdapter<TempTrendAdapter.RainWeatherBean, RainSnowAdapter.RainSnowHolder>(context, data) {

    class RainWeatherBean {
        /**
         * -1 until set; onBindViewHolder formats whatever value is present.
         */
        var time = -1L
        var conditionId: String? = null
        var weatherCond: String? = null
        var temp: String? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RainSnowAdapter.RainSnowHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.rain_snow_item, parent, false)
        return RainSnowAdapter.RainSnowHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RainSnowAdapter.RainSnowHolder, position: Int) {
        // The base binding runs first, then every row view is set from the item. A null item
        // returns early and leaves the row as the base left it.
        super.onBindViewHolder(viewHolder, position)
        val item = getItem(position) ?: return
        // The Calendar uses the device's default time zone, which is where the week day is taken
        // from.
        val date = Calendar.getInstance().apply { timeInMillis = item.time }
        viewHolder.dateView?.text = DateUtils.formatDate(item.time, "MM/dd")
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        viewHolder.weekView?.text = DateUtils.getWeekName(date[Calendar.DAY_OF_WEEK], 2)
        viewHolder.iconView?.setImageResource(WeatherBackground.getWeatherIconRes(item.conditionId))
        viewHolder.condView?.text = item.weatherCond
        viewHolder.tempView?.text = item.temp
    }
}
