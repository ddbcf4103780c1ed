package com.taltavan.tomatoweather.home.module.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.dordenia.common.image.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs

/**
 * 40天温度趋势图。
 *
 * 图中包含白天、夜间温度曲线、日期标签、雨雪图标和选中日期提示。
 */

class FortyCurveView : View {
    private val pointCount = 40
    // 图表左右边距
    private val horizontalPadding: Float
    // 通用线宽
    private val lineWidth: Float = DimenUtils.dp(1f)
    // 日期选择提示卡高度
    private val tooltipHeight: Float
    // 日期选择提示卡文本左右边距
    private val tooltipPaddingX: Float
    // 日期选择提示卡底色
    private val tooltipColor: Int
    // 日期选择提示卡绘制区域
    private val tooltipRect = RectF()
    // 选中点图标绘制区域
    private var dotRect = RectF()
    // 选中点图标尺寸
    private val dotSize: Float
    // 图表顶部预留空间
    private val chartTop: Float
    // 顶部提示区域高度
    private val headerHeight: Float
    // 温度网格与雨雪图标行之间的高度
    private val labelRowHeight: Float

    private val gridSpacing: Float

    private val footerHeight: Float
    private val gridPath = Path()
    private val leftOffset: Float
    private var dayCurvePaths: MutableList<Path> = ArrayList()
    private var pointPositions: MutableList<PointF> = ArrayList()
    private var nightCurvePaths: MutableList<Path> = ArrayList()
    private var centerX = 0f
    private var topTextY = 0f
    private var bottomTextY = 0f
    private var maxTemp = Int.MIN_VALUE
    private var minTemp = Int.MAX_VALUE
    private var columnWidth = 0f
    private var rainIcon: Bitmap? = null
    private var snowIcon: Bitmap? = null
    private var temperatureDot: Bitmap? = null
    private val iconRect = RectF()
    private val iconHalfSize: Float
    private val points: MutableList<DayPoint> = ArrayList()
    private val dateLabels: MutableList<String> = ArrayList()
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchSlop = 0f
    private var listener: OnDateReadyListener? = null
    private var pendingWeather: List<DailyWeather>? = null
    private var hasRainData = false
    private var hasSnowData = false
    private var selectedIndex = 0
    private val selectedColor = Color.parseColor(StringDecoder.decode(""))
    private val normalColor = Color.parseColor(StringDecoder.decode(""))
    private val tooltipPaint: Paint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.sp(13f)
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val tempTextPaint: Paint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.sp(14f)
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val dateTextPaint: Paint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = DimenUtils.sp(12f)
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val dayCurvePaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.sp(1f)
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.STROKE
    }
    private val nightCurvePaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.sp(1f)
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.STROKE
    }
    private val selectionPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.sp(1f)
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
    }
    private val dotPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
    }
    private val gridPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.sp(1f)
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(lineWidth * 2, lineWidth * 2), 0f)
    }

    /**
     * 天气日期数据准备完毕回调。
     */
    interface OnDateReadyListener {
        fun onDateReady()
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { // 初始化尺寸常量
        horizontalPadding = DimenUtils.dp(10f)
        tooltipHeight = DimenUtils.dp(25.5f)
        tooltipPaddingX = DimenUtils.dp(8f)
        tooltipColor = Color.parseColor(StringDecoder.decode(""))
        dotSize = DimenUtils.dp(18f)
        chartTop = DimenUtils.dp(2f)
        headerHeight = DimenUtils.dp(48.5f)
        labelRowHeight = DimenUtils.dp(29.5f)
        gridSpacing = DimenUtils.dp(32f)
        footerHeight = DimenUtils.dp(20f)
        leftOffset = DimenUtils.dp(30f)
        iconHalfSize = DimenUtils.dp(4f)
        loadResources(context)
        computeTextMetrics()
    }

    /** 计算文本基线与左侧温度标签位置。 */
    private fun computeTextMetrics() {
        topTextY = abs(tempTextPaint.ascent() - tempTextPaint.descent()) / 2f - abs(tempTextPaint.descent()) + headerHeight + chartTop
        centerX = horizontalPadding + leftOffset / 2f
        bottomTextY = viewHeight - abs(dateTextPaint.descent()) - DimenUtils.dpValue(2f)
    }

    /** 返回左侧雨雪行的展示文字。 */
    private val rainSnowText: String
        get() {
            if (hasRainData && hasSnowData) return StringDecoder.decode("")
            if (hasRainData) return StringDecoder.decode("")
            return if (hasSnowData) StringDecoder.decode("") else StringDecoder.decode("")
        }

    /** 图表总高度。 */
    private val viewHeight: Int
        get() = (headerHeight + labelRowHeight + gridSpacing * 2 + footerHeight + DimenUtils.dpValue(5f)).toInt()

    /**
     * 根据触摸 x 坐标选中日期。
     *
     * @param x 触摸点 x 坐标。
     */
    private fun selectIndexAt(x: Float) {
        val index = Math.round((x - (horizontalPadding + leftOffset + columnWidth / 2f)) / columnWidth)
        if (index < 0) {
            selectedIndex = 0
        } else if (index >= points.size) {
            selectedIndex = points.size - 1
        } else {
            selectedIndex = index
        }
    }

    /**
     * 生成日期提示文本。
     *
     * @param time 日期时间戳。
     * @param weather 对应日期天气数据。
     * @return 展示给画面的提示文本。
     */
    private fun formatTooltipText(time: Long, weather: DailyWeather? = null): String {
        val dateText = DateUtils.formatDate(time, StringDecoder.decode(""))
        if (weather == null) return dateText + StringDecoder.decode("")
        return dateText + " " + weather.wholeConditions + " " + weather.getWholeTemperature(StringDecoder.decode(""))
    }

    private fun getPoint(index: Int): DayPoint? {
        val size = points.size
        if (index < 0 || size <= index) {
            return null
        }
        return points[index]
    }

    /** 加载图标和图表交互需要的资源。 */
    private fun loadResources(context: Context?) {
        if (context == null) {
            return
        }
        temperatureDot = DrawableUtils.loadBitmap(R.mipmap.forty_curve_temperature_dot)
        rainIcon = DrawableUtils.loadBitmap(R.mipmap.forty_curve_rain_icon)
        snowIcon = DrawableUtils.loadBitmap(R.mipmap.forty_curve_snow_icon)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop.toFloat()
    }

    /**
     * 更新 40 天数据并触发曲线重建。
     *
     * @param weather 天气数据。
     */
    private fun updateData(weather: List<DailyWeather>?) {
        if (weather == null || weather.isEmpty()) {
            return
        }
        points.clear()
        pointPositions.clear()
        hasRainData = false
        hasSnowData = false
        val today = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        for (ignored in 0 until pointCount) {
            val point = DayPoint().apply {
                selected = false
                time = calendar.timeInMillis
                label = formatTooltipText(calendar.timeInMillis)
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            points.add(point)
            pointPositions.add(PointF())
        }

        var max = Int.MIN_VALUE
        var min = Int.MAX_VALUE
        for (daily in weather) {
            val offset = DateUtils.getDaysBetween(today.timeInMillis, daily.millionSeconds)
            if (0L <= offset && points.size.toLong() > offset) {
                val point = points[offset.toInt()]
                point.selected = true
                point.label = formatTooltipText(point.time, daily)
                point.highTemp = StringUtils2.roundTemp(daily.tempDay)
                point.lowTemp = StringUtils2.roundTemp(daily.tempNight)
                point.weatherType = daily.rainSnow
                if (!hasRainData && point.isRain) {
                    hasRainData = true
                }
                if (!hasSnowData && point.isSnow) {
                    hasSnowData = true
                }
                max = Math.max(max, point.highTemp)
                min = Math.min(min, point.lowTemp)
            }
        }

        if (max == Int.MIN_VALUE && min == Int.MAX_VALUE) {
            max = 20
            min = 0
        }
        if (max - min < 5) {
            min = max - 5
        }
        maxTemp = max
        minTemp = min

        val dateCalendar = Calendar.getInstance()
        dateLabels.clear()
        for (i in 0 until 6) {
            dateLabels.add(DateUtils.formatDate(dateCalendar.timeInMillis, StringDecoder.decode("")) ?: "")
            if (i == 4) {
                dateCalendar.add(Calendar.DAY_OF_YEAR, 7)
            } else {
                dateCalendar.add(Calendar.DAY_OF_YEAR, 8)
            }
        }

        val tempRange = max - min
        if (tempRange > 0) {
            val startX = horizontalPadding + leftOffset + columnWidth / 2f
            val startY = chartTop + headerHeight
            val pixelPerTemp = gridSpacing * 2 / tempRange.toFloat()
            val dayPoints: MutableList<PointF> = ArrayList()
            val nightPoints: MutableList<PointF> = ArrayList()
            dayCurvePaths.clear()
            nightCurvePaths.clear()
            for (i in points.indices) {
                val item = points[i]
                if (!item.selected) {
                    if (!dayPoints.isEmpty()) {
                        val path = CurvePathUtils.buildSmoothPath(dayPoints)
                        if (path != null) {
                            dayCurvePaths.add(path)
                        }
                        dayPoints.clear()
                    }
                    if (!nightPoints.isEmpty()) {
                        val path = CurvePathUtils.buildSmoothPath(nightPoints)
                        if (path != null) {
                            nightCurvePaths.add(path)
                        }
                        nightPoints.clear()
                    }
                } else {
                    val position = pointPositions[i]
                    position.x = startX + columnWidth * i
                    position.y = startY + (max - item.highTemp) * pixelPerTemp
                    dayPoints.add(PointF(pointPositions[i].x, pointPositions[i].y))
                    nightPoints.add(PointF(startX + columnWidth * i, startY + (max - item.lowTemp) * pixelPerTemp))
                }
            }
            if (!dayPoints.isEmpty()) {
                val path = CurvePathUtils.buildSmoothPath(dayPoints)
                if (path != null) {
                    dayCurvePaths.add(path)
                }
                dayPoints.clear()
            }
            if (!nightPoints.isEmpty()) {
                val path = CurvePathUtils.buildSmoothPath(nightPoints)
                if (path != null) {
                    nightCurvePaths.add(path)
                }
                nightPoints.clear()
            }
        }
        listener?.onDateReady()
        invalidate()
    }

    /** 当前选中点对应的时间戳。 */
    val currentSelectTime: Long?
        get() {
            val point = getPoint(selectedIndex)
            if (point == null) return null
            return point.time
        }

    /** 是否存在下雪数据。 */
    fun hasSnow(): Boolean {
        return hasSnowData
    }

    /** 绘制折线图、网格、日期标签和选中提示。 */
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null || points.isEmpty()) return
        tempTextPaint.textSize = DimenUtils.sp(14f)
        canvas.drawText("${maxTemp}°", centerX, topTextY, tempTextPaint)
        canvas.drawText("${(maxTemp + minTemp) / 2}°", centerX, topTextY + gridSpacing, tempTextPaint)
        canvas.drawText("${minTemp}°", centerX, topTextY + gridSpacing * 2, tempTextPaint)
        canvas.drawText(rainSnowText, centerX, topTextY + gridSpacing * 2 + labelRowHeight, tempTextPaint.apply { textSize = DimenUtils.sp(12f) })

        var demarcationX = horizontalPadding + leftOffset
        for (i in dateLabels.indices) {
            if (i == 0) {
                canvas.drawText(dateLabels[i], CurvePathUtils.measureTextWidth(dateLabels[i], dateTextPaint) / 2f + demarcationX, bottomTextY, dateTextPaint)
            } else if (i == dateLabels.size - 1) {
                canvas.drawText(dateLabels[i], demarcationX - CurvePathUtils.measureTextWidth(dateLabels[i], dateTextPaint) / 2f, bottomTextY, dateTextPaint)
            } else {
                canvas.drawText(dateLabels[i], demarcationX, bottomTextY, dateTextPaint)
            }
            demarcationX += columnWidth * 8
        }

        var demarcationX2 = horizontalPadding + leftOffset + columnWidth / 2f
        val tempHeight = chartTop + headerHeight
        val tempGrids = tempHeight + gridSpacing * 2 + labelRowHeight
        for (i in points.indices) {
            if (i == selectedIndex) {
                selectionPaint.color = selectedColor
            } else {
                selectionPaint.color = normalColor
            }
            canvas.drawLine(demarcationX2, chartTop, demarcationX2, tempGrids, selectionPaint)
            val item = points[i]
            val icon = rainIcon
            if (item.isRain && icon != null) {
                iconRect.left = demarcationX2 - iconHalfSize
                iconRect.right = demarcationX2 + iconHalfSize
                iconRect.top = tempGrids - iconHalfSize
                iconRect.bottom = tempGrids + iconHalfSize
                canvas.drawBitmap(icon, null, iconRect, dotPaint)
            } else {
                val snowIcon = snowIcon
                if (item.isSnow && snowIcon != null) {
                    iconRect.left = demarcationX2 - (iconHalfSize - lineWidth / 2)
                    iconRect.right = demarcationX2 + (iconHalfSize - lineWidth / 2)
                    iconRect.top = tempGrids - (iconHalfSize - lineWidth / 2)
                    iconRect.bottom = tempGrids + (iconHalfSize - lineWidth / 2)
                    canvas.drawBitmap(snowIcon, null, iconRect, dotPaint)
                } else {
                    canvas.drawCircle(demarcationX2, tempGrids, lineWidth * 2.5f, dotPaint)
                }
            }
            demarcationX2 += columnWidth
        }

        var demarcationY = headerHeight + DimenUtils.dpValue(2.5f)
        val demarcationStartX = horizontalPadding + leftOffset + columnWidth / 2f
        val demarcationEndX = measuredWidth - horizontalPadding - columnWidth / 2f
        for (i in 0..2) {
            gridPath.reset()
            gridPath.moveTo(demarcationStartX, demarcationY)
            gridPath.lineTo(demarcationEndX, demarcationY)
            canvas.drawPath(gridPath, gridPaint)
            demarcationY += gridSpacing
        }

        for (path in dayCurvePaths) {
            canvas.drawPath(path, dayCurvePaint)
        }
        for (path in nightCurvePaths) {
            canvas.drawPath(path, nightCurvePaint)
        }

        val selectedPoint = getPoint(selectedIndex)
        val dotIcon = temperatureDot
        if (selectedPoint != null && selectedPoint.selected && dotIcon != null && selectedIndex in pointPositions.indices) {
            val x = pointPositions[selectedIndex].x
            val y = pointPositions[selectedIndex].y
            dotRect.left = x - dotSize / 2f
            dotRect.top = y - dotSize / 2f
            dotRect.right = x + dotSize / 2f
            dotRect.bottom = y + dotSize / 2f
            canvas.drawBitmap(dotIcon, null, dotRect, selectionPaint)
        }

        val tooltipText = selectedPoint?.label ?: return
        val textHeight = abs(tooltipPaint.descent() - tooltipPaint.ascent())
        val textWidth = CurvePathUtils.measureTextWidth(tooltipText, tooltipPaint) + tooltipPaddingX * 2
        val textY = (tooltipHeight - textHeight) / 2f + abs(tooltipPaint.ascent())
        val tooltipCenterX = run {
            var centerX = horizontalPadding + leftOffset + columnWidth / 2f + selectedIndex * columnWidth + columnWidth / 2f
            tooltipRect.top = 0f
            tooltipRect.bottom = tooltipHeight
            val minX = horizontalPadding + leftOffset + columnWidth / 2f + textWidth / 2f
            val maxX = measuredWidth - horizontalPadding - textWidth / 2f - columnWidth / 2f
            if (centerX < minX) {
                centerX = minX
            } else if (centerX > maxX) {
                centerX = maxX
            }
            centerX
        }
        tooltipRect.left = tooltipCenterX - textWidth / 2f
        tooltipRect.right = tooltipCenterX + textWidth / 2f
        tooltipPaint.color = tooltipColor
        canvas.drawRoundRect(tooltipRect, lineWidth * 4, lineWidth * 4, tooltipPaint)
        tooltipPaint.color = Color.WHITE
        canvas.drawText(tooltipText, tooltipCenterX, textY, tooltipPaint)
    }

    /** 设置图表高度。 */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight)
    }

    /** 根据可用宽度计算列宽。 */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        columnWidth = (w - horizontalPadding * 2 - leftOffset) / pointCount
        if (pendingWeather != null && pendingWeather!!.isNotEmpty()) {
            updateData(pendingWeather)
            pendingWeather = null
        }
    }

    /** 横向滑动时禁止父布局拦截触摸事件，并按触摸位置选中日期。 */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                selectIndexAt(event.x)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = event.x - touchDownX
                val diffY = event.y - touchDownY
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) >= touchSlop) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                selectIndexAt(event.x)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    /** 是否存在下雨数据。 */
    fun hasRain(): Boolean {
        return hasRainData
    }

    /**
     * 设置日期准备完毕回调。
     *
     * @param listener 日期准备完毕回调。
     */
    fun setDateReadyListener(listener: OnDateReadyListener?) {
        this.listener = listener
    }

    /**
     * 传入天气数据并刷新图表。
     *
     * @param weather 天气数据。
     */
    fun setFortyWeatherData(weather: List<DailyWeather>?) {
        if (weather == null || weather.isEmpty()) {
            return
        }
        if (columnWidth <= 0) {
            pendingWeather = weather
            return
        }
        pendingWeather = null
        updateData(weather)
    }

    /** 40天图表中的单个日期节点数据。 */
    private inner class DayPoint {
        var highTemp = 0 // 白天温度
        var lowTemp = 0 // 夜间温度
        var time: Long = 0 // 日期时间戳
        var label: String? = null // 提示显示文本
        var selected = false // 是否有天气数据
        var weatherType = 0 // 雨雪类型：1 下雨，2 下雪，3 雨雪
        val isRain: Boolean
            get() = weatherType == 1 || weatherType == 3
        val isSnow: Boolean
            get() = weatherType == 2 || weatherType == 3
    }
}
