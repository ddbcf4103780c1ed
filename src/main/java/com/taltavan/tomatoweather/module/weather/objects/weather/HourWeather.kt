package com.taltavan.tomatoweather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

/**
 * The weather of one hour.
 */
class HourWeather : Serializable {

    @SerializedName("time")
    var millionSeconds: Long = 0

    @SerializedName("condition_id")
    var conditionId: String? = null

    @SerializedName("condition")
    var condition: String? = null

    @SerializedName("temperature")
    var temperature: String? = null

    @SerializedName("wind_direction")
    var windDirection: String? = null

    @SerializedName("wind_level")
    var windLevel: String? = null

    @SerializedName("wind_level_desc")
    var windLevelDesc: String? = null

    @SerializedName("aqi")
    var aqi: String? = null

    val calendar: Calendar
        get() = Calendar.getInstance().apply { timeInMillis = millionSeconds }
}
