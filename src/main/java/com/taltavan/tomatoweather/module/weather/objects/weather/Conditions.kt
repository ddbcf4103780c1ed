package com.taltavan.tomatoweather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The weather now.
 */
class Conditions : Serializable {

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

    @SerializedName("humidity")
    var humidity: String? = null

    @SerializedName("publish_time")
    var millsPublishTime: Long = 0

    @SerializedName("background")
    var background: Background? = null

    @SerializedName("precipitation")
    var precipitation: Precipitation? = null

    /**
     * The rain of the next two hours.
     */
    class Precipitation : Serializable {
        // one value per minute step, in mm
        @SerializedName("percipitation_2h")
        var percipitation2H: List<Float>? = null

        @SerializedName("key_point")
        var keyPoint: String? = null

        @SerializedName("h5_url")
        var h5Url: String? = null

        val isValid: Boolean
            get() = !percipitation2H.isNullOrEmpty() && !keyPoint.isNullOrEmpty()
    }
}
