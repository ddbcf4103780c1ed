/*
 * A placeholder home card whose type id is 0. Its refresh does nothing, so it shows no content of
 * its own.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard

class EmptyViewCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {
    override fun getViewCardType(): Int = 0

    override fun refreshViewCard() {

    }
}
