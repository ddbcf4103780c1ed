package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.dordenia.common.log.AppLogger
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.R.id as ViewIds
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.analytics.StartupTracker
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.common.refresh.RefreshPolicy
import com.taltavan.tomatoweather.common.widget.ScrollableView
import com.taltavan.tomatoweather.home.module.main.activity.WeatherIconExplainActivity
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import com.taltavan.tomatoweather.home.widget.TwentyFourTrendView
import com.taltavan.tomatoweather.module.weather.objects.weather.HourWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject

class Latest24HViewCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BasicViewCard(context, attrs, defStyle) {
    private var hourlyWeathers: List<HourWeather>? = null

    init {
        // 初始化 layout
        View.inflate(context, R.layout.weather_card_view_latest_24_hours, this)

        // 初始化控件
        initializeThreeDayView(context)
    }

    override fun getViewCardType(): Int = 4

    private fun buildHourlyList(weatherObject: WeatherObject?): List<HourWeather>? {
        val hourlyForecast = weatherObject?.hourly ?: return null

        val conditions = weatherObject.conditions
        val result = arrayListOf<HourWeather>()
        val startTimeMillis = System.currentTimeMillis() - 60 * 60 * 1000
        LogUtils.d(StringDecoder.decode(""))
        for (hourlyWeather in hourlyForecast) {
            if (result.size >= 25) {
                break
            }
            val hourSpan = DateUtils.getHoursBetween(
                startTimeMillis, hourlyWeather.millionSeconds
            )
            if (hourSpan < 0) {
                continue
            } else {
                if (hourSpan == 1L && conditions != null) {
                    hourlyWeather.condition = conditions.condition
                    hourlyWeather.conditionId = conditions.conditionId
                    hourlyWeather.temperature = conditions.temperature
                    hourlyWeather.windDirection = conditions.windDirection
                    hourlyWeather.windLevel = conditions.windLevel
                    hourlyWeather.windLevelDesc = conditions.windLevelDesc

                    val baseAqi = weatherObject.airQuality?.base?.aqi
                    if (baseAqi != null) {
                        hourlyWeather.aqi = baseAqi
                    }
                }
                result.add(hourlyWeather)
            }
        }
        return result
    }

    private fun initializeThreeDayView(context: Context) {
        // 初始化 24hour trend view
        findViewById<TwentyFourTrendView>(ViewIds.hourly_forecast_24_hours_trend_view)?.setOnScrollListener(TrendScrollListener())

        // 初始化 icon explain
        findViewById<ImageView>(ViewIds.iv_weather_question).setOnClickAction {
            WeatherIconExplainActivity.start(context)
        }

        val titleView = findViewById<TextView>(ViewIds.hourly_forecast_title_view)
        titleView.typeface = TypefaceHelper.mainTypeface
    }

    override fun preRefreshViewData() {
        AppLogger.d(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        val weatherObject = mViewCardControl?.weather ?: return

        val originText =
            weatherObject.hourlyMeta?.hourlyTitle?.plainText ?: StringDecoder.decode("")

        findViewById<TextView>(ViewIds.hourly_forecast_title_view)?.run {
            text = originText
        }
        hourlyWeathers = buildHourlyList(weatherObject)

        // 刷新信息数据
        refreshViewCard()

        val daily = weatherObject.dailyToday
        updateSunTimes(daily?.sunRiseMillionSeconds, daily?.sunSetMillionSeconds)
        updateTrendView(hourlyWeathers, daily?.sunRiseMillionSeconds, daily?.sunSetMillionSeconds)
    }

    private fun updateTrendView(hourlyData: List<HourWeather>?, sunRiseTime: Long?, sunSetTime: Long?) {
        findViewById<TwentyFourTrendView>(ViewIds.hourly_forecast_24_hours_trend_view)?.run {
            setData(hourlyData, sunRiseTime, sunSetTime, true)
        }
    }

    private fun updateSunTimes(sunRiseTime: Long?, sunSetTime: Long?) {
        if (sunRiseTime == null) {
            findViewById<TextView>(ViewIds.fifteen_daily_title_sunrise_text_view)?.visibility = View.INVISIBLE
        } else {
            val textView = findViewById<TextView>(ViewIds.fifteen_daily_title_sunrise_text_view)
            textView?.visibility = View.VISIBLE
            textView?.text = DateUtils.formatDate(
                sunRiseTime, StringDecoder.decode("")
            )
        }

        if (sunSetTime == null) {
            findViewById<TextView>(ViewIds.fifteen_daily_title_sunset_text_view)?.visibility = View.INVISIBLE
        } else {
            val textView = findViewById<TextView>(ViewIds.fifteen_daily_title_sunset_text_view)
            textView?.visibility = View.VISIBLE
            textView?.text = DateUtils.formatDate(
                sunSetTime, StringDecoder.decode("")
            )
        }
    }

    override fun refreshViewCard() {
        if (hourlyWeathers.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    fun resetViewPositions() {
        findViewById<TwentyFourTrendView>(ViewIds.hourly_forecast_24_hours_trend_view)?.resetScroll()
    }

    private class TrendScrollListener : ScrollableView.OnScrollListener {
        private var lastScrollState = 0
        private var startScrollX = 0

        override fun onScrollStateChanged(scrollView: ScrollableView?, scrollState: Int) {
            if (scrollState == 1) {
                lastScrollState = scrollState
                startScrollX = scrollView?.scrollX ?: 0
            } else if (scrollState == 0) {
                if (lastScrollState == 1) {
                    val diffScrollX = (scrollView?.scrollX ?: 0) - startScrollX
                    if (diffScrollX > 0) {
                        AnalyticsTracker.trackEvent(
                            StringDecoder.decode("")
                        )

                        StartupTracker.reportStop()
                        RefreshPolicy.enableAutoRefreshIfDue()
                        RefreshPolicy.ensureStartupFlag()
                    }
                }
                startScrollX = 0
                lastScrollState = scrollState
            }
        }

        override fun onScrolled(scrollView: ScrollableView, offset: Int) {
        }
    }

}
