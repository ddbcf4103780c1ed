package com.taltavan.tomatoweather.common

/**
 * Reads the AQI and other whole numbers the server sends as text; text that is not a number reads
 * as 0.
 */
object AqiFormatter {

    @JvmStatic
    fun parseInt(value: String?): Int {
        // Decimals truncate: "85.7" reads 85, " 42 " reads 42, "abc" reads 0.
        return value?.trim()?.toDoubleOrNull()?.toInt() ?: 0
    }

    /** The AQI value itself (not its level): callers level it through AqiHelper. */
    @JvmStatic
    fun fromAqi(aqi: String?): Int = parseInt(aqi)
}
