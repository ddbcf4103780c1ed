/*
 * A ScrollView whose height is capped at maxHeight, read from attribute index 1 or set in code,
 * defaulting to 240dp. onMeasure swaps in an AT_MOST spec of that size whenever maxHeight is
 * positive.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.R

class MaxHeightScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {
    private var maxHeight = DimenUtils.dp(240f).toInt()

    init {
        parseAttributes(context, attrs)
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // getLayoutDimension also accepts layout constants such as wrap_content; these are
        // negative and so turn the cap off in onMeasure.
        maxHeight = ta?.getLayoutDimension(1, maxHeight) ?: maxHeight
        ta?.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is discarded while maxHeight is positive: the view wraps its
        // content up to maxHeight even if the parent offered more or less room.
        val heightSpec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        invalidate()
    }
}
