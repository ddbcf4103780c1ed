/*
 * A ViewPager whose swipe paging can be switched off and which catches exceptions thrown by the
 * base touch handling. While forbiddenScroll is set, intercept and touch both return false before
 * reaching ViewPager, so swipes neither change pages nor are taken from children. Otherwise the
 * base result is returned, or false after a caught Throwable, which is printed only in debug mode.
 */
package com.taltavan.tomatoweather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.dordenia.common.DebugSettings

open class FixedViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Blocks only touch paging; setCurrentItem and other programmatic page changes still reach the
     * base class.
     */
    private var forbiddenScroll = false

    fun setForbiddenScroll(forbidden: Boolean) {
        forbiddenScroll = forbidden
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forbiddenScroll) {
            return false
        }
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: Throwable) {
            if (DebugSettings.isDebugMode()) {
                e.printStackTrace()
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (forbiddenScroll) {
            return false
        }
        try {
            return super.onTouchEvent(ev)
        } catch (e: Throwable) {
            if (DebugSettings.isDebugMode()) {
                e.printStackTrace()
            }
        }
        return false
    }
}
