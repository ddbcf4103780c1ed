/*
 * A placeholder card with no behaviour of its own: it inflates item_bluck and reports view card
 * type 14.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard

/**
 * 占位卡
 */
class BluckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.item_bluck, this)
        // Posting this call delays it until the constructor has returned and the view's message
        // queue runs it.
        post{afterInflate(context)}
    }

    private fun afterInflate(context: Context) {

    }

    override fun getViewCardType(): Int {
        return 14
    }

}
