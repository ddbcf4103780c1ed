/*
 * Extends NestedScrollView to report a coarse scrolling or idle state to one listener, and leaves
 * mostly horizontal drags to its children. dispatchTouchEvent passes each event to
 * handleTouchAction before normal dispatch. handleTouchAction records scrollY on down, flags
 * scrolling once scrollY has moved, and flags idle on up or cancel. setScrollState stores the
 * state and posts the listener call to the view's queue.
 */
package com.taltavan.tomatoweather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

import kotlin.math.abs

class CustomScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    companion object {
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_SCROLLING = 1
    }

    interface ScrollStateListener {
        fun onScrollStateChanged(scrollState: Int)
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops notifications.
     */
    private var mScrollStateListener: ScrollStateListener? = null

    private var downX: Float = 0.0f
    private var downY: Float = 0.0f

    /**
     * scrollY at the last down event; a move counts as scrolling only once scrollY differs from
     * it.
     */
    private var touchStartScrollY = 0
    private var scrollState = SCROLL_STATE_IDLE

    fun setScrollStateListener(listener: ScrollStateListener?) {
        mScrollStateListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before super so state is tracked even for events that a child consumes.
        handleTouchAction(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x: Float = ev.x
        val y: Float = ev.y
        // Example: a down at (100, 200) then a move to (130, 210) gives 30 against 10, so the move
        // is not intercepted.
        when (ev.action) {
            // Mostly horizontal moves are left to the children
            MotionEvent.ACTION_MOVE -> if (Math.abs(x - this.downX) > Math.abs(y - this.downY)) {
                return false
            }
            MotionEvent.ACTION_DOWN -> {
                this.downY = y
                this.downX = x
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun handleTouchAction(ev: MotionEvent?) {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollX
                touchStartScrollY = scrollY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setScrollState(SCROLL_STATE_IDLE, 300)
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(scrollY - touchStartScrollY) > 0) {
                    setScrollState(SCROLL_STATE_SCROLLING, 0)
                }
            }
        }
    }

    private fun setScrollState(scrollState: Int, delay: Long) {
        // A repeated SCROLLING request is dropped, but IDLE is applied and reported every time, so
        // each up or cancel notifies.
        if (scrollState != SCROLL_STATE_IDLE && this.scrollState == scrollState) {
            return
        }
        this.scrollState = scrollState
        if (delay > 0) {
            // The callback reads this.scrollState when it runs. If a new drag sets SCROLLING
            // within the 300 ms, this delayed call reports SCROLLING.
            postDelayed({mScrollStateListener?.onScrollStateChanged(this.scrollState)}, delay)
        } else {
            post {mScrollStateListener?.onScrollStateChanged(this.scrollState)}
        }
    }
}
