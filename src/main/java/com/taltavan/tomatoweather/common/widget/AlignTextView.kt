/*
 * Stretches every line but the last across the full width between the paddings by adding equal
 * space between characters, while the last line and lines ending in a newline stay left-aligned.
 * onDraw walks the lines the TextView's layout has already broken, measures each one and passes it
 * to drawAlignedLine. Text that is not a plain String, or a view with no layout yet, falls back to
 * normal TextView drawing.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AlignTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private fun drawAlignedLine(canvas: Canvas?, line: String?, baseLineY: Float, width: Float) {
        if(canvas == null || line == null || line.isEmpty()) {
            return
        }
        val clientWidth = measuredWidth.toFloat()
        var startX = paddingLeft.toFloat()
        val stringLength = line.length
        val endsWithLineBreakChar = line[stringLength - 1] == '\n'
        val lastCharIndex = stringLength - 1

        // A line ending in a newline closes a paragraph, and a single character has no gap to
        // widen, so both are drawn as they are from the left padding.
        if(endsWithLineBreakChar || lastCharIndex == 0) {
            canvas.drawText(line, startX, baseLineY, paint)
            return
        }
        val extendWidth = clientWidth - width - paddingLeft - paddingRight
        val perSpaceWidth = extendWidth / lastCharIndex
        val len = line.length
        for (i in 0 until len) {
            val char = line[i].toString()
            val charWidth = StaticLayout.getDesiredWidth(char, paint)
            canvas.drawText(char, startX, baseLineY, paint)
            startX += perSpaceWidth + charWidth
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if(canvas == null) {
            return
        }
        val text: String? = text as? String
        if(text == null) {
            super.onDraw(canvas)
            return
        }
        val staticLayout: Layout? = layout
        if(staticLayout == null) {
            super.onDraw(canvas)
            return
        }

        val textPaint = paint
        for (i in 0 until staticLayout.lineCount) {
            // Layout baselines are measured from the top of the layout, so paddingTop is added to
            // move them into canvas coordinates.
            val lineBaseLineY = paddingTop + staticLayout.getLineBaseline(i)
            val lineStart = staticLayout.getLineStart(i)
            val lineEnd = staticLayout.getLineEnd(i)
            if(i == staticLayout.lineCount - 1) {
                // 最后一行文字，靠左显示即可
                val lineText = getText()
                canvas.drawText(lineText.subSequence(lineStart, lineText.length).toString(),
                        paddingLeft.toFloat(), lineBaseLineY.toFloat(), textPaint)
            } else {
                // lineEnd includes a trailing newline when a paragraph ends on this line, which is
                // what makes drawAlignedLine leave paragraph ends unjustified.
                val line = text.substring(lineStart, lineEnd)
                val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, textPaint)
                drawAlignedLine(canvas, line, lineBaseLineY.toFloat(), lineWidth)
            }
         }
    }

}
