package com.taltavan.tomatoweather.common.click2

object NumberUtils {
    @JvmStatic
    fun clamp(
        value: Number,
        min: Number,
        max: Number
    ): Double {
        val v = value.toDouble()
        val mn = min.toDouble()
        val mx = max.toDouble()
        return Math.max(
            Math.min(
                v,
                mx
            ),
            mn
        )
    }
}
