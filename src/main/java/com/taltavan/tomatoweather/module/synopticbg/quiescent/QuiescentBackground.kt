package com.taltavan.tomatoweather.module.synopticbg.quiescent

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.taltavan.tomatoweather.module.synopticbg.SynopticBackground
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground

/**
 * A still background: the server's day or night gradient when it sends one, else the weather
 * picture for the condition code.
 */
class QuiescentBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SynopticBackground(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun initBackground(containerWidth: Int, containerHeight: Int) {
        val data = mBackgroundData ?: return
        val isDay = data.isDayTime ?: data.getDayTimeResult()
        val colors = if (isDay) data.colorDay else data.colorNight
        if (colors.isNullOrEmpty()) {
            imageView.setImageResource(WeatherBackground.getWeatherBackgroundRes(data.code, isDay))
        } else {
            imageView.setImageDrawable(WeatherBackground.createGradientDrawable(colors, isDay))
        }
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun smoothToHide() {
        val animation = AlphaAnimation(1f, 0f).apply { duration = 500 }
        animation.setAnimationListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                (parent as? ViewGroup)?.removeView(this@QuiescentBackground)
            }
        })
        startAnimation(animation)
    }

    override fun smoothToShow(withAnim: Boolean, readyCallback: ShowCallback?) {
        if (withAnim) {
            startAnimation(AlphaAnimation(0f, 1f).apply { duration = 500 })
        }
        readyCallback?.onReady()
    }

    override fun isAnimating(): Boolean = false

    override fun pauseAnimation() {}

    override fun resumeAnimation() {}
}
