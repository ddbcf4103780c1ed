package com.taltavan.tomatoweather.bean

import com.dordenia.database.bean.CarePeople
import com.taltavan.tomatoweather.module.weather.objects.menu.MenuWeather

/**
 * One row of the care list: the person, the one-line forecast of their city and the city's name
 * (the city record keeps its name in the latitude column).
 */
class CareBean(val carePeople: CarePeople, val weather: MenuWeather, val cityName: String?)
