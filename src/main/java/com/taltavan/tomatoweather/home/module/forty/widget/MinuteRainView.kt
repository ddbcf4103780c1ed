package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.NumberUtils
import com.taltavan.tomatoweather.common.files.CurvePathUtils

class MinuteRainView : View {
    private val fillPaint:Paint
    private val gridPaint: Paint
    private val gridLabelPaint: Paint
    private val axisLabelPaint: Paint
    private var curvePath: Path? = null
    /**
     * 每个点的横向间距
     */
    private var pointSpacing = 0f
    private var rainData: List<Float>? = null
    private var axisLabelY = 0f
    private var viewHeight: Int = SizeUtils.dp2px(100f)
    private val chartHeight = SizeUtils.dp2px(60f)
    private val chartTop = SizeUtils.dp2px(20f)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        fillPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
        }
        gridPaint = Paint().apply {
            strokeWidth = DimenUtils.dpToPxPrecise(0.3f)
            color = Color.parseColor(StringDecoder.decode(""))
        }
        gridLabelPaint = Paint().apply {
            color = Color.parseColor(StringDecoder.decode(""))
            textSize = SizeUtils.sp2px(12f).toFloat()
        }
        axisLabelPaint = Paint().apply {
            color = Color.parseColor(StringDecoder.decode(""))
            textSize = SizeUtils.sp2px(12f).toFloat()
        }
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
        }
        axisLabelY = chartTop + chartHeight + CurvePathUtils.getInstance().getTextHeight(axisLabelPaint)
    }

    fun setData(data: List<Float>?) {
        this.rainData = data
        buildCurvePath()
    }

    /**
     * 绘制网格线
     *
     * @param canvas 画布
     */
    private fun drawGrid(canvas: Canvas?) {
        //网格统一颜色
        canvas?.drawLine(0f, levelToY(0.6f), width.toFloat(), levelToY(0.6f), gridPaint)
        canvas?.drawLine(0f, levelToY(0.4f), width.toFloat(), levelToY(0.4f), gridPaint)
        canvas?.drawLine(0f, levelToY(0.2f), width.toFloat(), levelToY(0.2f), gridPaint)
        canvas?.drawLine(0f, levelToY(0.0f), width.toFloat(), levelToY(0.0f), gridPaint)
    }

    private fun drawGridLabels(canvas: Canvas?) {
        canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), levelToY(0.4f) - gridLabelPaint.descent(), gridLabelPaint)
        canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), levelToY(0.2f) - gridLabelPaint.descent(), gridLabelPaint)
        canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), levelToY(0.0f) - gridLabelPaint.descent(), gridLabelPaint)
    }

    /**
     * 将值映射到坐标
     */
    fun levelToY(target: Float): Float {
        val scale = (0.6f - target) / 0.6f
        return chartTop + chartHeight * scale
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawGrid(canvas)
        curvePath?.let {
            canvas?.drawPath(it, fillPaint)
        }
        drawAxisLabels(canvas)
    }

    private fun drawAxisLabels(canvas: Canvas?) {
        drawGridLabels(canvas)
        kotlin.run {
            axisLabelPaint.textAlign = Paint.Align.LEFT
            canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), axisLabelY, axisLabelPaint)
        }
        kotlin.run {
            axisLabelPaint.textAlign = Paint.Align.CENTER
            canvas?.drawText(StringDecoder.decode(""), (rainData?.size ?: 0) / 2f * pointSpacing, axisLabelY, axisLabelPaint)
        }
        kotlin.run {
            axisLabelPaint.textAlign = Paint.Align.RIGHT
            canvas?.drawText(StringDecoder.decode(""), (width - SizeUtils.dp2px(4f)).toFloat(), axisLabelY, axisLabelPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (heightMode != MeasureSpec.AT_MOST) {
            viewHeight =  heightSize
        }
        setMeasuredDimension(widthSize, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildCurvePath()
        LogUtils.d(width, height)
    }

    private fun buildCurvePath() {
        val rainData = rainData ?: return
        if (measuredWidth == 0) return
        val pointFList: MutableList<PointF> = ArrayList()
        //修正点的横向间距
        pointSpacing = measuredWidth / (rainData.size.toFloat() - 1)
        for ((index, value) in rainData.withIndex() ) {
            val pointF = PointF()
            pointF.x = pointSpacing * index
            pointF.y = valueToY(value)
            pointFList.add(pointF)
        }
        curvePath = CurvePathUtils.getInstance().createQuadraticPath(pointFList)
        curvePath?.lineTo(pointFList.last().x,levelToY(0f))
        curvePath?.lineTo(0f,levelToY(0f))
        curvePath?.lineTo(pointFList.first().x,pointFList.first().y)
        invalidate()
    }

    private fun valueToY(target: Float): Float {
        val scale = if (target < 0.031) {
            0F
        } else if (target >= 0.031 && target < 0.25) {
            mapToLevel(0f,0.031f,0.25f,target)
        } else if (target >= 0.25 && target < 0.35) {
            mapToLevel(0.2f,0.25f,0.35f,target)
        } else {
            mapToLevel(0.4f,0.35f,0.48f,target)
        }
        return levelToY(scale)
    }

    private fun mapToLevel(base:Float,min:Float,max:Float,value:Float):Float {
        //将value限制在[min,max]内，再映射到[base,base+0.2]
        return ((NumberUtils.clamp(value,min,max).toFloat() - min) / (max - min)) * 0.2f + base
    }
}
