/*
 * Builds the air-quality tab in two stages. onViewInitialized sets up what does not depend on the
 * weather: the grade list, the rank and explanation links, and the red packet. onUserVisible fills
 * the gauge and both trends each time the tab is shown, from WeatherManager's cached weather for
 * CityManager's current city. If there is no view, no current city or no cached weather, that
 * second stage returns early and the views keep their previous values.
 */
package com.taltavan.tomatoweather.home.module.aqi

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.widget.RedPacketView
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.aqi.adapter.WeatherAqiAdapter
import com.taltavan.tomatoweather.home.module.aqi.objects.AqiRecord
import com.taltavan.tomatoweather.home.module.aqi.widget.AqiDailyTrendView
import com.taltavan.tomatoweather.home.module.aqi.widget.AqiDashboardView
import com.taltavan.tomatoweather.home.module.aqi.widget.AqiHourlyTrendView
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.background.AqiHelper

/**
 * The air-quality tab of the current city: the AQI gauge, its hourly and daily trends, the AQI
 * grades, the city ranking and the explanation page.
 */
class AirQualityFragment : HomeBaseFragment() {

    // one AQI inside each grade, with the grade's range
    private val grades = listOf(25 to "0-50", 75 to "51-100", 125 to "101-150", 175 to "151-200", 250 to "201-300", 400 to ">300")

    override fun getLayoutId(): Int = R.layout.fragment_air_quality

    override fun onViewInitialized(view: View) {
        val context = view.context
        view.findViewById<RecyclerView>(R.id.air_quality_level_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            // Label, color and advice all come from AqiHelper applied to each grade's sample AQI.
            // Only the range text comes from this list, so the shown grading follows AqiHelper.
            adapter = WeatherAqiAdapter(context, grades.map { (aqi, range) ->
                WeatherAqiAdapter.AqiItem().apply {
                    name = AqiHelper.getLevelLabel(aqi)
                    value = range
                    color = AqiHelper.getAqiLevelColor(aqi)
                    desc = AqiHelper.getAqiAdvice(AqiHelper.getAqiLevel(aqi))
                }
            })
        }
        view.findViewById<View>(R.id.air_quality_rank_view)?.setOnClickListener {
            // Passes the current city's badge, which is null when there is no current city.
            AqiRankActivity.start(context, CityManager.currentCity?.badge)
        }
        view.findViewById<View>(R.id.air_quality_explain_view)?.setOnClickListener {
            AqiExplainActivity.start(context)
        }
        view.findViewById<RedPacketView>(R.id.air_quality_red_packet_view)?.show(RedPacketView.ID_AIR_FRAG)
    }

    override fun onUserVisible() {
        val root = view ?: return
        val city = CityManager.currentCity ?: return
        // Weather is cached by the city's menuItem. The city title shown above it comes from
        // subtitle.
        val weather = WeatherManager.loadWeather(city.menuItem) ?: return
        root.findViewById<TextView>(R.id.air_quality_city_view)?.text = city.subtitle
        val aqi = StringUtils2.parseInt(weather.airQuality?.base?.aqi)
        root.findViewById<AqiDashboardView>(R.id.air_quality_dashboard_view)?.setAirQuality(aqi)
        // Hours with a null or empty aqi are dropped before parsing, so the trend holds only hours
        // that have a value. A null hourly list passes null to the view.
        root.findViewById<AqiHourlyTrendView>(R.id.air_quality_hourly_view)?.setWeatherAqiData(
            weather.hourly?.filter { !it.aqi.isNullOrEmpty() }?.map { AqiRecord(it.millionSeconds, StringUtils2.parseInt(it.aqi)) })
        // Days are filtered the same way as the hours above.
        root.findViewById<AqiDailyTrendView>(R.id.air_quality_daily_view)?.setWeatherAqiData(
            weather.daily?.filter { !it.aqi.isNullOrEmpty() }?.map { AqiRecord(it.millionSeconds, StringUtils2.parseInt(it.aqi)) })
    }
}
