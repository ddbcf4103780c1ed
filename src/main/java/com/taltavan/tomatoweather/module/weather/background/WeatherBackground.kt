package com.taltavan.tomatoweather.module.weather.background

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.dordenia.common.log.AppLogger
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.synopticbg.dynamic.GradientBackgroundDrawable
import kotlin.jvm.JvmStatic

/**
 * 天气背景图片工具类
 *
 */
object WeatherBackground {

    @JvmStatic
    @DrawableRes
    fun getWeatherBackgroundRes(code: String?, isDay: Boolean?): Int {
        return when (StringUtils2.parseWeatherCode(code, -1)) {
            0 -> if (isDay == true) R.drawable.weather_bg_sunny_day else R.drawable.weather_bg_sunny_night
            1 -> if (isDay == true) R.drawable.weather_bg_cloudy_day else R.drawable.weather_bg_cloudy_night
            2, 15 -> if (isDay == true) R.drawable.weather_bg_overcast_day else R.drawable.weather_bg_overcast_night
            3 -> if (isDay == true) R.drawable.weather_bg_foggy_day else R.drawable.weather_bg_foggy_night
            4, 5, 21, 22 -> if (isDay == true) R.drawable.weather_bg_haze_day else R.drawable.weather_bg_haze_night
            6, 7 -> if (isDay == true) R.drawable.weather_bg_light_rain_day else R.drawable.weather_bg_light_rain_night
            8, 9, 10, 17, 18 -> if (isDay == true) R.drawable.weather_bg_heavy_rain_day else R.drawable.weather_bg_heavy_rain_night
            11, 12, 13, 19 -> if (isDay == true) R.drawable.weather_bg_light_snow_day else R.drawable.weather_bg_light_snow_night
            14, 20 -> if (isDay == true) R.drawable.weather_bg_heavy_snow_day else R.drawable.weather_bg_heavy_snow_night
            16 -> if (isDay == true) R.drawable.weather_bg_thunder_rain_day else R.drawable.weather_bg_thunder_rain_night
            else -> R.drawable.weather_home_window_bg
        }
    }

    /**
     * build weather icon name by weather code
     *
     * @param code weather code
     * @param day is daytime ?
     * @param style icon style
     */
    @JvmStatic
    fun getWeatherIconName(code: String?, day: Boolean?, style: Int): String {
        return when (StringUtils2.parseWeatherCode(code, -1)) {
            0 -> if (day == true) sunnyDay(style) else sunnyNight(style)  // 晴
            1 -> if (day == true) cloudyDay(style) else cloudyNight(style)  // 多云
            15, 2 -> if (day == true) overcastDay(style) else overcastNight(style)  // 阴
            4, 5, 21, 22 -> if (day == true) hazeDay(style) else hazeNight(style) // 雾霾

            3 -> if (day == true) foggyDay(style) else foggyNight(style)  // 雾
            6, 7 -> if (day == true) lightRainDay(style) else lightRainNight(style)  // 小雨
            8, 9, 10, 17, 18 -> if (day == true) heavyRainDay(style) else heavyRainNight(style)  // 中-大雨
            11, 12, 13, 19 -> if (day == true) lightSnowDay(style) else lightSnowNight(style)  // 小-中雪
            14, 20 -> if (day == true) heavySnowDay(style) else heavySnowNight(style)  // 大雪-暴雪
            16 -> if (day == true) thunderDay(style) else thunderNight(style)  // 雷阵雨
            else -> StringDecoder.decode("")
        }.also { icon ->
            AppLogger.log(
                StringDecoder.decode(""),
                StringDecoder.decode("") + code +
                        StringDecoder.decode("") + day +
                        StringDecoder.decode("") + style +
                        StringDecoder.decode("") + icon
            )
        }
    }

    private fun sunnyDay(style: Int) = when (style) {
        else -> StringDecoder.decode("")
    }

