package com.taltavan.tomatoweather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.operator.OperatorData
import java.io.Serializable

/**
 * The weather of one city as the weather/info call returns it.
 */
class WeatherObject : Serializable {

    @SerializedName("base_information")
    var baseInformation: BaseInformation? = null

    @SerializedName("conditions")
    var conditions: Conditions? = null

    @SerializedName("air_quality")
    var airQuality: AirQuality? = null

    // the fifteen days, from yesterday on
    @SerializedName("daily")
    var daily: List<DailyWeather>? = null

    // the days after the fifteen, up to forty
    @SerializedName("daily_extra")
    var dailyExtra: List<DailyWeather>? = null

    @SerializedName("daily_tips")
    var dailyTips: DailyTips? = null

    @SerializedName("hourly")
    var hourly: List<HourWeather>? = null

    @SerializedName("hourly_meta")
    var hourlyMeta: HourlyMeta? = null

    @SerializedName("alert")
    var alert: List<PreAlert>? = null

    @SerializedName("operator")
    var operator: OperatorData? = null

    @get:JvmName("isValidWeather")
    val isValid: Boolean
        get() = conditions != null && !daily.isNullOrEmpty()

    fun isValid(): Boolean = isValid

    val dailyYesterday: DailyWeather?
        get() = findDaily(-1)

    val dailyToday: DailyWeather?
        get() = findDaily(0)

    val dailyTomorrow: DailyWeather?
        get() = findDaily(1)

    val dailyAfterTomorrow: DailyWeather?
        get() = findDaily(2)

    private fun findDaily(offset: Long): DailyWeather? {
        val now = System.currentTimeMillis()
        return daily?.firstOrNull { DateUtils.getDaysBetween(now, it.millionSeconds) == offset }
    }

    class BaseInformation : Serializable {
        @SerializedName("city_id")
        var cityId: String? = null

        @SerializedName("city_name")
        var cityName: String? = null

        @SerializedName("update_time")
        var updateTime: Long = 0
    }

    class HourlyMeta : Serializable {
        @SerializedName("hourly_title")
        var hourlyTitle: HourlyTitle? = null
    }

    class HourlyTitle : Serializable {
        @SerializedName("plain_text")
        var plainText: String? = null
    }
}
