package com.taltavan.tomatoweather.location.cache

import com.dordenia.database.bean.MenuCity

interface DataCallback {

    fun onStart()

    fun onResult(menuCity: MenuCity)

}
