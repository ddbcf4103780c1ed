/*
 * Gives a card its weather object, a view and MenuCity ad info, each possibly null.
 */
package com.taltavan.tomatoweather.home.module.main.card

import android.view.View
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject

interface ViewCardControl {
    val weather: WeatherObject?
    val cardView: View?
    val adInfo: MenuCity?
}
