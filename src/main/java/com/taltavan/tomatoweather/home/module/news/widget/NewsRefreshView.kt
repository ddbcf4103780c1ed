/*
 * An image view that turns one full circle about its own centre in 800 ms at constant speed each
 * time startRefreshing is called. A new call replaces any turn still running, and the turn does
 * not repeat.
 */
package com.taltavan.tomatoweather.home.module.news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

/**
 * The news title's refresh icon; it turns once when a refresh starts.
 */
class NewsRefreshView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun startRefreshing() {
        startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 800
            interpolator = LinearInterpolator()
        })
    }
}
