/*
 * Computes pixel heights for the home weather preview card so the whole card fits on screen.
 * getAvailableHeight gives the usable vertical space. getCardHeight makes the card taller when
 * rain is expected and caps it. getCardBottomSpace subtracts that capped height from the usable
 * space.
 */
package com.taltavan.tomatoweather.home.module.main

import android.app.Activity
import com.dordenia.common.utils.DimenUtils
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import kotlin.math.min

object WeatherCardLayout {

    /**
     * Space reserved below the card: getCardHeight never lets the card exceed the available height
     * minus this value.
     */
    private val baseHeight =  DimenUtils.dp(292f)

    /**
     * 主动保证预览卡片能够全部显示
     */
    fun getCardBottomSpace(city: MenuCity?, weatherObject: WeatherObject?, activity: Activity): Int {
        val cardHeight = getCardHeight(city, weatherObject, activity)
        return getAvailableHeight(activity) - cardHeight
    }

    fun getCardHeight(city: MenuCity?, weatherObject: WeatherObject?, activity: Activity): Int {
        var result = DimenUtils.dp(391f).toInt()
        if (city != null && city.isEnabled && weatherObject != null) {
            // Any measurable two-hour precipitation makes the card taller
            val hasPercipitation2H = weatherObject.conditions?.precipitation?.percipitation2H?.any { it > 0.031 }
            if (hasPercipitation2H == true) {
                result += DimenUtils.dp(120f).toInt()
            }
        }
        // Example at density 1 with 600px available: a rainy 391 + 120 = 511 is capped to 600 -
        // 292 = 308, so the bottom space is 292.
        return min(result, (getAvailableHeight(activity) - baseHeight).toInt())
    }

    fun getAvailableHeight(activity: Activity): Int {
        // view height
        val viewTopPadding = DimenUtils.dp(48f).toInt()
        val viewBottomPadding = DimenUtils.dp(48f).toInt()
        // system bar height
        val statusBarHeight = DimenUtils.statusBarHeight()
        val navigationBarHeight = DimenUtils.navigationBarHeight()
        // screen height
        val screenHeight = DimenUtils.screenHeight(activity)
        // The navigation bar is subtracted only when the device reports one. The status bar and
        // the 48dp top and bottom paddings are always subtracted.
        val availableHeight = if(DimenUtils.hasNavigationBar(activity)) {
            screenHeight - statusBarHeight - viewTopPadding - viewBottomPadding - navigationBarHeight
        } else {
            screenHeight - statusBarHeight - viewTopPadding - viewBottomPadding
        }
        return availableHeight

    }


}
