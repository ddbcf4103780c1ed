/*
 * Draws an air-quality gauge: a 270° track open at the bottom with seven ticks, a coloured
 * progress arc and dot, the index and its level text in the middle, a bordered pill below them,
 * and seven two-line scale labels around the rim. setAirQuality is the only input; it stores the
 * index, turns it into a 0..100 progress and a level text, then invalidates. onSizeChanged must
 * run before the labels can appear, because it sets the centre, the arc bounds and the label
 * coordinates that onDraw reads. Each dial pass translates to (centerX, baseY) and rotates by
 * -225°, so angle 0 of that frame is where the arc starts.
 */
package com.taltavan.tomatoweather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dordenia.common.image.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.StringDecoder.decode
import com.taltavan.tomatoweather.module.weather.WeatherColors.getAqiLevelColor
import com.taltavan.tomatoweather.module.weather.WeatherColors.getLevelLabel

/**
 * Radius, offsets and text sizes are fixed in init, so the gauge keeps its size however large the
 * view is; extra space from an exact measure spec only moves the centre and base line.
 */
class AqiDashboardView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val labelPaint = Paint()
    private val levelPaint = Paint()
    private val dialPaint = Paint()
    private val valuePaint = Paint()
    private val tickPaint = Paint()
    private val progressPaint = Paint()
    private val trackPaint = Paint()
    private val badgePaint = Paint()
    private val dotPaint = Paint()
    /**
     * Radius of the track and progress arcs and of the circle the dot rides on; onMeasure and the
     * label positions are also built from it.
     */
    private val radius: Float
    private val innerRadius: Float
    private val labelOffset: Float
    private val dialStrokeWidth: Float
    /**
     * Dial progress on a 0..100 scale; the sweep in degrees is progress * 2.7, so 100 fills the
     * whole 270° arc.
     */
    private var progress = 0f
    private var targetProgress = 0f
    /**
     * Vertical centre of the dial in view pixels, set in onSizeChanged to h - radius - 20dp.
     */
    private var baseY = 0f
    private var centerX = 0f
    private var measuredWidth = 0
    private var measuredHeight = 0
    private val arcBounds = RectF()
    private val innerBounds = RectF()
    private val topLabels: Array<String>
    private val bottomLabels: Array<String>
    /**
     * Anchor points for the seven scale labels, null until onSizeChanged runs, which makes
     * drawScaleLabels draw nothing before layout.
     */
    private var labelYs: FloatArray? = null
    private var labelXs: FloatArray? = null
    private var airQualityIndex = 0
    /**
     * Stays null until setAirQuality runs; while null, drawValueText draws only the number, with
     * no level line and no pill.
     */
    private var levelText: String? = null
    private val boundsRect = Rect()

    /**
     * Runs once from init and reads dialStrokeWidth, so that field must be assigned before this
     * call.
     */
    private fun initPaints(context: Context?) {
        dialPaint.setAntiAlias(true)
        dialPaint.setColor(Color.parseColor(decode("EnBzdHZ+cw==")))
        dialPaint.setStrokeWidth(dialStrokeWidth)
        dialPaint.setStyle(Paint.Style.STROKE)
        dialPaint.setStrokeCap(Paint.Cap.ROUND)
        progressPaint.setAntiAlias(true)
        progressPaint.setStrokeWidth(DimenUtils.dp(6f))
        progressPaint.setStrokeCap(
            Paint.Cap.ROUND
        )
        progressPaint.setStyle(Paint.Style.STROKE)
        trackPaint.setAntiAlias(true)
        trackPaint.setStrokeWidth(DimenUtils.dp(3f))
        trackPaint.setStrokeCap(
            Paint.Cap.ROUND
        )
        trackPaint.setStyle(Paint.Style.STROKE)
        trackPaint.setColor(Color.parseColor(decode("EgJWVFZeU1NV")))
        dotPaint.setAntiAlias(true)
        dotPaint.setStrokeCap(Paint.Cap.ROUND)
        dotPaint.setStyle(Paint.Style.FILL)
        labelPaint.setAntiAlias(true)
        labelPaint.setColor(Color.parseColor(decode("Eg8MdHZ+c3N1")))
        labelPaint.setStyle(Paint.Style.FILL)
        labelPaint.setTextAlign(Paint.Align.CENTER)
        labelPaint.setTextSize(DimenUtils.sp(12f))
        valuePaint.setAntiAlias(true)
        valuePaint.setColor(Color.parseColor(decode("EnBzdHZ+cw==")))
        valuePaint.setStyle(Paint.Style.FILL)
        valuePaint.setTextAlign(Paint.Align.CENTER)
        valuePaint.setTextSize(DimenUtils.sp(70f))
        levelPaint.setAntiAlias(true)
        levelPaint.setColor(Color.parseColor(decode("Eg8MdHZ+c3N1")))
        levelPaint.setStyle(Paint.Style.FILL)
        levelPaint.setTextAlign(Paint.Align.CENTER)
        levelPaint.setTextSize(DimenUtils.spAlt(16f))
        tickPaint.setAntiAlias(true)
        tickPaint.setColor(Color.parseColor(decode("Eg8MVFZeU1NV")))
        tickPaint.setStrokeWidth(DimenUtils.dp(1f))
        tickPaint.setStyle(Paint.Style.STROKE)
        tickPaint.setTextAlign(Paint.Align.CENTER)
        badgePaint.setAntiAlias(true)
        badgePaint.setStrokeWidth(DimenUtils.dp(1f))
        badgePaint.setStyle(Paint.Style.STROKE)
        badgePaint.setTextAlign(Paint.Align.CENTER)
        badgePaint.setTextSize(DimenUtils.sp(12f))
        DrawableUtils.instance(R.mipmap.aqi_icon_desc_qs)
    }

    /**
     * The dot is painted after the arcs so it sits on top of the end of the progress arc.
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        drawDial(canvas)
        drawIndicator(canvas)
        drawValueText(canvas)
        drawScaleLabels(canvas)
    }

    private fun drawIndicator(canvas: Canvas) {
        canvas.save()
        canvas.translate(centerX, baseY)
        canvas.rotate(-225f)
        // Same angle as the progress sweep. Example: AQI 150 gives progress 50, so 135° in the
        // rotated frame, and -225 + 135 = -90°, which puts the dot straight above the centre.
        val angle = Math.toRadians((this.progress * 2.7).toDouble())
        val dotX = (radius * Math.cos(angle)).toFloat()
        val dotY = (radius * Math.sin(angle)).toFloat()
        this.dotPaint.setColor(getAqiLevelColor(this.airQualityIndex))
        canvas.drawCircle(dotX, dotY, DimenUtils.dp(5f), this.dotPaint)
        canvas.restore()
    }

    private fun drawDial(canvas: Canvas) {
        canvas.save()
        canvas.translate(centerX, baseY)
        // After the -225° rotation, angle 0 points to the lower left, and the clockwise 270° sweep
        // ends at the lower right, leaving the gap at the bottom.
        canvas.rotate(-225f)
        this.progressPaint.setColor(getAqiLevelColor(this.airQualityIndex))
        canvas.drawArc(this.arcBounds, 0f, 270f, false, this.trackPaint)
        // Ticks run from 6dp to 1.5dp inside the radius, so they stay inside the arc line. The
        // seven lines below sit at 0°, 45°, … 270° of the rotated frame, one per scale label.
        val majorOuter = radius - DimenUtils.dp(6f)
        val majorInner = radius - DimenUtils.dp(1.5f)
        val cos45 = majorOuter * Math.sin(Math.toRadians(45.0)).toFloat()
        val cos45Inner = majorInner * Math.sin(Math.toRadians(45.0)).toFloat()
        canvas.drawLine(majorOuter, 0f, majorInner, 0f, this.tickPaint)
        canvas.drawLine(cos45, cos45, cos45Inner, cos45Inner, this.tickPaint)
        canvas.drawLine(0f, majorOuter, 0f, majorInner, this.tickPaint)
        canvas.drawLine(-cos45, cos45, -cos45Inner, cos45Inner, this.tickPaint)
        canvas.drawLine(-majorOuter, 0f, -majorInner, 0f, this.tickPaint)
        canvas.drawLine(-cos45, -cos45, -cos45Inner, -cos45Inner, this.tickPaint)
        canvas.drawLine(0f, -majorOuter, 0f, -majorInner, this.tickPaint)
        // Drawn over the 3dp track with the thicker 6dp paint, using the colour chosen for the
        // current index.
        canvas.drawArc(this.arcBounds, 0f, this.progress * 2.7f, false, this.progressPaint)
        canvas.restore()
    }

    private fun drawScaleLabels(canvas: Canvas) {
        if (this.labelXs != null && this.labelYs != null) {
            for (i in this.labelXs!!.indices)
            {
                // The baseline is lifted by the descent, so the top label ends exactly at the
                // anchor; the bottom label is pushed down by the ascent, so it starts there. Each
                // anchor gets a stacked pair.
                canvas.drawText(
                    this.topLabels[i],
                    this.labelXs!![i],
                    this.labelYs!![i] - Math.abs(this.labelPaint.descent()),
                    this.labelPaint
                )
                canvas.drawText(
                    this.bottomLabels[i],
                    this.labelXs!![i],
                    this.labelYs!![i] + Math.abs(this.labelPaint.ascent()),
                    this.labelPaint
                )
            }
        }
    }

    private fun drawValueText(canvas: Canvas) {
        // Adding the ascent puts the top of the number 55dp above the dial centre.
        var baseLine = this.baseY - DimenUtils.dp(55f) + Math.abs(this.valuePaint.ascent())
        val valueText = this.airQualityIndex.toString()
        // -1 is the ARGB int for opaque white; it is set on every draw and replaces the colour
        // given in initPaints.
        this.valuePaint.setColor(-1)
        canvas.drawText(valueText, this.centerX, baseLine, this.valuePaint)
        if (this.levelText != null) {
            // Each line is stacked below the previous one by that line's descent plus the next
            // line's ascent, so the glyphs touch without overlapping.
            baseLine += Math.abs(this.valuePaint.descent()) + Math.abs(this.levelPaint.ascent())
            canvas.drawText(this.levelText!!, this.centerX, baseLine, this.levelPaint)
            baseLine += Math.abs(this.levelPaint.descent()) + DimenUtils.dp(20f)
            // The pill is 78dp wide and 24dp tall, 20dp below the level text; a 12dp corner radius
            // is half its height, so the ends are fully round.
            val badgeRect = RectF(
                this.centerX - DimenUtils.dp(39f),
                baseLine,
                this.centerX + DimenUtils.dp(39f),
                baseLine + DimenUtils.dp(24f)
            )
            // The style must be reset here because the text step below leaves the paint in FILL
            // from the previous draw.
            this.badgePaint.setStyle(Paint.Style.STROKE)
            this.badgePaint.setColor(Color.parseColor(decode("EgJWVFZeU1NV")))
            canvas.drawRoundRect(badgeRect, DimenUtils.dp(12f), DimenUtils.dp(12f), this.badgePaint)
            this.badgePaint.setStyle(Paint.Style.FILL)
            this.badgePaint.setColor(Color.parseColor(decode("Eg8MVFZeU1NV")))
            canvas.drawText(
                decode("16mQ1ayzdGR62Z6Q07G1"),
                this.centerX,
                CurvePathUtils.getCenteredTextBaseline(
                    badgeRect,
                    this.badgePaint
                ),
                this.badgePaint
            )
        }
    }

    /**
     * The spec size is used only in EXACTLY mode. Any other mode sizes the view from the radius,
     * ignoring an AT_MOST limit: width is twice radius plus dpSize(65), height is two radii plus
     * dpSize(75).
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val targetWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val targetHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        // 1073741824 is MeasureSpec.EXACTLY
        this.measuredWidth = if (widthMode != 1073741824) {
            ((radius + DimenUtils.dpSize(65f)) * 2).toInt()
        } else {
            targetWidth
        }

        this.measuredHeight = if (heightMode != 1073741824) {
            (
                    radius * 2 + DimenUtils.dpSize(75f)
                    ).toInt()
        } else {
            targetHeight
        }

        this.setMeasuredDimension(this.measuredWidth, this.measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        this.centerX = w.toFloat() / 2
        // This first base line is used only for boundsRect, so that rect is centred 20dp lower
        // than the dial that is drawn.
        this.baseY = h.toFloat() - radius

        this.arcBounds.left = -radius
        this.arcBounds.top = -radius
        this.arcBounds.right = radius
        this.arcBounds.bottom = radius

        val padding = 50f
        boundsRect.left = (this.centerX - radius - padding).toInt()
        boundsRect.top = (this.baseY - radius - padding).toInt()
        boundsRect.right = (this.centerX + radius + padding).toInt()
        boundsRect.bottom = (this.baseY + radius + padding).toInt()

        // The final base line lifts the dial 20dp, leaving room under the lower-corner labels.
        this.baseY = h.toFloat() - radius - DimenUtils.dp(20f)

        val innerR = this.innerRadius
        this.innerBounds.left = -innerR
        this.innerBounds.top = -innerR
        this.innerBounds.right = innerR
        this.innerBounds.bottom = innerR

        // At 45° sine and cosine are equal, so both offsets are about 0.707 * radius. iconSpacing,
        // about 0.17 * radius, raises the two upper diagonal labels.
        val horizontalDiff = radius * Math.sin(Math.toRadians(45.0)).toFloat()
        val verticalDiff = radius * Math.cos(Math.toRadians(45.0)).toFloat()
        val iconSpacing = radius * Math.sin(Math.toRadians(10.0)).toFloat()

        // Indices run with the ticks from the arc start: lower left, left, upper left, top, upper
        // right, right, lower right. The side labels go a full labelOffset out; the diagonals go
        // 1.2 times that, pulled in by two thirds of iconSpacing for the upper pair.
        this.labelXs = floatArrayOf(
            this.centerX - horizontalDiff - labelOffset * 6f / 5f,
            this.centerX - radius - labelOffset,
            this.centerX - horizontalDiff - labelOffset * 6f / 5f + 2 * iconSpacing / 3f,
            this.centerX,
            this.centerX + horizontalDiff + labelOffset * 6f / 5f - 2 * iconSpacing / 3f,
            this.centerX + radius + labelOffset,
            this.centerX + horizontalDiff + 6f * labelOffset / 5f
        )

        // The same order as labelXs; the lower corners sit below the centre line, and the top
        // label sits a labelOffset above the arc.
        this.labelYs = floatArrayOf(
            this.baseY + verticalDiff,
            this.baseY,
            this.baseY - verticalDiff - iconSpacing,
            this.baseY - radius - labelOffset,
            this.baseY - verticalDiff - iconSpacing,
            this.baseY,
            this.baseY + verticalDiff
        )
    }

    fun setAirQuality(aqi: Int) {
        this.airQualityIndex = aqi

        // Maps the AQI onto a 0..100 dial progress, with coarser steps above 200
        val targetProgress = if (aqi <= 200) {
            (aqi.toFloat() / 3.0f)
        } else if (aqi <= 300) {
            ((aqi + 200).toFloat() / 6.0f)
        } else if (aqi <= 500) {
            ((aqi + 700).toFloat() / 12.0f)
        } else {
            100.0f
        }

        // Sample values: 150 gives 50, 200 gives 66.7, 250 gives 75, 300 gives 83.3, 400 gives
        // 91.7, and 500 gives 100. The pieces meet at 200 and 300, so the dial has no jumps, and
        // anything above 500 stays at 100.
        this.targetProgress = targetProgress
        // Both fields get the same value, so the next draw shows the final position at once.
        this.progress = targetProgress

        this.levelText = getLevelLabel(aqi, false)
        // Size does not depend on the value, so a redraw is enough and no new layout is requested.
        invalidate()
    }

    /**
     * This runs after the paint and bounds initialisers above, so initPaints finds its paints
     * ready; radius and the other sizes are set first because initPaints and later layout read
     * them.
     */
    init {
        DrawableUtils.preload(DrawableUtils.getByName(decode("Ul9WXlVnV1I=")))
        this.radius = DimenUtils.dp(90f)
        this.innerRadius = DimenUtils.dp(40f)
        DimenUtils.dp(5f)
        this.labelOffset = DimenUtils.dp(25f)
        DimenUtils.dpSize(30f)
        this.dialStrokeWidth = DimenUtils.dpSize(100f)
        // Seven entries each, matched by index to bottomLabels and to the seven anchors set in
        // onSizeChanged; drawScaleLabels counts on these arrays being at least as long as labelXs.
        val topLabelsEncoded = arrayOf(decode("AQ=="), decode("BAY="), decode("AAYF"), decode("AAMF"), decode("AwYF"), decode("AgYF"), decode("BAYF"))
        this.topLabels = topLabelsEncoded
        val bottomLabelsEncoded = arrayOf(decode("1LeQ14qP"), decode("1Yqt"), decode("2b+a"), decode("2YuO14qe"), decode("1Y6Y14qe"), decode("2LG414qe"), decode("1Y6Q27e1"))
        this.bottomLabels = bottomLabelsEncoded
        this.initPaints(context)
    }
}
