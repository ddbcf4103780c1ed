/*
 * Asks ContentSdk to preload feed content for a city. preloadDefault takes the located city from
 * CityManager and derives a city name from its display name, falling back to DEFAULT_CITY when
 * there is no located city or no usable name. preloadForCity attaches the request to the current
 * top activity. If there is no top activity, nothing is requested and the listener is never
 * called.
 */
package com.taltavan.tomatoweather.home.module.news

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dordenia.common.activity.ActivityTracker
import com.dordenia.common.logger.AppLogger
import com.obraren.content.ContentSdk
import com.obraren.content.info.InfoListener
import com.obraren.content.info.InfoParams
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.home.citylist.CityManager

object NewsInfoPreloader {

    private val DEFAULT_CITY: String = StringDecoder.decode("1Lqi1oqU")

    fun preloadDefault(listener: InfoListener?) {
        val locatedCity = CityManager.instance.findLocatedCity()
        AppLogger.d(StringDecoder.decode("2YOx2p6X"), GsonUtils.toJson(locatedCity))
        if (locatedCity == null) {
            preloadForCity(listener = listener)
            return
        }

        // Only the second segment after splitting is used. A display name with the separator, such
        // as "X<sep>Y", gives "Y" with every occurrence of the decoded suffix removed. A name
        // without the separator gives one segment, so the result is null.
        val temp = locatedCity.displayName.split(StringDecoder.decode("HA=="))
        val defaultCity: String? = if (temp.size > 1) {
            temp[1].replace(StringDecoder.decode("1I63"), "")
        } else {
            null
        }
        AppLogger.d(StringDecoder.decode("2YOx2p6X"), defaultCity)
        if (defaultCity != null) {
            preloadForCity(defaultCity, listener)
        } else {
            preloadForCity(listener = listener)
        }
    }

    /**
     * Callers that pass only the listener get DEFAULT_CITY.
     */
    fun preloadForCity(local: String = DEFAULT_CITY, listener: InfoListener?) {
        val attachedActivity: Activity? = ActivityTracker.instance.getTopActivity()
        if (attachedActivity != null) {
            ContentSdk.api().preloadInfo(
                attachedActivity,
                InfoParams.newBuilder(StringDecoder.decode("AA=="))
                    .localCity(local)
                    .listener(listener)
                    .build()
            )
        }
    }
}
