/*
 * Renders the rain summary of the forty-day forecast: a description with highlighted inserted
 * values, a rain or snow day count on a see-more link, and a curve chart. updateDailyTips fills
 * the description and stores a frame time. setFortyWeatherData then classifies the days, sets the
 * link, and hands the days and that stored time to the curve view, so the tips should be set
 * first. Link clicks reach the listener only while seeMoreEnabled is true.
 */
package com.taltavan.tomatoweather.home.module.main.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.TimeUtils2
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyTips
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import kotlinx.android.synthetic.main.forty_forecast_rain_view.view.*
import java.util.Calendar
import kotlin.jvm.JvmOverloads

/**
 * 降水预报概况视图
 */
class FortyForecastRainView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Marker text searched in the rain message; it is decoded once per view, and each occurrence,
     * in order, is swapped for one entry of rainReplaces.
     */
    private val replacePlaceholder = StringDecoder.decode("FEU=")

    /**
     * Starts true, so a click before any weather data arrives is still forwarded;
     * setFortyWeatherData sets it false when no rain, snow or mixed day is found.
     */
    private var seeMoreEnabled = true
    private var rainWeatherListener: OnRainWeatherListener? = null

    /**
     * Stays 0 until updateDailyTips runs; setFortyWeatherData passes whatever value it holds at
     * that moment to the curve view.
     */
    private var rainFrameTimeMillis: Long = 0

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        inflate(context, R.layout.forty_forecast_rain_view, this)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        forty_forecast_rain_title_text_view?.typeface = TypefaceHelper.getMainTypeface()
        forty_forecast_rain_see_more_view?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (seeMoreEnabled) rainWeatherListener?.onSeeMoreClick()
            }
        })
    }

    /**
     * Returns null for a null or empty message or on any exception, and the plain message when
     * there are no replacements. Otherwise each placeholder is replaced by the next entry, and
     * that entry is styled bold at 23dp.
     */
    private fun buildHighlightedMessage(msg: String?, replaces: List<String>?): SpannableStringBuilder? {
        return try {
            if (msg.isNullOrEmpty()) {
                null
            } else if (replaces.isNullOrEmpty()) {
                SpannableStringBuilder(msg)
            } else {
                var replacedMsg = msg as String
                val builder = SpannableStringBuilder(replacedMsg)

                // Each entry consumes the first remaining placeholder; entries beyond the number
                // of placeholders find start -1 and are skipped.
                for (replace in replaces) {
                    // Positions are looked up in replacedMsg, a plain string kept equal to the
                    // builder's text, so they stay valid after earlier replacements change
                    // lengths.
                    val start = replacedMsg!!.indexOf(replacePlaceholder)
                    if (start != -1) {
                        builder.replace(start, start + replacePlaceholder.length, replace)

                        // The span covers the inserted text, not the placeholder: with start 10
                        // and replacement "25", the styling applies to 10..12.
                        val end = start + replace.length
                        builder.setSpan(
                            AbsoluteSizeSpan(23, true),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // 只替换第一个占位符，与 builder 中的替换保持同步
                        replacedMsg = replacedMsg.replaceFirst(replacePlaceholder, replace)
                    }
                }
                builder
            }
        } catch (e: Exception) {
            null
        }
    }

    fun updateDailyTips(dailyTips: DailyTips?) {
        forty_forecast_rain_description_text_view?.text = buildHighlightedMessage(
            dailyTips?.dailyTipsRain?.rainMsg,
            dailyTips?.dailyTipsRain?.rainReplaces
        )
        // When the tips or their frame time are missing, the current time is used instead.
        rainFrameTimeMillis = dailyTips?.dailyTipsRain?.rainFrameTimeMills ?: System.currentTimeMillis()
    }

    fun setFortyWeatherData(fortyWeather: List<DailyWeather?>?) {
        // Null or empty input leaves the link, its text and the chart unchanged.
        if (fortyWeather.isNullOrEmpty()) {
            return
        }
        var seeMoreText = ""
        val rainWeatherList: MutableList<DailyWeather> = java.util.ArrayList()
        val snowWeatherList: MutableList<DailyWeather> = java.util.ArrayList()
        val rainSnowWeatherList: MutableList<DailyWeather> = java.util.ArrayList()

        // Taken once, so every day is measured from the same start instant.
        val currCalendar = Calendar.getInstance()
        for (i in fortyWeather.indices) {
            val startMillis = currCalendar.timeInMillis
            val endMillis = fortyWeather[i]?.millionSeconds ?: 0L
            val days = TimeUtils2.getDaysBetween(startMillis, endMillis)

            // Only days for which getDaysBetween from now is non-negative are counted; the else-if
            // chain checks rain, then snow, then mixed, so a day lands in at most one list.
            if (days >= 0) {
                if (fortyWeather[i]!!.isValid && fortyWeather[i]!!.isRainWeatherDay) {
                    rainWeatherList.add(fortyWeather[i]!!)
                } else if (fortyWeather[i]!!.isValid && fortyWeather[i]!!.isSnowWeatherDay) {
                    snowWeatherList.add(fortyWeather[i]!!)
                } else if (fortyWeather[i]!!.isValid && fortyWeather[i]!!.isRainAndSnowWeatherDay) {
                    rainSnowWeatherList.add(fortyWeather[i]!!)
                }
            }
        }

        // Mixed days, or both rain and snow days, report the total of all three lists: 3 rain, 2
        // snow and 0 mixed days give "5" plus the first suffix.
        if (rainSnowWeatherList.isNotEmpty() || (rainWeatherList.isNotEmpty() && snowWeatherList.isNotEmpty())) {
            seeMoreEnabled = true
            forty_forecast_rain_see_more_view?.visibility = View.VISIBLE
            seeMoreText =
                (rainSnowWeatherList.size + rainWeatherList.size + snowWeatherList.size).toString() + StringDecoder.decode(
                    "1JKc26uQ3K6Z"
                )
        } else if (rainWeatherList.isNotEmpty()) {
            seeMoreEnabled = true
            forty_forecast_rain_see_more_view?.visibility = View.VISIBLE
            seeMoreText = rainWeatherList.size.toString() + StringDecoder.decode("1JKc1Kyx3K6b")
        } else if (snowWeatherList.isNotEmpty()) {
            seeMoreEnabled = true
            forty_forecast_rain_see_more_view?.visibility = View.VISIBLE
            seeMoreText = snowWeatherList.size.toString() + StringDecoder.decode("1JKc1Kyx3K6Z")
        } else {
            // INVISIBLE hides the link but keeps its layout space, and the empty text written
            // below clears any earlier count.
            seeMoreEnabled = false
            forty_forecast_rain_see_more_view?.visibility = View.INVISIBLE
        }
        forty_forecast_rain_see_more_view?.text = seeMoreText
        // Null entries are dropped before charting, and the curve receives rainFrameTimeMillis as
        // last set by updateDailyTips.
        forty_forecast_rain_curve_view?.setWeatherData(fortyWeather.filterNotNull(), rainFrameTimeMillis)
    }

    fun setOnRainWeatherListener(listener: OnRainWeatherListener?) {
        this.rainWeatherListener = listener
    }

    interface OnRainWeatherListener {
        // 点击“查看更多”时回调
        fun onSeeMoreClick()
    }

}
