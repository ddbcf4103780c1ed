/*
 * Binds each CareBean into a list row with the cared person's nickname, city, weather description,
 * temperature range and weather icon. The editMode flag switches all rows between the weather view
 * and edit/delete controls, and clicks on those controls reach the host as child clicks.
 */
package com.taltavan.tomatoweather.module.care.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dordenia.common.image.GlideLoader
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.bean.CareBean
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter
import com.taltavan.tomatoweather.module.notify.WeatherNotifyHelper
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground

class CareAdapter : BaseAdapter<CareBean>() {

    var editMode: Boolean = false
        set(value) {
            field = value
            // Row visibility depends on editMode rather than on item data, so every visible row
            // must be rebound when it changes.
            notifyDataSetChanged()
        }

    init {
        addChildClickViewIds(R.id.iv_edit, R.id.tv_delete)
    }

    override fun getDefaultLayoutId(): Int {
        return R.layout.item_care
    }

    override fun convert(holder: BaseViewHolder, item: CareBean) {
        // The temperature shows night before day, so tempNight 12 and tempDay 20 give 12/20℃.
        holder.setText(R.id.tv_nickname, item.carePeople.nickname)
                .setText(R.id.tv_city_name, item.cityName)
                .setText(R.id.tv_weather_info, WeatherNotifyHelper.describeMenuWeather(item.weather))
                .setText(R.id.tv_weather_temp, "${item.weather.tempNight}/${item.weather.tempDay}℃")

        holder.setGone(R.id.iv_edit, !editMode)
                .setGone(R.id.fl_weather, editMode)
                .setGone(R.id.tv_delete, !editMode)

        GlideLoader.load2(holder.getView<ImageView>(R.id.iv_weather_icon),
                WeatherBackground.getWeatherIconName(item.weather.conditionId, true, 0))
    }

}
