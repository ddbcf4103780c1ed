/*
 * Draws one horizontal dashed line through the view's vertical centre, inset by the left and right
 * padding. The setters change the colour and width fields and then request a redraw. onDraw copies
 * those fields into the shared Paint on every pass, so the Paint's setup supplies only
 * antialiasing, stroke style and the dash pattern.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.StringDecoder

class DashShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var dashColor: Int = Color.parseColor(StringDecoder.decode("EnN0d3F9dA=="))

    private var dashWidth: Float = DimenUtils.dp2px(1.0f)

    private val density: Float = DimenUtils.dp2px(1.0f)

    private val paint: Paint = Paint()
        .apply {
            isAntiAlias = true
            strokeWidth = dashWidth
            color = dashColor
            style = Paint.Style.STROKE
            // Dashes are 4 times density long and gaps 5 times density, with phase 0.
            pathEffect = DashPathEffect(floatArrayOf(4 * density, 5 * density), 0f)
        }

    private val dashPath: Path = Path()

    fun setDashColor(color: Int) {
        dashColor = color
        invalidate()
    }

    fun setDashWidth(width: Float) {
        dashWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        paint.color = dashColor
        paint.strokeWidth = dashWidth
        dashPath.reset()
        // Example: with height 40, width 200 and padding 8 on each side, the line runs from (8,
        // 20) to (192, 20).
        dashPath.moveTo(paddingLeft.toFloat(), measuredHeight / 2f)
        dashPath.lineTo(measuredWidth.toFloat() - paddingRight, measuredHeight / 2f)
        canvas?.drawPath(dashPath, paint)
    }

    /**
     * Redraws because the line's ends and height come from the measured size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        invalidate()
    }

}
