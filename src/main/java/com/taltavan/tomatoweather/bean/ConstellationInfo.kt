package com.taltavan.tomatoweather.bean

import java.io.Serializable

/**
 * 星座信息
 */
data class ConstellationInfo(
        val name: String,
        val period: String,
        val icon: Int
) : Serializable
