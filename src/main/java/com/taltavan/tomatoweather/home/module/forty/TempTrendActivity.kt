/*
 * Lists the current city's upcoming days of rising or falling temperature. loadData reads the
 * current city and the weather WeatherLoader returns for it, sets the title, and turns the daily
 * forecasts into beans for TempTrendAdapter. The adapter starts empty in initView and is refilled
 * through refreshTempTrend, so initView must run first or the data is dropped by the null-safe
 * call. A throttled back button finishes the activity through ActivityStack.
 */
package com.taltavan.tomatoweather.home.module.forty

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.config.DebugSettingsAppConfig
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.ToastUtils2
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R.layout
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.forty.adapter.TempTrendAdapter
import com.taltavan.tomatoweather.module.weather.WeatherLoader
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.ArrayList
import java.util.Calendar

class TempTrendActivity : KiiBaseActivity(){

    /**
     * Null until initView runs; every later refresh goes through this one instance.
     */
    private var adapter : TempTrendAdapter? = null

    /**
     * 构建温度趋势数据（仅取今天及以后的日期）：
     * `tempFlag == 1` 时取升温的日期；
     * `tempFlag == -1` 时取降温的日期。
     */
    private fun buildTempTrendBeans(weatherObject: WeatherObject): List<TempTrendAdapter.RainWeatherBean> {
        val result = ArrayList<TempTrendAdapter.RainWeatherBean>()
        // Only when both lists are missing; one null list alone just skips its loop below.
        if (weatherObject.daily == null && weatherObject.dailyExtra == null) {
            return result
        }

        // Any other value, including the default 0, matches neither branch, so the result stays
        // empty.
        val tempFlag = weatherObject.dailyTips?.dailyTipsTemp?.tempFlag ?: 0   // 1:升温  -1:降温
        val toDay = Calendar.getInstance()                                    // 当前时间


        weatherObject.daily?.let {
            for (day in it) {
                // Skips a day only when getDaysBetween from now to that day is negative.
                if (DateUtils.getDaysBetween(toDay.timeInMillis , day.millionSeconds) < 0) continue

                // Example: with flag 1 and three upcoming days where only the second is a warming
                // day, one bean with that day's time is added.
                if(1 == tempFlag) {
                    if (day.isIncreaseTempWeatherDay) {
                        val bean = TempTrendAdapter.RainWeatherBean()
                        bean.time = day.millionSeconds
                        bean.conditionId = day.conditionIdDay
                        bean.weatherCond = day.wholeConditions
                        bean.temp = day.getWholeTemperature()
                        result.add(bean)
                    }
                } else if(-1 == tempFlag) {
                    if (day.isDecreaseTempWeatherDay) {
                        val bean = TempTrendAdapter.RainWeatherBean()
                        bean.time = day.millionSeconds
                        bean.conditionId = day.conditionIdDay
                        bean.weatherCond = day.wholeConditions
                        bean.temp = day.getWholeTemperature()
                        result.add(bean)
                    }
                }
            }
        }

        // Extra days are appended after the regular ones with no sorting or de-duplication, so
        // list order follows the source order.
        weatherObject.dailyExtra?.let {
            for (day in it) {
                if (DateUtils.getDaysBetween(toDay.timeInMillis , day.millionSeconds) < 0) continue
                if(1 == tempFlag) {
                    if (day.isIncreaseTempWeatherDay) {
                        val bean = TempTrendAdapter.RainWeatherBean()
                        bean.time = day.millionSeconds
                        bean.conditionId = day.conditionIdDay
                        bean.weatherCond = day.wholeConditions
                        bean.temp = day.getWholeTemperature()
                        result.add(bean)
                    }
                } else if(-1 == tempFlag) {
                    if (day.isDecreaseTempWeatherDay) {
                        val bean = TempTrendAdapter.RainWeatherBean()
                        bean.time = day.millionSeconds
                        bean.conditionId = day.conditionIdDay
                        bean.weatherCond = day.wholeConditions
                        bean.temp = day.getWholeTemperature()
                        result.add(bean)
                    }
                }
            }
        }
        return result
    }

    private fun updateCityTitle(city: MenuCity) {
        val locationIcon = findViewById<ImageView?>(R.id.rain_weather_title_iv_loc)
        // Hidden with GONE, not INVISIBLE, so the title takes the icon's space for disabled
        // cities.
        locationIcon?.visibility = if (city.isEnabled) View.VISIBLE else View.GONE

        val titleView = findViewById<TextView?>(R.id.rain_weather_title_view)
        if (titleView != null) {
            // Example: an enabled city with subtitle "A" and parentKey "B" shows "A B"; a disabled
            // one shows just "A".
            val title = if (city.isEnabled) {
                if (city.parentKey.isNullOrEmpty()) "${city.subtitle}"
                else "${city.subtitle} ${city.parentKey}"
            } else {
                "${city.subtitle}"
            }
            titleView.text = title
        }
    }

    private fun refreshTempTrend(weatherObject: WeatherObject) {
        val beans = buildTempTrendBeans(weatherObject)
        // Replaces the adapter's contents with a mutable list of the new beans; nothing happens
        // while adapter is null.
        adapter?.setData(beans?.toMutableList())
    }

    override fun initView() {
        // Avoids building views for an activity that is already closing.
        if (isFinishing) return

        val list: MutableList<TempTrendAdapter.RainWeatherBean> = ArrayList()
        adapter = TempTrendAdapter(this, list)

        val recyclerView = findViewById<RecyclerView>(R.id.rain_weather_rv)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        if (recyclerView != null) {
            recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                .color(android.graphics.Color.parseColor(StringDecoder.decode("EgdUVFZeU1NV")))
                .size(DimenUtils.dp2px(0.5f).toInt())
                .build()
            )
        }
        recyclerView?.adapter = adapter

        findViewById<RelativeLayout?>(R.id.rain_weather_rl_back)?.setOnClickListener(BackClickListener())
    }

    /**
     * Extends ThrottledClickListener so rapid repeated taps are funnelled through
     * onThrottledClick.
     */
    private class BackClickListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            if (v != null) {
                // Finishes the first TempTrendActivity that ActivityStack finds; any error is
                // swallowed and printed only in debug builds.
                try { ActivityStack.finishFirstOf(TempTrendActivity::class.java) } catch (t: Throwable) {
                    if (DebugSettingsAppConfig.isDebug()) t.printStackTrace()
                }
            }
        }
    }

    override fun loadData() {
        val cityResult = CityManager.instance.currentCity
        // Runs even when there is no current city, passing a null menu item.
        val weatherObject = WeatherLoader.getWeather(
            WeatherManager.instance,
            cityResult?.menuItem
        )
        // Either missing value shows a toast and returns, leaving the title and the list as they
        // were.
        if (cityResult == null || weatherObject == null) {
            ToastUtils2.show(StringDecoder.decode("16y31KeY06CD17yY"))
            return
        }
        updateCityTitle(cityResult)
        refreshTempTrend(weatherObject)
    }

    /**
     * The base class gets the status-bar placeholder view from here; it is null if the layout
     * lacks it.
     */
    override fun getStatusView(): View? {
        return findViewById<View?>(R.id.rain_weather_status_view)
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        // Uses the layout class imported from the com.taltavan.qingnuanweather R package, not this
        // module's R.
        return layout.activity_temp_trend_weather
    }

}
