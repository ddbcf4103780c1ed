package com.taltavan.tomatoweather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The rain and temperature outlook of the forty days.
 */
class DailyTips : Serializable {

    @SerializedName("rain")
    var dailyTipsRain: Rain? = null

    @SerializedName("temp")
    var dailyTipsTemp: Temp? = null

    class Rain : Serializable {
        @SerializedName("rain_msg")
        var rainMsg: String? = null

        // the parts of rainMsg to highlight
        @SerializedName("rain_replaces")
        var rainReplaces: List<String>? = null

        @SerializedName("rain_frame_time")
        var rainFrameTimeMills: Long? = null
    }

    class Temp : Serializable {
        // 1: rising, -1: falling
        @SerializedName("temp_flag")
        var tempFlag: Int = 0

        val isIncreaseTempWeatherDay: Boolean
            get() = tempFlag == 1

        val isDecreaseTempWeatherDay: Boolean
            get() = tempFlag == -1
    }
}
