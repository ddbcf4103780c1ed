package com.taltavan.tomatoweather.ad

import com.dordenia.common.DebugSettings.AppConfig
import com.taltavan.tomatoweather.StringDecoder

/**
 * Values chosen by the application's package name.
 */
object ChannelConfig {
    init {
        // Decoded but never used
        StringDecoder.decode("")
    }

    private val PKG_1= StringDecoder.decode("")
    private val PKG_2= StringDecoder.decode("")
    private val PKG_3= StringDecoder.decode("")
    private val PKG_4= StringDecoder.decode("")

    fun getKeyName(): String {
        return StringDecoder.decode("")
    }

    fun getChannel(): String {

        return when (AppConfig.getContext().packageName) {
            PKG_1 -> StringDecoder.decode("")
            PKG_2 -> StringDecoder.decode("")
            PKG_3 -> StringDecoder.decode("")
            PKG_4 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    fun getFlavor(): String {
        return when (AppConfig.getContext().packageName) {
            PKG_1 -> StringDecoder.decode("")
            PKG_2 -> StringDecoder.decode("")
            PKG_3 -> StringDecoder.decode("")
            PKG_4 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    fun getBuildType(): String {
        return when (AppConfig.getContext().packageName) {
            PKG_1 -> StringDecoder.decode("")
            PKG_2 -> StringDecoder.decode("")
            PKG_3 -> StringDecoder.decode("")
            PKG_4 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }


    fun getStorageName(): String {
        // The package name is read but does not affect the result
        AppConfig.getContext().packageName
        return StringDecoder.decode("")
    }

    fun getSourceName(): String {
        return when (AppConfig.getContext().packageName) {
            PKG_1 -> StringDecoder.decode("")
            PKG_2 -> StringDecoder.decode("")
            PKG_3 -> StringDecoder.decode("")
            PKG_4 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
}
