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
import com.taltavan.tomatoweather.common.click2.ListExtensions
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.common.widget.ScrollableView
import com.taltavan.tomatoweather.home.module.aqi.objects.AqiRecord
import com.taltavan.tomatoweather.module.weather.WeatherColors

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

class AqiHourlyTrendView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollableView(context, attrs, defStyleAttr) {

    private val pathChunkSize = 30      // 每段平滑曲线最多包含 30 个点
    private val columnWidth = DimenUtils.screenWidth() / 6.0f       // 可视区域显示 6 个数据列
    private val viewHeight = DimenUtils.dp(158.5f)
    private val padding = DimenUtils.dp(2.5f)

    private val valuePaint: Paint
    private val dotPaint: Paint
    private val linePaint: Paint
    private val gridPaint: Paint
    private val datePaint: Paint
    private val valueLabelPaint: Paint
    private val barPaint: Paint
    private val scrollbarPaint: Paint

    private val linePaths = ArrayList<Path>()
    private val barRect = RectF()
    private val scrollbarRect = RectF()
    private val gridPath = Path()
    private var points: Array<TrendPoint>? = null

    private var yScale = 0f
    private var labelOffset = 0f
    private var dateTextY = 0f
    private var valueTextY = 0f
    private var barTop = 0f
    private var chartTop = 0f
    private var chartBottom = 0f
    private var chartHeight = 0f

    private val trendData = ArrayList<TrendData>()

