/*
 * Shows one weather card per cared-for person in a recycling list. The convert method tags each
 * row with its city id. If the cached weather is not stale, it binds that weather at once.
 * Otherwise a background thread looks up the city record and requests fresh weather, and the
 * result is bound only if the row's tag still equals the returned key. The bindWeather method
 * fills in the nickname, air quality, current conditions and two forecast days, passing each day
 * to bindDailyForecast. The empty flag, set through updateList, controls the cover view on each
 * bound row.
 */
package com.taltavan.tomatoweather.module.care.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dordenia.common.image.GlideLoader
import com.dordenia.common.log.AppLogger
import com.dordenia.database.bean.CarePeople
import com.dordenia.database.db.AppDatabase
import com.dordenia.database.db.CityRepository
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.AqiFormatter
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter
import com.taltavan.tomatoweather.common.click2.ListExtensions
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.module.weather.AirQualityInfo
import com.taltavan.tomatoweather.module.weather.WeatherLoader
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import kotlin.concurrent.thread

class CareWeatherAdapter() : BaseAdapter<CarePeople>() {

    /**
     * When true, the cl_cover view stays visible over each card, because convert hides it only
     * while this is false.
     */
    private var empty = false

    override fun convert(holder: BaseViewHolder, item: CarePeople) {
        // Later callbacks compare against this tag, so recycled rows can tell whether they still
        // show this city.
        holder.itemView.tag = item.cityId
        // The staleness check uses a threshold argument of 3600. If the weather is fresh but
        // loadWeather returns null, the early return also skips the cover update at the end of
        // convert.
        if (!WeatherManager.instance.isStale(item.cityId, 3600)) {
            val weather = WeatherManager.instance.loadWeather(item.cityId, false) ?: return
            bindWeather(holder, weather, item)
        } else {
            thread {
                // Takes the first matching city row, if any. When none is found, no weather
                // request is made and the card stays unbound.
                ListExtensions.getOrNull(AppDatabase.getDatabase().getSecondDao().getCityById(item.cityId), 0)?.let {
                    val cityRecord = CityRepository.toCityRecord(it)
                    val aqiInfo = AirQualityInfo(cityRecord)
                    WeatherManager.instance.requestWeather(aqiInfo, false, object : WeatherLoader.LoadCallback{
                        override fun onSuccess(key: String?, weatherObject: WeatherObject, code: Int) {
                            AppLogger.log(StringDecoder.decode("1LOG14+7"), item, key, holder.itemView.tag)
                            // The holder may have been rebound to another city meanwhile
                            if (holder.itemView.tag != key) return
                            bindWeather(holder, weatherObject, item)

                        }

                        // A failed request leaves the row showing whatever it was last bound with.
                        override fun onError(key: String?, code: Int) {
                        }

                    })

                }
            }

        }
        // This runs right after the thread starts, so the cover state is set before any fetched
        // weather arrives.
        holder.setGone(R.id.cl_cover, !empty)
    }

    fun updateList(list: List<CarePeople>, isEmpty: Boolean) {
        // The flag is stored before setList so that rows bound during the refresh see the new
        // value.
        empty = isEmpty
        setList(list)
    }

    override fun getDefaultLayoutId(): Int {
        return R.layout.view_care_city_weather
    }

    private fun bindWeather(holder: BaseViewHolder, weatherObject: WeatherObject, carePeople: CarePeople) {
        holder.setText(R.id.tv_nickname, carePeople.nickname)
            .setText(R.id.tv_city_name, weatherObject.baseInformation?.cityName)

        val aqi = weatherObject.airQuality?.base?.aqi
        // The formatted level is used both to pick the care icon and in the label text, which
        // reads as the label, a space, then the level.
        val aqiLevel = AqiFormatter.fromAqi(aqi)
        holder.setImageResource(R.id.iv_air_quantity, AqiHelper.getAqiCareIcon(aqiLevel))
            .setText(R.id.tv_air_quantity, AqiHelper.getLevelLabel(aqiLevel, true) + " "+ aqiLevel)
        val conditions = weatherObject.conditions
        if (conditions != null) {
            // Today's daily data decides day or night, which selects both the background resource
            // and the current icon URL.
            val isDaytime = DateUtils.isDaytime(weatherObject.dailyToday)
            holder.setText(
                R.id.tv_weather_info,
                conditions.condition + " " + conditions.windDirection + " " + conditions.windLevelDesc
            )
                .setText(R.id.tv_today_temp, (conditions.temperature ?: 0).toString() + '℃')
                .setImageResource(
                    R.id.iv_weather_bg,
                    WeatherBackground.getWeatherBackgroundRes(conditions.background?.code, isDaytime)
                )

            GlideLoader.load2(
                holder.getView(R.id.iv_today_weather_icon),
                WeatherBackground.buildWeatherUrl(conditions.conditionId, isDay = isDaytime)
            )
        }
        // Both forecast days pass true for useDay, so they always show day icons.
        bindDailyForecast(
            weatherObject.dailyTomorrow,
            holder.getView(R.id.iv_tomorrow_weather_icon),
            holder.getView(R.id.tv_tomorrow_temp),
            true
        )
        bindDailyForecast(
            weatherObject.dailyAfterTomorrow,
            holder.getView(R.id.iv_after_tomorrow_weather_icon),
            holder.getView(R.id.tv_after_tomorrow_temp),
            true
        )
    }

    private fun bindDailyForecast(
        dailyWeather: DailyWeather?,
        image: ImageView,
        tempView: TextView,
        useDay: Boolean
    ) {
        // With no data for the day, the image and text views are not touched.
        if (dailyWeather == null) {
            return
        }
        GlideLoader.load2(
            image,
            WeatherBackground.buildWeatherUrl(
                dailyWeather.conditionIdDay,
                isDay = useDay
            )
        )
        // Night temperature comes first, so tempNight 12 and tempDay 20 give "12/20℃".
        tempView.text = "${dailyWeather.tempNight}/${dailyWeather.tempDay}℃"
    }
}
