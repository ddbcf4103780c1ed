/*
 * Builds a vertical card with a title, a forty-day curve chart and a rain/snow label that opens a
 * separate screen. Data comes in through setFortyWeatherData, which hands the non-null days to the
 * curve view. Once that view signals its data is ready, updateRainSnowLabel asks it for rain and
 * snow and either picks the label text or hides the label. Taps on the label go through a
 * throttled listener that starts RainSnowActivity with the context captured at construction.
 */
package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.home.module.forty.RainSnowActivity
import com.taltavan.tomatoweather.home.module.main.widget.FortyCurveView
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import kotlinx.android.synthetic.main.forty_weather_daily_curve_view.view.*

class FortyWeatherDailyCurveView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initViews(context)
    }

    private fun updateRainSnowLabel() {
        // rain and snow
        val hasRainData = forty_forecast_curve_view?.hasRain() ?: false;
        val hasSnowData = forty_forecast_curve_view?.hasSnow() ?: false;
        // Shown first so that a label hidden by an earlier update comes back; the final branch
        // hides it again when neither flag is set.
        forty_forecast_rain_snow_view?.setVisibility(VISIBLE);
        // Four cases: both flags choose the combined text, otherwise rain alone, otherwise snow
        // alone, and with neither the label is removed from layout.
        if (hasRainData && hasSnowData) {
            // 有雨雪
            forty_forecast_rain_snow_view?.text = StringDecoder.decode("2K2d26uS0JGa16aT066v");
        } else if (hasRainData) {
            // 只有雨
            forty_forecast_rain_snow_view?.text = StringDecoder.decode("2K2d15SR06KW162p");
        } else if (hasSnowData) {
            // 只有雪
            forty_forecast_rain_snow_view?.text = StringDecoder.decode("2K2f15SR06KW162p");
        } else {
            // 既无雨雪
            forty_forecast_rain_snow_view?.visibility = GONE;
        }
    }

    private fun initViews(context: Context?) {
        orientation = VERTICAL
        // 未来四十天天气整体卡片
        View.inflate(context, R.layout.forty_weather_daily_curve_view, this)
        layoutParams =
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        forty_forecast_title_text_view?.typeface = TypefaceHelper.getMainTypeface();
        forty_forecast_rain_snow_view?.setOnClickListener(RainSnowClickListener(context));
        // The label is updated only after the chart reports its data ready, because hasRain and
        // hasSnow read that chart's state.
        forty_forecast_curve_view?.setDateReadyListener(object : FortyCurveView.OnDateReadyListener {
            override fun onDateReady() {
                updateRainSnowLabel();
            }
        })
    }

    fun setFortyWeatherData(fortyWeather: List<DailyWeather?>?) {
        // 更新“未来40天气温走势”图
        forty_forecast_curve_view?.setFortyWeatherData(fortyWeather?.filterNotNull())
    }

    // A static nested class that keeps its own reference to the context; ThrottledClickListener
    // filters repeated taps before onThrottledClick runs.
    class RainSnowClickListener(context: Context?) : ThrottledClickListener() {

        private var context: Context? = null

        init {
            this.context = context;
        }

        override fun onThrottledClick(view: View?) {
            ActivityUtils.startActivity(context, RainSnowActivity::class.java, null);
        }
    }

}
