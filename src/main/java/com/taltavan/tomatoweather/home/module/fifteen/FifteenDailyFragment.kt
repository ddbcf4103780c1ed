/*
 * Shows one day of the fifteen-day pager, built by newInstance around its DayForecast. The host
 * pushes position, controller, AQI, life-index title and listener through setters that may run
 * before or after the view exists. Each setter keeps its value in a field and applies it to the
 * view only if the view is there, and onViewCreated reapplies the stored values, so the call order
 * does not matter. onResume and onPause are forwarded to the listener.
 */
package com.taltavan.tomatoweather.home.module.fifteen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.home.module.fifteen.contract.DailyPageListener
import com.taltavan.tomatoweather.home.module.fifteen.forecast.DayForecast
import com.taltavan.tomatoweather.home.module.fifteen.provider.CurrentPositionProvider
import com.taltavan.tomatoweather.home.module.fifteen.widget.AqiCircleView
import com.taltavan.tomatoweather.home.module.main.adapter.LifeIndexAdapter
import com.taltavan.tomatoweather.home.module.main.widget.HourlyCurveView

/**
 * One day of the fifteen-day screen: its conditions, temperatures and wind, the hourly curve, the
 * AQI (today only) and the life indexes.
 */
class FifteenDailyFragment : Fragment() {

    companion object {
        fun newInstance(forecast: DayForecast?): FifteenDailyFragment {
            return FifteenDailyFragment().apply { this.forecast = forecast }
        }
    }

    private var forecast: DayForecast? = null
    /**
     * This page's own position in the pager. The positions passed to setLifeIndexTitle and
     * setAqiIconVisible are compared against it.
     */
    private var currentPosition = 0
    private var pageController: CurrentPositionProvider? = null
    private var listener: DailyPageListener? = null
    private var airQuality = 0
    private var lifeIndexTitle: String? = null
    private var aqiVisible = false

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun setPageController(controller: CurrentPositionProvider?) {
        pageController = controller
    }

    fun setAirQuality(aqi: Int) {
        airQuality = aqi
        view?.findViewById<AqiCircleView>(R.id.fifteen_daily_aqi_view)?.setAirQuality(aqi)
    }

    fun setListener(listener: DailyPageListener?) {
        this.listener = listener
    }

    fun setLifeIndexTitle(title: String, position: Int) {
        // A title meant for another page is ignored: page 3 receiving a title with position 2
        // keeps its own.
        if (position != currentPosition) return
        lifeIndexTitle = title
        view?.findViewById<TextView>(R.id.fifteen_daily_life_index_title_view)?.text = title
    }

    /**
     * The current AQI is known for today only, so only today's page shows it.
     */
    fun setAqiIconVisible(position: Int) {
        val day = forecast?.daily
        // Visible only when this page is the current one and its day is today. Today's page at
        // position 0 shows the circle while the pager is on 0, and tomorrow's page never shows it,
        // even when current.
        aqiVisible = position == currentPosition && day != null &&
                DateUtils.isSameDay(day.millionSeconds, System.currentTimeMillis())
        view?.findViewById<View>(R.id.fifteen_daily_aqi_view)?.visibility = if (aqiVisible) View.VISIBLE else View.GONE
    }

    fun hideBottomAd() {
        view?.findViewById<View>(R.id.fifteen_daily_bottom_ad_container)?.visibility = View.GONE
    }

    fun hideTopAd() {
        view?.findViewById<View>(R.id.fifteen_daily_top_ad_container)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fifteen_daily, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val day = forecast?.daily
        view.findViewById<TextView>(R.id.fifteen_daily_condition_view)?.text = day?.wholeConditions
        view.findViewById<TextView>(R.id.fifteen_daily_temp_view)?.text = day?.getWholeTemperature()
        view.findViewById<TextView>(R.id.fifteen_daily_wind_view)?.text =
            listOfNotNull(day?.windDirDay, day?.windLevelDayDesc).joinToString(" ")
        view.findViewById<HourlyCurveView>(R.id.fifteen_daily_hourly_view)?.setHourlyData(forecast?.hourly)
        view.findViewById<TextView>(R.id.fifteen_daily_life_index_title_view)?.text = lifeIndexTitle
        view.findViewById<RecyclerView>(R.id.fifteen_daily_life_index_recycler_view)?.apply {
            // Life indexes are laid out three to a row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = LifeIndexAdapter(context, null).apply { setLiveIndexes(day?.liveIndexData) }
        }
        // Reapplies an AQI that may have been set before the view existed.
        view.findViewById<AqiCircleView>(R.id.fifteen_daily_aqi_view)?.setAirQuality(airQuality)
        // Without a controller, position 0 counts as the current page.
        setAqiIconVisible(pageController?.getCurrentPosition() ?: 0)
    }

    override fun onResume() {
        super.onResume()
        // The pager adapter resumes only the current page, so these calls track the page actually
        // on screen.
        listener?.onRefresh()
    }

    override fun onPause() {
        super.onPause()
        listener?.onPause()
    }
}
