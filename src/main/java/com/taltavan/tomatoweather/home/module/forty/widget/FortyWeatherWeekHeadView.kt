/*
 * Draws a header row of seven labels, each centred in one of seven equal columns across the width
 * inside the padding and centred vertically.
 */
package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.StringDecoder

class FortyWeatherWeekHeadView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * There are seven labels, matching the seven columns that getColumnX divides the width into.
     */
    private val weekLabels = arrayOf(StringDecoder.decode("16GQ"), StringDecoder.decode("1Y61"), StringDecoder.decode("1Yy5"), StringDecoder.decode("1Y68"), StringDecoder.decode("1K2u"), StringDecoder.decode("1Yyh"), StringDecoder.decode("1LOY"))

    private val textPaint: Paint = run {
        val paint = Paint()
        paint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = DimenUtils.sp2px(14f)
            color = Color.parseColor(StringDecoder.decode("EgADBAYOAw=="))
            alpha = 178
        }
        paint
    }

    init {
        init(context)
    }

    private fun init(context: Context?) {
    }

    private fun getColumnX(index: Int): Float {
        val columnCount = 7
        // This is the left edge of a column. Example: width 700 with no padding puts index 2 at
        // 200; index 7 gives the right content edge.
        return paddingLeft + (width - paddingLeft - paddingRight).times(index) / (columnCount * 1.0f)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { dc ->
            val fontMetric = textPaint.fontMetrics
            val textHeight = fontMetric.bottom - fontMetric.top
            val contentHeight = (height - paddingTop - paddingBottom).toFloat()
            // 文字在内容区域内垂直居中的基线
            val baseline = paddingTop + contentHeight - fontMetric.bottom - (contentHeight - textHeight) / 2.0f

            weekLabels.indices.forEach { index ->
                val columnHeadX = getColumnX(index)
                // A column's right edge is the next column's left edge, so the columns tile the
                // row without gaps.
                val columnTailX = getColumnX(index + 1)
                val columnCenterX = columnHeadX + (columnTailX - columnHeadX) / 2.0f
                dc.drawText(weekLabels[index], columnCenterX, baseline, textPaint)
            }
        }
    }
}
