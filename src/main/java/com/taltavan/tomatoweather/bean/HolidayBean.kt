package com.taltavan.tomatoweather.bean

import java.io.Serializable

class HolidayBean(
        var holiday: String,
        var date: String,
        var date2: String?,
        var workDay: String? = null
) : Serializable
