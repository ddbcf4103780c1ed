package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import com.taltavan.tomatoweather.common.TimeUtils2
import com.taltavan.tomatoweather.home.module.forty.listener.DaySelectListener
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem
import com.taltavan.tomatoweather.home.module.forty.objects.DrawWeekItem
import com.taltavan.tomatoweather.common.date.DateUtils
import java.util.Calendar

class FortyWeatherWeekView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), View.OnTouchListener {
    private val iconSize = DimenUtils.dp(30f)
    private val sidePadding = DimenUtils.dp(10f)
    private val itemPadding = DimenUtils.dp(15f)
    private val waterWidth = DimenUtils.dp(26f)
    private var viewHeight = 0f
    private val strokePaint: Paint
    private val bitmapPaint: Paint
    private val waterPaint: Paint
    private val dayTextPaint: Paint
    private val tempTextPaint: Paint
    private val waterTextPaint: Paint
    private val highlightRect = RectF()
    private var iconBounds = Rect()
    private val bitmapRect = RectF()
    private val waterRect = RectF()
    private var iconTop = 0f
    private var dateBaseline = 0f
    private var textBaseline = 0f
    private var highTempY = 0f
    private var lowTempY = 0f
    private var waterTop = 0f
    private var bitmapTop = 0f
    private lateinit var gestureDetector: GestureDetector
    private var weekItem: DrawWeekItem? = null
    private var selectedDay: Calendar? = null
    private var selectListener: DaySelectListener? = null
    private var rainBitmap: Bitmap? = null
    private var snowBitmap: Bitmap? = null
    private var sampleTextWidth = 0f

