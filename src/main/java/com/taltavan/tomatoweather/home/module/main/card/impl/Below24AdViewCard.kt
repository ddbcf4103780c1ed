/*
 * Shows a banner ad inside this card: the card starts hidden and transparent, and showAd, if the
 * checks pass, reveals it and builds one BannerAdManager. That manager is bound to the layout's
 * adContainer and the top activity, and the card then asks it to load. When the user closes the
 * ad, the callback clears the ad config and posts an AdvertiseConfigChanged event. closeAd
 * detaches and destroys the manager and hides the card, so a later showAd can build a new one.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.event.EventBus
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.common.rxevent.AdvertiseConfigChanged
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard

class Below24AdViewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.weather_card_view_below_24_ad, this)
        // The card stays GONE unless showAd's checks pass, so a debug build or disabled ads leave
        // no empty gap on screen.
        visibility = View.GONE
        setBackgroundColor(Color.TRANSPARENT)
        showAd()
    }

    private var adHepler: BannerAdManager? = null

    fun clearAd() {
        AdConfig.clearAdConfig()
        EventBus.post(AdvertiseConfigChanged(1))
    }

    override fun hasAd(): Boolean {
        return true
    }

    fun initHeplerData(postion: Int) {

    }

    override fun showAd() {
        if(!AppConfig.isDebug() && AdConfig.isAdEnabled()) {
            visibility = View.VISIBLE
            // This guard makes repeated showAd calls reuse the existing manager rather than stack
            // a second banner and a second load.
            if(null == adHepler) {
                adHepler = BannerAdManager(
                    findViewById<FrameLayout>(com.taltavan.tomatoweather.R.id.adContainer),
                    ActivityStack.getTopActivity(),
                    StringDecoder.decode("AwYFAgE="),
                    object : AdCallback() {
                        // Each failed show starts the next load, so the banner keeps trying while
                        // the manager is alive.
                        override fun onAdShowFailed() {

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
                // A load is requested only right after the manager is created; calling showAd
                // again on a card that already has a manager does not reload.
                adHepler?.loadAdIfAgreed()
            }
        }
    }

    fun closeAd() {
        // The listener is cleared before destroy so that no callback, such as the reload in
        // onAdShowFailed, runs against a manager being torn down. The field is then nulled so
        // showAd can rebuild.
        adHepler?.setListener(null)
        adHepler?.destroy()
        adHepler = null
        visibility = View.GONE
    }

    override fun getViewCardType(): Int {
        return 5
    }
}
