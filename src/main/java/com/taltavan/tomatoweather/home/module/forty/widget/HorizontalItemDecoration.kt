package com.taltavan.tomatoweather.home.module.forty.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.StringDecoder

import kotlin.math.roundToInt

class HorizontalItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = null
    private val bounds = Rect()
    private val halfHeight = DimenUtils.dpToPx(10f).toInt()
    private val dividerWidth = DimenUtils.dpToPx(0.5f).toInt()

    init {
        divider = ColorDrawable(Color.parseColor(StringDecoder.decode("")))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if(divider == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, divider?.intrinsicWidth ?: 0, divider?.intrinsicHeight ?: 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager != null && divider != null) {
            drawHorizontal(canvas, parent)
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val divider = divider ?: return
        c.save()
        if(parent.clipToPadding) {
            c.clipRect(parent.paddingLeft, parent.paddingTop, parent.width - parent.paddingRight,parent.height - parent.paddingBottom)
        }
        if (parent.layoutManager != null) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                if ((i+1) % spanCount == 0) {
                    //最后一列不需要画
                    continue
                }
                val child = parent.getChildAt(i)
                parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
                val right = bounds.right + child.translationX.roundToInt()
                val left = right - dividerWidth
                divider.setBounds(left, bounds.centerY() - halfHeight, right, bounds.centerY() + halfHeight)
                divider.draw(c)
            }
        }
        c.restore()
    }
}
