package com.taltavan.tomatoweather.bean

import java.io.Serializable

/**
 * Today's horoscope of one sign.
 */
data class ConstellationBean(
        val name: String?,
        val summary: String?
) : Serializable
