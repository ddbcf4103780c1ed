/*
 * Shows a screen listing the upcoming rain or snow days for the current city. setupViews wires the
 * back button and a vertical RecyclerView with a divider, backed by a RainSnowAdapter that starts
 * with no data. loadData then looks up the current city and its weather, closes the screen if
 * either is missing, and otherwise fills the header and hands the filtered day list to the
 * adapter. The adapter field links the two phases, so it must be created before bindRainSnowList
 * runs.
 */
package com.taltavan.tomatoweather.home.module.forty

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.forty.adapter.RainSnowAdapter
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.loadCityWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import java.util.Calendar

class RainSnowActivity : KiiBaseActivity() {

    private var adapter: RainSnowAdapter? = null

    override fun getLayoutId(): Int = com.taltavan.qingnuanweather.R.layout.activity_rain_snow

    override fun isImmersiveEnabled(): Boolean = true

    override fun getStatusView(): View? = findViewById(R.id.rain_snow_status_view)

    override fun setupViews() {
        findViewById<ImageView>(R.id.rain_snow_back_view)?.setOnClickListener(
            object : ThrottledClickListener() {
                override fun onThrottledClick(view: View?) {
                    ActivityStack.finishUntil(RainSnowActivity::class.java)
                }
            }
        )

        // The adapter starts with null data and is only filled by bindRainSnowList; if this had
        // not run first, the adapter?. call there would silently skip binding.
        adapter = RainSnowAdapter(this, null)
        findViewById<RecyclerView>(R.id.rain_snow_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(this@RainSnowActivity)
            addItemDecoration(
                DividerItemDecoration(this@RainSnowActivity, DividerItemDecoration.VERTICAL).apply {
                    // The divider colour comes from a decoded string, which Color.parseColor must
                    // be able to parse or it throws.
                    setDrawable(ColorDrawable(Color.parseColor(StringDecoder.decode("EgdUdHZ+c3N1"))))
                }
            )
            setAdapter(this@RainSnowActivity.adapter)
        }
    }

    override fun loadData() {
        val city = CityManager.instance.getCurrentCity()
        // When city is null, null is passed as the menu item; the screen still closes below
        // because city is checked again.
        val weatherObject = WeatherManager.instance.loadCityWeather(city?.menuItem)
        if (city == null || weatherObject == null) {
            // Without both a city and its weather there is nothing to show, so the activity
            // finishes instead of showing an empty list.
            finish()
            return
        }

        showCity(city)
        bindRainSnowList(weatherObject)
    }

    private fun showCity(city: MenuCity) {
        // The location icon is shown only for cities where isEnabled() is true.
        findViewById<ImageView>(R.id.rain_snow_location_view)?.isVisible = city.isEnabled()
        // parentKey is appended only for enabled cities with a non-empty parentKey, e.g. subtitle
        // "A" and parentKey "B" give "A B"; otherwise only the subtitle is shown.
        findViewById<TextView>(R.id.rain_snow_city_view)?.text = if (city.isEnabled() && !city.parentKey.isNullOrEmpty()) {
            "${city.subtitle} ${city.parentKey}"
        } else {
            "${city.subtitle}"
        }
    }

    private fun bindRainSnowList(weatherObject: WeatherObject) {
        val items = buildRainSnowItems(weatherObject)
        // A mutable copy of the built list is passed, so the adapter does not share the list
        // returned by buildRainSnowItems.
        adapter?.setData(items?.toMutableList())
    }

    // Collects the rain or snow days from today on, from both the daily and the extra daily forecasts.
    private fun buildRainSnowItems(weatherObject: WeatherObject): List<RainSnowAdapter.RainSnowItem> {
        val result = mutableListOf<RainSnowAdapter.RainSnowItem>()
        // One timestamp is taken once, so both loops compare every day against the same instant.
        val now = Calendar.getInstance()

        // Days with a negative getDaysBetween result are dropped, as are days where
        // isRainOrSnowDay is false.
        weatherObject.daily?.forEach { dailyWeather ->
            if (DateUtils.getDaysBetween(now.timeInMillis, dailyWeather.millionSeconds) >= 0 && dailyWeather.isRainOrSnowDay) {
                result.add(
                    RainSnowAdapter.RainSnowItem().apply {
                        timeMillis = dailyWeather.millionSeconds
                        iconCode = dailyWeather.conditionIdDay
                        condition = dailyWeather.wholeConditions
                        temperature = dailyWeather.getWholeTemperature()
                    }
                )
            }
        }

        // Extra days are appended after all daily ones with no sorting or de-duplication, so a
        // date present in both lists appears twice.
        weatherObject.dailyExtra?.forEach { dailyWeather ->
            if (DateUtils.getDaysBetween(now.timeInMillis, dailyWeather.millionSeconds) >= 0 && dailyWeather.isRainOrSnowDay) {
                result.add(
                    RainSnowAdapter.RainSnowItem().apply {
                        timeMillis = dailyWeather.millionSeconds
                        iconCode = dailyWeather.conditionIdDay
                        condition = dailyWeather.wholeConditions
                        temperature = dailyWeather.getWholeTemperature()
                    }
                )
            }
        }

        return result
    }
}
