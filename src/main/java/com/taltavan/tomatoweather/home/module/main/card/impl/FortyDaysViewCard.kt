/*
 * A weather card view that merges a weather object's daily and extra daily lists, shows a
 * temperature-trend summary and a precipitation summary built from them, and hides itself when no
 * daily entries exist. The constructor inflates the layout and then wires fonts and click
 * handlers. preRefreshViewData rebuilds dailyWeatherList from mViewCardControl's weather and fills
 * both texts. It then calls refreshViewCard, which reads that same list to set visibility. Each
 * tap posts a page-jump event and records a click for analytics.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dordenia.common.event.EventBus
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.common.DailyWeatherSummary
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.event.EventJumpToPage
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather

class FortyDaysViewCard : BasicViewCard {
    /**
     * Holds daily entries followed by dailyExtra entries; stays null until preRefreshViewData
     * finds a weather object, and refreshViewCard uses it to choose visibility.
     */
    private var dailyWeatherList: MutableList<DailyWeather>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The decoded value is not used.
        StringDecoder.decode("FEU=")
        // Inflation must come before setupViews, because the non-null findViewById lookups there
        // need these child views to exist.
        inflate(context, com.taltavan.qingnuanweather.R.layout.weather_card_view_forty_days, this)
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        val typefaceHelper = TypefaceHelper
        typefaceHelper.setFakeBold(
            true,
            findViewById<TextView>(R.id.tv_temp_description),
            findViewById<TextView>(R.id.tv_water_description)
        )
        // Only the title lookup tolerates a missing view; the other lookups expect their views in
        // the inflated layout.
        findViewById<TextView?>(R.id.tv_module_title)?.typeface = typefaceHelper.getMainTypeface()

        // All three listeners post the same page-jump event, so the detail text, temperature block
        // and water block lead to one destination.
        findViewById<TextView>(R.id.tv_detail).setOnClickListener(DetailClickListener)
        findViewById<ConstraintLayout>(R.id.cl_temp).setOnClickListener(TempClickListener)
        findViewById<ConstraintLayout>(R.id.cl_water).setOnClickListener(WaterClickListener)
    }

    override fun preRefreshViewData() {
        // With no control or no weather, nothing changes, including visibility, so the earlier
        // list and texts remain.
        mViewCardControl?.weather?.let {
            // A fresh list is built on each refresh, so entries never pile up; for example, 15
            // daily plus 25 extra entries give 40 entries, and a null part adds nothing.
            dailyWeatherList = ArrayList<DailyWeather>().apply {
                it.daily?.let { addAll(it) }
                it.dailyExtra?.let { addAll(it) }
            }
            findViewById<TextView>(R.id.tv_temp_description).text =
                DailyWeatherSummary.getTemperatureTrendSummary(dailyWeatherList, it.dailyTips)
            findViewById<TextView>(R.id.tv_water_description).text =
                DailyWeatherSummary.getPrecipitationSummary(dailyWeatherList, it.dailyTips)
            refreshViewCard()
        }
    }

    override fun refreshViewCard() {
        // GONE removes the card from layout entirely when the list is null or empty.
        if (dailyWeatherList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    override fun getViewCardType(): Int {
        return 9
    }

    private object TempClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            EventBus.post(EventJumpToPage(StringDecoder.decode("RVdXbVZXR0FK")))
            // Analytics tracking runs after the event is posted, once per click.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
    private object DetailClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            EventBus.post(EventJumpToPage(StringDecoder.decode("RVdXbVZXR0FK")))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private object WaterClickListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            EventBus.post(EventJumpToPage(StringDecoder.decode("RVdXbVZXR0FK")))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
