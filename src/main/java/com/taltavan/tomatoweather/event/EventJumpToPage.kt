package com.taltavan.tomatoweather.event

import java.io.Serializable

class EventJumpToPage(var pageType: String?, var timeMills: Long? = null) :Serializable
