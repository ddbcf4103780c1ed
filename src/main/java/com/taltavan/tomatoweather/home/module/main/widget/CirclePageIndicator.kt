/*
 * Draws one dot for each page of the attached ViewPager's adapter and paints the selected page's
 * dot in full white. setViewPager moves this view's page listener from the old pager to the new
 * one and then refreshes. After that, onPageSelected keeps currentPage in step as the user pages.
 * The page count is read only in onMeasure and onDraw, so call notifyDataSetChanged after the
 * adapter's count changes, because that call re-measures and redraws.
 */
package com.taltavan.tomatoweather.home.module.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One dot per page of the ViewPager, the current page's dot filled.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val density = resources.displayMetrics.density
    private val radius = 2.5f * density
    private val spacing = 8f * density
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x66, 0xFF, 0xFF, 0xFF) }
    private var viewPager: ViewPager? = null
    private var currentPage = 0

    fun setViewPager(viewPager: ViewPager?) {
        // Detaching from the previous pager first means an old pager can no longer move the dots.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        viewPager?.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        currentPage = viewPager?.currentItem ?: 0
        requestLayout()
        invalidate()
    }

    private fun pageCount(): Int = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount()
        // Dot centres are spacing apart, so the width is (count - 1) * spacing plus one diameter.
        // At density 2 with 4 pages that is 3 * 16 + 10 = 58 px, before padding.
        val width = if (count > 0) (count - 1) * spacing + 2 * radius else 0f
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((2 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount()
        // a single page needs no indicator
        if (count < 2) return
        // Every dot centre sits one radius in from the top padding, and the first dot one radius
        // in from the left padding.
        val cy = paddingTop + radius
        for (i in 0 until count) {
            val cx = paddingLeft + radius + i * spacing
            canvas.drawCircle(cx, cy, radius, if (i == currentPage) fillPaint else pagePaint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
