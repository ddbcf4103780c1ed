package com.taltavan.tomatoweather.bean

import java.io.Serializable

data class WeatherIconBean(
        val icon: Int,
        val text : String) : Serializable
