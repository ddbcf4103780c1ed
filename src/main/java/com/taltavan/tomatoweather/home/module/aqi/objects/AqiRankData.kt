/*
 * A Gson-mapped ranking response: a list of cities, each with its id, name, province and AQI.
 * Every field defaults to null, so a key missing from the JSON stays null. Both classes are
 * Serializable, which lets them be put into an Intent or Bundle.
 */
package com.taltavan.tomatoweather.home.module.aqi.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The AQI ranking of the cities, as weather/rank returns it.
 */
class AqiRankData : Serializable {

    @SerializedName("aqi_city_list")
    var aqiCityList: MutableList<AqiRankItem>? = null

    class AqiRankItem : Serializable {
        @SerializedName("city_id")
        var cityId: String? = null

        @SerializedName("city_name")
        var cityName: String? = null

        @SerializedName("province_name")
        var provinceName: String? = null

        /**
         * A nullable Int, so a missing aqi is told apart from an AQI of 0.
         */
        @SerializedName("aqi")
        var aqiValue: Int? = null
    }
}
