/*
 * Defines a home-screen card with a fixed type id. On construction it inflates its bottom-line
 * layout into itself and queues a layout-ready callback.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard

class BottomLineCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {
    override fun getViewCardType(): Int = 13

    init {
        View.inflate(context, R.layout.item_bottom_line_home, this)
        // Posting defers the callback until the view's message queue runs it, after construction
        // has finished.
        post { onLayoutReady(context) }
    }

    private fun onLayoutReady(context: Context) {

    }
}
