package com.taltavan.tomatoweather.module.weather.background

import android.graphics.Color

import androidx.annotation.ColorInt

import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder

object AqiHelper {

    @JvmStatic
    @ColorInt
    fun getAqiColor(aqi: Int): Int {
        return getAqiTextColor(getAqiLevel(aqi))
    }

    @JvmStatic
    @ColorInt
    fun getAqiLevelColor(aqi: Int): Int {
        return getAqiBackgroundColor(getAqiLevel(aqi))
    }

    @JvmStatic
    fun getLevelLabel(aqi: Int, useShortLabel: Boolean = false): String {
        var levelRes: String
        when (getAqiLevel(aqi)) {
            1 -> {
                levelRes = StringDecoder.decode("")
                if (useShortLabel) {
                    levelRes = StringDecoder.decode("")
                }
            }
            2 -> {
                levelRes = StringDecoder.decode("")
                if (useShortLabel) {
                    levelRes = StringDecoder.decode("")
                }
            }
            3 -> {
                levelRes = StringDecoder.decode("")
                if (useShortLabel) {
                    levelRes = StringDecoder.decode("")
                }
            }
            4 -> {
                levelRes = StringDecoder.decode("")
                if (useShortLabel) {
                    levelRes = StringDecoder.decode("")
                }
            }
            5 -> {
                levelRes = StringDecoder.decode("")
                if (useShortLabel) {
                    levelRes = StringDecoder.decode("")
                }
            }
            else -> {
                levelRes = StringDecoder.decode("")
                if (useShortLabel) {
                    levelRes = StringDecoder.decode("")
                }
            }
        }
        return levelRes
    }

    @ColorInt
    fun getAqiBackgroundColor(aqiLevel: Int): Int {
        var color = Color.parseColor(StringDecoder.decode(""))
        when (aqiLevel) {
            1 -> color = Color.parseColor(StringDecoder.decode(""))
            2 -> color = Color.parseColor(StringDecoder.decode(""))
            3 -> color = Color.parseColor(StringDecoder.decode(""))
            4 -> color = Color.parseColor(StringDecoder.decode(""))
            5 -> color = Color.parseColor(StringDecoder.decode(""))
            6 -> color = Color.parseColor(StringDecoder.decode(""))
        }
        return color

    }


    fun getAqiLevelDrawable(aqi: Int): Int {
        var icon = R.drawable.shape_aqi_rank_level_heavyest
        when (getAqiLevel(aqi)) {
            1 -> icon = R.drawable.shape_aqi_rank_level_good
            2 -> icon = R.drawable.shape_aqi_rank_level_liang
            3 -> icon = R.drawable.shape_aqi_rank_level_light
            4 -> icon = R.drawable.shape_aqi_rank_level_middle
            5 -> icon = R.drawable.shape_aqi_rank_level_heavy
            6 -> icon = R.drawable.shape_aqi_rank_level_heavyest
        }
        return icon
    }

    @ColorInt
    fun getAqiTextColor(aqiLevel: Int): Int {
        var color = Color.parseColor(StringDecoder.decode(""))
        when (aqiLevel) {
            1 -> color = Color.parseColor(StringDecoder.decode(""))
            2 -> color = Color.parseColor(StringDecoder.decode(""))
            3 -> color = Color.parseColor(StringDecoder.decode(""))
            4 -> color = Color.parseColor(StringDecoder.decode(""))
            5 -> color = Color.parseColor(StringDecoder.decode(""))
            6 -> color = Color.parseColor(StringDecoder.decode(""))
        }
        return color
    }

    fun getAqiCareIcon(aqi: Int): Int {
        var careIcon = R.mipmap.ic_care_air_2
        when (getAqiLevel(aqi)) {
            1 -> careIcon = R.mipmap.ic_care_air_1
            2 -> careIcon = R.mipmap.ic_care_air_2
            3 -> careIcon = R.mipmap.ic_care_air_3
            4 -> careIcon = R.mipmap.ic_care_air_4
            5 -> careIcon = R.mipmap.ic_care_air_5
            6 -> careIcon = R.mipmap.ic_care_air_6
        }
        return careIcon
    }

