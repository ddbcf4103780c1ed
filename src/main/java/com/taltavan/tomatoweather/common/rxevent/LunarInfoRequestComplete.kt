package com.taltavan.tomatoweather.common.rxevent

/** Posted when a lunar-info request has finished. */
typealias LunarInfoRequestComplete = EmptyRxEvent
