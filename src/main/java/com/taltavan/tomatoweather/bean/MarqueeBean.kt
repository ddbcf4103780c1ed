package com.taltavan.tomatoweather.bean

import java.io.Serializable

class MarqueeBean(
        var content: String = "",
        var size: Int = 50,
        var speed: Int = 10
) : Serializable