    init {
        strokePaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = DimenUtils.dp(1f)
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.STROKE
        }
        bitmapPaint = Paint().apply { isAntiAlias = true }
        waterPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
        }
        dayTextPaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.sp(16f)
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        tempTextPaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.sp(13f)
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        waterTextPaint = Paint().apply {
            isFakeBoldText = false
            isAntiAlias = true
            textSize = DimenUtils.sp(9f)
            color = Color.WHITE
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        BitmapFactory.decodeResource(resources, R.mipmap.bg_has_water)
        rainBitmap = BitmapFactory.decodeResource(resources, R.mipmap.forty_rain_flag_icon)
        snowBitmap = BitmapFactory.decodeResource(resources, R.mipmap.forty_snow_flag_icon)
        init(context)
        measureLayout()
    }

    // Precomputes the vertical positions of every row in a day column.
    private fun measureLayout() {
        val dayTextHeight = CurvePathUtils.instance.getTextHeight(dayTextPaint)
        var top = DimenUtils.dp(6f)
        var y = top + dayTextHeight / 2f
        dateBaseline = CurvePathUtils.instance.getTextCenterY(y, dayTextPaint)
        dayTextPaint.textSize = DimenUtils.dp(14f)
        textBaseline = CurvePathUtils.instance.getTextCenterY(y, dayTextPaint)
        iconTop = DimenUtils.px(25f)
        top = iconTop + iconSize
        y = top + DimenUtils.px(4f)
        highTempY = CurvePathUtils.instance.getBaselineY(y, tempTextPaint)
        lowTempY = highTempY + CurvePathUtils.instance.getTextHeight(tempTextPaint) + DimenUtils.dp(4f)
        waterTop = lowTempY + DimenUtils.dp(5f)
        val h = y + CurvePathUtils.instance.getTextHeight(tempTextPaint) * 2f
        bitmapTop = h + DimenUtils.dp(6f)
    }

    private fun init(context: Context?) {
        if (context == null) return
        viewHeight = DrawableUtils.getDimension(R.dimen.forty_week_view_default_height)
        gestureDetector = GestureDetector(context, WeekGestureListener())
        isClickable = true
        setOnTouchListener(this)
        sampleTextWidth =
            CurvePathUtils.instance.measureTextWidth(StringDecoder.decode(""), tempTextPaint)
    }

    val drawWeekItem: DrawWeekItem?
        get() = weekItem

    private fun drawDayColumn(
        canvas: Canvas, drawItem: DrawDayItem?, centerX: Float, itemWidth: Float
    ) {
        if (drawItem != null && !drawItem.isEmpty) {
            if (TimeUtils2.isSameDay(drawItem.calendar, selectedDay)) {
                highlightRect.left = centerX - itemWidth / 2f
                highlightRect.top = DimenUtils.dp(1f)
                highlightRect.right = centerX + itemWidth / 2f
                highlightRect.bottom = viewHeight - DimenUtils.dp(2f)
                strokePaint.alpha = 51
                strokePaint.style = Paint.Style.STROKE
                canvas.drawRoundRect(
                    highlightRect, DimenUtils.dp(4f), DimenUtils.dp(4f), strokePaint
                )
                strokePaint.alpha = 20
                strokePaint.style = Paint.Style.FILL
                canvas.drawRoundRect(
                    highlightRect, DimenUtils.dp(4f), DimenUtils.dp(4f), strokePaint
                )
            }
        }
        if (drawItem != null && drawItem.drawText != null) {
            dayTextPaint.alpha = if (drawItem.isEmpty) 66 else 255
            dayTextPaint.textSize = DimenUtils.dp((if (drawItem.isDateNumber) 16 else 14).toFloat())
            canvas.drawText(
                drawItem.drawText, centerX,
                if (drawItem.isDateNumber) dateBaseline else textBaseline, dayTextPaint
            )
        }
        if (drawItem == null) return
        if (drawItem.iconDrawable != null) {
            iconBounds.left = (centerX - iconSize / 2f).toInt()
            iconBounds.top = iconTop.toInt()
            iconBounds.right = (centerX + iconSize / 2f).toInt()
            iconBounds.bottom = (iconTop + iconSize).toInt()
            drawItem.iconDrawable!!.bounds = iconBounds
            drawItem.iconDrawable!!.draw(canvas)
        }
        val tempCenter = centerX + sampleTextWidth / 2f
        if (drawItem.drawHighTemp != null) {
            canvas.drawText(drawItem.drawHighTemp, tempCenter, highTempY, tempTextPaint)
        }
        if (drawItem.drawLowTemp != null) {
            canvas.drawText(drawItem.drawLowTemp, tempCenter, lowTempY, tempTextPaint)
        }
        if (drawItem.rainSnowFlag != 0) {
            val bitmap =
                if (drawItem.rainSnowFlag < 0) rainBitmap
                else snowBitmap
            if (bitmap != null) {
                bitmapRect.top = bitmapTop
                bitmapRect.left = centerX - bitmap.width / 2f
                bitmapRect.right = centerX + bitmap.width / 2f
                bitmapRect.bottom = bitmapRect.top + bitmap.height
                canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint)
            }
        }
        if (drawItem.hasWater) {
            waterRect.top = waterTop
            waterRect.left = centerX - waterWidth / 2f
            waterRect.right = centerX + waterWidth / 2f
            waterRect.bottom = waterRect.top + DimenUtils.dp(12f)
            val waterPath = CurvePathUtils.instance.createRoundRectPath(
                waterRect, DimenUtils.dp(1f), DimenUtils.dp(6f), DimenUtils.dp(6f), DimenUtils.dp(6f)
            )
            canvas.drawPath(waterPath, waterPaint)
            canvas.drawText(
                DrawableUtils.getString(R.string.forty_weather_has_water) ?: "",
                centerX,
                waterRect.top + DimenUtils.dp(9f),
                waterTextPaint
            )
        }
    }

    private fun getDrawDayItem(position: Int): DrawDayItem? {
        val count = weekItem?.drawDays?.size ?: 0
        val item = if (position >= 0 && count > position) weekItem?.drawDays?.get(position)
        else null
        return item
    }

    private fun notifySelected(position: Int) {
        val drawItem = getDrawDayItem(position)
        selectListener?.onDaySelected(drawItem)
    }

    // Maps a touch x position to one of the seven day columns, or null outside the content area.
    private fun xToIndex(x: Float): Int? {
        val count = weekItem?.drawDays?.size ?: 7
        val itemWidth = (measuredWidth - sidePadding * 2 - itemPadding * 2) / count
        if (itemWidth <= 0 || x < itemPadding || x >= itemPadding + itemWidth * count) return null
        return ((x - itemPadding) / itemWidth).toInt()
    }

    fun setSelectedDay(selectedDay: Calendar?) {
        this.selectedDay =
            if (selectedDay != null) DateUtils.getDayBeginning(selectedDay.timeInMillis)
            else null
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        if (weekItem != null && weekItem!!.drawDays != null) {
            val contentItemWidth =
                (measuredWidth - sidePadding * 2 - itemPadding * 2) / weekItem!!.drawDays!!.size
            if (contentItemWidth <= 0) return
            var centerX = itemPadding + contentItemWidth / 2f
            for (drawItem in weekItem!!.drawDays!!) {
                drawDayColumn(canvas, drawItem, centerX, contentItemWidth)
                centerX += contentItemWidth
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(DimenUtils.screenWidth(), viewHeight.toInt())
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        if (gestureDetector.onTouchEvent(event)) {
            val index = xToIndex(event.x)
            if (index != null) {
                notifySelected(index)
            }
            return true
        }
        return false
    }

    private class WeekGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(event: MotionEvent?): Boolean {
            return false
        }

        override fun onShowPress(event: MotionEvent?) {}
        override fun onSingleTapUp(event: MotionEvent?): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float,
        ): Boolean {
            return false
        }

        override fun onLongPress(event: MotionEvent?) {}
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float,
        ): Boolean {
            return false
        }
    }

    fun setData(drawWeekItem: DrawWeekItem?, selectedDay: Calendar?) {
        this.weekItem = drawWeekItem
        this.selectedDay =
            if (selectedDay != null) DateUtils.getDayBeginning(selectedDay.timeInMillis)
            else null
        invalidate()
    }

    fun setSelectListener(listener: DaySelectListener?) {
        selectListener = listener
    }
}
