package com.taltavan.tomatoweather.module.weather.api

import com.dordenia.common.download.RetrofitHelper
import com.taltavan.tomatoweather.module.weather.objects.menu.MenuWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WeatherApi {

    @FormUrlEncoded
    @POST("weather/info")
    fun getWeatherInfo(
        @FieldMap request0: Map<String, String>,
    ): Observable<WeatherObject>

    @FormUrlEncoded
    @POST("weather/list")
    fun getWeatherList(
        @FieldMap request0: Map<String, String>,
    ): Observable<List<MenuWeather>>

    @FormUrlEncoded
    @POST("index/recommend")
    fun postRecommend(
        @Field("recommend_ad") request0: Boolean,
        @Field("recommend_content") request1: Boolean,
    ): Observable<String>

    companion object {
        @Volatile
        private var cachedApi: WeatherApi? = null

        fun getApi(): WeatherApi =
            cachedApi ?: synchronized(this) {
                cachedApi ?: RetrofitHelper.createBaseService(
                    WeatherApi::class.java,
                ).also { cachedApi = it }
            }
    }
}
