package com.taltavan.tomatoweather.location.cache

interface CityStateListener {
    fun onCityChanged(cityState: CityState, index: Int)
}
