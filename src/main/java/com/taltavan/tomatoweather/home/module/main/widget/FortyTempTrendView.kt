/*
 * Draws a 40-day temperature trend as a fixed-height view: three temperature labels on the left,
 * one vertical grid line per day, three horizontal guide lines, smoothed high and low curves, date
 * labels along the bottom and a tooltip for the selected day. setWeatherData saves the target time
 * and either rebuilds at once or parks the list in pendingWeather until onSizeChanged has set
 * dayWidth, since every x coordinate depends on it. rebuildChart fills the shared items, points,
 * axisLabels, path lists and maxTemp/minTemp, which onDraw only reads. Touches map an x position
 * to a day index, update selectedIndex and redraw, so the highlighted grid line, dot and tooltip
 * follow the finger.
 */
package com.taltavan.tomatoweather.home.module.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * @说明:40天未来天气
 */
class FortyTempTrendView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 总有多少天
    private val dayCount = 40
    /**
     * Horizontal inset on both sides: the plot area runs from paddingStart + leftAxisWidth to the
     * view width minus paddingStart.
     */
    private val paddingStart = DimenUtils.dpToPx(10f)
    private val cornerRadius = DimenUtils.dpToPx(1f)

    /**
     * Height of the tooltip box drawn at the very top of the view; onDraw centres the tooltip text
     * vertically inside it.
     */
    private val labelBoxHeight = DimenUtils.dpToPx(25.5f)
    private val tooltipPadding = DimenUtils.dpToPx(8f)
    private val labelColor = Color.parseColor(StringDecoder.decode("EgFxcAF+cw=="))
    private val labelRect = RectF()
    /**
     * Side of the square the dot bitmap is scaled into, centred on the selected day's
     * high-temperature point.
     */
    private val dotSize = DimenUtils.dpToPx(18f)
    private val dotRect = RectF()

    // 曲线顶部边界
    private val topPadding = DimenUtils.dpToPx(2f)

    // 曲线区域顶部高度
    private val chartTop = DimenUtils.dpToPx(48.5f)

    /**
     * Extra length of the vertical day lines below the lowest temperature level; also part of
     * viewHeight.
     */
    private val chartBottomGap = DimenUtils.dpToPx(29.5f)
    /**
     * Vertical step between the three guide lines and the three left labels; the curves span 2 *
     * gridSpacing from maxTemp down to minTemp.
     */
    private val gridSpacing = DimenUtils.dpToPx(32f)
    private val bottomPadding = DimenUtils.dpToPx(20f)
    private val leftAxisWidth = DimenUtils.dpToPx(30f)
    /**
     * One path per run of consecutive days that have data, so a day without data leaves a gap in
     * the curve.
     */
    private val highPaths = mutableListOf<Path>();
    /**
     * One entry per day; only days with data get coordinates (the high-temperature point), the
     * rest stay at 0,0.
     */
    private val points = mutableListOf<PointF>()
    private val lowPaths = mutableListOf<Path>()
    /**
     * Data received before the width is known; consumed and cleared by onSizeChanged.
     */
    private var pendingWeather: List<DailyWeather>? = null
    /**
     * Axis bounds written by rebuildChart; after a rebuild they differ by at least 5 degrees.
     */
    private var maxTemp = Int.MIN_VALUE
    private var minTemp = Int.MAX_VALUE
    /**
     * Day to preselect; a record on the same day as this time becomes selectedIndex.
     */
    private var targetTime = System.currentTimeMillis()
    /**
     * After a rebuild holds exactly dayCount entries, starting with today.
     */
    private val items = mutableListOf<TrendDay>()
    /**
     * Six date labels for the bottom axis, built by rebuildChart.
     */
    private val axisLabels = mutableListOf<String>()
    private var selectedIndex = 0
    private val selectedDotColor = Color.parseColor(StringDecoder.decode("EgFxcAF+cw=="))
    private val gridColor = Color.parseColor(StringDecoder.decode("EnAAdAV+AA=="))
    private val tooltipPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.spToPx(13f)
        color = Color.parseColor(StringDecoder.decode("ElBTVFZeUw=="))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val tempTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.spToPx(14f)
        color = Color.parseColor(StringDecoder.decode("EgUGAQMLBg=="))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val axisTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.spToPx(12f)
        color = Color.parseColor(StringDecoder.decode("Eg8MCwkBDA=="))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val highLinePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 4f
        color = Color.parseColor(StringDecoder.decode("EnAMdgcODA=="))
        style = Paint.Style.STROKE
    }
    private val lowLinePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 4f
        color = Color.parseColor(StringDecoder.decode("EgFxcAF+cw=="))
        style = Paint.Style.STROKE
    }
    private val gridPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.spToPx(1f)
        color = Color.parseColor(StringDecoder.decode("EnAAdAV+AA=="))
        style = Paint.Style.FILL
    }
    private val axisLinePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.spToPx(1f)
        color = Color.parseColor(StringDecoder.decode("EnAAdAV+AA=="))
        style = Paint.Style.FILL
    }
    private val dotPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private var dotBitmap: Bitmap? = null
    /**
     * Stays 0 when no context is given, so any horizontal move then claims the gesture.
     */
    private var touchSlop = 0f
    private var downX = 0f
    private var downY = 0f
    /**
     * Fixed height regardless of the measure spec: 48.5 + 29.5 + 2 * 32 + 20 + 5 = 167 dp.
     */
    private val viewHeight: Int
        get() = (this.chartTop + chartBottomGap + 2 * gridSpacing + bottomPadding + DimenUtils.dipToPx(
            5f
        )).toInt()
    /**
     * Stays 0 until the first onSizeChanged; setWeatherData uses that 0 to decide whether to defer
     * the rebuild.
     */
    private var dayWidth = 0f
    private var tempTextX = 0f
    private var tempTextY = 0f
    private var labelY = 0f

    /**
     * computeLayout needs only paints and fixed dimensions, not the view size, so it can run here.
     */
    init {
        initResources(context)
        computeLayout()
    }

    private fun computeLayout() {
        // Half the text height minus the descent is the offset from the text's middle to its
        // baseline; adding chartTop + topPadding puts the first label's middle on the maxTemp
        // level, and onDraw steps down by gridSpacing for the middle and minTemp labels.
        tempTextY =
            (abs(
                (tempTextPaint.ascent() - tempTextPaint.descent()).toDouble()
            ) / 2f - abs(tempTextPaint.descent().toDouble())).toFloat() + this.chartTop + topPadding
        // Centre of the left label column, matching the paint's CENTER alignment.
        tempTextX = paddingStart + leftAxisWidth / 2f
        // Bottom-label baseline: the descent is lifted clear of the bottom edge, with 2 dp to
        // spare.
        labelY = viewHeight - abs(axisTextPaint.descent()
                .toDouble()).toFloat() - DimenUtils.dipToPx(2f)
    }

    /**
     * Example: with the plot starting at 120 px and dayWidth 20 px, a touch at 175 px gives
     * floor(55 / 20) = 2, and a touch at 100 px gives -1, clamped to 0.
     */
    private fun updateSelection(touchX: Float) {
        // The touch x is mapped to the day slot that contains it, measured from the start of the
        // plot area. Out-of-range results are clamped to the first or last day.
        val index = floor((touchX - (paddingStart + leftAxisWidth)) / dayWidth).toInt()
        if (index < 0) {
            selectedIndex = 0
        } else if (index >= items.size) {
            selectedIndex = items.size - 1
        } else {
            selectedIndex = index
        }
    }

    /**
     * Without a record the label is the formatted date plus a fixed suffix; with one it is date,
     * conditions and temperature text separated by spaces.
     */
    private fun buildLabel(timeMills: Long, dailyWeather: DailyWeather? = null): String {
        val date = DateUtils.formatDate(timeMills, StringDecoder.decode("fNCpulTeopA="))
        if (dailyWeather == null) return date + StringDecoder.decode("ERsV1Kq606KT")
        return "$date ${dailyWeather.wholeConditions} ${
            dailyWeather.getWholeTemperature(
                StringDecoder.decode("84Y=")
            )
        }"
    }

    /**
     * 获取当前选中的时间
     */
    fun getCurrentSelectTime(): Long? {
        // Returns null until a chart has been built or when the selected index is out of range.
        val item = getItem(this.selectedIndex)
        return item?.timeMillis
    }

    private fun getItem(day: Int): TrendDay? {
        return if (day !in 0..<items.size) null else items[day]
    }

    /**
     * A null context leaves dotBitmap null, so no dot is ever drawn, and touchSlop at 0.
     */
    private fun initResources(context: Context?) {
        if (context == null) return
        dotBitmap = DrawableUtils.getBitmap(R.mipmap.forty_curve_temperature_dot)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop.toFloat()
    }

    /**
     * A null or empty list returns at once and keeps the previous chart.
     */
    private fun rebuildChart(fortyWeather: List<DailyWeather>?, targetTime: Long) {
        if (fortyWeather == null || fortyWeather.isEmpty()) return
        items.clear()
        points.clear()
        // Both calendars start at the current instant, so day 0 is today and every timeMillis
        // keeps the current time of day.
        val now = Calendar.getInstance()
        val dayCalendar = Calendar.getInstance()
        // Each of the 40 slots starts without data, labelled with its date and the fixed suffix.
        for (i in 0 until this.dayCount) {
            val day = TrendDay()
            day.selected = false
            day.timeMillis = dayCalendar.timeInMillis
            day.label = buildLabel(dayCalendar.timeInMillis)
            items.add(day)
            points.add(PointF())
            dayCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Locals shadow the fields; the fields are written only after the range adjustment below.
        var maxTemp = Int.MIN_VALUE
        var minTemp = Int.MAX_VALUE
        for (i in fortyWeather) {
            // Records dated before today or 40 or more days ahead are skipped. A second record for
            // the same day overwrites the label and temperatures, but both still count toward max
            // and min.
            val dayOffset = DateUtils.getDaysBetween(now.timeInMillis, i.millionSeconds)
            if (dayOffset < 0L || dayOffset >= items.size) {
                continue
            }
            val currentIndex = dayOffset.toInt()
            // selectedIndex changes only if a record falls on the target day; otherwise it keeps
            // its earlier value, such as the last touched day. A failing date comparison resets it
            // to 0.
            try {
                val currentDay = DateUtils.getDaysBetween(i.millionSeconds, targetTime)
                if (currentDay == 0L) this.selectedIndex = currentIndex
            } catch (_: Exception) {
                this.selectedIndex = 0
            }
            val day2 = items[currentIndex]
            // Here selected marks that the day has data; the user's choice is selectedIndex.
            day2.selected = true
            day2.label = buildLabel(day2.timeMillis, i)
            day2.dayTemp =
                StringUtils2.parseInt(i.tempDay)
            day2.nightTemp =
                StringUtils2.parseInt(i.tempNight)
            day2.setRainSnow(i.rainSnow)
            // The top bound comes from day temperatures and the bottom from night temperatures.
            maxTemp = max(maxTemp, day2.dayTemp)
            minTemp = min(minTemp, day2.nightTemp)
        }
        // With no record in the 40 days a 0..20 axis is shown, as in FortyCurveView.
        if (maxTemp == Int.MIN_VALUE && minTemp == Int.MAX_VALUE) {
            maxTemp = 20
            minTemp = 0
        }
        // Enforces a span of at least 5 degrees, e.g. max 12 and min 10 become max 12 and min 7.
        if ((maxTemp - minTemp) < 5) {
            minTemp = maxTemp - 5;
        }
        this.maxTemp = maxTemp
        this.minTemp = minTemp
        val labelCalendar = Calendar.getInstance()
        axisLabels.clear()
        // Dates for today and +8, +16, +24, +32 days, then +7 more, giving day 39. onDraw places
        // them 8 slot widths apart from the plot's left edge, so the last lands on the right edge.
        for (i2 in 0..5) {
            axisLabels.add(
                DateUtils.formatDate(
                    labelCalendar.timeInMillis,
                    StringDecoder.decode("fBlR")
                ) ?: ""
            )
            if (i2 == 4) labelCalendar.add(Calendar.DAY_OF_YEAR, 7)
            else labelCalendar.add(Calendar.DAY_OF_YEAR, 8)
        }

        val tempRange = maxTemp - minTemp
        if (tempRange > 0) {
            val startX = paddingStart + leftAxisWidth + dayWidth / 2.0f
            val startY = topPadding + this.chartTop
            // Pixels per degree: maxTemp maps to startY and minTemp to startY + 2 * gridSpacing.
            // Example: max 30, min 20, gridSpacing 32 px gives 6.4 px per degree, so 25° sits 32
            // px below startY.
            val yScale: Float = gridSpacing * 2 / tempRange
            val highTemps: java.util.ArrayList<PointF> = java.util.ArrayList<PointF>()
            val lowTemps: java.util.ArrayList<PointF> = java.util.ArrayList<PointF>()
            highPaths.clear()
            lowPaths.clear()
            // Consecutive days with data are collected; a day without data closes the current run
            // into one smoothed path per curve. Data on days 0–9 and 12–39 yields two high and two
            // low paths.
            for (i in items.indices) {
                val item = items[i]
                if (!item.selected) {
                    if (!highTemps.isEmpty()) {
                        val path: Path? = CurvePathUtils.buildSmoothPath(highTemps)
                        if (path != null) highPaths.add(path)
                        highTemps.clear()
                    }
                    if (!lowTemps.isEmpty()) {
                        val path = CurvePathUtils.buildSmoothPath(lowTemps)
                        if (path != null) lowPaths.add(path)
                        lowTemps.clear()
                    }
                } else {
                    // x is the centre of slot i; the high point is also kept in points for the
                    // selection dot.
                    points[i].x = i * dayWidth + startX
                    points[i].y = (maxTemp - item.dayTemp) * yScale + startY
                    highTemps.add(PointF(points[i].x, points[i].y))
                    lowTemps.add(PointF(i * dayWidth + startX, (maxTemp - item.nightTemp) * yScale + startY))
                }
            }
            // Closes the run that reaches the last day, which the loop itself never flushes.
            if (highTemps.isNotEmpty()) {
                val path = CurvePathUtils.buildSmoothPath(highTemps)
                if (path != null) highPaths.add(path)
                highTemps.clear()
            }
            if (lowTemps.isNotEmpty()) {
                val path = CurvePathUtils.buildSmoothPath(lowTemps)
                if (path != null) lowPaths.add(path)
                lowTemps.clear()
            }
        }
        invalidate()
    }

    /**
     * The target time is saved even when the list is null or empty, but then nothing is rebuilt
     * and any pending list stays.
     */
    fun setWeatherData(
        fortyWeather: List<DailyWeather>?,
        targetTime: Long
    ) {
        this.targetTime = targetTime
        if (fortyWeather == null || fortyWeather.isEmpty()) return
        // Before the first layout there is no dayWidth, so the list waits for onSizeChanged.
        if (this.dayWidth <= 0f) {
            this.pendingWeather = fortyWeather
        } else {
            this.pendingWeather = null
            rebuildChart(fortyWeather, targetTime)
        }
    }

    /**
     * Nothing is drawn until a rebuild has filled items.
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null || items.isEmpty()) {
            return
        }

        this.tempTextPaint.textSize = DimenUtils.spToPx(14f)
        var textY: Float = this.tempTextY
        canvas.drawText("${maxTemp}°", this.tempTextX, textY, this.tempTextPaint)
        textY += this.gridSpacing
        // Middle label uses integer division, e.g. max 31 and min 20 give 25°.
        canvas.drawText(
            "${(this.maxTemp + this.minTemp) / 2}°",
            this.tempTextX,
            textY,
            this.tempTextPaint
        )
        textY += this.gridSpacing
        canvas.drawText("${this.minTemp}°", this.tempTextX, textY, this.tempTextPaint)
        // The first label is shifted right and the last left by half their width so both stay
        // inside the plot; middle labels are centred on their x.
        var labelX: Float = paddingStart + leftAxisWidth
        for (i in axisLabels.indices) {
            if (i == 0) {
                val textWidth = CurvePathUtils.measureTextWidth(axisLabels[i], axisTextPaint)
                canvas.drawText(axisLabels[i], labelX + textWidth / 2.0f, labelY, axisTextPaint)
            } else if (i == axisLabels.size - 1) {
                val textWidth = CurvePathUtils.measureTextWidth(axisLabels[i], axisTextPaint)
                canvas.drawText(axisLabels[i], labelX - textWidth / 2.0f, labelY, axisTextPaint)
            } else {
                canvas.drawText(axisLabels[i], labelX, labelY, this.axisTextPaint)
            }
            labelX += dayWidth * 8
        }


        // One vertical line per day at its slot centre; gridPaint's colour is reset each pass so
        // only the selected day gets the highlight colour.
        var lineX: Float = paddingStart + leftAxisWidth + this.dayWidth / 2.0f
        val top: Float = topPadding
        val bottom: Float = this.chartTop + topPadding + (2 * gridSpacing) + (this.chartBottomGap)
        for (selectIndex in items.indices) {
            if (selectIndex != selectedIndex) {
                this.gridPaint.color = gridColor
            } else {
                this.gridPaint.color = this.selectedDotColor
            }
            canvas.drawLine(lineX, top, lineX, bottom, gridPaint);
            lineX += this.dayWidth
        }

        val startX: Float = paddingStart + leftAxisWidth + this.dayWidth / 2.0f
        // Horizontal guides at chartTop + 2.5 dp and then one and two gridSpacing lower; endX is
        // the centre of the last day slot.
        var startY: Float = this.chartTop + DimenUtils.dipToPx(2.5f)
        val endX: Float = measuredWidth.toFloat() - paddingStart - this.dayWidth / 2.0f

        for (i in 0..2) {
            canvas.drawLine(startX, startY, endX, startY, this.axisLinePaint)
            startY += gridSpacing
        }
        // Low paths are drawn after high paths, so they sit on top where they cross.
        for (path in highPaths) canvas.drawPath(path, this.highLinePaint)
        for (path in lowPaths) canvas.drawPath(path, this.lowLinePaint)

        // The dot appears only for a selected day that has data, because other days have no point
        // coordinates.
        val selectItem = getItem(this.selectedIndex)
        if ((selectItem != null && selectItem.selected) && dotBitmap != null) {
            if (selectedIndex >= 0 && selectedIndex < points.size) {
                val pointX: Float = points[this.selectedIndex].x
                val pointY: Float = points[this.selectedIndex].y
                this.dotRect.left = pointX - this.dotSize / 2.0f
                this.dotRect.top = pointY - this.dotSize / 2.0f
                this.dotRect.right = pointX + this.dotSize / 2.0f
                this.dotRect.bottom = pointY + this.dotSize / 2.0f
                canvas.drawBitmap(
                    dotBitmap ?: throw NullPointerException(),
                    null as Rect?,
                    this.dotRect,
                    this.dotPaint
                )
            }
        }

        // The tooltip appears for any in-range selection, including a day without data, which
        // shows the date-and-suffix label.
        val label: String? = selectItem?.label
        if (label != null) {
            val textHeight = abs(
                (tooltipPaint.descent() - tooltipPaint.ascent()).toDouble()
            ).toFloat()
            // Box width is the text width plus tooltipPadding on each side.
            val boxWidth: Float =
                CurvePathUtils.measureTextWidth(label, this.tooltipPaint) + (2.0f * this.tooltipPadding)
            // Baseline that centres the text's ascent-to-descent height inside the box.
            val textY: Float =
                ((labelBoxHeight - textHeight) / 2.0f) + abs(tooltipPaint.ascent().toDouble())
                    .toFloat()
            val halfWidth: Float = boxWidth / 2.0f
            // centerX is clamped so the box stays between the first and last slot centres.
            var centerX: Float =
                paddingStart + leftAxisWidth + (dayWidth / 2.0f) + (selectedIndex * dayWidth) + dayWidth / 2.0f
            labelRect.top = 0f
            labelRect.bottom = labelBoxHeight
            val minCenterX = paddingStart + leftAxisWidth + dayWidth / 2.0f + halfWidth
            val maxCenterX =
                measuredWidth.toFloat() - paddingStart - halfWidth - this.dayWidth / 2.0f
            if (centerX < minCenterX) centerX = minCenterX
            else if (centerX > maxCenterX) centerX = maxCenterX

            labelRect.left = centerX - halfWidth
            labelRect.right = centerX + halfWidth
            // One paint serves both box and text, so the colour is switched between draws; -1 is
            // opaque white.
            this.tooltipPaint.color = this.labelColor
            canvas.drawRoundRect(labelRect, 4.0f * this.cornerRadius, 4.0f * this.cornerRadius, tooltipPaint)
            this.tooltipPaint.color = -1
            canvas.drawText(label, centerX, textY, this.tooltipPaint);
        }
    }

    /**
     * The height spec and the width mode are ignored; the height is always viewHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: width 1080 px, paddingStart 30 px, leftAxisWidth 90 px gives (1080 − 60 − 90) /
        // 40 = 23.25 px per day.
        dayWidth = (((w - paddingStart * 2) - leftAxisWidth) / dayCount)
        // Data that arrived before the width was known is built now, against the saved target
        // time.
        val pending = pendingWeather
        if (pending != null && pending.isNotEmpty()) {
            rebuildChart(pending, this.targetTime)
            pendingWeather = null
        }
    }

    /**
     * Always returns true so the view receives the whole gesture after ACTION_DOWN.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                updateSelection(event.x)
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // A drag that is mainly horizontal and past the slop asks the parent not to
                // intercept; the selection still follows x on any move.
                if (abs(dx) > abs(dy) && abs(dx) >= touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                updateSelection(event.x)
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Hands interception back to the parent once the gesture ends.
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    /**
     * Per-day model; selected means the day has a weather record.
     */
    private inner class TrendDay {
        var selected = false
        var label: String? = null
        var dayTemp: Int = 0
        var nightTemp: Int = 0
        var timeMillis: Long = 0
        fun setRainSnow(i: Int) {
        }
    }
}
