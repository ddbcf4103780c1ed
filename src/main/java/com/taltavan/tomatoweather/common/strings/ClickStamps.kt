package com.taltavan.tomatoweather.common.strings

object ClickStamps {
    var lastTapTime = 0L

    var lastShown = 0L
}
