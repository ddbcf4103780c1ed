package com.taltavan.tomatoweather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 绘制圆角矩形:
 */
class RoundCornerView : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint(context)
    }

    private val paint = Paint()
    private val rect = RectF()
    private var cornerRadius: Float = 0f
    private var roundCornerColor = 0

    private fun initPaint(context: Context?) {
        paint.isAntiAlias = true
        paint.color = roundCornerColor
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        rect.left = 0f
        rect.top = 0f
        rect.right = measuredWidth.toFloat()
        rect.bottom = measuredHeight.toFloat()
        paint.color = roundCornerColor
        cornerRadius = rect.height() / 2f
        canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    fun setRoundCornerColor(color: Int) {
        this.roundCornerColor = color
        invalidate()
    }

}
