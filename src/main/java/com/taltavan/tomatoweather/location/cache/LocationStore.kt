package com.taltavan.tomatoweather.location.cache

import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder

object LocationStore {

    private val cityNameKey = StringDecoder.decode("")

    private val cityCodeKey = StringDecoder.decode("")

    val cityName: String?
        get() = PreferenceHelper.getString(cityNameKey, null)

    val cityCode: String?
        @JvmName("cityCode")
        get() = PreferenceHelper.getString(cityCodeKey, null)

    fun getCityCode(): String? = cityCode

    fun saveCoordinates(latitude: Double, longitude: Double) {
        PreferenceHelper.putString(cityNameKey, "$latitude,$longitude")
    }

    fun saveCityCode(cityCode: String?) {
        PreferenceHelper.putString(cityCodeKey, cityCode)
    }
}
