package com.taltavan.tomatoweather.analytics

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.taltavan.tomatoweather.StringDecoder
import logs.AppLogger

object StartupTracker {
    fun reportStart() {
        SceneAdSdk.reportEvent(
            10170,
            StringDecoder.decode("")
        )
        AppLogger.logger.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    fun reportStop() {
        SceneAdSdk.reportEvent(
            10169,
            StringDecoder.decode("")
        )
        AppLogger.logger.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }
}