    init {
        valuePaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.dp(15f).toFloat()
            color = Color.BLACK
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        dotPaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 4f
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decode(""))
        }
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = DimenUtils.dp(0.5f).toFloat()
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decode(""))
            pathEffect = DashPathEffect(floatArrayOf(4f, 8f), 0f)
        }
        datePaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.dp(14f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        valueLabelPaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.dp(12f).toFloat()
            color = Color.BLACK
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        barPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        scrollbarPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        initView(context)
        initDimensions()
    }

    override fun getContentWidth(): Int {
        return if (trendData.isEmpty()) 0 else (columnWidth * trendData.size + (padding * 2)).toInt()
    }

    override fun getViewHeight(): Int {
        return viewHeight.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        drawScrollbar(canvas)
        var size = trendData.size
        for (i in 0 until size) {
            drawColumn(canvas, padding + i * columnWidth, ListExtensions.getOrNull(trendData, i))
        }
        drawTrendLines(canvas)
        drawValueLabels(canvas)
    }

    private fun drawScrollbar(canvas: Canvas) {
        updateScrollbar()
        canvas.drawRect(this.scrollbarRect, this.scrollbarPaint)
    }

    private fun drawValueLabels(canvas: Canvas) {
        points?.let {
            var pts: Array<TrendPoint> = it
            var length = pts.size
            for (i in 0 until length) {
                val data = ListExtensions.getOrNull(trendData, i)
                val value: Int = data?.value ?: 0
                valuePaint.alpha = data?.alpha ?: 255
                canvas.drawText(value.toString(), pts[i].pointX, (pts[i].pointY - labelOffset), valuePaint)
                dotPaint.color = data?.barColor ?: 0
                dotPaint.alpha = data?.alpha ?: 255
                canvas.drawCircle(pts[i].pointX, pts[i].pointY, DimenUtils.dp(3f).toFloat(), dotPaint)
            }
        }
    }

    private fun updateScrollbar() {
        val i = scrollX
        val contentWidth = getContentWidth()
        val width = measuredWidth
        if (width <= 0) {
            return
        }
        val i2 = contentWidth - width
        var f2 = 1.0f
        val f = i.toFloat() / (if (i2 >= width) i2.toFloat() else width.toFloat())
        if (f <= 1.0f) {
            f2 = f
        }
        scrollbarRect.left = padding + columnWidth + ((contentWidth - (2 * padding) - (2 * columnWidth)) * f2)
        scrollbarRect.right = scrollbarRect.left + columnWidth
    }

    private fun getTrendViewDataSize(): Int {
        return this.trendData.size
    }

    private fun getValueAt(i: Int): Int {
        return ListExtensions.getOrNull(trendData, i)?.value ?: 0
    }

    private fun initView(context: Context) {
        setWillNotDraw(false)
        val configuration = ViewConfiguration.get(context)
        setFlingVelocity(
                configuration?.scaledMinimumFlingVelocity ?: 0,
                ((configuration?.scaledMaximumFlingVelocity ?: 0) / 4f).toInt()
        )

        scrollbarPaint.shader = LinearGradient(
                0.0f,
                0.0f,
                0.0f,
                viewHeight,
                intArrayOf(
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode(""))
                ),
                null,
                Shader.TileMode.REPEAT
        )
        scrollbarRect.top = 0.0f
        scrollbarRect.bottom = viewHeight
    }

    private fun initDimensions() {
        labelOffset = DimenUtils.dp(6f)
        val sp = DimenUtils.sp(10f).toFloat()
        val curvePathUtils = CurvePathUtils
        dateTextY = curvePathUtils.getBaselineY(sp, datePaint)
        val textHeight = curvePathUtils.getTextHeight(datePaint)
        val dp = DimenUtils.dp(5f)
        barRect.top = sp + (textHeight + dp)
        barRect.bottom = barRect.top + DimenUtils.dp(18f)
        valueTextY = curvePathUtils.getTextCenterY(barRect.top + DimenUtils.dp(9f), valueLabelPaint)
        barTop = barRect.top + (DimenUtils.dp(18f) + DimenUtils.dp(15f))
        chartBottom = viewHeight - DimenUtils.dp(15f)
        chartTop = barTop + DimenUtils.dp(15f)
        chartHeight = (chartBottom - chartTop) - DimenUtils.dp(5f)
    }

    fun setWeatherAqiData(aqiList: List<AqiRecord>?) {
        aqiList?.let {
            if (it.isNotEmpty()) {
                clearData()
                var minValue = Int.MAX_VALUE
                var maxValue = Int.MIN_VALUE
                for (airquality in it) {
                    val trendData = toTrendData(airquality)
                    if (trendData != null) {
                        val value = trendData.value
                        minValue = min(value, minValue)
                        maxValue = max(value, maxValue)
                        addData(trendData)
                    }
                }
                var f = 0.0f
                val i3 = maxValue - minValue
                if (i3 > 0) {
                    f = chartHeight / i3.toFloat()
                }
                yScale = f
                buildTrendPaths(maxValue)
                linePaint.shader = createLineGradient()
                scrollTo(0, 0)
                invalidate()
            }
        }
    }

    private fun buildTrendPaths(maxValue: Int) {
        val dataSize = getTrendViewDataSize()
        val trendPointArr = Array(dataSize) { TrendPoint() }
        this.points = trendPointArr
        val arrayList = ArrayList<PointF>()
        linePaths.clear()
        for (i in 0 until dataSize) {
            val pair = getValueAt(i)
            val point1 = trendPointArr[i]
            point1.pointX = padding + (i * columnWidth) + (columnWidth / 2)
            trendPointArr[i].pointY = ((maxValue - pair) * yScale) + chartTop
            val pointF = PointF(if (i == 0) trendPointArr[i].pointX + DimenUtils.dp(1.5f) + 0.5f else trendPointArr[i].pointX, trendPointArr[i].pointY)
            arrayList.add(pointF)
            if (arrayList.size >= pathChunkSize && dataSize - i > 3) {
                val buildSmoothPath = CurvePathUtils.buildSmoothPath(arrayList)
                if (buildSmoothPath != null) {
                    linePaths.add(buildSmoothPath)
                }
                arrayList.clear()
                arrayList.add(PointF(trendPointArr[i].pointX, trendPointArr[i].pointY))
            }
        }
        if (arrayList.size > 0) {
            val buildSmoothPath2 = CurvePathUtils.buildSmoothPath(arrayList)
            if (buildSmoothPath2 != null) {
                linePaths.add(buildSmoothPath2)
            }
            arrayList.clear()
        }
    }

    private fun toTrendData(airQuality: AqiRecord?): TrendData? {
        airQuality?.let {
            val trendData = TrendData()
            var dataTime = it.timestamp
            var aqi = it.aqi

            var calendar = Calendar.getInstance()
            calendar.timeInMillis = dataTime
            val dateHour = calendar.get(Calendar.HOUR_OF_DAY)

            trendData.value = aqi
            val hoursBetween = DateUtils.getHoursBetween(System.currentTimeMillis(), dataTime)
            trendData.alpha = if (hoursBetween < 0) 77 else 255
            if (hoursBetween == 0L) {
                trendData.dateLabel = StringDecoder.decode("")
                trendData.textColor = Color.BLACK
            } else {
                trendData.dateLabel = String.format(Locale.getDefault(), StringDecoder.decode(""), dateHour)
                trendData.textColor = Color.BLACK
            }
            trendData.barColor = WeatherColors.getAqiLevelColor(aqi)
            trendData.labelColor = WeatherColors.getAqiColor(aqi)
            trendData.valueLabel = WeatherColors.getLevelLabel(aqi, true)
            return trendData
        }
        return null
    }

    private fun clearData() {
        trendData.clear()
    }

    private fun drawTrendLines(canvas: Canvas) {
        if (linePaths.size > 0) {
            for (path in linePaths) {
                canvas.drawPath(path, linePaint)
            }
        }
    }

    private fun drawColumn(canvas: Canvas, f: Float, trendData: TrendData?) {
        trendData?.let {
            val i = (columnWidth / 2.0f) + f
            gridPath.reset()
            gridPath.moveTo(i, barTop)
            gridPath.lineTo(i, chartBottom)
            canvas.drawPath(gridPath, gridPaint)
            trendData.dateLabel?.let { str ->
                datePaint.color = trendData.textColor
                datePaint.alpha = (trendData.alpha * 0.6).toInt()
                canvas.drawText(str, i, dateTextY, datePaint)
            }
            barPaint.color = trendData.barColor
            barRect.left = i - DimenUtils.dp(20.0f)
            barRect.right = DimenUtils.dp(20.0f) + i
            val dp = DimenUtils.dp(4.0f)
            barPaint.style = Paint.Style.FILL
            canvas.drawRoundRect(barRect, dp.toFloat(), dp.toFloat(), barPaint)
            barPaint.style = Paint.Style.STROKE
            barPaint.color = trendData.labelColor
            canvas.drawRoundRect(barRect, dp.toFloat(), dp.toFloat(), barPaint)
            trendData.valueLabel?.let {
                valueLabelPaint.color = trendData.labelColor
                valueLabelPaint.alpha = trendData.alpha
                canvas.drawText(it, i, valueTextY, valueLabelPaint)
            }
        }
    }

    private fun addData(trendData: TrendData?) {
        trendData?.let {
            this.trendData.add(it)
        }
    }
    private fun getColorAt(i: Int): Int {
        ListExtensions.getOrNull(trendData, i)?.let {
            return if (it.alpha != 255) {
                CurvePathUtils.withAlpha(it.alpha, it.barColor)
            } else it.barColor
        }
        return 0
    }

    private fun createLineGradient(): LinearGradient? {
        val size = getTrendViewDataSize()
        if (size < 2) {
            return null
        }
        try {
            val colors = IntArray(size)
            for (i in 0 until size) {
                colors[i] = getColorAt(i)
            }
            return LinearGradient(
                    (columnWidth / 2.0f) + padding,
                    chartBottom,
                    (padding + ((size - 1) * columnWidth) + (columnWidth / 2.0f)).toFloat(),
                    chartBottom,
                    colors,
                    null,
                    Shader.TileMode.REPEAT
            )
        } catch (e: Throwable) {
            return null
        }
    }

    private class TrendData {
        var value: Int = 0
        var alpha: Int = 255
        var dateLabel: String? = null
        var valueLabel: String? = null
        var barColor: Int = 0
        var labelColor: Int = 0
        var textColor: Int = 0
    }

    private class TrendPoint {
        var pointX: Float = 0f
        var pointY: Float = 0f
    }
}
