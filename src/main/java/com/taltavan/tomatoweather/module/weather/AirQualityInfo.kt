package com.taltavan.tomatoweather.module.weather

import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.location.cache.LocationStore

class AirQualityInfo() {

    var aqi: String? = null
        private set
    var level = 0
        private set
    var description: String? = null
        private set
    var primaryPollutant: String? = null
        private set
    var status = 0
        private set

    constructor(menuCity: MenuCity?) : this() {
        if (menuCity != null) {
            aqi = menuCity.menuItem
            primaryPollutant = menuCity.menuItemText
            status = 0
            val airCity = LocationStore.getCityCode()
            description = if (!menuCity.isEnabled || airCity.isNullOrEmpty()) {
                menuCity.groupName + "," + menuCity.icon
            } else {
                airCity
            }
        }
    }

    // True only when aqi, primaryPollutant and description are all non-empty
    fun isAvailable(): Boolean {
        return (!aqi.isNullOrEmpty() && !primaryPollutant.isNullOrEmpty() && !description.isNullOrEmpty())
    }

}
