/*
 * Provides a FrameLayout base for home-screen cards, where each subclass reports a type code and
 * can override empty hooks for refresh, lifecycle, events and ads. setViewCardControl stores the
 * control and then calls onChildViewCardControl. Attaching to a window calls
 * registerViewCardEvents; detaching unregisters the card from EventBus and then calls
 * unregisterViewCardEvents. adShowChanged takes the list height and, when an ad card becomes fully
 * visible, logs an event and calls showAd after 100 ms. It does this once until cancelAd clears
 * the flag.
 */
package com.taltavan.tomatoweather.home.module.main.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dordenia.common.analytics.AppLogger
import com.dordenia.common.bus.EventBus
import com.taltavan.tomatoweather.StringDecoder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

abstract class BasicViewCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Type codes returned by getViewCardType, each distinct from 0 to 15; the exposure log records
     * this number as text.
     */
    companion object {
        const val VIEW_CARD_TYPE_EMPTYVIEW = 0
        const val VIEW_CARD_TYPE_CONDITION = 1
        const val VIEW_CARD_TYPE_MINUTE_RAIN = 2
        const val VIEW_CARD_TYPE_THREEDAYS = 3
        const val VIEW_CARD_TYPE_LATEST24H = 4
        const val VIEW_CARD_TYPE_BELOW24AD = 5
        const val VIEW_CARD_TYPE_FIFTEENDAY = 6 //15天
        const val VIEW_CARD_TYPE_LIVEINDEX = 7 //生活指数
        const val VIEW_CARD_TYPE_VIDEOINFO = 8
        const val VIEW_CARD_TYPE_FORTYDAYS = 9
        const val VIEW_CARD_TYPE_VIDEO_BOTTOMADS = 10
        const val VIEW_CARD_TYPE_NEWSFLOW = 11 //文章新闻
        const val VIEW_CARD_TYPE_ABOVELIVE = 12

        const val VIEW_CARD_TYPE_BOTTOM_LINE = 13
        const val VIEW_CARD_TYPE_BLUCK = 14

        const val VIEW_CARD_TOURISTS = 15
    }

    open fun refreshViewCard() {
    }

    abstract fun getViewCardType(): Int

    protected var mViewCardControl: ViewCardControl? = null

    /**
     * The hook runs after the field is assigned, so an override already sees the new control,
     * which may be null.
     */
    fun setViewCardControl(control: ViewCardControl?) {
        mViewCardControl = control
        onChildViewCardControl()
    }

    open fun onChildViewCardControl() {
    }

    open fun onViewCardResumeAction() {
    }

    open fun onViewCardPauseAction() {
    }

    open fun onViewCardDestroyed() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerViewCardEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.instance.unregister(this)
        unregisterViewCardEvents()
    }

    protected open fun registerViewCardEvents() {
    }

    protected open fun unregisterViewCardEvents() {
    }


    /**
     * 显示广告
     */
    open fun showAd() {
    }

    /**
     * 是否有广告
     */
    open fun hasAd(): Boolean {
        return false
    }

    /**
     * 数据刷新
     */
    open fun preRefreshViewData() {
    }

    protected var mLateShowAd: Disposable? = null
    /**
     * Only the exposure branch sets this flag to true, and only cancelAd sets it back to false, so
     * leaving view does not re-arm showAd.
     */
    private var adExposed = false

    /**
     * Fully visible means the card's top is at or below the parent's top and its bottom is inside
     * the given height. With height 1000, top 200 and bottom 600 this is true; with bottom 1100 it
     * is false.
     */
    open fun adIsExposure(recyclerViewHeight: Int): Boolean {
        return top >= 0 && recyclerViewHeight - bottom >= 0
    }

    open fun adShowChanged(recyclerViewHeight: Int) {
        if (!hasAd()) {
            return
        }
        val exposure = adIsExposure(recyclerViewHeight)
        //未发生变化
        if (exposure == adExposed) {
            // When the card has been exposed and then scrolls out, exposure is false and the flag
            // is true. Control passes this check, but the branch below does nothing.
            return
        }
        //曝光
        if (exposure) {
            adExposed = exposure
            AppLogger.logEvent(
                StringDecoder.decode("1I+K16Gy0Y2+1ICj0paK"),
                StringDecoder.decode("AAYF1J+T0pKh1KG40IOl35GP"),
                getViewCardType().toString()
            )
            // The timer is delivered on the main thread, and the Disposable is kept so cancelAd
            // can stop a pending showAd.
            mLateShowAd =
                Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        AppLogger.logEvent(
                            StringDecoder.decode("1I+K16Gy0Y2+1ICj0paK"),
                            StringDecoder.decode("1LGz15S/0ISm1pWM")
                        )
                        showAd()
                    }
                })
        }
    }

    /**
     * Disposing a timer that has already fired does nothing; the reset flag lets the next exposure
     * log and show again.
     */
    open fun cancelAd() {
        adExposed = false
        mLateShowAd?.dispose()
    }
}
