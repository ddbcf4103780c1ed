/*
 * Lists weather icons with a line of explaining text each, one item_weather_icon_explain row per
 * WeatherIconBean, bound through the BaseViewHolder setters.
 */
package com.taltavan.tomatoweather.home.module.main.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.bean.WeatherIconBean
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter

class WeatherIconExplainAdapter : BaseAdapter<WeatherIconBean>() {
    override fun getDefaultLayoutId(): Int {
        return R.layout.item_weather_icon_explain
    }

    override fun convert(holder: BaseViewHolder, item: WeatherIconBean) {
        // item.icon is used as a drawable resource id, not a URL.
        holder.setImageResource(R.id.iv_icon,item.icon)
            .setText(R.id.tv_explain,item.text)
    }

}
