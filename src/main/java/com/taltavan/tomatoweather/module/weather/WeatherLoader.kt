/*
 * Defines the contract for loading a city's weather, requesting fresh data with an optional
 * callback, and checking whether a city's data is older than a threshold, with a default of 60
 * minutes.
 */
package com.taltavan.tomatoweather.module.weather

import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject

/**
 * 天气数据加载器
 */
interface WeatherLoader {
    /**
     * 加载城市天气数据
     */
    fun loadWeather(cityKey: String?, force: Boolean = false): WeatherObject?

    /**
     * 请求天气数据
     */
    fun requestWeather(request: AirQualityInfo, force: Boolean = false, callback: LoadCallback? = null)

    /**
     * 判断城市数据是否过期需要更新
     */
    fun isStale(cityId: String?, thresholdMinutes: Int = 60): Boolean

    /**
     * Both helpers do the same thing: they call the loader with force left at its default of
     * false.
     */
    companion object {
        fun loadWeather(loader: WeatherLoader, cityKey: String?): WeatherObject? = loader.loadWeather(cityKey)

        fun getWeather(loader: WeatherLoader, cityKey: String?): WeatherObject? = loader.loadWeather(cityKey)
    }

    interface LoadCallback {
        /**
         * errorCode defaults to 0 when success is reported without an explicit code.
         */
        fun onSuccess(cityId: String?, weather: WeatherObject, errorCode: Int = 0)
        fun onError(cityId: String?, errorCode: Int)
    }
}
