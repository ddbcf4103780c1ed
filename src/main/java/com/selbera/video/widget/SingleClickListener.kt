package com.selbera.video.widget

import android.view.View
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

/** Click listener of the player controls that ignores repeated taps. */
abstract class SingleClickListener : ThrottledClickListener() {
    abstract fun onSingleClick(v: View?)

    /**
     * Only taps that pass ThrottledClickListener reach onSingleClick.
     */
    override fun onThrottledClick(v: View?) = onSingleClick(v)
}
