package com.taltavan.tomatoweather.module.weather

import com.taltavan.tomatoweather.module.weather.background.AqiHelper

/**
 * The weather colours and pictures under one name: AQI colours and labels from AqiHelper, and
 * WeatherBackground for the pictures.
 */
object WeatherColors {

    @JvmField
    val WeatherBackground = com.taltavan.tomatoweather.module.weather.background.WeatherBackground

    fun getAqiLevelColor(aqi: Int): Int = AqiHelper.getAqiLevelColor(aqi)

    fun getAqiColor(aqi: Int): Int = AqiHelper.getAqiColor(aqi)

    fun getLevelLabel(aqi: Int, useShortLabel: Boolean = false): String = AqiHelper.getLevelLabel(aqi, useShortLabel)

    fun getAqiText(aqi: Int, useShortLabel: Boolean): String = AqiHelper.getLevelLabel(aqi, useShortLabel)
}
