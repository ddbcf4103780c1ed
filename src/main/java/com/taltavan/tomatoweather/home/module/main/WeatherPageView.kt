package com.taltavan.tomatoweather.home.module.main

import com.taltavan.tomatoweather.module.weather.objects.weather.Background

/**
 * Page-level view callbacks; nullable background arguments allow clearing the current value.
 */
interface WeatherPageView {

    fun setBackground(background: Background?)

    fun setBackgroundColor(backgroundColor: Int?)

    fun setScrollPosition(scrollPosition: Int, maxPosition: Int)

    fun setRefreshing(refreshing: Boolean)

    fun setIconRes(iconRes: Int)

    fun setTopPadding(topPadding: Int)

    companion object

}
