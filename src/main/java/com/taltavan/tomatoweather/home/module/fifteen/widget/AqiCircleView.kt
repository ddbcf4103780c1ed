/*
 * Draws an air-quality gauge: a background track arc, a coloured progress arc over it, the index
 * number at the centre and a level label below. setAirQuality turns the index into a sweep ratio
 * capped at 100, and through AqiHelper into a label and one colour shared by the arc, the number
 * and the label; it then invalidates. onSizeChanged sets the centre and an arc box around the
 * origin, and each arc draw translates to that centre, so the box must be set before the first
 * onDraw. The draw methods copy the colour fields into the paints on every frame.
 */
package com.taltavan.tomatoweather.home.module.fifteen.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.weather.background.AqiHelper

class AqiCircleView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Sweep in degrees of the background track only; drawProgress scales the progress arc with
         * its own factor.
         */
        private const val MAX_ANGLE = 190f
    }

    private var airQualityIndex = 0
    /**
     * On a 0 to 100 scale for non-negative indexes; only setAirQuality changes it.
     */
    private var sweepRatio = 0f
    private var label: String? = null

    private var arcBounds = RectF()
    private val backgroundArcPaint = Paint()
    /**
     * Stroke width used by both arcs; onMeasure also adds it on each side of the default size.
     */
    private val strokeWidth = DimenUtils.dp2px(3.5f)

    private val progressArcPaint = Paint()
    private var progressColor = Color.parseColor(StringDecoder.decode("EgEBdnJ7AA=="))

    private val valuePaint = Paint()
    private val valueTextSize = DimenUtils.dp2px(24f)
    private var valueColor = Color.parseColor(StringDecoder.decode("EgEBdnJ7AA=="))

    private val labelPaint = Paint()
    private val labelTextSize = DimenUtils.dp2px(13f)
    /**
     * Starts at the text size; initPaints replaces it with the label font's bottom-minus-top
     * height, which drawLabel uses to place the label below the centre.
     */
    private var labelHeight = labelTextSize
    private var labelColor = Color.parseColor(StringDecoder.decode("EgEBdnJ7AA=="))

    private var centerX = 0f
    private var centerY = 0f
    /**
     * Serves as the arc radius in onSizeChanged and, doubled, as part of the default size in
     * onMeasure.
     */
    private val padding = DimenUtils.dp2px(30f)
    private var measuredWidth = 0
    private var measuredHeight = 0

    init {
        initPaints(context)
    }

    private fun initPaints(context: Context?) {
        // With no context, the paints keep their default settings.
        if (context == null) {
            return
        }

        backgroundArcPaint.apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode("EnN2d3N9dg=="))
            strokeWidth = this@AqiCircleView.strokeWidth
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        progressArcPaint.apply {
            isAntiAlias = true
            color = progressColor
            strokeWidth = this@AqiCircleView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }

        valuePaint.apply {
            isAntiAlias = true
            color = valueColor
            textSize = valueTextSize
            textAlign = Paint.Align.CENTER
        }.fontMetrics.run {
            val targetHeight = (bottom - top)
        }

        labelPaint.apply {
            isAntiAlias = true
            color = labelColor
            textSize = labelTextSize
            textAlign = Paint.Align.CENTER
        }.fontMetrics.run {
            labelHeight = (bottom - top)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // draw background arc
        drawBackground(canvas)
        // draw progress arc
        drawProgress(canvas)
        // draw air quality index
        drawValue(canvas)
        // draw air quality label
        drawLabel(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.save()
        canvas.translate(centerX, centerY)
        // A 175-degree clockwise turn puts angle 0 just below the left horizontal, so the
        // 190-degree sweep runs over the top from 175 to 365 degrees and ends 5 degrees below the
        // right horizontal.
        canvas.rotate(175f)
        canvas.drawArc(arcBounds, 0f, MAX_ANGLE, false, backgroundArcPaint)
        canvas.restore()
    }

    private fun drawProgress(canvas: Canvas) {
        progressArcPaint.color = progressColor
        canvas.save()
        canvas.translate(centerX, centerY)
        canvas.rotate(175f)
        // Multiplying by 1.75 maps a ratio of 0 to 100 onto 0 to 175 degrees, so a ratio of 50
        // gives 87.5; at the cap of 100 the arc ends 15 degrees before the track does.
        canvas.drawArc(arcBounds, 0f, sweepRatio * 1.75f, false, progressArcPaint)
        canvas.restore()
    }

    private fun drawValue(canvas: Canvas) {
        valuePaint.color = valueColor
        // The centre point is the text baseline, so the number sits above the middle, and
        // Align.CENTER centres it horizontally.
        canvas.drawText("$airQualityIndex", centerX, centerY, valuePaint)
    }

    private fun drawLabel(canvas: Canvas) {
        labelPaint.color = labelColor
        label?.run {
            // The baseline sits 7dp plus one label height below the centre, which keeps the label
            // clear of the number above.
            val textY = centerY + DimenUtils.dp2px(7f) + labelHeight
            canvas.drawText(this, centerX, textY, labelPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // AT_MOST and UNSPECIFIED both fall back to the arc diameter plus one stroke on each side;
        // for example, padding 90px and stroke 10px give 200px.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = padding.toInt() * 2 + strokeWidth.toInt() * 2
        }
        measuredWidth = widthSize
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = padding.toInt() * 2 + strokeWidth.toInt() * 2
        }
        measuredHeight = heightSize
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2f
        centerY = h / 2f
        arcBounds.run {
            // The box is centred on the origin, not on the view, because every arc draw first
            // translates to the centre; its size ignores w and h.
            left = -padding
            top = -padding
            right = padding
            bottom = padding
        }
    }

    fun setAirQuality(aqi: Int) {
        airQualityIndex = aqi
        // sweepRatio, level, levelColor
        sweepRatio = if (aqi <= 200) {
            // The pieces join at the breakpoints: 150 gives 50, 200 gives 66.7, and 300 gives 83.3
            // from both neighbouring formulas; 500 gives 100, and anything above 500 is held at
            // 100.
            aqi / 3f
        } else if (aqi <= 300) {
            (aqi + 200) / 6f
        } else if (aqi <= 500) {
            (aqi + 700) / 12f
        } else {
            100f
        }

        label = AqiHelper.getLevelLabel(aqi, false)

        progressColor = AqiHelper.getAqiLevelColor(aqi)

        valueColor = AqiHelper.getAqiLevelColor(aqi)

        labelColor = AqiHelper.getAqiLevelColor(aqi)

        // Only fields change above; the redraw that invalidate schedules copies the new colours
        // into the paints.
        invalidate()
    }

}
