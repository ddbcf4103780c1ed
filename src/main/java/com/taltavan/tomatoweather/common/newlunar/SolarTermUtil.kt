package com.taltavan.tomatoweather.common.newlunar

import com.nlf.calendar.Solar

/**
 * The solar term that falls on a day, through the lunar calendar library.
 */
object SolarTermUtil {

    /** The term's name, or an empty string on a day without one. */
    @JvmStatic
    fun getSolarTerm(solar: Solar): String? = solar.lunar.jieQi
}
