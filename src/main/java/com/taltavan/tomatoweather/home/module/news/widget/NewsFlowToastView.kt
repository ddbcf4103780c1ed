/*
 * A text view that acts as a toast which slides open to a fixed height, stays for two seconds,
 * then collapses and hides. showTip sets the text and, unless a cycle is already running,
 * schedules the show animation 50 ms later. The show animator grows currentHeight from 0 to
 * targetHeight over 300 ms, and each step calls requestLayout so that onMeasure forces that exact
 * height. When it ends, it posts the hide animation after displayDuration. The hide animation
 * shrinks the height back to zero, sets the view GONE and clears showing.
 */
package com.taltavan.tomatoweather.home.module.news.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dordenia.common.utils.DimenUtils

import kotlin.jvm.JvmOverloads

/**
 * 新闻列表中的 toast 提示控件
 * */
class NewsFlowToastView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // toast 显示的时间
    private val displayDuration = 2 * 1000L

    // toast 显示的高度
    private val targetHeight = DimenUtils.dp(36f).toInt()

    // toast 是否正在显示
    private var showing = false

    // 当前 toast 的高度
    private var currentHeight = 0

    /**
     * 设置显示高度
     * @param newHeight height 高度
     * */
    private fun setAnimatedHeight(newHeight: Int) {
        // Stores the height that onMeasure will force, and requestLayout starts a new measure pass
        // so the change is drawn.
        currentHeight = newHeight
        requestLayout()
    }

    /**
     * 开启 toast 显示动画
     * */
    private fun startShowAnimation() {
        showing = true
        // Animates a 0-to-1 fraction over 300 ms, and the height is that fraction of targetHeight;
        // for example, at 0.5 with a 36dp target the height is half the pixel value, truncated by
        // toInt.
        val valueAnimator = ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = 300
        }
        valueAnimator.addUpdateListener {
            if (it.animatedValue is Float) {
                setAnimatedHeight((targetHeight * (it.animatedValue as Float)).toInt())
            }
        }
        valueAnimator.addListener(object : NoOpAnimatorListener() {
            override fun onAnimationStart(animation: Animator?) {
                // The view becomes visible only once growth begins, because it starts from height
                // 0.
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Hiding starts displayDuration (2000 ms) after the view reaches full height.
                postDelayed({ startHideAnimation() }, displayDuration)
            }
        })
        valueAnimator.start()
    }

    /**
     * 开启 toast 隐藏动画
     * */
    private fun startHideAnimation() {
        // The fraction runs from 1 to 0, so the height shrinks from targetHeight back to 0.
        val valueAnimator = ObjectAnimator.ofFloat(1f, 0f).apply {
            duration = 300
        }
        valueAnimator.addUpdateListener {
            if (it.animatedValue is Float) {
                setAnimatedHeight((targetHeight * (it.animatedValue as Float)).toInt())
            }
        }
        valueAnimator.addListener(object : NoOpAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                // The view becomes GONE and showing is cleared only after the collapse finishes,
                // so a later showTip can start a new cycle.
                visibility = View.GONE
                showing = false
            }
        })
        valueAnimator.start()
    }

    /**
     * 测量
     * @param widthMeasureSpec width
     * @param heightMeasureSpec height
     * */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 强制更新成指定的高度进行测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY))
    }

    /**
     * 展示 toast
     * @param tips toast 文字
     * */
    fun showTip(tips: String?) {
        // Null or empty tips are ignored, and the current text stays.
        if (tips.isNullOrEmpty()) return

        text = tips
        // While a cycle is running, only the text changes and the hide timer is not restarted.
        if (!showing) {
            postDelayed({ startShowAnimation() }, 50)
        }
    }

    /**
     * 动画监听
     * */
    private open class NoOpAnimatorListener : Animator.AnimatorListener {
        /**
         * These empty callbacks let subclasses override only the events they need.
         */
        override fun onAnimationRepeat(animation: Animator?) = Unit

        override fun onAnimationEnd(animation: Animator?) = Unit

        override fun onAnimationCancel(animation: Animator?) = Unit

        override fun onAnimationStart(animation: Animator?) = Unit
    }
}
