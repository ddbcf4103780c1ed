/*
 * Draws a 30 cm ruler one millimetre tick at a time and turns a horizontal scroll offset into a
 * centimetre reading. onMeasure sizes the view from the millimetre length, so a scroll view around
 * it has content to scroll. A caller feeds scroll offsets into onHorizontalScrollChanged, which
 * reports the reading to the ScaleListener.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * An on-screen ruler in real millimetres (from the display's xdpi), 30 cm long, drawn inside a
 * MyHorizontalScrollView. The reading under the left edge is reported as the scroll moves.
 */
class RuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface ScaleListener {
        fun onScaleChanged(scale: Float)
    }

    /**
     * Pixels per millimetre from the display metrics; for example, at an xdpi of 400 one
     * millimetre is 400 / 25.4 ≈ 15.75 px.
     */
    private val pxPerMm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, resources.displayMetrics)
    private val lengthMm = 300
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 2f
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    private var scrollView: MyHorizontalScrollView? = null
    private var scaleListener: ScaleListener? = null

    fun setHorizontalScrollView(view: MyHorizontalScrollView?) {
        scrollView = view
    }

    fun setScaleListener(listener: ScaleListener?) {
        scaleListener = listener
    }

    /**
     * For example, with 15.75 px per mm, scrollX 315 gives 20 mm, which is reported as 2.0 cm.
     */
    fun onHorizontalScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // millimetres under the left edge, in centimetres
        scaleListener?.onScaleChanged(scrollX / pxPerMm / 10f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With 15.75 px per mm the width is 300 × 15.75 = 4725 px plus padding; the height follows
        // the measure spec.
        val width = (lengthMm * pxPerMm).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(width, View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The height is split into eighths: centimetre ticks are 3 units long, half-centimetre
        // ticks 2 and the others 1, and labels sit 1.2 text sizes below the longest tick.
        val unit = height / 8f
        // The range is inclusive, so 301 ticks are drawn and the 30 cm mark at the far end gets
        // its line and label.
        for (mm in 0..lengthMm) {
            val x = paddingLeft + mm * pxPerMm
            val lineHeight = when {
                mm % 10 == 0 -> unit * 3
                mm % 5 == 0 -> unit * 2
                else -> unit
            }
            canvas.drawLine(x, 0f, x, lineHeight, paint)
            if (mm % 10 == 0) {
                canvas.drawText((mm / 10).toString(), x, unit * 3 + paint.textSize * 1.2f, paint)
            }
        }
    }
}
