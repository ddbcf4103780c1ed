/*
 * Contract a weather page host implements so page logic can push changes to background, colour,
 * refresh state, news title visibility, icon and top padding.
 */
package com.taltavan.tomatoweather.home.module.main

import com.taltavan.tomatoweather.module.weather.objects.weather.Background

interface WeatherPageView {

    fun onBackgroundChanged(background: Background?)

    fun setBackgroundColor(backgroundColor: Int?)

    /**
     * Receives a refresh state together with the index of the page it belongs to.
     */
    fun onRefreshStateChanged(state: Int, pageIndex: Int)

    fun showNewsTitle(show: Boolean)

    fun setIconRes(iconRes: Int)

    fun setTopPadding(topPadding: Int)

    companion object

}
