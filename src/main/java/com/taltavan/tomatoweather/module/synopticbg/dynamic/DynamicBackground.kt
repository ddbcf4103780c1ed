/*
 * A SynopticBackground subclass. initBackground reads mBackgroundData, picks the day or night
 * animation URL, sets the static weather picture as the view's background, and adds a full-size
 * Lottie view. smoothToShow can fade in, asks SynopticAnimationLoader for the composition, and
 * then plays it and reports ready, or reports an error. smoothToHide fades out and removes this
 * view from its parent. animUrl is set only in initBackground, so that method has to run before
 * smoothToShow.
 */
package com.taltavan.tomatoweather.module.synopticbg.dynamic

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.taltavan.tomatoweather.module.synopticbg.SynopticAnimationLoader
import com.taltavan.tomatoweather.module.synopticbg.SynopticBackground
import com.taltavan.tomatoweather.module.synopticbg.VideoPlayer
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground

/**
 * An animated background: the day or night Lottie animation named by the server, looping, over
 * the weather picture that shows until it has loaded.
 */
class DynamicBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SynopticBackground(context, attrs, defStyleAttr) {

    private val animationView = LottieAnimationView(context).apply {
        repeatCount = LottieDrawable.INFINITE
        scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
    }
    private var animUrl: String? = null

    override fun initBackground(containerWidth: Int, containerHeight: Int) {
        val data = mBackgroundData ?: return
        // An explicit isDayTime value wins. Only when it is null is the day flag computed from the
        // data.
        val isDay = data.isDayTime ?: data.getDayTimeResult()
        animUrl = if (isDay) data.dayAnimUrl else data.nightAnimUrl
        setBackgroundResource(WeatherBackground.getWeatherBackgroundRes(data.code, isDay))
        addView(animationView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun smoothToHide() {
        val animation = AlphaAnimation(1f, 0f).apply { duration = 500 }
        animation.setAnimationListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                // The infinite loop is stopped, and then this whole background is removed from its
                // parent once it has fully faded.
                animationView.cancelAnimation()
                (parent as? ViewGroup)?.removeView(this@DynamicBackground)
            }
        })
        startAnimation(animation)
    }

    override fun smoothToShow(withAnim: Boolean, readyCallback: ShowCallback?) {
        if (withAnim) {
            startAnimation(AlphaAnimation(0f, 1f).apply { duration = 500 })
        }
        // The URL is captured now, so the image fetcher built on success uses the URL that was
        // actually requested.
        val url = animUrl
        SynopticAnimationLoader.loadAnimation(url, object : VideoPlayer {
            override fun onResult(composition: LottieComposition?) {
                // A null composition or a null URL counts as a failure, so the callback gets error
                // instead of onReady.
                if (composition == null || url == null) {
                    readyCallback?.error()
                    return
                }
                // Images the composition refers to are supplied by a ZipImageFetcher built from
                // this URL and composition.
                animationView.setImageAssetDelegate(ZipImageFetcher(url, composition))
                animationView.setComposition(composition)
                animationView.playAnimation()
                readyCallback?.onReady()
            }

            override fun onFailed(msg: String) {
                readyCallback?.error()
            }
        })
    }

    override fun isAnimating(): Boolean = animationView.isAnimating

    override fun pauseAnimation() {
        animationView.pauseAnimation()
    }

    override fun resumeAnimation() {
        // Resuming is skipped until a composition has been set, for example when resume comes
        // before loading has finished.
        if (animationView.composition != null) animationView.resumeAnimation()
    }
}
