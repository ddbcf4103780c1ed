/*
 * Every public name here, including the top-level function and extensions at the end, ends in
 * parseInt with defValue 0 unless one is given, so they differ only in name.
 */
package com.dordenia.common.utils

import kotlin.math.roundToInt

/**
 * Lenient number parsing of server strings: "12", " 12 " and "12.6" (rounded) are read, anything
 * else gives the default.
 */
object StringUtils2 {

    @JvmStatic
    @JvmOverloads
    fun parseInt(value: Any?, defValue: Int = 0): Int {
        // toString lets numbers and other objects in; null gives the default, and surrounding
        // spaces are trimmed.
        val text = value?.toString()?.trim() ?: return defValue
        // Integer parse first, otherwise a double rounded with ties upward, e.g. "12.5" gives 13
        // and "-12.5" gives -12. NaN gives the default, and out-of-range values clamp to the Int
        // bounds, e.g. "1e12" gives 2147483647.
        return text.toIntOrNull() ?: text.toDoubleOrNull()?.takeIf { !it.isNaN() }?.roundToInt() ?: defValue
    }

    @JvmStatic @JvmOverloads fun parseIntOrDefault(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
    @JvmStatic @JvmOverloads fun toIntOrDefault(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
    @JvmStatic @JvmOverloads fun toIntValue(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
    @JvmStatic @JvmOverloads fun valueOrDefault(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
    @JvmStatic @JvmOverloads fun roundTemp(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
    @JvmStatic @JvmOverloads fun parseWeatherCode(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
    @JvmStatic @JvmOverloads fun clampAqi(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
    @JvmStatic @JvmOverloads fun indexOf(value: Any?, defValue: Int = 0): Int = parseInt(value, defValue)
}

/**
 * Top-level forms let Kotlin callers skip the object name.
 */
fun parseIntOrDefault(value: Any?, defValue: Int = 0): Int = StringUtils2.parseInt(value, defValue)

fun Any?.toIntOrDefault(defValue: Int = 0): Int = StringUtils2.parseInt(this, defValue)

fun Any?.toIntSafely(): Int = StringUtils2.parseInt(this, 0)