    fun getAqiAdvice(aqiLevel: Int): String {
        var msg = StringDecoder.decode("")
        when (aqiLevel) {
            1 -> msg = StringDecoder.decode("")
            2 -> msg = StringDecoder.decode("")
            3 -> msg = StringDecoder.decode("")
            4 -> msg = StringDecoder.decode("")
            5 -> msg = StringDecoder.decode("")
            6 -> msg = StringDecoder.decode("")
        }
        return msg
    }

    @JvmStatic
    fun getNfAqiDrawable(aqiLevel: Int): Int {
        var iconRes: Int = R.drawable.shape_nf_aqi_heavyest
        when (aqiLevel) {
            1 -> iconRes = R.drawable.shape_nf_aqi_good
            2 -> iconRes = R.drawable.shape_nf_aqi_liang
            3 -> iconRes = R.drawable.shape_nf_aqi_light
            4 -> iconRes = R.drawable.shape_nf_aqi_middle
            5 -> iconRes = R.drawable.shape_nf_aqi_heavy
            6 -> iconRes = R.drawable.shape_nf_aqi_heavyest
        }
        return iconRes
    }

    // Maps an AQI value to a level from 1 (best) to 6 (worst)
    fun getAqiLevel(aqi: Int): Int {
        return if (aqi <= 50) {
            1
        } else if (aqi <= 100) {
            2
        } else if (aqi <= 150) {
            3
        } else if (aqi <= 200) {
            4
        } else if (aqi <= 300) {
            5
        } else {
            6
        }
    }

    fun getPm10Level(pm10: Float): Int {
        return if (pm10 <= 50) {
            1
        } else if (pm10 <= 150) {
            2
        } else if (pm10 <= 250) {
            3
        } else if (pm10 <= 350) {
            4
        } else if (pm10 <= 420) {
            5
        } else {
            6
        }
    }

    fun getPm25Level(pm25: Float): Int {
        return if (pm25 <= 35) {
            1
        } else if (pm25 <= 75) {
            2
        } else if (pm25 <= 115) {
            3
        } else if (pm25 <= 150) {
            4
        } else if (pm25 <= 250) {
            5
        } else {
            6
        }
    }

    fun getSo2Level(so2: Float): Int {
        return if (so2 <= 150) {
            1
        } else if (so2 <= 500) {
            2
        } else if (so2 <= 650) {
            3
        } else if (so2 <= 800) {
            4
        } else if (so2 <= 1600) {
            5
        } else {
            6
        }
    }

    fun getNo2Level(no2: Float): Int {
        return if (no2 <= 100) {
            1
        } else if (no2 <= 200) {
            2
        } else if (no2 <= 700) {
            3
        } else if (no2 <= 1200) {
            4
        } else if (no2 <= 2340) {
            5
        } else {
            6
        }
    }

    fun getCoLevel(coValue: Float): Int {
        return if (coValue <= 5) {
            1
        } else if (coValue <= 10) {
            2
        } else if (coValue <= 35) {
            3
        } else if (coValue <= 60) {
            4
        } else if (coValue <= 90) {
            5
        } else {
            6
        }
    }

    fun getO3Level(o3: Float): Int {
        return if (o3 <= 160) {
            1
        } else if (o3 <= 200) {
            2
        } else if (o3 <= 300) {
            3
        } else if (o3 <= 400) {
            4
        } else if (o3 <= 800) {
            5
        } else {
            6
        }
    }

    fun getAqiIcon(aqi: Int): Int {

        var iconRes: Int = R.mipmap.ic_air_seriouspollution
        if (0 <= aqi && aqi <= 50) {
            iconRes = R.mipmap.ic_icon_aqi
        } else if (51 <= aqi && aqi <= 100) {
            iconRes = R.mipmap.ic_air_good
        } else if (101 <= aqi && aqi <= 150) {
            iconRes = R.mipmap.ic_air_lightpollution
        } else if (151 <= aqi && aqi <= 200) {
            iconRes = R.mipmap.ic_air_moderatepollution
        } else if (201 <= aqi && aqi <= 300) {
            iconRes = R.mipmap.ic_air_severepollution
        }
        return iconRes
    }
}
