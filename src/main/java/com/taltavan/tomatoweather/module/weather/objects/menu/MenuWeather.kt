package com.taltavan.tomatoweather.module.weather.objects.menu

import com.google.gson.annotations.SerializedName
import com.taltavan.tomatoweather.StringDecoder
import java.io.Serializable

class MenuWeather : Serializable {

    @SerializedName("temp_day")
    var tempDay: String? = null

    @SerializedName("city_id")
    var cityId: String? = null

    @SerializedName("condition_id")
    var conditionId: String? = null

    @SerializedName("temp_night")
    var tempNight: String? = null

    @SerializedName("condition")
    var condition: String? = null

    fun getWholeTemperature(
        temperatureUnit: String = StringDecoder.decode("07K2"),
    ): String {
        return if (
            !tempDay.isNullOrEmpty() && !tempNight.isNullOrEmpty()
        ) "${tempNight}~${tempDay}${temperatureUnit}" else ""
    }

}
