/*
 * Separates menu rows in a RecyclerView with thin filled bars. getItemOffsets reserves a one-pixel
 * gap above every row not at adapter position 0, and onDraw paints a bar into that gap across the
 * parent's width inside its padding, using the shared paint.
 */
package com.taltavan.tomatoweather.home.module.menu.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.tomatoweather.StringDecoder

/**
 * Draws a one-pixel divider above every menu item except the first.
 */
class MenuItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Stays 0 until getItemOffsets first sees a non-first row, then holds 1; onDraw uses it as the
     * bar height.
     */
    private var dividerHeight = 0f
    private var dividerPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor(StringDecoder.decode("EgdUVFZeU1NV"))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) != 0) {
            // The one-pixel offset pushes the row down, leaving the gap that onDraw fills.
            outRect.top = 1
            dividerHeight = 1f
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(childView)
                // Matches the check in getItemOffsets, so bars are drawn only where a gap was
                // reserved.
                if (position != 0) {
                    // The bar spans from the child's top minus dividerHeight up to its top, for
                    // example top 120 gives a bar from 119 to 120.
                    c.drawRect(
                        parent.paddingLeft.toFloat(),
                        childView.top - dividerHeight,
                        parent.width.toFloat() - parent.paddingRight,
                        childView.top.toFloat(),
                        dividerPaint
                    )
                }
            }
        }
    }
}
