package com.taltavan.tomatoweather.home.module.menu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The menu's city list: no taller than maxHeight, and optionally keeping every touch to itself
 * so the drawer does not take its drags.
 */
class MenuRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 0 means no cap: the height then follows the parent's spec.
     */
    private var maxHeight = 0
    private var consumeAllTouchEvent = false

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    fun setConsumeAllTouchEvent(consume: Boolean) {
        consumeAllTouchEvent = consume
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // AT_MOST caps the list at maxHeight but lets a short list stay shorter; while a cap is
        // set, the parent's height spec is not used.
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This is asked on every event, because a parent clears the request at the start of each
        // gesture.
        if (consumeAllTouchEvent) parent?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
