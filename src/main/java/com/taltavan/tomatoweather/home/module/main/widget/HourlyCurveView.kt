package com.taltavan.tomatoweather.home.module.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.dordenia.common.resources.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.common.widget.ScrollableView
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.weather.objects.weather.HourWeather
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

class HourlyCurveView : ScrollableView {

    private val hourItems = mutableListOf<HourItem>()
    private var paddingStart = DimenUtils.dp(5f)
    private var paddingEnd = DimenUtils.dp(9f)

    private var curvePath: Path? = null
    private var clipPath: Path? = null
    private var pathMeasure: PathMeasure? = null

    private val curvePaint: Paint
    private val fillPaint: Paint
    private var normalGradient: LinearGradient? = null
    private var highGradient: LinearGradient? = null
    private var curveTop = 0f
    private var curveBottom = 0f

    private val labelBoxHeight = DimenUtils.dp(23.5f)
    private val curveAreaHeight = DimenUtils.dp(50f)
    private var chartTop = 0f

    private val iconSize = DimenUtils.dp(20f)

    private val tempPaint: Paint
    private val labelPaint: Paint
    private var labelBaseline = 0f

    private val highlightPaint: Paint
    private val highlightColor: Int
    private val highlightRect = RectF()

    private val barHeight = DimenUtils.dp(7f)

    private var rowTop = 0f
    private var textY = 0f

    private val itemWidth = DimenUtils.dp(26f)
    private val itemSpacing = DimenUtils.dp(1f)

    private var dotDrawable: Drawable? = null
    private val dotSize = DimenUtils.dp(18f)
    private var dotBounds = Rect()

    private val barColorDefault: Int
    private val barColorHighlight: Int
    private val barPaint: Paint
    private val pillPaint: Paint

    var maxTemperature = 0
        private set
    var minTemperature = 0
        private set
    private val conditionSpans = mutableListOf<ConditionSpan>()
    private val windSpans = mutableListOf<WindSpan>()
    private val textHeight = DimenUtils.dp(16f)

    private val iconRect = Rect()
    private val conditionRect = RectF()
    private val textRect = RectF()
    private val bgRect = RectF()
    private val bgPath = Path()

