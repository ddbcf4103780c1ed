package com.taltavan.tomatoweather.bean

import java.io.Serializable

/**
 * lunarText: String, 农历信息
 * lunarColor: Int, 农历信息字体颜色
 */
data class DrawCalendarInfo(
        var lunarText: String = "",
        var lunarColor: Int = 0
) : Serializable
