package com.taltavan.tomatoweather.common

/**
 * Lenient number parsing: a missing or malformed value reads as 0.
 */
object NumberParser {
    /**
     * Integers first, then decimals truncated: "7" gives 7, "7.9" gives 7.
     */
    @JvmStatic
    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: value?.trim()?.toDoubleOrNull()?.toInt() ?: 0
}
