package com.taltavan.tomatoweather.home.module.forty.adapter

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
import com.taltavan.tomatoweather.lunar.cache.LunarInfoCache
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import java.util.Calendar

/**
 * 降雨降雪适配器
 */
class RainSnowAdapter(context: Context, data: List<RainSnowAdapter.RainSnowItem>?) :
    BaseRecyclerAdapter<RainSnowAdapter.RainSnowItem, RainSnowAdapter.RainSnowHolder>(context, data?.toMutableList()) {
    private fun bindItem(viewHolder: RainSnowHolder, item: RainSnowItem?) {
        if (item == null) return

        val date = Calendar.getInstance()
        date.timeInMillis = item.timeMillis

        val weekend = DateUtils.isWeekend(date[Calendar.DAY_OF_WEEK])

        viewHolder.dateView?.text = DateUtils.formatDate(item.timeMillis, StringDecoder.decode(""))
        viewHolder.dateView?.setTextColor(
            Color.parseColor(
                if (weekend) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )

        viewHolder.weekView?.text = DateUtils.getWeekName(date[Calendar.DAY_OF_WEEK], 2)
        viewHolder.weekView?.setTextColor(
            Color.parseColor(
                if (weekend) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )

        val lunarInfo = LunarInfoCache.getLunarInfo(item.timeMillis)
        val festival = lunarInfo?.festivals?.firstOrNull()
        val solarTerm = lunarInfo?.solarTerm

        if (festival.isNullOrEmpty() && solarTerm.isNullOrEmpty()) {
            viewHolder.festivalView?.visibility = View.GONE
        } else {
            viewHolder.festivalView?.visibility = View.VISIBLE

            if (!festival.isNullOrEmpty()) {
                viewHolder.festivalView?.setBackgroundResource(R.drawable.common_festival_background)
                viewHolder.festivalView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                viewHolder.festivalView?.text = festival
            } else {
                viewHolder.festivalView?.setBackgroundResource(R.drawable.common_solar_terms_background)
                viewHolder.festivalView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                viewHolder.festivalView?.text = solarTerm
            }
        }

        viewHolder.iconView?.setImageResource(WeatherBackground.getWeatherIconRes(item.iconCode))
        viewHolder.condView?.text = item.condition
        viewHolder.tempView?.text = item.temperature
    }

    override fun onBindViewHolder(viewHolder: RainSnowHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        bindItem(viewHolder, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RainSnowHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.rain_snow_item, parent, false)
        return RainSnowHolder(view)
    }

    class RainSnowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView? = itemView.findViewById(R.id.rain_snow_date_view)
        val weekView: TextView? = itemView.findViewById(R.id.rain_snow_week_view)
        val festivalView: TextView? = itemView.findViewById(R.id.rain_snow_festival_view)
        val iconView: ImageView? = itemView.findViewById(R.id.rain_snow_icon_view)
        val condView: TextView? = itemView.findViewById(R.id.rain_snow_cond_view)
        val tempView: TextView? = itemView.findViewById(R.id.rain_snow_temp_view)
    }

    class RainSnowItem {
        /** 预报的日期 */
        var timeMillis = -1L
        /** 预报的天气 */
        var condition: String? = null
        /** 预报温度 */
        var temperature: String? = null
        /** 天气图标 */
        var iconCode: String? = null
    }
}
