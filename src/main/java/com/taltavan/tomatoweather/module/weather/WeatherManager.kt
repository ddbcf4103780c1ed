package com.taltavan.tomatoweather.module.weather

import android.util.Log
import com.dordenia.common.DebugSettings
import com.dordenia.common.event.EventBus
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.log.AppLogger
import com.dordenia.common.utils.ToastUtils2
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.api.ParamSigner
import com.taltavan.tomatoweather.common.strings.ClickStamps
import com.taltavan.tomatoweather.event.WeatherEvent
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.service.OperatorRefreshService
import com.taltavan.tomatoweather.module.notify.NotifyTipStore
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import com.taltavan.tomatoweather.module.weather.api.WeatherApi
import com.taltavan.tomatoweather.widget.update.WidgetUpdater
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs

object WeatherManager : WeatherLoader {

    private val cacheHelper = WeatherCacheHelper()
    private val loadingKeys = HashSet<String>()
    private val listenerMap = HashMap<String, ArrayList<WeatherLoader.LoadCallback>>()

    val instance: WeatherManager get() = this

    override fun loadWeather(key: String?, memoryOnly: Boolean): WeatherObject? {
        val weather = cacheHelper.getWeather(key)
        if (memoryOnly) {
            cacheHelper.putInMemory(key, weather)
            saveToCache(key, weather)
            refreshIfCurrent(key)
        }
        return weather
    }

    override fun isStale(key: String?, delay: Int): Boolean {
        val lastMs = cacheHelper.getLastSaveTime(key)
        // absolute difference, so a clock set backwards also counts as stale
        return abs(System.currentTimeMillis() - lastMs) > delay.toLong() * 1000L
    }

    override fun requestWeather(
        menuCity: AirQualityInfo,
        immediate: Boolean,
        callback: WeatherLoader.LoadCallback?
    ) {
        AppLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - ClickStamps.lastTapTime), menuCity.primaryPollutant, !menuCity.isAvailable(), isLoading(menuCity.aqi))
        if (menuCity.isAvailable() && !isLoading(menuCity.aqi)) {
            val subscriber = WeatherLoadSubscriber(menuCity, immediate, callback)
            markLoading(menuCity.aqi)
            val api = WeatherApi.getApi()
            val params = buildParams(menuCity)
            ParamSigner.sign(params)
            api.getWeatherInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        }
    }

    fun addListener(key: String?, l: WeatherLoader.LoadCallback?) {
        AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), l, key)
        if (key.isNullOrEmpty() || l == null) return
        val list = listenerMap[key] ?: ArrayList()
        if (list.contains(l)) return
        list.add(l)
        AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), list.size.toString())
        listenerMap[key] = list
    }

    fun isLoading(key: String?): Boolean {
        return if (key != null) loadingKeys.contains(key) else false
    }

    fun removeListener(l: WeatherLoader.LoadCallback?) {
        AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), l)
        if (l == null) return
        if (listenerMap.isEmpty()) return
        listenerMap.values.forEach { list -> if (list.isNotEmpty()) list.remove(l) }
    }

    private fun dispatchResult(city: AirQualityInfo, weather: WeatherObject?, immediate: Boolean) {
        unmarkLoading(city.aqi)
        if (!city.isAvailable() || weather == null || !weather.isValid) {
            AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""))
            notifyListeners(city.primaryPollutant, city.level, null, false)
            EventBus.post(WeatherEvent(false, city.primaryPollutant))
            if (immediate) sendUpdateBroadcast()
        } else {
            AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), immediate)
            weather.operator?.let { OperatorRefreshService.postRefreshIfNeeded(it) }
            EventBus.post(WeatherEvent(true, city.primaryPollutant!!, weather))
            notifyListeners(city.primaryPollutant, city.level, weather, true)
            cacheHelper.saveWeather(city.aqi, weather, city.primaryPollutant)
            saveToCache(city.aqi, weather)
            refreshIfCurrent(city.aqi, immediate)
        }
    }

    private fun notifyListeners(key: String?, code: Int, weather: WeatherObject?, success: Boolean) {
        if (key.isNullOrEmpty() || listenerMap.isEmpty()) return
        val listeners = listenerMap[key] ?: return
        val snapshot = ArrayList(listeners)
        AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), snapshot.size.toString(), listeners.size.toString())
        try {
            for (l in snapshot) {
                AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), l, key)
                if (success && weather != null) l.onSuccess(key, weather, code)
                else l.onError(key, code)
            }
        } catch (e: Exception) {
            AppLogger.log(StringDecoder.decode(""), Log.getStackTraceString(e))
        }
    }

    @Synchronized
    private fun markLoading(key: String?) { key?.let { loadingKeys.add(it) } }

    @Synchronized
    private fun unmarkLoading(key: String?) { key?.let { loadingKeys.remove(it) } }

    fun refreshIfCurrent(key: String?, immediate: Boolean = false) {
        val selected = CityManager.findSelectedCity()
        if (selected != null && selected.menuItem == key) {
            WidgetUpdater.refreshWidgetsIfPresent(DebugSettings.context, false)
            NotifyTipStore.tryShowReminder(DebugSettings.context)
            if (immediate) ToastUtils2.showShort(StringDecoder.decode(""))
        }
    }

    fun saveToCache(key: String?, obj: WeatherObject?) {
        MenuWeatherCache.applyWeather(key, obj)
    }

    fun sendUpdateBroadcast() {
        WidgetUpdater.refreshWidgetsIfPresent(DebugSettings.context, false)
        ToastUtils2.showShort(StringDecoder.decode(""))
    }

    private fun buildParams(city: AirQualityInfo): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map[StringDecoder.decode("")] = city.aqi ?: ""
        map[StringDecoder.decode("")] = city.status.toString()
        map[StringDecoder.decode("")] = city.description ?: ""
        return map
    }

    class WeatherLoadSubscriber(
        private val city: AirQualityInfo,
        private val immediate: Boolean,
        private val callback: WeatherLoader.LoadCallback?
    ) : HttpObserver<WeatherObject>() {

        override fun onNext(weather: WeatherObject) {
            AppLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - ClickStamps.lastTapTime))
            WeatherManager.dispatchResult(city, weather, immediate)
            callback?.onSuccess(city.aqi, weather)
        }

        override fun onHttpError(code: Int, errMsg: String?) {
            AppLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - ClickStamps.lastTapTime))
            WeatherManager.dispatchResult(city, null, immediate)
            callback?.onError(city.aqi, code)
        }
    }
}

fun WeatherManager.loadCityWeather(key: String?): WeatherObject? = loadWeather(key)
