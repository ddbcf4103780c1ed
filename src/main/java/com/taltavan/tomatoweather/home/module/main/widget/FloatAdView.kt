/*
 * Hosts a banner ad in this frame, which starts hidden. show returns early when
 * TimestampStore.isDebug is true or ads are disabled, and it needs the context to be an Activity.
 * It builds and loads the BannerAdManager only when none exists. stop hides the frame, drops the
 * listener, destroys the manager and clears it, so the next show builds a fresh one. The ad's own
 * close also runs stop.
 */
package com.taltavan.tomatoweather.home.module.main.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.common.text.TimestampStore

/**
 * The floating ad over the weather page: show loads and shows it while the page is at rest,
 * stop hides and releases it.
 */
class FloatAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adCode = StringDecoder.decode("")
    private var adManager: BannerAdManager? = null

    init {
        visibility = GONE
    }

    fun show() {
        if (TimestampStore.isDebug() || !AdConfig.isAdEnabled()) return
        val activity = context as? Activity ?: return
        // While a manager already exists, a repeated show only makes the frame visible again and
        // does not reload.
        visibility = VISIBLE
        if (adManager == null) {
            adManager = BannerAdManager(this, activity, adCode, object : AdCallback() {
                override fun onAdClosed() {
                    stop()
                }
            })
            adManager?.loadAdIfAgreed()
        }
    }

    fun stop() {
        visibility = GONE
        adManager?.setListener(null)
        adManager?.destroy()
        adManager = null
    }
}
