package com.taltavan.tomatoweather.common.config

import com.taltavan.tomatoweather.StringDecoder

/**
 * The places the home screen is opened from (notification, push) that show the selected
 * city as it is, without locating anew.
 */
object SourceFromConfig {

    /**
     * Built once on first access and fixed for the process.
     */
    private val sources = setOf(StringDecoder.decode(""))

    fun getSources(): Collection<String> = sources
}