    private fun sunnyNight(style: Int) = when (style) {
        0 -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    private fun cloudyDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun cloudyNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun overcastDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun overcastNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun foggyDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun foggyNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun hazeDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun hazeNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun lightRainDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun lightRainNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun heavyRainDay(style: Int) =when (style) {

        else -> StringDecoder.decode("")
    }

    private fun heavyRainNight(style: Int) =when (style) {

        else -> StringDecoder.decode("")
    }

    private fun lightSnowDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun lightSnowNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun heavySnowDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun heavySnowNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun thunderDay(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    private fun thunderNight(style: Int) = when (style) {

        else -> StringDecoder.decode("")
    }

    /**
     * 生成天气背景
     *
     * @return 生成的背景，如果有异常返回透明的ColorDrawable
     */
    @JvmStatic
    fun createGradientDrawable(colorArrayStr: String?, isDay: Boolean): Drawable {
        return kotlin.runCatching {
            val colorStr = colorArrayStr!!
            colorStr.split(StringDecoder.decode("")).let { colorArray ->
                mutableListOf<Int>().apply {
                    colorArray.forEach { colorStr -> add(Color.parseColor(colorStr)) }
                }
            }.run {
                GradientBackgroundDrawable(this)
            }
        }.getOrDefault(ColorDrawable(Color.TRANSPARENT))
    }

    // Builds a resource name from the weather code and resolves its id
    @JvmStatic
    fun buildWeatherUrl(code:String?,isbig:Boolean=false,isDay: Boolean=true,nowMode:Boolean=true):Int{
        val weatherCodeInt=StringUtils2.parseWeatherCode(code, -1)
        val builder = StringBuilder(StringDecoder.decode(""))
        builder.append(StringDecoder.decode(""))
        when(weatherCodeInt){
            -1-> builder.append(StringDecoder.decode(""))
            0->{
                builder.append(StringDecoder.decode(""))
                if(!nowMode)builder.append(StringDecoder.decode(""))
            }
            1->{
                builder.append(StringDecoder.decode(""))
                if(!nowMode)builder.append(StringDecoder.decode(""))
            }
            2->builder.append(StringDecoder.decode(""))
            3-> builder.append(StringDecoder.decode(""))
            4-> builder.append(StringDecoder.decode(""))
            5-> builder.append(StringDecoder.decode(""))
            6-> builder.append(StringDecoder.decode(""))
            7-> builder.append(StringDecoder.decode(""))
            8-> builder.append(StringDecoder.decode(""))
            9-> builder.append(StringDecoder.decode(""))
            10-> builder.append(StringDecoder.decode(""))
            11-> builder.append(StringDecoder.decode(""))
            12-> builder.append(StringDecoder.decode(""))
            13-> builder.append(StringDecoder.decode(""))
            14-> builder.append(StringDecoder.decode(""))
            15-> builder.append(StringDecoder.decode(""))
            16-> builder.append(StringDecoder.decode(""))
            17-> builder.append(StringDecoder.decode(""))
            18-> builder.append(StringDecoder.decode(""))
            19-> builder.append(StringDecoder.decode(""))
            20-> builder.append(StringDecoder.decode(""))
            21-> builder.append(StringDecoder.decode(""))
            22-> builder.append(StringDecoder.decode(""))
            else-> builder.append(StringDecoder.decode(""))
        }
        return DrawableUtils.toResId(builder.toString())
    }

    @JvmStatic
    @DrawableRes
    fun getWeatherIconRes(code: String?, isbig: Boolean = false, darkStyle: Boolean = false, isAllDay: Boolean = true): Int =
        buildWeatherUrl(code, isbig, isAllDay)

    @JvmStatic
    @DrawableRes
    fun getDrawIconRes(code: String?, isbig: Boolean, nowMode: Boolean): Int = buildWeatherUrl(code, isbig, true, nowMode)

    /**
     * desc   : 小部件：根据天气代码得到背景图
     */
    fun getWidgetIconRes(wCode: String?): Int {
        var iconResId: Int = R.mipmap.appwidget_weather_bg_overcast_1x1
        when (StringUtils2.parseWeatherCode(wCode, -1)) {
            0 -> iconResId = R.mipmap.appwidget_weather_bg_sunny_1x1
            4, 5, 21, 22 -> iconResId = R.mipmap.appwidget_weather_bg_haze_1x1
            1 -> iconResId = R.mipmap.appwidget_weather_bg_cloudy_1x1
            3 -> iconResId = R.mipmap.appwidget_weather_bg_foggy_1x1

            6, 7,
            8, 9,
            10, 16,
            17, 18 -> iconResId = R.mipmap.appwidget_weather_bg_rainy_1x1

            11, 12,
            13, 14,
            19, 20 -> iconResId = R.mipmap.appwidget_weather_bg_snow_1x1
        }
        return iconResId
    }
}

@DrawableRes
fun getWeatherIconRes(code: String?, isDay: Boolean = true): Int = WeatherBackground.buildWeatherUrl(code, false, isDay)
