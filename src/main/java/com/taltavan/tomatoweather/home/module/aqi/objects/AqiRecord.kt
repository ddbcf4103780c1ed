package com.taltavan.tomatoweather.home.module.aqi.objects

/**
 * The AQI at one time, a point of the AQI trend views.
 */
class AqiRecord(var timestamp: Long, var aqi: Int)
