/*
 * Sets location, ad tag and a joined list of saved city names on FeedbackHelper, then, given a
 * non-null context, subscribes a consumer for FeedbackMessage events and opens the feedback
 * screen. Each message received is reported to AnalyticsTracker with its text as the label.
 */
package com.taltavan.tomatoweather.module.feedback

import android.content.Context
import com.zalnevan.feedback.FeedbackHelper
import com.zalnevan.feedback.FeedbackMessage
import com.dordenia.common.event.EventBus
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.location.cache.LocationStore
import io.reactivex.functions.Consumer

object FeedbackManager {
    fun initialize(context: Context?) {
        val helper = FeedbackHelper
        val locationStore = LocationStore
        helper.setContactAndContent(locationStore.cityName, locationStore.cityCode)
        helper.logError(AdConfig.adTag)
        helper.setImageUrl(buildSummary())

        // The helper fields are still set when context is null; only the event registration and
        // opening are skipped.
        if (context == null) return
        EventBus.instance.register(context, FeedbackMessage::class.java, FeedbackConsumer)
        helper.openFeedback(context)
    }

    /**
     * Joins display names in CityManager order, with the decoded separator only between entries,
     * so an empty list gives an empty string.
     */
    private fun buildSummary(): String {
        val citySummary = StringBuilder()
        val list = CityManager.getCities()
        for (city in list) {
            if (citySummary.isNotEmpty()) {
                citySummary.append(StringDecoder.decode("HQ=="))
            }
            citySummary.append(city.displayName)
        }
        return citySummary.toString()
    }

    internal object FeedbackConsumer : Consumer<FeedbackMessage> {
        override fun accept(switcher: FeedbackMessage?) {
            AnalyticsTracker.trackEvent(
                    eventId = StringDecoder.decode("V1NQVlJZVl5sVENEWkA="),
                    eventLabel = switcher?.getMessage()
            )
        }
    }
}
