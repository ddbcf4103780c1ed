package com.taltavan.tomatoweather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import com.taltavan.tomatoweather.StringDecoder
import java.io.Serializable
import java.util.Calendar

/**
 * The weather of one day.
 */
class DailyWeather : Serializable {

    @SerializedName("time")
    var millionSeconds: Long = 0

    @SerializedName("sunrise")
    var sunRiseMillionSeconds: Long = 0

    @SerializedName("sunset")
    var sunSetMillionSeconds: Long = 0

    @SerializedName("condition_id_day")
    var conditionIdDay: String? = null

    @SerializedName("condition_id_night")
    var conditionIdNight: String? = null

    @SerializedName("condition_day")
    var conditionDay: String? = null

    @SerializedName("condition_night")
    var conditionNight: String? = null

    @SerializedName("wind_dir_day")
    var windDirDay: String? = null

    @SerializedName("wind_level_day_desc")
    var windLevelDayDesc: String? = null

    @SerializedName("wind_level_day")
    var windLevelDay: String? = null

    @SerializedName("wind_level_night")
    var windLevelNight: String? = null

    @SerializedName("temp_day")
    var tempDay: String? = null

    @SerializedName("temp_night")
    var tempNight: String? = null

    @SerializedName("aqi")
    var aqi: String? = null

    @SerializedName("dress_tips")
    var dressTips: String? = null

    @SerializedName("live_index")
    var liveIndexData: List<LiveIndex>? = null

    // 0: none, 1: rain, 2: snow, 3: rain and snow
    @SerializedName("rain_snow")
    var rainSnow: Int = 0

    // 1: warmer than the day before, -1: colder
    @SerializedName("temp_flag")
    var tempFlag: Int = 0

    val calendar: Calendar
        get() = Calendar.getInstance().apply { timeInMillis = millionSeconds }

    val isValid: Boolean
        get() = millionSeconds > 0 && !tempDay.isNullOrEmpty() && !tempNight.isNullOrEmpty()

    val wholeConditions: String
        get() = if (conditionDay == conditionNight || conditionNight.isNullOrEmpty()) conditionDay.orEmpty()
        else if (conditionDay.isNullOrEmpty()) conditionNight.orEmpty()
        else "${conditionDay}转${conditionNight}"

    fun getWholeTemperature(
        temperatureUnit: String = StringDecoder.decode("07K2"),
    ): String {
        return if (
            !tempDay.isNullOrEmpty() && !tempNight.isNullOrEmpty()
        ) "${tempNight}~${tempDay}${temperatureUnit}" else ""
    }

    val isRainWeatherDay: Boolean
        get() = rainSnow == 1

    val isSnowWeatherDay: Boolean
        get() = rainSnow == 2

    val isRainAndSnowWeatherDay: Boolean
        get() = rainSnow == 3

    val isRainOrSnowDay: Boolean
        get() = rainSnow != 0

    val isRainDay: Boolean
        get() = rainSnow == 1 || rainSnow == 3

    val isSnowDay: Boolean
        get() = rainSnow == 2 || rainSnow == 3

    val isIncreaseTempWeatherDay: Boolean
        get() = tempFlag == 1

    val isDecreaseTempWeatherDay: Boolean
        get() = tempFlag == -1
}
