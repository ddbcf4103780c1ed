package com.taltavan.tomatoweather.home.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewConfiguration

import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.StringUtils2
import com.dordenia.common.resource.DrawableUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.AqiFormatter
import com.taltavan.tomatoweather.common.click2.ListExtensions
import com.taltavan.tomatoweather.common.TimeUtils2
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.common.widget.ScrollableView
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import com.taltavan.tomatoweather.module.weather.WeatherColors
import com.taltavan.tomatoweather.module.weather.objects.weather.HourWeather

import java.util.Calendar
import java.util.Locale

import kotlin.math.abs

/**
 * 24 小时天气趋势视图
 *
 * 横向滚动，每列依次绘制：时间、天气图标、天气状况、温度点与温度、AQI 胶囊、风力等级。
 * 温度折线在当前时间之前为虚线，之后为实线，下方带渐变填充区域。
 */
class TwentyFourTrendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollableView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        val nowLabel: String = StringDecoder.decode("")
    }

    // --- 布局尺寸 ---
    private val itemPadding = DimenUtils.dp(16f)
    private var itemWidth = DimenUtils.dp(60f)
    private val viewHeight = DimenUtils.dp(243f)

    private var chartHeight = DimenUtils.dp(35f)                              // 折线图固定高度
    private val chartPadding = DimenUtils.dpToPx(25f)

    // Y 轴位置
    private var timeBaseline = 0f
    private var iconTop = 0f
    private var conditionBaseline = 0f
    private var tempBoldBaseline = 0f
    private var chartTop = 0f
    private var labelBaseline = 0f

    // --- 颜色 ---
    private val timeColor = Color.BLACK
    private val tempColor = Color.BLACK
    private val extraColor = Color.BLACK
    private val pillColor = Color.BLACK
    private val conditionColor = Color.parseColor(StringDecoder.decode(""))

    // AQI 胶囊颜色在 drawItem 内通过 WeatherColors 动态获取
    private val lineColor = Color.parseColor(StringDecoder.decode(""))

    // --- 图标大小 ---
    private val iconSize = DimenUtils.dp(30f)

    // --- 点半径 ---
    private val pointRadius = DimenUtils.dp(2.5f)

    // --- 画笔（创建后不再修改） ---
    private val timePaint = Paint().apply { setupPaint(this, DimenUtils.sp(14f), timeColor) }
    private val tempPaint = Paint().apply { setupPaint(this, DimenUtils.sp(15f), tempColor) }
    private val tempBoldPaint = Paint().apply { setupPaint(this, DimenUtils.sp(16f), tempColor); isFakeBoldText = true }
    private val pillPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.FILL }
    private val pillTextPaint = Paint().apply { setupPaint(this, DimenUtils.dpToPx(12f), 0) }

    // 仅创建，不保留引用
    init {
        setupPaint(Paint(), DimenUtils.sp(14f), extraColor)
    }

    private val conditionPaint = Paint().apply { setupPaint(this, DimenUtils.sp(13f), conditionColor) }
    private val dashEffect = DashPathEffect(floatArrayOf(DimenUtils.dpToPx(4f), DimenUtils.dpToPx(4f)), 0f)

    // 仅创建，不保留引用
    init {
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            strokeWidth = DimenUtils.dp(0.5f)
        }
    }

    // 静态画笔
    private val linePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.sp(1.5f)
        color = lineColor
        style = Paint.Style.STROKE
    }
    private val pointPaint = Paint().apply {
        isAntiAlias = true
        color = lineColor
        style = Paint.Style.FILL
    }
    private val areaPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor(StringDecoder.decode(""))
        style = Paint.Style.FILL
    }

    // --- 数据 ---
    private val items = mutableListOf<HourItem>()
    private var currentIndex = 0 // 根据滚动位置计算的索引

    // --- 曲线路径引用 ---
    private var dashedPath: Path? = null
    private var linePath: Path? = null
    private var areaPath: Path? = null

    // --- 复用临时对象，避免 drawItem() 每帧创建垃圾 ---
    private val iconBounds = Rect()
    private val pillRect = RectF()

    init {
        setupView(context)
        initLayout()
    }

    private fun setupPaint(paint: Paint, textSize: Float, color: Int) {
        paint.apply {
            this.color = color
            this.textSize = textSize
            isAntiAlias = true
            isFakeBoldText = false
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
        }
    }

    private fun initLayout() {
        val timeTop = DimenUtils.dp(13f)

        // 时间 baseline
        timeBaseline = CurvePathUtils.instance.getBaselineY(timeTop, timePaint)

        // 图标
        iconTop = timeBaseline + DimenUtils.dp(14f)

        // 天气状况 baseline
        conditionBaseline = CurvePathUtils.instance.getBaselineY(iconTop + iconSize + DimenUtils.dp(10f), timePaint)

        // 温度数值 baseline
        val conditionHeight = DimenUtils.dp(4f) + CurvePathUtils.instance.getTextHeight(tempPaint)
        tempBoldBaseline = CurvePathUtils.instance.getBaselineY(conditionBaseline + conditionHeight, tempBoldPaint)

        // 折线图区域
        chartTop = tempBoldBaseline + tempBoldPaint.descent()

        areaPaint.apply {
            shader = LinearGradient(
                0f, chartTop, 0f, chartHeight + chartTop + chartPadding,
                intArrayOf(color, Color.TRANSPARENT),
                null, Shader.TileMode.CLAMP
            )
        }

        // AQI 胶囊
        pillRect.top = chartTop + chartHeight + chartPadding
        pillRect.bottom = pillRect.top + DimenUtils.dpToPx(16f)

        // 风力 baseline
        val labelGap = DimenUtils.dp(7f)
        labelBaseline = CurvePathUtils.instance.getBaselineY(pillRect.bottom + labelGap, conditionPaint)

        DimenUtils.dp(2f)
    }

    /**
     * 设置数据列表。
     *
     * @param weatherList       逐小时天气数据
     * @param sunRiseTimeLocal  	 日出时间（用于确定白天/夜晚）
     * @param sunSetTimeLocal  	 日落时间
     * @param withPast    是否显示之前数据
     */
    fun setData(
        weatherList: List<HourWeather>?,
        sunRiseTimeLocal: Long?,
        sunSetTimeLocal: Long?,
        withPast: Boolean
    ) {
        if (weatherList.isNullOrEmpty()) return

        val today = if (sunRiseTimeLocal != null) {
            TimeUtils2.formatDate(sunRiseTimeLocal, StringDecoder.decode(""))
        } else null

        val sunRiseTimeHour = if (today != null) {
            val diff = today.indexOf(StringDecoder.decode(""))
            val hour = Integer.parseInt(today.substring(0, diff))

            val sun = today.indexOf(StringDecoder.decode(""))+1
            val min = Integer.parseInt(today.substring(sun))
            if(min > 0){ 0-hour }else {hour}
        } else 0

        val today1 = if (sunSetTimeLocal != null) {
            TimeUtils2.formatDate(sunSetTimeLocal, StringDecoder.decode(""))
        } else null

        val sunSetTimeHour = if (today1 != null) {
            val diff = today1.indexOf(StringDecoder.decode(""))
            val hour = Integer.parseInt(today1.substring(0, diff))

            val sun = today1.indexOf(StringDecoder.decode(""))+1
            val min = Integer.parseInt(today1.substring(sun))
            if(min > 0){ 0+hour }else {hour}
        } else 0

        clearItems()

        // 第一次遍历：收集数据并计算温度范围
        var minTemp = Int.MAX_VALUE
        var maxTemp = Int.MIN_VALUE
        // 记录当前时间对应的 item 索引，用于后续曲线分段判断
        var currentItemIndex = -1
        for (weather in weatherList) {
            val item = buildItem(weather, sunSetTimeHour, sunRiseTimeHour, withPast) ?: continue
            val temp = item.getTemperature()
            minTemp = minOf(minTemp, temp)
            maxTemp = maxOf(maxTemp, temp)
            addItem(item)
            if (item.getTimeText() == nowLabel) {
                currentItemIndex = items.size - 1
            }
        }
        if (maxTemp - minTemp < 5) {
            minTemp = maxTemp - 5
        }

        // 第二次遍历：计算坐标点
        val tempRange = maxTemp - minTemp
        val scaleY = chartHeight / tempRange
        val solidPoints = mutableListOf<PointF>()
        val allPoints = mutableListOf<PointF>()
        for ((i, item) in items.withIndex()) {
            val temp = item.getTemperature()
            val point = PointF()
            point.x = i * itemWidth + itemWidth / 2
            point.y = (maxTemp - temp) * scaleY + chartTop
            if (i <= currentItemIndex) solidPoints.add(point)
            if (i >= currentItemIndex) allPoints.add(point)
            item.setPoint(point)
        }

        // 构建曲线路径：过去（虚线）和 现在及以后（实线）
        if (solidPoints.size <= 2) {
            // 点数不足时构建单段曲线
            dashedPath = CurvePathUtils.instance.createCurveSegment(
                ListExtensions.safeGet(solidPoints, 0),
                ListExtensions.safeGet(solidPoints, 1),
                ListExtensions.safeGet(allPoints, 1)
            ) ?: Path()
            if (dashedPath == null) {
                solidPoints.clear()
                solidPoints.add(ListExtensions.safeGet(allPoints, 0) ?: PointF())
            }
        } else {
            dashedPath = CurvePathUtils.buildSmoothPath(solidPoints) ?: Path()
        }
        linePath = CurvePathUtils.buildSmoothPath(allPoints) ?: Path()

        // 构建区域路径（曲线 + 底部封闭，包含虚线部分的区域）
        areaPath = Path().apply {
            dashedPath?.let { addPath(it) }
            linePath?.let { addPath(it) }
            lineTo(allPoints.last().x, chartHeight + chartPadding + chartTop)
            lineTo((ListExtensions.safeGet(solidPoints, 0) ?: allPoints.first()).x, chartHeight + chartPadding + chartTop)
            lineTo(
                (ListExtensions.safeGet(solidPoints, 0) ?: allPoints.first()).x,
                (ListExtensions.safeGet(solidPoints, 0) ?: allPoints.first()).y
            )
        }

        invalidate()
    }

    /**
     * 构建单个 HourItem。
     */
    private fun buildItem(
        hourData: HourWeather?,
        sunSetTimeHour: Int,
        sunRiseTimeHour: Int,
        withPast: Boolean,
    ): HourItem? {
        if (hourData == null) return null

        val item = HourItem()
        val millionSeconds = hourData.millionSeconds
        val calendar = Calendar.getInstance().apply {
            timeInMillis = millionSeconds
        }
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val condition = hourData.condition
        val temp = StringUtils2.valueOrDefault(hourData.temperature, 0)

        val now = System.currentTimeMillis()
        val diffHour = TimeUtils2.getHoursBetween(now, millionSeconds)
        if (diffHour == 0L) {
            item.setTimeText(nowLabel)
        } else {
            val timeText = String.format(Locale.getDefault(), StringDecoder.decode(""), hour)
            item.setTimeText(timeText)
        }
        if (withPast) item.setPast(diffHour < 0)
        item.setCondition(condition)

        // AQI 数值与胶囊文本
        item.setColor(AqiFormatter.fromAqi(hourData.aqi))
        val aqiValue: Int = item.getColor()!!
        item.setAqiText(WeatherColors.getAqiText(aqiValue, true))

        // 判断白天/夜晚
        val isDayTime = if (hour > 12) hour <= abs(sunSetTimeHour) else hour > abs(sunRiseTimeHour)

        // 天气图标
        val url = WeatherBackground.buildWeatherUrl(hourData.conditionId, false, true, isDayTime)
        item.setIcon(DrawableUtils.getDrawable(url))

        // 温度
        item.setTemperature(temp)

        // 风力方向
        val windDir = hourData.windDirection
        item.setWindDirection(windDir)

        // 风力等级
        item.setWindLevel(hourData.windLevelDesc)

        return item
    }

    /**
     * 绘制曲线路径 + 区域填充。
     */
    private fun drawPaths(canvas: Canvas) {
        // 过去曲线：虚线
        dashedPath?.let {
            linePaint.pathEffect = dashEffect
            canvas.drawPath(it, linePaint)
        }
        // 现在及之后曲线：实线
        linePath?.let {
            linePaint.pathEffect = null
            canvas.drawPath(it, linePaint)
        }
        // 区域填充
        areaPath?.let { canvas.drawPath(it, areaPaint) }
    }

    /**
     * 绘制单个 HourItem。
     */
    private fun drawItem(canvas: Canvas, x: Float, item: HourItem, pos: Int) {
        val centerX = x + itemWidth / 2
        // 过去数据半透明
        val alpha = if (item.isPast() == true) 100 else 255

        // 时间文本
        item.getTimeText()?.let {
            // 与当前滚动位置对应的列不透明，其余半透明
            timePaint.alpha = if (currentIndex == pos*2 || currentIndex == pos*2 + 1) 255 else 100
            canvas.drawText(it, centerX, timeBaseline, timePaint)
        }
        // 图标（30x30dp 居中）（复用 Rect 避免每帧创建垃圾）
        item.getIcon()?.let { d ->
            d.alpha = alpha
            iconBounds.apply {
                top = iconTop.toInt()
                bottom = (iconTop + iconSize).toInt()
                left = (centerX - iconSize / 2).toInt()
                right = (iconSize / 2 + centerX).toInt()
            }
            d.bounds = iconBounds
            d.draw(canvas)
            d.alpha = 255
        }

        // 天气状况
        item.getCondition()?.let {
            tempPaint.alpha = alpha
            canvas.drawText(it, centerX, conditionBaseline, tempPaint)
        }

        // 温度点与温度数值
        tempBoldPaint.alpha = alpha
        item.getPoint()?.let { point ->
            canvas.drawCircle(centerX, point.y, pointRadius, pointPaint)
            canvas.drawText(item.getTemperature().toString() + "°", centerX, point.y - tempBoldPaint.descent() - DimenUtils.dpToPx(5f), tempBoldPaint)
        }

        // 空气质量胶囊
        item.getColor()?.let { color ->
            val pillWidth = DimenUtils.dpToPx(36f)
            pillPaint.color = WeatherColors.getAqiColor(color)
            pillRect.apply {
                left = centerX - pillWidth / 2
                right = left + pillWidth
            }
            // 圆角半径
            val radius     = DimenUtils.dpToPx(4f)
            pillPaint.alpha = alpha
            canvas.drawRoundRect(pillRect, radius, radius, pillPaint)
            // AQI 文本（居中）
            pillTextPaint.color = WeatherColors.getAqiLevelColor(color)
            pillTextPaint.alpha = alpha
            canvas.drawText(
                item.getAqiText()!!,
                centerX,
                CurvePathUtils.instance.getCenteredTextBaseline(pillRect, pillTextPaint),
                pillTextPaint
            )
        }

        // 风力等级
        item.getWindLevel()?.let {
            conditionPaint.alpha = alpha
            canvas.drawText(it, centerX, labelBaseline, conditionPaint)
        }
    }

    /**
     * HourItem 数据类，包含一列所需的所有折线图数据。
     */
    private inner class HourItem {
        private var timeText: String? = null          // 小时文本
        private var color: Int? = null                // AQI 数值
        private var temperature: Int = 0                          // 当前温度
        private var condition: String? = null          // 天气状况描述
        private var icon: Drawable? = null                    // 天气图标
        private var aqiText: String?= null          // AQI 文本
        private var windLevel: String? = null         // 风力等级
        private var point: PointF? = null                     // 绘制坐标点（曲线绘制用）
        private var past: Boolean? = null

        fun getTimeText(): String? = timeText
        fun setTimeText(shortTime: String?) { this.timeText = shortTime }

        fun getColor(): Int? = color
        fun setColor(value: Int?) { this.color = value }

        fun getCondition(): String? = condition
        fun setCondition(condition: String?) { this.condition = condition }


        fun getIcon(): Drawable? = icon
        fun setIcon(icon: Drawable?) { this.icon = icon }

        fun getAqiText(): String? = aqiText
        fun setAqiText(aqiText: String?) { this.aqiText = aqiText }

        fun getWindLevel(): String? = windLevel
        fun setWindLevel(s: String?) { this.windLevel = s }

        fun setWindDirection(windDir: String?) {
        }
        fun getTemperature(): Int { return temperature }
        fun setTemperature(temperature: Int) { this.temperature = temperature }

        fun getPoint(): PointF? = point
        fun setPoint(point: PointF?) { this.point = point }

        fun isPast(): Boolean? = past
        fun setPast(past: Boolean?) { this.past = past }
    }

    private fun clearItems() {
        items.clear()
    }

    private fun addItem(data: HourItem?) {
        if (data != null) items.add(data)
    }

    /** 重置横向滚动位置到初始状态。 */
    fun resetScroll() {
        scrollTo(0,0)
    }

    override fun getContentWidth(): Int = (items.size * itemWidth).toInt()

    override fun getViewHeight(): Int = viewHeight.toInt()

    /**
     * 根据当前滚动位置更新索引，
     * 该索引决定哪一列的时间文字不透明显示。
     */
    private fun updateCurrentIndex() {
        val scrollX = scrollX
        val contentWidth = getContentWidth()
        val viewWidth = measuredWidth
        if (viewWidth <= 0) return
        val range = contentWidth - viewWidth
        val effectiveRange = if (range >= viewWidth) range else viewWidth
        val progress = scrollX.toFloat() / effectiveRange.toFloat()
        val clamped = if (progress > 0.99f) 0.99f else progress
        currentIndex = ((items.size*2 - 2) * clamped).toInt()+2
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        try {
            updateCurrentIndex()
            drawItems(canvas)
            drawPaths(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun drawItems(canvas: Canvas) {
        val count = items.size
        for (i in 0 until count) {
            val x = i * itemWidth
            drawItem(canvas, x, items[i], i)
        }
    }

    /** 初始化 ScrollableView，设置 Fling 阈值和宽度。 */
    private fun setupView(context: Context?) {
        if (context == null) return
        setWillNotDraw(false)
        val config = ViewConfiguration.get(DebugSettings.AppConfig.getAppContext())
        ViewConfiguration.getTapTimeout()
        val minimumVelocity = config?.scaledMinimumFlingVelocity ?: 0
        val mMaximumVelocity = config?.scaledMaximumFlingVelocity ?: 0
        setFlingVelocity(minimumVelocity, (mMaximumVelocity / 4f).toInt())
        itemWidth = (DimenUtils.getScreenWidth() - itemPadding * 2) / 6f
    }
}
