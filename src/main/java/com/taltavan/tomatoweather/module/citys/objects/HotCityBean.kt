package com.taltavan.tomatoweather.module.citys.objects

/**
 * One cell of the hot-city grid: the name shown and the city id looked up when it is tapped.
 */
class HotCityBean(val cityName: String?, val cityId: String?)
