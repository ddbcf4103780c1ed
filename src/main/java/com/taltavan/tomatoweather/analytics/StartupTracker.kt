package com.taltavan.tomatoweather.analytics

import com.obraren.sceneadsdk.adcore.core.tsfpcxvklmlrpuclaakiieawrxyjsd
import com.taltavan.tomatoweather.StringDecoder
import logs.AppLogger

object StartupTracker {
    fun reportStart() {
        tsfpcxvklmlrpuclaakiieawrxyjsd.cfipmhtubavwjuawxcgsjomencdcor(
            10170,
            StringDecoder.decode("")
        )
        AppLogger.logger.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    fun reportStop() {
        tsfpcxvklmlrpuclaakiieawrxyjsd.cfipmhtubavwjuawxcgsjomencdcor(
            10169,
            StringDecoder.decode("")
        )
        AppLogger.logger.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }
}
