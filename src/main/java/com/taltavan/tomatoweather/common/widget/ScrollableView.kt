/*
 * An abstract horizontal scroller that turns touch drags and flings into scrollX changes, while
 * subclasses supply the content width and view height. A touch-down is claimed in
 * onInterceptTouchEvent, which records the down point and stops any running Scroller. onTouchEvent
 * then does one of four things: hands a vertical gesture back to the parent, drags the content
 * with the finger, starts a fling on the primary Scroller, or performs a click for a short, still
 * tap. computeScroll advances the fling frame by frame, and scrollTo clamps every move. State
 * changes go through setScrollState to an optional listener.
 */
package com.taltavan.tomatoweather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import com.dordenia.common.app.AppManager
import kotlin.math.abs

abstract class ScrollableView : ViewGroup {
    constructor(context: Context?) : super(context) {
        val config = ViewConfiguration.get(AppManager.appContext())
        mTouchSlop = config?.scaledTouchSlop ?: 0
        minFlingVelocity = config?.scaledMinimumFlingVelocity ?: 0
        // The cap is one eighth of the system maximum, e.g. 8000 px/s becomes 1000, and
        // computeCurrentVelocity clamps measured speed to it.
        maxFlingVelocity = ((config?.scaledMaximumFlingVelocity ?: 0) / 8.0F).toInt()
        scroller = Scroller(this.context)
        secondaryScroller = Scroller(this.context)
        velocityTracker = VelocityTracker.obtain()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val config = ViewConfiguration.get(AppManager.appContext())
        mTouchSlop = config?.scaledTouchSlop ?: 0
        minFlingVelocity = config?.scaledMinimumFlingVelocity ?: 0
        maxFlingVelocity = ((config?.scaledMaximumFlingVelocity ?: 0) / 8.0F).toInt()
        scroller = Scroller(this.context)
        secondaryScroller = Scroller(this.context)
        velocityTracker = VelocityTracker.obtain()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val config = ViewConfiguration.get(AppManager.appContext())
        mTouchSlop = config?.scaledTouchSlop ?: 0
        minFlingVelocity = config?.scaledMinimumFlingVelocity ?: 0
        maxFlingVelocity = ((config?.scaledMaximumFlingVelocity ?: 0) / 8.0F).toInt()
        scroller = Scroller(this.context)
        secondaryScroller = Scroller(this.context)
        velocityTracker = VelocityTracker.obtain()
    }

    /**
     * The distance in pixels the finger must travel from the down point before movement counts as
     * a drag, either vertical or horizontal.
     */
    protected var mTouchSlop = 0
    private var minFlingVelocity = 0
    private var maxFlingVelocity = 0
    private var velocityTracker: VelocityTracker? = null

    /**
     * Listener notified about scroll state changes and horizontal drags.
     */
    interface OnScrollListener {
        /**
         * Called when a state change comes with a non-zero horizontal offset.
         *
         * @param dx the horizontal distance dragged since the touch went down.
         */
        fun onScrolled(view: ScrollableView, dx: Int)

        /**
         * Called when the scroll state changes.
         *
         * @param state The new scroll state
         * @see SCROLL_STATE_IDLE
         *
         * @see SCROLL_STATE_DRAGGING
         * @see SCROLL_STATE_SETTLING
         */
        fun onScrollStateChanged(view: ScrollableView?, state: Int)

        companion object
    }

    private var scrollListener: OnScrollListener? = null
    private lateinit var scroller: Scroller
    private lateinit var secondaryScroller: Scroller

    private var lastX = 0f
    private var downX = 0f
    private var downY = 0f
    private var lastScrollX = 0
    private var isDragging = false
    private var tapPending = false

    private var scrollState = SCROLL_STATE_IDLE
    private var downTime: Long = 0

    /**
     * The Scroller runs in its own coordinate space, unrelated to scrollX, and computeScroll
     * applies only the change between frames. A positive velocity starts at 0 and rises; a
     * negative one starts at Int.MAX_VALUE and falls, so both stay inside the 0..Int.MAX_VALUE
     * bounds. Resetting lastScrollX tells computeScroll to reseed from startX.
     */
    private fun fling(velocityX: Int) {
        lastScrollX = 0
        if (velocityX > 0) {
            scroller.fling(0, 0, velocityX, 0, 0, Int.MAX_VALUE, 0, 0)
        } else {
            scroller.fling(Int.MAX_VALUE, 0, velocityX, 0, 0, Int.MAX_VALUE, 0, 0)
        }
        invalidate()
    }

    /**
     * Repeating the current state does nothing, so onScrolled fires only on a real transition,
     * carrying the signed offset passed in.
     */
    private fun setScrollState(newState: Int, dx: Int) {
        if (scrollState == newState) {
            return
        }
        scrollState = newState
        scrollListener?.onScrollStateChanged(this, newState)
        if (dx != 0) {
            scrollListener?.onScrolled(this, dx)
        }
    }

    /**
     * Only the primary scroller finishing reports IDLE; the secondary one ending leaves the state
     * as it is.
     */
    private fun onScrollerFinished(scroller: Scroller) {
        if (scroller === this.scroller) {
            setScrollState(SCROLL_STATE_IDLE, 0)
        }
    }

