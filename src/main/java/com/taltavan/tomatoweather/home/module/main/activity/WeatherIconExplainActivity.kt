/*
 * Shows a reference grid of weather icon images, each paired with a text label, five per row.
 * start opens the screen, getLayoutId supplies its layout, and initView attaches a grid layout and
 * WeatherIconExplainAdapter to rv_weather, then fills it with the list from createWeatherIcons.
 * Each label is built at run time by StringDecoder.decode from an encoded literal. The order of
 * the list is the order the grid fills, row by row.
 */
package com.taltavan.tomatoweather.home.module.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dordenia.common.app.KiiBaseActivity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.WeatherIconBean
import com.taltavan.tomatoweather.home.module.main.adapter.WeatherIconExplainAdapter
import kotlinx.android.synthetic.main.activity_weather_icon_explain.*

/**
 * 图标说明...
 */
class WeatherIconExplainActivity : KiiBaseActivity() {

    companion object {
        /**
         * Launches the screen with an explicit intent and no extra flags, so the caller's context
         * should be an Activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, WeatherIconExplainActivity::class.java)
            context.startActivity(intent)
        }
    }

    // The layout must contain a view with id rv_weather, because initView looks it up through the
    // synthetic accessor.
    override fun getLayoutId(): Int = R.layout.activity_weather_icon_explain

    // Runs once the layout is in place; rv_weather is resolved from the activity's views, so
    // calling this earlier would find no view.
    override fun initView() {
        // weather adapter initialize...
        rv_weather.layoutManager = GridLayoutManager(this, 5)
        // The declared type is the base adapter, so only its generic API, such as setList, is used
        // here.
        val adapter: BaseQuickAdapter<WeatherIconBean, BaseViewHolder> = WeatherIconExplainAdapter()
        rv_weather.adapter = adapter
        // setList replaces any data already in the adapter with the freshly built list in a single
        // step.
        adapter.setList(createWeatherIcons())
    }

    // Builds 28 entries, which at 5 columns gives 5 full rows and a sixth row of 3. Each call
    // creates a new list, so no state is shared between calls.
    private fun createWeatherIcons(): List<WeatherIconBean> {
        val weatherIcons: MutableList<WeatherIconBean> = mutableListOf()
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_sunny, StringDecoder.decode("16+B")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_sunny_night, StringDecoder.decode("16+B15Sk06yp")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_cloudy, StringDecoder.decode("1JKv1oqp")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_cloudy_night, StringDecoder.decode("1JKv1oqp0JGv16is")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_overcast, StringDecoder.decode("2K6B")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_light_rain, StringDecoder.decode("1Ia626uQ")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_moderate_rain, StringDecoder.decode("1Y6Y26uQ")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_heavy_rain, StringDecoder.decode("1JKS26uQ")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_shower, StringDecoder.decode("2K6A26uQ")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_thunder_shower, StringDecoder.decode("2K2C26iN3K6b")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_storm_rain, StringDecoder.decode("16yB26uQ")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_freezing_rain, StringDecoder.decode("1LCO26uQ")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_light_snow, StringDecoder.decode("1Ia626uS")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_moderate_snow, StringDecoder.decode("1Y6Y26uS")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_heavy_snow, StringDecoder.decode("1JKS26uS")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_sleet, StringDecoder.decode("2K2d15SB3K6Z")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_snow_shower, StringDecoder.decode("2K6A26uS")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_snow_storm, StringDecoder.decode("16yB26uS")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_hail, StringDecoder.decode("1LCF26uB")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_foggy, StringDecoder.decode("2K2L15SR")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_haze, StringDecoder.decode("2K2L26yG")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_blowing_sand, StringDecoder.decode("17+Z1IKh")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_sand_dust, StringDecoder.decode("14Ss14Cg")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_wind, StringDecoder.decode("1JKS25O2")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_floating_dust, StringDecoder.decode("14Ob14Cg")))
        // The last three entries use the sunrise, sunset and null icon resources instead of a
        // weather condition icon.
        weatherIcons.add(WeatherIconBean(R.mipmap.main_icon_sunrise, StringDecoder.decode("16GQ17eC")))
        weatherIcons.add(WeatherIconBean(R.mipmap.main_icon_sunset, StringDecoder.decode("16GQ2qCF")))
        weatherIcons.add(WeatherIconBean(R.mipmap.weather_icon_white_null, StringDecoder.decode("16qf1a+d")))
        return weatherIcons
    }
}
