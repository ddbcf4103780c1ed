package com.taltavan.tomatoweather.module.synopticbg

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout

import com.taltavan.tomatoweather.module.weather.objects.weather.Background

abstract class SynopticBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mBackgroundData: Background? = null
        protected set

    init {
        this.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setBackground(background: Background?) {
        mBackgroundData = background
    }

    abstract fun initBackground(containerWidth: Int, containerHeight: Int)

    abstract fun smoothToHide()

    abstract fun smoothToShow(withAnim: Boolean = true, readyCallback: ShowCallback? = null)

    abstract fun isAnimating(): Boolean

    abstract fun pauseAnimation()

    abstract fun resumeAnimation()

    open class EmptyAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {

        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }

    interface ShowCallback {
        fun onReady()
        fun error()
    }
}
