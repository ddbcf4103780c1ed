package com.taltavan.tomatoweather.common.click2

object BooleanUtils {
    @JvmStatic
    fun toInt(b: Boolean): Int {
        return if (b) 1 else 0
    }
}