    private val trendViewDataSize: Int
        get() = hourItems.size

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        curvePaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            strokeWidth = DimenUtils.dp(1.5f)
            style = Paint.Style.STROKE
        }
        fillPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            shader = normalGradient
        }
        tempPaint = Paint().apply {
            color = Color.parseColor(StringDecoder.decode(""))
            textSize = DimenUtils.sp(12f)
            style = Paint.Style.FILL
            isAntiAlias = true
            isFakeBoldText = false
            textAlign = Paint.Align.LEFT
        }
        labelPaint = Paint().apply {
            color = Color.parseColor(StringDecoder.decode(""))
            textSize = DimenUtils.sp(12f)
            style = Paint.Style.FILL
            isAntiAlias = true
            isFakeBoldText = false
            textAlign = Paint.Align.CENTER
        }
        highlightPaint = Paint().apply {
            color = Color.parseColor(StringDecoder.decode(""))
            textSize = DimenUtils.sp(13f)
            style = Paint.Style.FILL
            isAntiAlias = true
            isFakeBoldText = false
            textAlign = Paint.Align.CENTER
        }
        highlightColor = Color.parseColor(StringDecoder.decode(""))
        barColorDefault = Color.parseColor(StringDecoder.decode(""))
        barColorHighlight = Color.parseColor(StringDecoder.decode(""))
        barPaint = Paint().apply {
            isAntiAlias = true
            color = barColorDefault
            style = Paint.Style.FILL
        }
        pillPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
        }
        initDrawables(context)
        updateMetrics()
        initGradients()
    }

    // --- Getters ---

    override fun getContentWidth(): Int {
        return if (hourItems.isEmpty()) 0 else (paddingStart + paddingEnd + itemWidth * hourItems.size + itemSpacing * (hourItems.size - 1)).toInt()
    }

    override fun getViewHeight(): Int {
        return (labelBoxHeight + curveAreaHeight + iconSize + barHeight + textHeight + DimenUtils.dp(45f)).toInt()
    }

    // --- Setup ---

    fun setHourlyData(hourly: List<HourWeather>?) {
        if (hourly.isNullOrEmpty()) return
        val firstItem = hourly.first()
        var currentConditionId = firstItem.conditionId
        var currentWindLevel = firstItem.windLevel
        var firstMax = Int.MIN_VALUE
        var firstMin = Int.MAX_VALUE
        hourItems.clear()
        conditionSpans.clear()
        windSpans.clear()
        val itemCount = hourly.size
        var currentConditionSpan: ConditionSpan? = null
        var currentWindSpan: WindSpan? = null
        var currentSpanDayTime = false
        for (i in 0 until itemCount) {
            val hourWeather = hourly[i]
            val hourOfDay = hourWeather.calendar.get(Calendar.HOUR_OF_DAY)
            val isDayTime = hourOfDay >= 6 && hourOfDay <= 18
            val conditionId = StringUtils2.toIntOrDefault(hourWeather.conditionId)
            if (currentConditionSpan != null && (hourWeather.conditionId != currentConditionId || (conditionId == 0 || conditionId == 1) && isDayTime != currentSpanDayTime)) {
                currentConditionSpan.setSpanCount(i - currentConditionSpan.index)
                conditionSpans.add(currentConditionSpan)
                currentConditionSpan = null
            }
            if (hourWeather.windLevel != currentWindLevel && currentWindSpan != null) {
                currentWindSpan.setSpanCount(i - currentWindSpan.index)
                windSpans.add(currentWindSpan)
                currentWindSpan = null
            }
            val temperature = StringUtils2.toIntOrDefault(hourWeather.temperature)
            firstMax = max(firstMax, temperature)
            firstMin = min(firstMin, temperature)
            val timeMs = hourWeather.millionSeconds
            val item = HourItem().apply {
                index = i
                timeMillis = timeMs
                timeText = DateUtils.formatDate(timeMillis, StringDecoder.decode(""))
                aqi = StringUtils2.toIntOrDefault(hourWeather.aqi)
                color = AqiHelper.getAqiLevelColor(aqi)
                condition = hourWeather.condition
                windDirection = hourWeather.windDirection
                temperatureText = hourWeather.temperature + "\u00B0"
                this.temperature = temperature
            }
            hourItems.add(item)
            if (currentConditionSpan == null) {
                currentConditionSpan = ConditionSpan().apply {
                    index = i
                    setConditionId(hourWeather.conditionId)
                    setCondition(hourWeather.condition)
                    icon = DrawableUtils.getDrawable(WeatherBackground.buildWeatherUrl(hourWeather.conditionId, false, true, isDayTime))
                }
                currentConditionId = hourWeather.conditionId
                currentSpanDayTime = isDayTime
            }
            if (currentWindSpan == null) {
                currentWindSpan = WindSpan().apply {
                    index = i
                    setWindLevel(StringUtils2.toIntOrDefault(hourWeather.windLevel))
                    description = hourWeather.windLevelDesc
                }
                currentWindLevel = hourWeather.windLevel
            }
        }
        currentConditionSpan?.let {
            it.setSpanCount(hourly.size - it.index)
            conditionSpans.add(it)
        }
        currentWindSpan?.let {
            it.setSpanCount(hourly.size - it.index)
            windSpans.add(it)
        }
        val tempDiff = firstMax - firstMin
        if (tempDiff < 5) {
            maxTemperature = firstMax
            minTemperature = firstMax - 5
        } else {
            maxTemperature = firstMax
            minTemperature = firstMin
        }
        val scale = curveAreaHeight / (maxTemperature - minTemperature)
        curvePath = buildCurvePath(maxTemperature, scale)
        curvePath?.let { cp ->
            pathMeasure = PathMeasure(cp, false)
            val clip = Path(cp).apply {
                lineTo(getContentWidth() - paddingEnd, curveBottom + barHeight)
                lineTo(paddingStart, curveBottom + barHeight)
                close()
            }
            clipPath = clip
        }
        invalidate()
    }

    // --- Drawing ---

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        var scrollX = getScrollDistance()
        val curvePoint = getPointOnCurve(scrollX)
        var xPos = scrollX
        if (curvePoint != null) {
            xPos = curvePoint.x
        }
        iconRect.apply {
            top = chartTop.toInt()
            bottom = top + iconSize.toInt()
        }
        conditionRect.apply {
            top = curveTop
            bottom = curveBottom
        }
        for (span in conditionSpans) {
            val isDayTime = span.containsX(xPos)
            val save = canvas.save()
            clipPath?.let { canvas.clipPath(it) }
            conditionRect.left = span.getLeft()
            conditionRect.right = conditionRect.left + span.getWidth()
            fillPaint.shader = if (isDayTime) highGradient else normalGradient
            canvas.drawRect(conditionRect, fillPaint)
            canvas.restoreToCount(save)
            val icon = span.icon
            if (icon != null) {
                val iconCenterX = span.getCenterX(getScrollX().toFloat())
                iconRect.apply {
                    left = (iconCenterX - iconSize / 2f).toInt()
                    right = (iconCenterX + iconSize / 2f).toInt()
                }
                icon.bounds = iconRect
                icon.draw(canvas)
            }
        }
        curvePath?.let { canvas.drawPath(it, curvePaint) }
        dotDrawable?.let { dot ->
            curvePoint?.let { pt ->
                dotBounds.apply {
                    top = (pt.y - dotSize / 2f).toInt()
                    bottom = (pt.y + dotSize / 2f).toInt()
                    left = (pt.x - dotSize / 2f).toInt()
                    right = (pt.x + dotSize / 2f).toInt()
                }
                dot.bounds = dotBounds
                dot.draw(canvas)
            }
        }
        textRect.apply {
            top = curveBottom
            bottom = top + barHeight
        }
        val cornerRadius = DimenUtils.dp(4f)
        for (item in hourItems) {
            val centerX = item.getCenterX()
            val halfW = itemWidth / 2f
            textRect.left = centerX - halfW
            textRect.right = centerX + halfW
            pillPaint.color = item.color
            bgPath.reset()
            val radii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f)
            bgPath.addRoundRect(textRect, radii, Path.Direction.CW)
            val isCurrentItem = item.containsX(xPos)
            pillPaint.alpha = if (isCurrentItem) 255 else 77
            canvas.drawPath(bgPath, pillPaint)
        }
        bgRect.apply {
            top = rowTop
            bottom = top + textHeight
        }
        for (span in windSpans) {
            val isCurrent = span.containsX(xPos)
            val centerX = span.getCenterX()
            val halfW = span.getWidth() / 2f
            bgRect.left = centerX - halfW
            bgRect.right = centerX + halfW
            barPaint.color = if (isCurrent) barColorHighlight else barColorDefault
            canvas.drawRect(bgRect, barPaint)
            span.description?.let { canvas.drawText(it, centerX, textY, labelPaint) }
        }
        var idx = 0
        while (idx < hourItems.size) {
            val item = hourItems[idx]
            val text = item.timeText
            val x = paddingStart + (itemWidth + itemSpacing) * idx
            text?.let { canvas.drawText(it, x, labelBaseline, tempPaint) }
            idx += 2
        }
        val label = formatHourLabel(xPos)
        if (!label.isNullOrEmpty()) {
            if (curvePoint != null) {
                val top = curvePoint.y - labelBoxHeight - DimenUtils.dpValue(14.5f)
                if (top > 0) highlightRect.top = top else highlightRect.top = 0f
                highlightRect.bottom = highlightRect.top + labelBoxHeight
            } else {
                highlightRect.top = 0f
                highlightRect.bottom = 0 + labelBoxHeight
            }
            val textWidth = measureTextWidth(label, highlightPaint) + DimenUtils.dpValue(16f)
            val clampedX = computeTooltipX(textWidth, xPos)
            highlightRect.left = clampedX
            highlightRect.right = clampedX + textWidth
            highlightPaint.color = highlightColor
            canvas.drawRoundRect(highlightRect, DimenUtils.dpValue(4f), DimenUtils.dpValue(4f), highlightPaint)
            highlightPaint.color = Color.parseColor(StringDecoder.decode(""))
            val textOffsetY = Math.abs(highlightPaint.ascent()) + (labelBoxHeight - Math.abs(highlightPaint.ascent() - highlightPaint.descent())) / 2f
            canvas.drawText(label, clampedX + textWidth / 2f, highlightRect.top + textOffsetY, highlightPaint)
        }
    }

    // --- Init ---

    private fun initDrawables(context: Context?) {
        setWillNotDraw(false)
        dotDrawable = DrawableUtils.getDrawable(R.mipmap.hourly_curve_temperature_dot)
    }

    private fun updateMetrics() {
        curveTop = DimenUtils.dp(28f)
        chartTop = curveTop + curveAreaHeight + DimenUtils.dp(2.5f)
        curveBottom = getViewHeight() - barHeight - textHeight - DimenUtils.dpValue(25f)
        rowTop = curveBottom + barHeight + DimenUtils.dpValue(6f)
        val fontMetrics = labelPaint.ascent() - labelPaint.descent()
        textY = rowTop + (textHeight - Math.abs(fontMetrics)) / 2f + Math.abs(labelPaint.ascent())
        labelBaseline = rowTop + textHeight + DimenUtils.dpValue(4f) + Math.abs(tempPaint.ascent())
    }

    private fun initGradients() {
        normalGradient = LinearGradient(
            0f, curveTop, 0f, curveBottom,
            intArrayOf(
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode(""))
            ),
            null, Shader.TileMode.REPEAT
        )
        highGradient = LinearGradient(
            0f, curveTop, 0f, curveBottom,
            intArrayOf(
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode(""))
            ),
            null, Shader.TileMode.REPEAT
        )
    }

    // --- Helpers ---

    private fun buildCurvePath(max: Int, scale: Float): Path? {
        val dataSize = trendViewDataSize
        val points = Array(dataSize + 1) { FloatArray(2) }
        for (i in 0 until dataSize) {
            val span = hourItems[i]
            points[i][0] = paddingStart + (itemWidth + itemSpacing) * i
            points[i][1] = (max - span.temperature) * scale + curveTop
        }
        val lastItem = hourItems[dataSize - 1]
        points[dataSize][0] = paddingStart + (itemWidth + itemSpacing) * dataSize - itemSpacing
        points[dataSize][1] = scale * (max - lastItem.temperature) + curveTop
        return CurvePathUtils.buildCurvePath(points)
    }

    private fun computeTooltipX(width: Float, scrollX: Float): Float {
        val scrollableRange = getContentWidth() - paddingStart - paddingEnd
        val startX = paddingStart + (scrollX - paddingStart) * (scrollableRange - width) / scrollableRange
        return startX
    }

    private fun formatHourLabel(x: Float): String? {
        val index = Math.floor(((x - paddingStart) / (itemWidth + itemSpacing)).toDouble()).toInt()
        val span = getHourItem(index) ?: return null
        val cal = Calendar.getInstance()
        cal.setTimeInMillis(span.timeMillis)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val sb = StringBuilder()
        sb.append(hour)
        sb.append(StringDecoder.decode(""))
        span.condition?.let { sb.append(" ").append(it) }
        span.temperatureText?.let { sb.append(" ").append(it) }
        span.windDirection?.let { sb.append(" ").append(it) }
        return sb.toString()
    }

    private fun measureTextWidth(text: String?, paint: Paint?): Float {
        return if (paint == null || text == null || text.isEmpty()) 0f else paint.measureText(text)
    }

    private fun getPointOnCurve(scrollDistance: Float): PointF? {
        val pm = pathMeasure ?: return null
        val totalPadding = paddingStart + paddingEnd
        val totalLength = pm.length
        val contentX = scrollDistance - paddingStart
        val progress = contentX * totalLength / (getContentWidth() - totalPadding)
        val pos = FloatArray(2)
        val tan = FloatArray(2)
        pm.getPosTan(progress, pos, tan)
        return PointF(pos[0], pos[1])
    }

    // Maps the scroll offset onto the whole content width so the marker can reach the last item.
    private fun getScrollDistance(): Float {
        val scrollX = getScrollX()
        val width = getContentWidth()
        return if (width < measuredWidth) scrollX.toFloat() else (scrollX * width).toFloat() / (width - measuredWidth)
    }

    private fun getHourItem(index: Int): HourItem? {
        return if (index >= 0 && index < hourItems.size) hourItems[index] else null
    }

    // --- Inner classes ---

    private inner class HourItem {
        var index: Int = 0
        var temperature: Int = 0
        var temperatureText: String? = null
        var windDirection: String? = null
        var timeText: String? = null
        var color: Int = Color.parseColor(StringDecoder.decode(""))
        var timeMillis: Long = 0
        var condition: String? = null
        var aqi: Int = 0
        private var centerXCache = -1f
        private var leftCache = -1f

        fun getLeft(): Float {
            if (leftCache < 0) {
                leftCache = (itemWidth + itemSpacing) * index + paddingStart
            }
            return leftCache
        }

        fun getCenterX(): Float {
            if (centerXCache < 0) {
                centerXCache = (itemWidth + itemSpacing) * index + itemWidth / 2f + paddingStart
            }
            return centerXCache
        }

        fun containsX(x: Float): Boolean {
            return x >= getLeft() && x <= getLeft() + getItemWidth()
        }

        fun getItemWidth(): Float = itemWidth
    }

    private inner class ConditionSpan {
        var index: Int = 0
        var icon: Drawable? = null
        private var spanCount: Int = 0
        private var left = -1f
        private var width = -1f

        fun getCenterX(scrollX: Float): Float {
            if (spanCount <= 1) {
                return (itemWidth + itemSpacing) * index + (itemWidth * spanCount + itemSpacing * (spanCount - 1)) / 2f + paddingStart
            }
            val endX = getLeft() + getWidth()
            return if (endX - itemWidth < scrollX) {
                endX - itemWidth / 2f
            } else if (getLeft() + itemWidth > scrollX + getMeasuredWidth()) {
                getLeft() + itemWidth / 2f
            } else {
                val left = if (getLeft() < scrollX) min(endX - itemWidth, scrollX) else getLeft()
                val right = if (endX > scrollX + getMeasuredWidth()) max(getLeft() + itemWidth, scrollX + getMeasuredWidth()) else endX
                (left + right) / 2f
            }
        }

        fun setConditionId(id: String?) {}
        fun setCondition(cond: String?) {}

        fun getLeft(): Float {
            if (left < 0) {
                left = (itemWidth + itemSpacing) * index + paddingStart
            }
            return left
        }

        fun getWidth(): Float {
            if (width < 0) {
                width = itemWidth * spanCount + itemSpacing * (spanCount - 1)
            }
            return width
        }

        fun containsX(x: Float): Boolean {
            return x >= getLeft() && x <= getLeft() + getWidth()
        }

        fun setSpanCount(count: Int) {
            spanCount = count
        }
    }

    private inner class WindSpan {
        var index: Int = 0
        var description: String? = null
        private var spanCount: Int = 0
        private var centerX = -1f
        private var left = -1f
        private var width = -1f

        fun getCenterX(): Float {
            if (centerX < 0) {
                centerX = (itemWidth + itemSpacing) * index + (itemWidth * spanCount + itemSpacing * (spanCount - 1)) / 2f + paddingStart
            }
            return centerX
        }

        fun setWindLevel(level: Int) {}

        fun getWidth(): Float {
            if (width < 0) {
                width = itemWidth * spanCount + itemSpacing * (spanCount - 1)
            }
            return width
        }

        fun getLeft(): Float {
            if (left < 0) {
                left = (itemWidth + itemSpacing) * index + paddingStart
            }
            return left
        }

        fun containsX(x: Float): Boolean {
            return x >= getLeft() && x <= getLeft() + getWidth()
        }

        fun setSpanCount(count: Int) {
            spanCount = count
        }
    }
}
