/*
 * Banner ad card of type VIEW_CARD_TYPE_ABOVELIVE. Construction inflates the layout, hides the
 * card and calls showAd. showAd returns early in debug mode or when ads are disabled; otherwise it
 * shows the card and builds a BannerAdManager in adContainer if none exists. That manager loads
 * only if agreed. When the ad closes, AdConfig is reset and AdvertiseConfigChanged(2) is posted;
 * closeAd tears the manager down and hides the card.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.bus.EventBus
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.common.rxevent.AdvertiseConfigChanged
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.common.text.TimestampStore
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import kotlinx.android.synthetic.main.weather_card_view_above_live_ad.view.adContainer

class AboveLiveAdViewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.weather_card_view_above_live_ad, this)
        // 默认不可见
        visibility = View.GONE
        setBackgroundColor(Color.TRANSPARENT)
        showAd()
        // Posting defers the resume hook to the view's message queue, so it runs after
        // construction has finished.
        this.post(object : Runnable {
            override fun run() {
                onViewCardResumeAction()
            }
        })
    }

    private var adHepler: BannerAdManager? = null

    override fun getViewCardType(): Int {
        return VIEW_CARD_TYPE_ABOVELIVE
    }

    /**
     * Always true, so the base adShowChanged does not skip this card.
     */
    override fun hasAd(): Boolean {
        return true
    }

    fun initHeplerData(postion: Int) {}

    fun clearAd() {
        AdConfig.reset()
        EventBus.instance.post(AdvertiseConfigChanged(2))
    }

    /**
     * Dropping the reference means the next showAd builds a fresh manager instead of reusing this
     * one.
     */
    fun closeAd() {
        adHepler?.setListener(null)
        adHepler?.destroy()
        adHepler = null
        this.visibility = View.GONE
    }

    override fun showAd() {
        if (TimestampStore.isDebug() || !AdConfig.isAdEnabled()) {
            return
        }
        this.visibility = View.VISIBLE
        // A manager is built only while the field is null; later calls just make the card visible
        // again.
        if (adHepler == null) {
            adHepler = BannerAdManager(
                adContainer,
                ActivityStack.getTopActivity(),
                StringDecoder.decode("AwYFAgk="),
                object : AdCallback() {
                    // Each failed show asks for the next load, again only if agreed.
                    override fun onAdShowFailed() {
                        adHepler?.loadAdIfAgreed()
                    }

                    override fun onAdFailed() {
                    }

                    override fun onAdLoaded() {
                    }

                    // A closed ad clears the shared ad configuration for every listener of the
                    // event, not only for this card.
                    override fun onAdClosed() {
                        clearAd()
                    }
                }, true, 1
            )
            adHepler?.loadAdIfAgreed()
        }

    }
}
