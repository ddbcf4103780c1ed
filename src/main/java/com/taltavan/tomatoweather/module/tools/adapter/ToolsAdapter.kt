package com.taltavan.tomatoweather.module.tools.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dordenia.common.image.GlideLoader
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.ToolsBean
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter

class ToolsAdapter : BaseAdapter<ToolsBean>() {

    private fun getIconResource(item: ToolsBean): Int {
        val useBuiltInIcon = item.type == StringDecoder.decode("")
        if (useBuiltInIcon) {
            return when (item.link) {
                StringDecoder.decode("") -> R.mipmap.ic_tools_calculator
                StringDecoder.decode("") -> R.mipmap.ic_tools_solar_terms
                StringDecoder.decode("") -> R.mipmap.ic_tools_calendar
                StringDecoder.decode("") -> R.mipmap.ic_tools_air_quality
                StringDecoder.decode("") -> R.mipmap.ic_tools_today_weather
                StringDecoder.decode("") -> R.mipmap.ic_tools_ruler
                StringDecoder.decode("") -> R.mipmap.ic_tools_marquee
                StringDecoder.decode("") -> R.mipmap.ic_tools_forty_weather
                StringDecoder.decode("") -> R.mipmap.ic_tools_level
                StringDecoder.decode("") -> R.mipmap.ic_tools_message_board
                StringDecoder.decode("") -> R.mipmap.ic_tools_weather_notify
                StringDecoder.decode("") -> R.mipmap.ic_tools_air_top
                StringDecoder.decode("") -> R.mipmap.ic_tools_compass
                else -> R.mipmap.ic_tools_today_weather
            }
        }
        return R.mipmap.ic_tools_today_weather
    }

    override fun convert(holder: BaseViewHolder, item: ToolsBean) {
        holder.setText(R.id.tv_name, item.name)

        val icon = item.icon
        if (!icon.isNullOrBlank()) {
            val image = holder.getView<ImageView>(R.id.iv_image)
            GlideLoader.load2(image, icon)
            return
        }

        holder.setImageResource(R.id.iv_image, getIconResource(item))
    }

    override fun getDefaultLayoutId(): Int {
        return R.layout.item_tools
    }
}
