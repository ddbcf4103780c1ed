/*
 * Forwards every scroll-position change of this horizontal scroll view to at most one listener.
 * The listener receives the same four values the platform passes in, with the same parameter order
 * as RuleView.onHorizontalScrollChanged.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that reports each scroll change to a listener.
 */
class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    interface ScrollListener {
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private var scrollListener: ScrollListener? = null

    fun setOnScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The platform's own handling runs first, so the listener sees the view's updated scroll
        // position.
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
