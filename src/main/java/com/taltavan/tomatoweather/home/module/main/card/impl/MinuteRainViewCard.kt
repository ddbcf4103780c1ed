/*
 * Shows or hides a minute-level rain chart card based on the two-hour precipitation list in the
 * controller's weather, and passes that list to the chart when it is shown.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.files.ViewVisibility
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import kotlinx.android.synthetic.main.weather_card_view_minute_rain.view.*
import kotlin.jvm.JvmOverloads

/**
 * 分钟级降水卡片
 */
class MinuteRainViewCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.weather_card_view_minute_rain, this)
    }

    override fun getViewCardType(): Int {
        return 2
    }

    override fun preRefreshViewData() {
        val percipitation2H = mViewCardControl?.weather?.conditions?.precipitation?.percipitation2H ?: mutableListOf()
        val rainData = percipitation2H.toList()

        // The chart shows only when at least one value exceeds 0.031 and adInfo is enabled; a
        // missing list or adInfo counts as false. For example, [0.0, 0.05] with adInfo enabled
        // shows the chart.
        val isShowRainView = rainData.any { it > 0.031 } && mViewCardControl?.adInfo?.isEnabled ?: false
        ViewVisibility.setVisibility(!isShowRainView, minute_rain_view)
        if (isShowRainView) {
            minute_rain_view.setData(rainData)
        }
    }
}
