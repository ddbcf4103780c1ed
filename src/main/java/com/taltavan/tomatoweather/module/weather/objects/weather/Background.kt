package com.taltavan.tomatoweather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import com.dordenia.common.log.AppLogger
import com.taltavan.tomatoweather.StringDecoder
import java.io.Serializable
import java.util.Calendar

class Background : Serializable {

    @SerializedName("code")
    var code: String? = null

    @SerializedName("type")
    var type: Int = TYPE_QUIESCENT

    @SerializedName("anim_day")
    var dayAnimUrl: String? = null

    @SerializedName("anim_night")
    var nightAnimUrl: String? = null

    @SerializedName("color_day")
    var colorDay: String? = null

    @SerializedName("color_night")
    var colorNight: String? = null

    @SerializedName("anim_width")
    var animWidth: Int = 0

    @SerializedName("anim_height")
    var animHeight: Int = 0

    var version: Int? = 0
    var sunrise = 0L // 日出
    var sunset = 0L // 日落
    var isDayTime: Boolean? = null

    companion object {
        const val TYPE_QUIESCENT: Int = 0
        const val TYPE_DYNAMIC: Int = 1
    }

    fun getDayTimeResult(): Boolean {
        val calendar = Calendar.getInstance()
        val timeInMillis = System.currentTimeMillis() / 1000
        // timeInMillis holds seconds here; the calendar needs milliseconds
        calendar.timeInMillis = timeInMillis * 1000
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val isDayTime = if (hour > 12) {
            timeInMillis <= sunset
        } else {
            timeInMillis > sunrise
        }
        AppLogger.instance.log(
            StringDecoder.decode(""),
            StringDecoder.decode("") + isDayTime.toString()
                    + StringDecoder.decode("") + hour
                    + StringDecoder.decode("") + timeInMillis
                    + StringDecoder.decode("") + sunset
                    + StringDecoder.decode("") + sunrise
        )
        return isDayTime
    }

    val BG_DayImg: String
        get() = dayAnimUrl?.replace(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            false
        ).toString()

    val BG_NightImg: String
        get() = nightAnimUrl?.replace(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            false
        ).toString()
}
