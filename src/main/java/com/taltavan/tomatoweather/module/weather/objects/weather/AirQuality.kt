package com.taltavan.tomatoweather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AirQuality : Serializable {

    @SerializedName("base")
    var base: Base? = null

    class Base : Serializable {
        @SerializedName("aqi")
        var aqi: String? = null
    }
}
