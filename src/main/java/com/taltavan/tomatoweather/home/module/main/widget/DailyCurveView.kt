package com.taltavan.tomatoweather.home.module.main.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.dordenia.common.DebugSettings
import com.dordenia.common.log.core.AppLogger
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.getOrNull
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.common.widget.ScrollableView
import com.taltavan.tomatoweather.module.weather.background.AqiHelper
import com.taltavan.tomatoweather.module.weather.background.getWeatherIconRes
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DailyCurveView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollableView(context, attrs, defStyleAttr) {

    private val padding = DimenUtils.dp(10f)
    private var itemWidth = DimenUtils.dp(60f)
    private val chartHeight = DimenUtils.dp(388f)
    private var plotHeight = DimenUtils.dp(60f)
    private val iconSize = DimenUtils.dp(30f)
    private val paddingStart = DimenUtils.dp(0f)
    private var tapTimeout = 0L

    private val defaultTextColor = Color.parseColor(StringDecoder.decode(""))
    private val nightTextColor = Color.parseColor(StringDecoder.decode(""))
    private val dayTextColor = Color.parseColor(StringDecoder.decode(""))
    private val dateTextColor = Color.parseColor(StringDecoder.decode(""))
    private val windLevelTextColor = Color.parseColor(StringDecoder.decode(""))
    private val aqiTextColor = Color.parseColor(StringDecoder.decode(""))
    private val highlightColor = Color.parseColor(StringDecoder.decode(""))
    private val dividerLineColor = Color.parseColor(StringDecoder.decode(""))
    private val highlightStrokeColor = Color.parseColor(StringDecoder.decode(""))

    private val dayConditionPaint: Paint = Paint().apply {
        configurePaint(this@apply, DimenUtils.sp(14f), defaultTextColor)
    }
    private val datePaint: Paint = Paint().apply {
        configurePaint(this@apply, DimenUtils.sp(11f), dateTextColor)
    }

    private val temperatureSmallTextSize = DimenUtils.sp(14f)
    private val temperatureLargeTextSize = DimenUtils.sp(14f)
    private val tempPaint: Paint = Paint().apply {
        configurePaint(this@apply, temperatureSmallTextSize, defaultTextColor)
    }
    private val tempValuePaint: Paint = Paint().apply {
        configurePaint(this@apply, DimenUtils.sp(16f), defaultTextColor)
        isFakeBoldText = true
    }
    private val labelPaint: Paint = Paint().apply {
        configurePaint(this@apply, DimenUtils.sp(12f), aqiTextColor)
    }
    private val labelBackgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
    }
    private val highPathPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.dpOffset(1.5f)
        color = dayTextColor
        style = Paint.Style.STROKE
    }
    private val lowPathPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DimenUtils.dpOffset(1.5f)
        color = nightTextColor
        style = Paint.Style.STROKE
    }

    private val dotPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = dayTextColor
        style = Paint.Style.FILL
    }

    private val highlightPaint = Paint().apply {
        isAntiAlias = true
    }
    private val dividerPaint = Paint().apply {
        isAntiAlias = true
        color = 0x00000000
        style = Paint.Style.FILL
        strokeWidth = DimenUtils.dpOffset(0.5f)
    }

    private val windDirPaint: Paint = Paint().apply {
        configurePaint(this@apply, DimenUtils.sp(12f), defaultTextColor)
    }
    private val windLevelPaint: Paint = Paint().apply {
        configurePaint(this@apply, DimenUtils.sp(12f), windLevelTextColor)
    }
    private val dashEffect = DashPathEffect(floatArrayOf(DimenUtils.dpOffset(4f),
                                                         DimenUtils.dpOffset(4f)), 0f)
    private val dotRadius = DimenUtils.dp(2.5f)
    private val labelWidth = DimenUtils.dp(40f)
    private val labelHeight = DimenUtils.dp(18f)
    private val items = ArrayList<WeatherItem>()
    private val iconBounds = Rect()
    private val labelRect = RectF()
    private val selectedRect = RectF()
    private var highPath: Path? = null
    private var lowPath: Path? = null
    private var highPathTail: Path? = null
    private var lowPathTail: Path? = null
    private var itemClickListener: OnItemClickListener? = null
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var pressedIndex = -1
    private val highlightBitmap: Bitmap = BitmapFactory.decodeResource(resources,
                                                                       R.mipmap.bg_fifteen_vertical_item_press)
    private val invalidateRunnable = Runnable { invalidate() }

    // 文字偏移结果
    private var conditionY = 0f
    private var dateY = 0f
    private var titleY = 0f
    private var dayIconTop = 0f
    private var highTempY = 0f
    private var lowTempY = 0f
    private var nightIconTop = 0f
    private var nightConditionY = 0f
    private var windDirY = 0f
    private var windLevelY = 0f
    private var labelTop = 0f
    private var labelTextY = 0f
    private var lineTopY = 0f
    private var lineBottomY = 0f
    private var chartOriginY = 0f
    private var chartBottomY = 0f

    init {
        initView(context)
        computeLayout()
    }

    private fun initView(context: Context?) {
        if (context == null) {
            return
        }
        setWillNotDraw(false)
        isClickable = true
        val cfg = ViewConfiguration.get(DebugSettings.AppConfig.getAppContext())
        tapTimeout = ViewConfiguration.getTapTimeout().toLong()
        setFlingVelocity(cfg?.scaledMinimumFlingVelocity ?: 0,
                         ((cfg?.scaledMaximumFlingVelocity
                                 ?: 0) / 4f).toInt())
        itemWidth = (DimenUtils.screenWidth() - padding * 2) / 6f
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                pressedIndex = indexAt(ev.x, ev.y)
                postDelayed(invalidateRunnable, tapTimeout)
            }

            MotionEvent.ACTION_MOVE -> {
                if (pressedIndex != -1) {
                    val offsetX = abs(ev.x - touchDownX).toInt()
                    val offsetY = abs(ev.y - touchDownY).toInt()
                    if (offsetX >= mTouchSlop || offsetY >= mTouchSlop) {
                        removeCallbacks(invalidateRunnable)
                        pressedIndex = -1
                        invalidate()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                val offsetX = abs(ev.x - touchDownX).toInt()
                val offsetY = abs(ev.y - touchDownY).toInt()
                touchDownX = 0f
                touchDownY = 0f
                val index = indexAt(ev.x, ev.y)
                if (offsetX < mTouchSlop && offsetY < mTouchSlop && index != -1 && index == pressedIndex) {
                    postDelayed({
                                    pressedIndex = -1
                                    dispatchItemClick(index)
                                    invalidate()
                                }, tapTimeout)
                } else {
                    removeCallbacks(invalidateRunnable)
                    pressedIndex = -1
                    invalidate()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                touchDownX = 0f
                touchDownY = 0f
                removeCallbacks(invalidateRunnable)
                pressedIndex = -1
                invalidate()
            }

            else -> {

            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun computeLayout() {
        lineTopY = 0f
        var topOffset = DimenUtils.dp(10f)
        val fontUtils = CurvePathUtils.instance
        conditionY = fontUtils.getBaselineY(topOffset, dayConditionPaint)
        topOffset += fontUtils.getTextHeight(dayConditionPaint) + DimenUtils.dpOffset(1f)
        dateY = fontUtils.getBaselineY(topOffset, datePaint)
        topOffset += fontUtils.getTextHeight(datePaint) + DimenUtils.dpOffset(10f)
        titleY = fontUtils.getBaselineY(topOffset, tempPaint)
        topOffset += fontUtils.getTextHeight(tempPaint) + DimenUtils.dpOffset(6f)
        dayIconTop = topOffset
        topOffset += iconSize + DimenUtils.dp(10f)
        highTempY = fontUtils.getBaselineY(topOffset, tempValuePaint)
        topOffset += fontUtils.getTextHeight(tempValuePaint) + DimenUtils.dpOffset(10f)
        chartOriginY = topOffset

        var bottomOffset = chartHeight - DimenUtils.dp(15f)
        topOffset = bottomOffset - labelHeight
        labelTop = topOffset
        topOffset += labelHeight / 2f
        labelTextY = fontUtils.getTextCenterY(topOffset, labelPaint)
        bottomOffset = labelTop - DimenUtils.dp(10f)
        lineBottomY = bottomOffset
        bottomOffset -= fontUtils.getTextHeight(windLevelPaint)
        windLevelY = fontUtils.getBaselineY(bottomOffset, windLevelPaint)
        bottomOffset -= DimenUtils.dp(2f) + fontUtils.getTextHeight(windDirPaint)
        windDirY = fontUtils.getBaselineY(bottomOffset, windDirPaint)
        bottomOffset -= DimenUtils.dp(10f) + fontUtils.getTextHeight(tempPaint)
        nightConditionY = fontUtils.getBaselineY(bottomOffset, tempPaint)
        bottomOffset -= DimenUtils.dp(6f) + iconSize
        nightIconTop = bottomOffset
        bottomOffset -= fontUtils.getTextHeight(tempValuePaint) + DimenUtils.dpOffset(10f)
        lowTempY = fontUtils.getBaselineY(bottomOffset, tempValuePaint)
        bottomOffset -= DimenUtils.dp(10f)
        chartBottomY = bottomOffset
        plotHeight = chartBottomY - chartOriginY
    }

    private fun indexAt(x: Float, y: Float): Int {
        val position = scrollX + x - paddingStart
        return (position / itemWidth).toInt()
    }

    private fun dispatchItemClick(position: Int) {
        val item = items.getOrNull(position)
        if (item != null && !item.past) {
            itemClickListener?.onItemClick(position, item.timeMillis)
        }
    }

    override fun getContentWidth() = (paddingStart * 2 + items.size * itemWidth).toInt()
    override fun getViewHeight() = chartHeight.toInt()

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        try {
            drawSelectedBackground(canvas)
            drawItems(canvas)
            drawTrendPaths(canvas)
            drawDots(canvas)
        } catch (ignored: Throwable) {
        }
    }

    private fun drawSelectedBackground(canvas: Canvas) {
        if (pressedIndex == -1) {
            return
        }
        val item = items.getOrNull(pressedIndex) ?: return
        if (item.past) {
            return
        }
        AppLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode(""))
        selectedRect.left = paddingStart + pressedIndex * itemWidth
        selectedRect.right = selectedRect.left + itemWidth
        selectedRect.top = 0f
        selectedRect.bottom = getViewHeight().toFloat()
        canvas.drawBitmap(highlightBitmap, null, selectedRect, highlightPaint)
    }

    private fun drawTrendPaths(canvas: Canvas) {
        highPath?.let {
            highPathPaint.pathEffect = dashEffect
            canvas.drawPath(it, highPathPaint)
        }
        highPathTail?.let {
            highPathPaint.pathEffect = null
            canvas.drawPath(it, highPathPaint)
        }

        lowPath?.let {
            lowPathPaint.pathEffect = dashEffect
            canvas.drawPath(it, lowPathPaint)
        }

        lowPathTail?.let {
            lowPathPaint.pathEffect = null
            canvas.drawPath(it, lowPathPaint)
        }
    }

    private fun drawDots(canvas: Canvas) {
        for (item in items) {
            val dotAlpha = if (item.past) 0x66 else 0xFF
            dotPaint.alpha = dotAlpha

            item.highPoint?.let {
                dotPaint.color = dayTextColor
                // setting the color resets the alpha
                dotPaint.alpha = dotAlpha
                canvas.drawCircle(it.x, it.y, dotRadius, dotPaint)
            }

            item.lowPoint?.let {
                dotPaint.color = nightTextColor
                dotPaint.alpha = dotAlpha
                canvas.drawCircle(it.x, it.y, dotRadius, dotPaint)
            }
        }
    }

    private fun drawItems(canvas: Canvas) {
        val size = items.size
        var left: Float
        for (i in 0 until size) {
            left = paddingStart + i * itemWidth
            val item = items[i]
            drawItem(canvas, left, item)
            if (i > 0) {
                canvas.drawLine(left, lineTopY, left, lineBottomY, dividerPaint)
            }
        }
    }

    private fun drawItem(canvas: Canvas, leftX: Float, itemData: WeatherItem) {
        val centerX = leftX + itemWidth / 2f
        val itemAlpha = if (itemData.past) 0x66 else 0xFF
        val dayCond = itemData.dayCondition

        if (dayCond != null) {
            dayConditionPaint.color = if (itemData.today) nightTextColor else defaultTextColor
            dayConditionPaint.alpha = itemAlpha
            canvas.drawText(dayCond, centerX, conditionY, dayConditionPaint)
        }
        val date = itemData.dateText
        if (date != null) {
            datePaint.color = Color.parseColor(if (itemData.today)
                                                   StringDecoder.decode("")
                                               else
                                                   StringDecoder.decode("")
                                              )
            datePaint.alpha = itemAlpha
            canvas.drawText(date, centerX, dateY, datePaint)
        }
        val dayConditionCode = itemData.dayConditionCode
        if (dayConditionCode != null) {
            tempPaint.alpha = itemAlpha
            tempPaint.textSize = if (dayConditionCode.length >= 4)
                                    temperatureLargeTextSize
                                  else
                                   temperatureSmallTextSize
            canvas.drawText(dayConditionCode, centerX, titleY, tempPaint)
        }
        val dayIcon = itemData.dayIcon
        if (dayIcon != null) {
            iconBounds.left = (centerX - iconSize / 2f).toInt()
            iconBounds.right = (centerX + iconSize / 2f).toInt()
            iconBounds.top = dayIconTop.toInt()
            iconBounds.bottom = (dayIconTop + iconSize).toInt()
            dayIcon.bounds = iconBounds
            dayIcon.alpha = itemAlpha
            dayIcon.draw(canvas)
            dayIcon.alpha = 255
        }
        tempValuePaint.alpha = itemAlpha
        canvas.drawText("${itemData.tempDay}°", centerX, highTempY, tempValuePaint)
        canvas.drawText("${itemData.tempNight}°", centerX, lowTempY, tempValuePaint)

        val nightIcon = itemData.nightIcon
        if (nightIcon != null) {
            iconBounds.left = (centerX - iconSize / 2f).toInt()
            iconBounds.right = (centerX + iconSize / 2f).toInt()
            iconBounds.top = nightIconTop.toInt()
            iconBounds.bottom = (nightIconTop + iconSize).toInt()
            nightIcon.bounds = iconBounds
            nightIcon.alpha = itemAlpha
            nightIcon.draw(canvas)
            nightIcon.alpha = 255
        }
        val nightConditionCode = itemData.nightCondition
        if (nightConditionCode != null) {
            tempPaint.alpha = itemAlpha
            tempPaint.textSize = if (nightConditionCode.length >= 4)
                                   temperatureLargeTextSize
                                 else
                                   temperatureSmallTextSize
            canvas.drawText(nightConditionCode, centerX, nightConditionY, tempPaint)
        }
        val windDir = itemData.windDir
        if (windDir != null) {
            windDirPaint.alpha = itemAlpha
            canvas.drawText(windDir, centerX, windDirY, windDirPaint)
        }
        val windLevel = itemData.windLevel
        if (windLevel != null) {
            windLevelPaint.alpha = itemAlpha
            canvas.drawText(windLevel, centerX, windLevelY, windLevelPaint)
        }

        val aqiText = itemData.aqiText
        if (aqiText != null) {
            labelRect.top = labelTop
            labelRect.bottom = labelRect.top + labelHeight
            labelRect.left = centerX - labelWidth / 2f
            labelRect.right = centerX + labelWidth / 2f

            labelBackgroundPaint.color = itemData.aqiIconRes
            labelBackgroundPaint.style = Paint.Style.FILL
            labelBackgroundPaint.alpha = itemAlpha

            canvas.drawRoundRect(labelRect,
                                 DimenUtils.dpOffset(4f),
                                 DimenUtils.dpOffset(4f),
                                 labelBackgroundPaint)

            labelPaint.color = itemData.aqiColor
            labelPaint.alpha = itemAlpha
            canvas.drawText(aqiText, centerX, labelTextY, labelPaint)
        }
    }

    private fun configurePaint(paint: Paint, textSize: Float, textColor: Int) {
        paint.isFakeBoldText = false
        paint.isAntiAlias = true
        paint.textSize = textSize
        paint.color = textColor
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
    }

    fun resetScroll() {
        scrollTo(0, 0)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, timeMillis: Long)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setDailyData(daily: List<DailyWeather>?, resetView: Boolean = false) {
        if (daily == null || daily.isEmpty()) {
            return
        }

        val today = Calendar.getInstance()
        items.clear()
        var maxTemp = Int.MIN_VALUE
        var minTemp = Int.MAX_VALUE
        var todayIndex = -1
        daily.forEach { day ->
            val time = day.calendar
            val days = DateUtils.getDaysBetweenCalendars(today, time)
            if (days < -1) return@forEach
            val model = WeatherItem()
            model.timeMillis = time.timeInMillis
            model.past = days < 0
            model.dayCondition = when {
                days == -1L -> StringDecoder.decode("")
                days == 0L -> {
                    todayIndex = items.size
                    StringDecoder.decode("")
                }

                days == 1L -> StringDecoder.decode("")
                else -> DateUtils.getWeekName(time.get(Calendar.DAY_OF_WEEK),
                                              2)
            }
            model.dateText = DateUtils.formatDate(time.timeInMillis,
                                                  StringDecoder.decode(""))
            model.today = DateUtils.isWeekend(time.get(Calendar.DAY_OF_WEEK))
            model.dayIcon = DrawableUtils.loadDrawable(getWeatherIconRes(day.conditionIdDay))
            model.nightIcon = DrawableUtils.loadDrawable(getWeatherIconRes(day.conditionIdNight, isDay = false))
            model.dayConditionCode = day.conditionDay
            model.nightCondition = day.conditionNight
            model.tempDay = StringUtils2.parseIntOrDefault(day.tempDay)
            model.tempNight = StringUtils2.parseIntOrDefault(day.tempNight)

            val aqiInt = StringUtils2.parseIntOrDefault(day.aqi)
            model.aqiText = AqiHelper.getLevelLabel(aqiInt, true)
            model.aqiColor = AqiHelper.getAqiLevelColor(aqiInt)
            model.aqiIconRes = AqiHelper.getAqiColor(aqiInt)

            maxTemp = max(maxTemp, model.tempDay)
            minTemp = min(minTemp, model.tempNight)
            model.windDir = day.windDirDay
            model.windLevel = day.windLevelDayDesc
            items.add(model)
        }
        var safeMinTemp = minTemp
        if (maxTemp - safeMinTemp < 5) {
            safeMinTemp = maxTemp - 5
        }
        val tempRange = maxTemp - safeMinTemp
        val scale: Float = if (tempRange > 0) plotHeight / tempRange else 0f

        var x: Float
        var y: Float
        var centerY: Float

        val highPoints = ArrayList<PointF>()
        val lowPoints = ArrayList<PointF>()
        val highTail = ArrayList<PointF>()
        val lowTail = ArrayList<PointF>()
        val size = items.size
        for (i in 0 until size) {
            val dayTemp = items[i].tempDay
            val highPoint = PointF()

            x = i.toFloat()
            y = dayTemp.toFloat()
            highPoint.x = paddingStart + x * itemWidth + itemWidth / 2f
            highPoint.y = chartOriginY + (maxTemp - y) * scale

            if (i <= todayIndex) {
                highPoints.add(highPoint)
            }
            if (i >= todayIndex) {
                highTail.add(highPoint)
            }
            items[i].highPoint = highPoint

            val nightTemp = items[i].tempNight
            val lowPoint = PointF()
            centerY = chartOriginY + (maxTemp - nightTemp.toFloat()) * scale

            lowPoint.x = paddingStart + x * itemWidth + itemWidth / 2f
            lowPoint.y = centerY
            if (i <= todayIndex) {
                lowPoints.add(lowPoint)
            }
            if (i >= todayIndex) {
                lowTail.add(lowPoint)
            }
            items[i].lowPoint = lowPoint
        }
        if (highPoints.size <= 2) {
            highPath = CurvePathUtils.instance.createCurveSegment(highPoints.getOrNull(0),
                                                  highPoints.getOrNull(1),
                                                  highTail.getOrNull(1))
        } else {
            highPath = CurvePathUtils.buildSmoothPath(highPoints)
        }

        if (lowPoints.size <= 2) {
            lowPath = CurvePathUtils.instance.createCurveSegment(lowPoints.getOrNull(0),
                                                 lowPoints.getOrNull(1),
                                                 lowTail.getOrNull(1))
        } else {
            lowPath = CurvePathUtils.buildSmoothPath(lowPoints)
        }

        highPathTail = CurvePathUtils.buildSmoothPath(highTail)
        lowPathTail = CurvePathUtils.buildSmoothPath(lowTail)
        if (resetView) scrollTo(0, 0)
        invalidate()
    }


    private class WeatherItem {
        var dayCondition: String? = null
        var dateText: String? = null
        var today = false
        var dayIcon: Drawable? = null
        var nightIcon: Drawable? = null
        var dayConditionCode: String? = null
        var nightCondition: String? = null
        var tempDay = 0
        var tempNight = 0
        var windDir: String? = null
        var windLevel: String? = null
        var aqiText: String? = null
        var aqiIconRes = 0
        var aqiColor = 0
        var highPoint: PointF? = null
        var lowPoint: PointF? = null
        var timeMillis: Long = 0L
        var past = false
    }
}