    /**
     * The primary scroller is preferred; the secondary is used only while the primary is finished.
     */
    override fun computeScroll() {
        var scroller = scroller
        if (scroller.isFinished) {
            scroller = secondaryScroller
            if (scroller.isFinished) {
                return
            }
        }

        scroller.computeScrollOffset()
        val currX = scroller.currX

        // Zero marks the first frame. Example: a leftward fling starts at Int.MAX_VALUE; if the
        // first currX is MAX-50, scrollBy(50) moves the content toward larger scrollX.
        if (lastScrollX == 0) {
            lastScrollX = scroller.startX
        }

        // scrollBy goes through the overridden scrollTo, so fling steps are clamped to the content
        // range too.
        scrollBy(-currX + lastScrollX, 0)
        lastScrollX = currX

        if (scroller.isFinished) {
            onScrollerFinished(scroller)
        } else {
            invalidate()
        }
    }

    /**
     * min is the absolute x velocity a release must exceed to fling; max is the cap in px/s given
     * to computeCurrentVelocity.
     */
    protected fun setFlingVelocity(min: Int, max: Int) {
        minFlingVelocity = min
        maxFlingVelocity = max
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            isDragging = false
            lastX = ev.x
            downX = lastX
            downY = ev.y
            downTime = ev.eventTime
            tapPending = true

            // Keeps ancestors from stealing the gesture until a vertical move hands it back.
            parent.requestDisallowInterceptTouchEvent(true)
            // Touching during a fling stops both scrollers, but IDLE is reported only when the
            // primary was running.
            if (!scroller.isFinished) {
                scroller.forceFinished(true)
                secondaryScroller.forceFinished(true)
                setScrollState(SCROLL_STATE_IDLE, 0)
            } else if (!secondaryScroller.isFinished) {
                scroller.forceFinished(true)
                secondaryScroller.forceFinished(true)
            }

            // Must return true to receive touch events
            return true
        }

        return false
    }

    /**
     * Width is taken from the spec size whatever its mode; height comes from the subclass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            getViewHeight()
        )
    }

    abstract fun getContentWidth(): Int

    abstract fun getViewHeight(): Int

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        // After a vertical gesture is handed to the parent, the rest of it gets default handling;
        // isDragging is cleared only on the next down.
        if (isDragging) {
            return super.onTouchEvent(event)
        }

        // The tracker is recycled and nulled on each up, so a new one is obtained lazily here.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }

        velocityTracker!!.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // Content moves against the finger delta: a 30px move to the right gives
                    // scrollBy(-30).
                    scrollBy(-(x - lastX).toInt(), 0)
                    invalidate()
                } else {
                    val dx = abs((x - downX).toDouble()).toInt()
                    val dy = abs((y - downY).toDouble()).toInt()
                    // Vertical wins ties: with slop 8, dx=12 and dy=12 releases the gesture to the
                    // parent.
                    if (dy > mTouchSlop && dy >= dx) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        isDragging = true
                        return super.onTouchEvent(event)
                    }
                    // Crossing the slop starts dragging but does not scroll on this event; the
                    // next move scrolls from the lastX set below.
                    if (dx > mTouchSlop) {
                        setScrollState(SCROLL_STATE_DRAGGING, (x - downX).toInt())
                    }
                }
                lastX = x
            }
            MotionEvent.ACTION_UP -> {
                val velocityTracker = velocityTracker!!
                // Units of 1000 give velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())

                val initialVelocity = velocityTracker.xVelocity.toInt()
                // Example: with min 50, a release at -40 px/s is treated as a possible tap, while
                // -60 px/s flings.
                if (abs(initialVelocity) > minFlingVelocity) {
                    fling(initialVelocity)
                    setScrollState(SCROLL_STATE_SETTLING, 0)
                } else {
                    val x = event.x.toInt()
                    val dx = abs((x - downX).toInt().toDouble()).toInt()
                    val duration = event.eventTime - downTime
                    // tapPending is set on touch-down and cleared once the click has been
                    // performed.
                    if (dx <= mTouchSlop
                        && duration < ViewConfiguration.getTapTimeout()
                        && tapPending
                    ) {
                        tapPending = false
                        performClick()
                    }
                    // Every release that does not fling ends in IDLE.
                    setScrollState(SCROLL_STATE_IDLE, 0)
                }
                velocityTracker.recycle()
                this.velocityTracker = null
            }
        }
        return true
    }

    /**
     * Example: content 1000 and width 400 allow 0..600, so 700 becomes 600 and -5 becomes 0;
     * content narrower than the view pins scrollX to 0. y is passed through unchanged.
     */
    override fun scrollTo(x: Int, y: Int) {
        val viewportWidth = width
        val scrollWidth = getContentWidth() - viewportWidth

        var to = x
        if (to < 0 || scrollWidth < 0) {
            to = 0
        } else if (x > scrollWidth) {
            to = scrollWidth
        }

        super.scrollTo(to, y)
    }

    fun setOnScrollListener(listener: OnScrollListener?) {
        scrollListener = listener
    }

    companion object {
        /**
         * Values reported through onScrollStateChanged.
         */
        const val SCROLL_STATE_IDLE: Int = 0
        const val SCROLL_STATE_DRAGGING: Int = 1
        const val SCROLL_STATE_SETTLING: Int = 2
    }
}
