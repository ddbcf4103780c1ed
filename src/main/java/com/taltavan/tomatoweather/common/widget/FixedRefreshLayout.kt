/*
 * Wraps SmartRefreshLayout's three touch entry points so that any Throwable from the parent's
 * handling is caught instead of propagating. On failure the stack trace is printed only when
 * DebugSettings reports debug mode. False is then returned, so the event counts as neither
 * intercepted nor consumed.
 */
package com.taltavan.tomatoweather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dordenia.common.DebugSettings

class FixedRefreshLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Throwable) {
            if(DebugSettings.isDebugMode()) {
                e.printStackTrace()
            }
            // Returning false for a down event means the rest of that gesture is not sent to this
            // layout.
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Throwable) {
            if (DebugSettings.isDebugMode()) {
                e.printStackTrace()
            }
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: Throwable) {
            if (DebugSettings.isDebugMode()) {
                e.printStackTrace()
            }
            false
        }
    }

}
