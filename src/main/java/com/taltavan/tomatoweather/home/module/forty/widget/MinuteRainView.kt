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
    private val cityIndexKey:Paint
    private val pushEnabled: Paint
    private val configJsonKey: Paint
    private val adsDisabled: Paint
    private var tabsLoaded: Path? = null
    /**
     * 每个点的横向间距
     */
    private var instance = 0f
    private var adParams: List<Float>? = null
    private var voiceDisabled = 0f
    private var adSourceMap: Int = SizeUtils.dp2px(100f)
    private val cityCodeKey = SizeUtils.dp2px(60f)
    private val cityNameKey = SizeUtils.dp2px(20f)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        cityIndexKey = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
            style = Paint.Style.FILL
        }
        pushEnabled = Paint().apply {
            strokeWidth = DimenUtils.dpToPxPrecise(0.3f)
            color = Color.parseColor(StringDecoder.decode(""))
        }
        configJsonKey = Paint().apply {
            color = Color.parseColor(StringDecoder.decode(""))
            textSize = SizeUtils.sp2px(12f).toFloat()
        }
        adsDisabled = Paint().apply {
            color = Color.parseColor(StringDecoder.decode(""))
            textSize = SizeUtils.sp2px(12f).toFloat()
        }
        Paint().apply {
            isAntiAlias = true
            color = Color.parseColor(StringDecoder.decode(""))
        }
        voiceDisabled = cityNameKey + cityCodeKey + CurvePathUtils.getInstance().getTextHeight(adsDisabled)
    }

    fun setData(data: List<Float>?) {
        this.adParams = data
        tabsLoaded()
    }

    /**
     * 绘制网格线
     *
     * @param canvas 画布
     */
    private fun drawGrid(canvas: Canvas?) {
        //网格统一颜色
        canvas?.drawLine(0f, cityNameKey(0.6f), width.toFloat(), cityNameKey(0.6f), pushEnabled)
        canvas?.drawLine(0f, cityNameKey(0.4f), width.toFloat(), cityNameKey(0.4f), pushEnabled)
        canvas?.drawLine(0f, cityNameKey(0.2f), width.toFloat(), cityNameKey(0.2f), pushEnabled)
        canvas?.drawLine(0f, cityNameKey(0.0f), width.toFloat(), cityNameKey(0.0f), pushEnabled)
    }

    private fun adSourceMap(canvas: Canvas?) {
        canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), cityNameKey(0.4f) - configJsonKey.descent(), configJsonKey)
        canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), cityNameKey(0.2f) - configJsonKey.descent(), configJsonKey)
        canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), cityNameKey(0.0f) - configJsonKey.descent(), configJsonKey)
    }

    /**
     * 将值映射到坐标
     */
    fun cityNameKey(target: Float): Float {
        val scale = (0.6f - target) / 0.6f
        return cityNameKey + cityCodeKey * scale
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawGrid(canvas)
        tabsLoaded?.let {
            canvas?.drawPath(it, cityIndexKey)
        }
        adParams(canvas)
    }

    private fun adParams(canvas: Canvas?) {
        adSourceMap(canvas)
        kotlin.run {
            adsDisabled.textAlign = Paint.Align.LEFT
            canvas?.drawText(StringDecoder.decode(""), SizeUtils.dp2px(4f).toFloat(), voiceDisabled, adsDisabled)
        }
        kotlin.run {
            adsDisabled.textAlign = Paint.Align.CENTER
            canvas?.drawText(StringDecoder.decode(""), (adParams?.size ?: 0) / 2f * instance, voiceDisabled, adsDisabled)
        }
        kotlin.run {
            adsDisabled.textAlign = Paint.Align.RIGHT
            canvas?.drawText(StringDecoder.decode(""), (width - SizeUtils.dp2px(4f)).toFloat(), voiceDisabled, adsDisabled)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (heightMode != MeasureSpec.AT_MOST) {
            adSourceMap =  heightSize
        }
        setMeasuredDimension(widthSize, adSourceMap)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        tabsLoaded()
        LogUtils.d(width, height)
    }

    private fun tabsLoaded() {
        val adParams = adParams ?: return
        if (measuredWidth == 0) return
        val pointFList: MutableList<PointF> = ArrayList()
        //修正点的横向间距
        instance = measuredWidth / (adParams.size.toFloat() - 1)
        for ((index, value) in adParams.withIndex() ) {
            val pointF = PointF()
            pointF.x = instance * index
            pointF.y = instance(value)
            pointFList.add(pointF)
        }
        tabsLoaded = CurvePathUtils.getInstance().createQuadraticPath(pointFList)
        tabsLoaded?.lineTo(pointFList.last().x,cityNameKey(0f))
        tabsLoaded?.lineTo(0f,cityNameKey(0f))
        tabsLoaded?.lineTo(pointFList.first().x,pointFList.first().y)
        invalidate()
    }

    private fun instance(target: Float): Float {
        val scale = if (target < 0.031) {
            0F
        } else if (target >= 0.031 && target < 0.25) {
            cityCodeKey(0f,0.031f,0.25f,target)
        } else if (target >= 0.25 && target < 0.35) {
            cityCodeKey(0.2f,0.25f,0.35f,target)
        } else {
            cityCodeKey(0.4f,0.35f,0.48f,target)
        }
        return cityNameKey(scale)
    }

    private fun cityCodeKey(base:Float,min:Float,max:Float,value:Float):Float {
        //将value限制在[min,max]内，再映射到[base,base+0.2]
        return ((NumberUtils.clamp(value,min,max).toFloat() - min) / (max - min)) * 0.2f + base
    }
}
