package com.taltavan.tomatoweather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dordenia.common.drawable.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.weather.background.AqiHelper

class HomeAqiView : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints(context)
    }

    private var centerX = 0f
    private var centerY = 0f
    private var radius = DimenUtils.dp(90f).toFloat()
    private var arcProgress = 0f
    private var progress = 0f
    private var airQuality = 0
    private var description: String? = null

    private val arcBounds = Rect()

    private val arcProgressPaint = Paint()
    private val trackPaint = Paint()
    private val valuePaint = Paint()
    private val descPaint = Paint()

    private val arcRect = RectF()

    private var measuredWidth = 0
    private var measuredHeight = 0

    // 按空气质量等级排列的颜色
    private val airColors = intArrayOf(
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")))

    private fun initPaints(context: Context?) {
        Color.parseColor(StringDecoder.decode(""))
        Color.parseColor(StringDecoder.decode(""))
        Color.parseColor(StringDecoder.decode(""))
        Color.parseColor(StringDecoder.decode(""))
        Color.parseColor(StringDecoder.decode(""))
        Color.parseColor(StringDecoder.decode(""))
        Color.parseColor(StringDecoder.decode(""))

        // 轨道画笔
        trackPaint.apply {
            isAntiAlias = true
            strokeWidth = DimenUtils.dp(5f).toFloat()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            color = Color.parseColor(StringDecoder.decode(""))
        }
        // 进度条画笔
        arcProgressPaint.apply {
            isAntiAlias = true
            strokeWidth = DimenUtils.dp(5f).toFloat()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
        // 主文字画笔
        valuePaint.apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = DimenUtils.sp(16f).toFloat()
            isFakeBoldText = true
        }
        // 副文字画笔
        descPaint.apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = DimenUtils.sp(11f).toFloat()
            isFakeBoldText = true
        }
        DrawableUtils.loadIcon(R.mipmap.aqi_icon_desc_qs)
    }

    override fun onDraw(canvas: Canvas?) {
        if (null == canvas) {
            return
        }
        drawProgressArc(canvas)
        drawLabels(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 宽度
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        measuredWidth = if (widthSpecMode == MeasureSpec.EXACTLY) {
            widthSpecSize
        } else {
            ((radius + DimenUtils.dpToPx(65f)) * 2).toInt()
        }

        // 高度
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        measuredHeight = if (heightSpecMode == MeasureSpec.EXACTLY) {
            heightSpecSize
        } else {
            (radius * 2 + DimenUtils.dpToPx(55f)).toInt()
        }

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        radius = (w - DimenUtils.dp(5f)) / 2f
        centerX = w / 2f
        centerY = h - radius

        arcRect.set(-radius, -radius, radius, radius)
        arcBounds.set(
                (centerX - radius - 50f).toInt(),
                (centerY - radius - 50f).toInt(),
                (centerX + radius + 50f).toInt(),
                (centerY + radius + 50f).toInt())
    }

    private fun drawProgressArc(canvas: Canvas) {
        canvas.save()
        arcProgressPaint.color = getAirColor()
        canvas.translate(centerX, centerY)
        canvas.rotate(-225f)
        canvas.drawArc(arcRect, 0f, 270f, false, trackPaint)
        canvas.drawArc(arcRect, 0f, arcProgress * 2.7f, false, arcProgressPaint)
        canvas.restore()
    }

    private fun getAirColor(): Int {
        val color = when {
            airQuality in 0..50 -> {
                airColors[0]
            }
            airQuality in 51..100 -> {
                airColors[1]
            }
            airQuality in 101..150 -> {
                airColors[2]
            }
            airQuality in 151..200 -> {
                airColors[3]
            }
            airQuality in 201..300 -> {
                airColors[4]
            }
            else -> {
                airColors[5]
            }
        }
        return color
    }

    private fun drawLabels(canvas: Canvas) {
        // 颜色
        valuePaint.color = getAirColor()
        descPaint.color = valuePaint.color

        // 主数值
        val singleProgress = airQuality.toString()
        // 计算主文字位置
        val valueY = (centerY - radius * Math.cos(Math.toRadians(45.0)).toFloat()
                + Math.abs(valuePaint.ascent())
                + DimenUtils.dp(2f))
        canvas.drawText(singleProgress, centerX, valueY, valuePaint)

        // 副文字
        description?.let { desc ->
            val descY = valueY + Math.abs(valuePaint.descent()) + Math.abs(descPaint.ascent()) - DimenUtils.dp(1f)
            canvas.drawText(desc, centerX, descY, descPaint)
        }

    }

    fun setAirQuality(aqi: Int) {
        this.airQuality = aqi

        val progress = when {
            airQuality <= 200 -> airQuality / 3f
            airQuality <= 300 -> (airQuality + 200) / 6f
            airQuality > 500 -> 100f
            else -> (airQuality + 700) / 12f
        }
        this.progress = progress
        this.arcProgress = progress
        description = AqiHelper.getLevelLabel(aqi, true)
        invalidate() // 通知重绘
    }

}
