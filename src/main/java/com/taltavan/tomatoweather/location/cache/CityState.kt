package com.taltavan.tomatoweather.location.cache

import com.dordenia.database.bean.MenuCity

class CityState {

    var cityIndex: Int = 0

    var city: MenuCity? = null
}
