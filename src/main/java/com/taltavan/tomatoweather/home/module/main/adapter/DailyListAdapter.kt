package com.taltavan.tomatoweather.home.module.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import java.util.Calendar

class DailyListAdapter(context: Context) : BaseRecyclerAdapter<DailyWeather, DailyListAdapter.ListViewHolder>(context) {

    private fun bindDailyItem(holder: ListViewHolder, daily: DailyWeather?) {
        // 注意处理这里的daily为null的情况
        if (daily == null) {
            return
        }

        TypefaceHelper.setFakeBold(true, holder.tempRangeView)

        val nowCalendar = Calendar.getInstance()
        val dailyCalendar = daily.calendar
        // 如果当前时间与天气时间相隔的天数大于等于0，则使用主文字颜色
        val diffDaysFromNow = DateUtils.getDaysBetweenCalendars(nowCalendar, dailyCalendar)
        if (diffDaysFromNow >= 0) {
            holder.itemView.setBackgroundResource(R.drawable.fifteen_item_across_bg)
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        val isWeekend = DateUtils.isWeekend(dailyCalendar[Calendar.DAY_OF_WEEK])
        if (diffDaysFromNow >= 0) {
            // 周末的日期和星期使用单独的颜色
            if (isWeekend) {
                holder.dateView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.weekView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                holder.dateView?.setTextColor(secondaryTextColor)
                holder.weekView?.setTextColor(primaryTextColor)
            }
            // 天气详情和最低最高气温使用主文字颜色
            holder.conditionView?.setTextColor(primaryTextColor)
            holder.tempRangeView?.setTextColor(primaryTextColor)
            holder.weatherImageView?.alpha = 1.0f
        } else {
            if (isWeekend) {
                holder.dateView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.weekView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                holder.dateView?.setTextColor(secondaryTextColor)
                holder.weekView?.setTextColor(secondaryTextColor)
            }
            // 天气详情和最低最高气温使用次文字颜色
            holder.conditionView?.setTextColor(secondaryTextColor)
            holder.tempRangeView?.setTextColor(secondaryTextColor)
            holder.weatherImageView?.alpha = 0.5f
        }

        holder.dateView?.text = DateUtils.formatDate(daily.millionSeconds, StringDecoder.decode(""))
        holder.weekView?.text = when (diffDaysFromNow) {
            -1L -> StringDecoder.decode("")
            0L -> StringDecoder.decode("")
            1L -> StringDecoder.decode("")
            else -> DateUtils.getWeekName(dailyCalendar[Calendar.DAY_OF_WEEK], Calendar.LONG)
        }

        // 如果是当天的天气且在晚上，则使用夜间的天气状况
        var isDaytime = true
        if (diffDaysFromNow == 0L) {
            isDaytime = DateUtils.isDaytime()
        }
        val conditionId = if (diffDaysFromNow == 0L && DateUtils.isNightNow()) {
            daily.conditionIdNight
        } else {
            daily.conditionIdDay
        }

        holder.weatherImageView?.setImageResource(WeatherBackground.getWeatherIconRes(conditionId, isAllDay = isDaytime))

        holder.conditionView?.text = daily.wholeConditions
        holder.tempRangeView?.text = daily.getWholeTemperature()
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val daily = getItem(position)
        bindDailyItem(holder, daily)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.daily_list_item_view, parent, false)
        return ListViewHolder(view)
    }

    class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateView: TextView?
        val weekView: TextView?
        val weatherImageView: ImageView?
        val conditionView: TextView?
        val tempRangeView: TextView?

        init {
            itemView.findViewById<View>(R.id.daily_list_item_divider_view)
            dateView = itemView.findViewById(R.id.daily_list_item_date_view)
            weekView = itemView.findViewById(R.id.daily_list_item_week_view)
            weatherImageView = itemView.findViewById(R.id.daily_list_item_weather_image_view)
            conditionView = itemView.findViewById(R.id.daily_list_item_condition_view)
            tempRangeView = itemView.findViewById(R.id.daily_list_item_temp_range_view)
        }
    }

    companion object {
        private val primaryTextColor = Color.parseColor(StringDecoder.decode(""))
        private val secondaryTextColor = Color.parseColor(StringDecoder.decode(""))
    }
}
