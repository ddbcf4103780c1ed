/*
 * Works like Below24AdViewCard but uses different gates and cleanup. It is gated by the bottom-ad
 * setting, marks the ad cleared instead of clearing the config, and posts AdvertiseConfigChanged
 * with 3. The card starts hidden, and showAd reveals it and creates a single BannerAdManager on
 * adContainer and the top activity, then logs and requests a load. closeAd detaches, destroys and
 * hides the card.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.event.EventBus
import com.dordenia.common.utils.log.Logger
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.common.rxevent.AdvertiseConfigChanged
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard

class BottomAdsViewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BasicViewCard(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.weather_card_view_bottom_ad, this)
        setBackgroundColor(Color.TRANSPARENT)
        visibility = View.GONE
        showAd()
        // Posting this call makes the inherited resume action run after construction and inflation
        // have finished, not in the middle of the init block.
        post{onViewCardResumeAction()}
    }

    private var adHepler: BannerAdManager? = null

    fun clearAd() {
        AdConfig.markAdCleared()
        EventBus.post(AdvertiseConfigChanged(3))
    }

    override fun hasAd(): Boolean {
        return true
    }

    fun initHeplerData(postion: Int) {
    }

    override fun getViewCardType(): Int {
        return 10
    }

    override fun showAd() {
        // This gate differs from the other ad card: it checks the bottom-ad flag, and nothing is
        // shown or loaded in a debug build.
        if(!AppConfig.isDebug() && AdConfig.isBottomAdEnabled()) {
            visibility = View.VISIBLE
            // Only the first showAd that passes the gate builds a manager; later calls just make
            // the card visible again.
            if(null == adHepler) {
                adHepler = BannerAdManager(
                    findViewById<FrameLayout>(com.taltavan.tomatoweather.R.id.adContainer),
                    ActivityStack.getTopActivity(),
                    StringDecoder.decode("AwYFAgQ="),
                    object : AdCallback() {
                        override fun onAdShowFailed() {
                            // Each failed show triggers the next load, so the banner keeps trying.
                            adHepler?.loadAdIfAgreed()
                        }

                        override fun onAdFailed() {

                        }

                        override fun onAdClosed() {

                            clearAd()
                        }

                        override fun onAdLoaded() {

                        }
                    },
                    true,
                    0)
                Logger.info(StringDecoder.decode("1I+K16Gy0Y2+1ICj0paK"), StringDecoder.decode("1Iq115ez0L+T2YyL0Iil0bad1oiO06S4"))
                adHepler?.loadAdIfAgreed()
            }
        }
    }

    /**
     * The teardown order matches the other ad card: the listener is cleared first so no reload
     * fires during destroy, then the field is nulled so showAd can rebuild.
     */
    fun closeAd() {
        adHepler?.setListener(null)
        adHepler?.destroy()
        adHepler = null
        visibility = View.GONE
    }
}
