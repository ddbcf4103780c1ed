/*
 * Draws a horizontally scrollable strip of hourly weather entries, each one itemWidth wide: a
 * temperature on top, a 30dp icon in the middle and a time label below, with past hours faded. The
 * constructor sets up the paints, then initView fixes the fling limits, the gradient and the
 * indicator height, and layoutLabels computes the shared vertical positions. onDraw paints a
 * one-item-wide gradient indicator first, which slides across the content as the view scrolls, and
 * then draws each item over it. The paints and iconBounds are reused for every item, so drawItem
 * resets the colour, alpha and bounds for each one.
 */
package com.taltavan.tomatoweather.home.module.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewConfiguration
import com.blankj.utilcode.util.LogUtils
import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.ListExtensions
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.common.widget.ScrollableView

class TwentyFourHourView : ScrollableView {
    private val itemWidth: Float
    private val viewHeight: Float
    private var textBaselineY = 0f

    private val startPadding: Float

    private var bottomTextY = 0f

    private val temperaturePaint: Paint
    private val timePaint: Paint

    private val gradientPaint: Paint
    private val iconBounds: Rect
    private val indicatorRect: RectF

    private val items: MutableList<HourData> = ArrayList()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The screen width minus 20dp is split into six slots, so six items fill the screen; for
        // example, 1080px at density 3 gives (1080 - 60) / 6 = 170px.
        itemWidth = (DimenUtils.screenWidth() - DimenUtils.dp(20f)) / 6f
        viewHeight = DimenUtils.dp(101f)
        startPadding = DimenUtils.dp(0f)

        temperaturePaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.dp(13f)
            color = Color.parseColor(StringDecoder.decode("Eg8MCwkBDA=="))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        timePaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.dp(15f)
            color = Color.parseColor(StringDecoder.decode("EgYFAgAIBQ=="))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        gradientPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        iconBounds = Rect()
        indicatorRect = RectF()

        initView(context)
        layoutLabels()
    }

    /**
     * The vertical layout runs as follows: the temperature baseline sits below a 10sp top offset,
     * the icon top is 10dp below the temperature text height, the icon is 30dp tall, and the time
     * baseline is 6dp below the icon.
     */
    private fun layoutLabels() {
        val topPadding = DimenUtils.sp(10f)
        textBaselineY = CurvePathUtils.instance.getBaselineY(
            topPadding,
            temperaturePaint
        )
        val iconTopPadding =
            topPadding + (CurvePathUtils.instance.getTextHeight(
                temperaturePaint
            ) + DimenUtils.dp(10f))
        iconBounds.top = iconTopPadding.toInt()
        iconBounds.bottom = (DimenUtils.dp(30f) + iconTopPadding).toInt()
        bottomTextY = CurvePathUtils.instance.getBaselineY(
            iconTopPadding + (DimenUtils.dp(30f) + DimenUtils.dp(6f)),
            timePaint
        )
    }

    private fun drawIndicator(canvas: Canvas) {
        updateIndicator()
        canvas.drawRect(indicatorRect, gradientPaint)
    }

    /**
     * Scroll progress is scrollX divided by the scroll range (content minus width) when that range
     * is at least one view width, and by the width otherwise, capped at 1. With startPadding at 0,
     * the left edge moves from itemWidth at progress 0 to contentWidth - itemWidth at progress 1.
     * For example, with content 2400 and width 1080, the progress is scrollX / 1320.
     */
    private fun updateIndicator() {
        val scrollX = scrollX
        val maxScrollX = getContentWidth()
        val width = measuredWidth
        // This skips the update before measurement, which also avoids dividing by zero.
        if (width <= 0) return
        val realMaxWidth = if (maxScrollX - width >= width) maxScrollX - width else width
        var xProgress = scrollX.toFloat() / realMaxWidth
        if (xProgress > 1f) xProgress = 1f
        indicatorRect.left = startPadding + itemWidth + (maxScrollX - 2 * startPadding - 2 * itemWidth) * xProgress
        indicatorRect.right = indicatorRect.left + itemWidth
    }

    private fun initView(context: Context) {
        // This lets onDraw run even if the base class set the will-not-draw flag.
        setWillNotDraw(false)

        val viewConfiguration = ViewConfiguration.get(context)
        setFlingVelocity(
            viewConfiguration?.scaledMinimumFlingVelocity ?: 0,
            ((viewConfiguration?.scaledMaximumFlingVelocity ?: 0) / 4f).toInt()
        )

        // The first and last stops use the same colour, so the vertical gradient ends match and
        // only the middle differs.
        val colors = intArrayOf(
            Color.parseColor(StringDecoder.decode("EgYFB3J5cXMK")),
            Color.parseColor(StringDecoder.decode("EgUGB3J5cXMK")),
            Color.parseColor(StringDecoder.decode("EgYFB3J5cXMK"))
        )
        gradientPaint.shader = LinearGradient(
            0f, 0f, 0f, viewHeight,
            colors, null, Shader.TileMode.REPEAT
        )

        indicatorRect.top = 0f
        indicatorRect.bottom = viewHeight
    }

    /**
     * cx: 小时间隔中点
     */
    private fun drawItem(canvas: Canvas, left: Float, viewData: HourData?) {
        if (viewData == null) return

        LogUtils.d(StringDecoder.decode("1L+41J6N06KF2KaC"), viewData.past, viewData.temperature)
        // Past hours are drawn at roughly 40% opacity.
        val alpha = if (viewData.past) 100 else 255

        val cx = left + itemWidth / 2F
        val temperature = viewData.temperature
        if (temperature != null) {
            // The shared paint's colour is reset for every item, so one special temperature string
            // drawn black does not carry over to later items.
            if (temperature == StringDecoder.decode("1riF16yQ")) {
                temperaturePaint.color = Color.BLACK
            } else {
                temperaturePaint.color = Color.parseColor(StringDecoder.decode("Eg8MCwkBDA=="))
            }
            // The alpha is applied after the colour because setting a colour also replaces the
            // paint's alpha.
            temperaturePaint.alpha = alpha
            canvas.drawText(temperature, cx, textBaselineY, temperaturePaint)
        }

        if (viewData.icon != null) {
            val w = DimenUtils.dp(15f)
            // The icon spans 15dp on each side of the slot centre and keeps the top and bottom set
            // in layoutLabels.
            iconBounds.left = (cx - w).toInt()
            iconBounds.right = (w + cx).toInt()
            viewData.icon?.bounds = iconBounds
            viewData.icon?.alpha = alpha
            viewData.icon?.draw(canvas)
        }

        val time = viewData.time
        if (time != null) {
            timePaint.alpha = alpha
            canvas.drawText(time, cx, bottomTextY, timePaint)
        }
    }

    override fun getViewHeight(): Int {
        return viewHeight.toInt()
    }

    override fun getContentWidth(): Int {
        // Both side paddings are included; an empty list gives a width of 0 rather than 2 *
        // startPadding.
        return if (items.isEmpty()) 0 else (itemWidth * items.size + 2 * startPadding).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        // The indicator is drawn first so that the item text and icons paint over it.
        drawIndicator(canvas)
        for (i in 0 until items.size) {
            // Any null entry is skipped inside drawItem.
            drawItem(canvas, startPadding + i * itemWidth, ListExtensions.safeGet(items, i))
        }
    }

    private fun getTrendViewDataSize(): Int {
        return items.size
    }

    /**
     * Every part is optional; drawItem leaves out whichever text or icon is null.
     */
    private class HourData {
        var temperature: String? = null
        var icon: Drawable? = null
        var past = false
        var time: String? = null
    }
}
