package com.taltavan.tomatoweather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewConfiguration
import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.getOrNull
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.common.widget.ScrollableView
import com.taltavan.tomatoweather.home.module.aqi.objects.AqiRecord
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import java.util.Calendar

class AqiDailyTrendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollableView(context, attrs, defStyleAttr) {

    private val pointsPerSegment = 30
    private val itemWidth = DimenUtils.screenWidth() / 6f
    private val viewHeight = DimenUtils.dp(176.5f)

    private val paddingX = DimenUtils.dp(2.5f)
    private var pixelsPerUnit = 0f
    private var labelOffset = 0f

    private var labelBaselineY = 0f
    private var subTextBaselineY = 0f
    private var footerBaselineY = 0f

    private var chartTop = 0f
    private var chartBottom = 0f
    private var chartHeight = 0f
    private var lineStartY = 0f


    private val valueTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.dp(15f)
        color = Color.BLACK
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val dotPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        color = android.graphics.Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 4f
        style = Paint.Style.STROKE
        color = android.graphics.Color.parseColor(StringDecoder.decode(""))
    }

    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = DimenUtils.dp(0.5f)
        style = Paint.Style.STROKE
        color = android.graphics.Color.parseColor(StringDecoder.decode(""))
        pathEffect = DashPathEffect(floatArrayOf(4f, 8f), 0f)
    }

    private val subTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.dp(12f)
        color = Color.BLACK
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val topTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.dp(14f)
        color = Color.BLACK
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val footerTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.dp(12f)
        color = android.graphics.Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val cardPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val curvePaths = ArrayList<Path>()
    private val cardRect = RectF()

    private val scrollThumbRect = RectF()
    private val linePath = Path()
    private val items = mutableListOf<TrendItem>()
    private var points: Array<TrendPoint>? = null

    private class TrendItem {
        var value: Int = 0
        var color: Int = 0
        var textColor: Int = 0
        var alpha: Int = 255
        var topText: String? = null
        var subText: String? = null
        var footerText: String? = null
        var cardColor: Int = 0
    }

    private class TrendPoint {
        var x: Float = 0f
        var y: Float = 0f
    }

    init {
        initView(context)
        computeLayout()
    }

    private fun initView(context: Context) {
        setWillNotDraw(false)

        val viewConfiguration = ViewConfiguration.get(context)
        setFlingVelocity(
            viewConfiguration?.scaledMinimumFlingVelocity ?: 0,
            ((viewConfiguration?.scaledMaximumFlingVelocity ?: 0) / 4f).toInt()
        )

        val colors = intArrayOf(
            android.graphics.Color.parseColor(StringDecoder.decode("")),
            android.graphics.Color.parseColor(StringDecoder.decode("")),
            android.graphics.Color.parseColor(StringDecoder.decode(""))
        )
        backgroundPaint.shader = LinearGradient(
            0f, 0f, 0f,
            viewHeight.toFloat(),
            colors,
            null,
            Shader.TileMode.REPEAT
        )

        scrollThumbRect.apply {
            top = 0f
            bottom = viewHeight.toFloat()
        }
    }

    override fun getViewHeight(): Int = viewHeight.toInt()

    override fun getContentWidth(): Int {
        return if (items.isEmpty()) 0 else ((itemWidth * items.size) + paddingX * 2).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        drawScrollThumb(canvas)

        val itemCount = items.size
        for (index in 0 until itemCount) {
            val startX = paddingX + index * itemWidth
            drawItem(canvas, startX, getOrNull(items, index))
        }

        drawCurves(canvas)
        drawPoints(canvas)
    }

    private fun drawPoints(canvas: Canvas) {
        val pts = points ?: return
        val total = pts.size
        var i = 0
        while (i < total) {
            val item = getOrNull(items, i)
            val value = item?.value ?: 0
            val alpha = item?.alpha ?: 255
            valueTextPaint.alpha = alpha
            canvas.drawText(
                value.toString(),
                pts[i].x,
                pts[i].y - labelOffset,
                valueTextPaint
            )
            dotPaint.color = item?.color ?: 0
            dotPaint.alpha = item?.alpha ?: 255
            canvas.drawCircle(
                pts[i].x,
                pts[i].y,
                DimenUtils.dp(3f),
                dotPaint
            )
            i++
        }
    }

    private fun drawCurves(canvas: Canvas) {
        if (curvePaths.size > 0) {
            for (path in curvePaths) {
                canvas.drawPath(path, linePaint)
            }
        }
    }

    private fun drawItem(canvas: Canvas, startX: Float, viewData: TrendItem?) {
        if (viewData == null) {
            return
        }
        val centerX = startX + itemWidth / 2

        linePath.reset()
        linePath.moveTo(centerX, lineStartY)
        linePath.lineTo(centerX, chartBottom)
        canvas.drawPath(linePath, dashPaint)

        viewData.topText?.let { text ->
            topTextPaint.color = viewData.textColor
            topTextPaint.alpha = viewData.alpha
            canvas.drawText(text, centerX, labelBaselineY, topTextPaint)
        }
        viewData.subText?.let { text ->
            subTextPaint.color = viewData.textColor
            subTextPaint.alpha = (viewData.alpha * 0.6).toInt()
            canvas.drawText(text, centerX, subTextBaselineY, subTextPaint)
        }

        val rectWidth = DimenUtils.dp(20f)
        cardPaint.color = viewData.cardColor
        cardRect.left = centerX - rectWidth
        cardRect.right = centerX + rectWidth
        val cornerRadius = DimenUtils.dp(4f)
        cardPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint)
        cardPaint.strokeWidth = DimenUtils.dp(1f)
        cardPaint.style = Paint.Style.STROKE
        cardPaint.alpha = viewData.alpha
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint)

        viewData.footerText?.let { text ->
            footerTextPaint.color = viewData.color
            footerTextPaint.alpha = viewData.alpha
            canvas.drawText(text, centerX, footerBaselineY, footerTextPaint)
        }
    }

    private fun drawScrollThumb(canvas: Canvas) {
        updateScrollThumb()
        canvas.drawRect(scrollThumbRect, backgroundPaint)
    }

    private fun clearItems() {
        items.clear()
    }

    private fun addItem(data: TrendItem?) {
        data?.let { items.add(it) }
    }

    fun setWeatherAqiData(aqiList: List<AqiRecord>?) {
        if (aqiList != null && !aqiList.isEmpty()) {
            this.clearItems()
            var maxValue = Int.MIN_VALUE
            var minValue = Int.MAX_VALUE
            for (day in aqiList) {
                val item = toTrendItem(day)
                item?.let {
                    val value = it.value
                    minValue = Math.min(value, minValue)
                    maxValue = Math.max(value, maxValue)
                    addItem(it)
                }
            }
            val range = maxValue - minValue
            pixelsPerUnit = if (range > 0) chartHeight / range.toFloat() else 0f
            buildPoints(maxValue)
            linePaint.shader = buildLineGradient()
            scrollTo(0, 0)
            invalidate()
        }
    }

    // ---- helpers ----

    private fun computeLayout() {
        labelOffset = DimenUtils.dp(6f)

        labelBaselineY = CurvePathUtils.getBaselineY(DimenUtils.sp(10f), topTextPaint)
        subTextBaselineY = CurvePathUtils.getBaselineY(
            DimenUtils.sp(10f) + CurvePathUtils.getTextHeight(topTextPaint) + DimenUtils.dp(3f),
            subTextPaint
        )
        val cardTop = DimenUtils.sp(10f) +
                CurvePathUtils.getTextHeight(topTextPaint) + DimenUtils.dp(3f) +
                CurvePathUtils.getTextHeight(subTextPaint) + DimenUtils.dp(5.5f)
        cardRect.top = cardTop
        cardRect.bottom = cardTop + DimenUtils.dp(18f)
        footerBaselineY = CurvePathUtils.getTextCenterY(
            cardTop + DimenUtils.dp(9f),
            footerTextPaint
        )
        lineStartY = cardTop + DimenUtils.dp(14f) + DimenUtils.dp(15f)
        chartBottom = (viewHeight - DimenUtils.dp(15f)).toFloat()
        chartTop = lineStartY + DimenUtils.dp(15f)
        chartHeight = chartBottom - chartTop - DimenUtils.dp(5f)
    }

    private fun getColorAt(position: Int): Int {
        val item = getOrNull(items, position)
        return if (item != null) {
            if (item.alpha != 255) {
                CurvePathUtils.withAlpha(item.alpha, item.color)
            } else {
                item.color
            }
        } else {
            0
        }
    }

    private fun getValueAt(position: Int): Int {
        return getOrNull(items, position)?.value ?: 0
    }

    private fun getTrendViewDataSize(): Int {
        return items.size
    }

    private fun buildLineGradient(): LinearGradient? {
        val count = getTrendViewDataSize()
        if (count < 2) return null
        return try {
            val colors = IntArray(count) { getColorAt(it) }
            LinearGradient(
                paddingX + itemWidth / 2f,
                chartBottom.toFloat(),
                paddingX + (count - 1) * itemWidth + itemWidth / 2f,
                chartBottom.toFloat(),
                colors,
                null,
                Shader.TileMode.REPEAT
            )
        } catch (e: Throwable) {
            null
        }
    }

    private fun buildPoints(maxAirQuality: Int) {
        val count = getTrendViewDataSize()
        points = Array(count) { TrendPoint() }
        val pts = points ?: return

        val linePoints = ArrayList<PointF>()
        curvePaths.clear()

        for (index in 0 until count) {
            val value = getValueAt(index)
            pts[index].x = paddingX + index * itemWidth + itemWidth / 2
            pts[index].y = chartTop + pixelsPerUnit * (maxAirQuality - value)
            linePoints.add(
                PointF(
                    if (index == 0) pts[index].x + DimenUtils.dp(1.5f) + 0.5f else pts[index].x,
                    pts[index].y
                )
            )

            if (linePoints.size >= pointsPerSegment && count - index > 3) {
                val path = CurvePathUtils.buildSmoothPath(linePoints)
                path?.let { curvePaths.add(it) }
                linePoints.clear()
                linePoints.add(PointF(pts[index].x, pts[index].y))
            }
        }

        if (linePoints.size > 0) {
            val path = CurvePathUtils.buildSmoothPath(linePoints)
            path?.let { curvePaths.add(it) }
            linePoints.clear()
        }
    }

    private fun toTrendItem(airQuality: AqiRecord?): TrendItem? {
        if (airQuality == null) {
            return null
        }
        val item = TrendItem()
        val timestamp = airQuality.timestamp
        val aqiValue = airQuality.aqi
        // 通过 Calendar 获取星期几
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        item.value = aqiValue
        val daysGap = DateUtils.getDaysBetween(System.currentTimeMillis(), timestamp)
        item.alpha = if (daysGap < 0) 77 else 255
        item.topText = when (daysGap) {
            -1L -> StringDecoder.decode("")
            0L -> StringDecoder.decode("")
            1L -> StringDecoder.decode("")
            2L -> StringDecoder.decode("")
            else -> DateUtils.getWeekName(dayOfWeek, 2)
        }
        item.subText = DateUtils.formatDate(timestamp, StringDecoder.decode(""))
        item.textColor = Color.BLACK
        item.color = AqiHelper.getAqiLevelColor(aqiValue)
        item.cardColor = AqiHelper.getAqiColor(aqiValue)
        item.footerText = AqiHelper.getLevelLabel(aqiValue, true)
        return item
    }

    private fun updateScrollThumb() {
        val currentScrollX = scrollX
        val thumbTravelDistance = getContentWidth() - measuredWidth
        val viewWidth = measuredWidth
        if (viewWidth <= 0) {
            return
        }
        val totalScrollRange = if (thumbTravelDistance < viewWidth) viewWidth else thumbTravelDistance
        // 滚动比例 [0 - 1]
        var scrollRatio = currentScrollX.toFloat() / totalScrollRange.toFloat()
        if (scrollRatio > 1f) {
            scrollRatio = 1f
        }
        val trackWidth = getContentWidth() - paddingX * 2 - itemWidth * 2
        val leftPosition = paddingX + itemWidth + trackWidth * scrollRatio
        scrollThumbRect.left = leftPosition
        scrollThumbRect.right = leftPosition + itemWidth
    }
}
