/*
 * Draws a single line of text that is centred when it fits the content width and otherwise scrolls
 * left in an endless loop. Every setter and the constructor go through refreshText, which stops
 * the animation, reapplies colour and size to both paints, remeasures the text and posts a
 * restart. A ValueAnimator drives scrollOffset through onAnimationUpdate, and onDraw paints one or
 * two copies of the text spaced loopWidth apart. Window visibility and detaching start or stop the
 * animation, and onMeasure wraps the text width, capped by maxWidth.
 */
package com.taltavan.tomatoweather.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.dordenia.common.DebugSettings
import com.dordenia.common.utils.DimenUtils
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.files.CurvePathUtils
import kotlin.math.abs

class MarqueeTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {


    /**
     * Upper bound in pixels for the measured width, read from attribute index 0; zero or less
     * means no cap.
     */
    private var maxWidth: Int = 0

    private var textColor: Int = Color.parseColor(StringDecoder.decode("EgUGAQMLBg=="))

    private var textSize: Float = DimenUtils.sp(14f)

    private val leftPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        textAlign = Paint.Align.LEFT
        color = textColor
        textSize = this@MarqueeTextView.textSize
    }

    private val centerPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
        color = textColor
        textSize = this@MarqueeTextView.textSize
    }

    private var text: String? = null


    /**
     * Runs past 1.0 on purpose: onAnimationUpdate clamps values above 1.0, so the last sixth of
     * each cycle holds the text still before the loop restarts.
     */
    private val animator = ValueAnimator.ofFloat(0F, 1.2f).apply {
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }
    /**
     * Scroll speed in pixels per second during the moving part of each cycle; setMarqueeSpeed
     * multiplies the 32dp base.
     */
    private var speed: Float = DimenUtils.dp(32f)

    /**
     * Gap in pixels between the end of one copy of the text and the start of the next.
     */
    private var marqueeInterval = DimenUtils.dp(20f)

    /**
     * Distance of one full scroll cycle, textWidth plus marqueeInterval, set in refreshText.
     */
    private var loopWidth: Float = 0f
    private var textWidth: Float = 0f
    /**
     * Current horizontal draw position of the first copy, from 0 down to -loopWidth.
     */
    private var scrollOffset: Float = 0f

    private var forceAnimEnabled: Boolean = false

    // ----------- inner init method --------------


    init {
        parseAttributes(context, attrs)
        enableFadingEdge()
        refreshText()
    }

    // ----------- inner private method --------------

    private fun refreshText() {
        stopScroll()
        leftPaint.color = this.textColor
        leftPaint.textSize = this.textSize

        centerPaint.color = this.textColor
        centerPaint.textSize = this.textSize

        // Both paints get the same size, so measuring with leftPaint also holds for the centred
        // case.
        textWidth = CurvePathUtils.measureTextWidth(text, leftPaint)
        loopWidth = textWidth + marqueeInterval
        // The 0..1 part of the animator covers loopWidth in 1000*loopWidth/speed ms, which gives
        // speed pixels per second, and the extra 0.2 becomes a pause. With loopWidth 200 and speed
        // 100: 2400 ms in all, 2000 ms moving and a 400 ms pause.
        animator.duration = (1200 * loopWidth / speed).toLong()
        scrollOffset = 0f
        requestLayout()
        // Delayed so the requested layout can update measuredWidth before shouldScroll compares it
        // with the new textWidth.
        postDelayed({ startScroll() }, 50)
    }

    private fun enableFadingEdge() {
        setHorizontalFadingEdgeEnabled(true)
    }

    /**
     * forceAnimEnabled makes even short text scroll. Otherwise the text scrolls only when it is
     * wider than the width inside the padding; textWidth is truncated, so 150.7 against 150 px
     * fits.
     */
    private fun shouldScroll(): Boolean {
        if (forceAnimEnabled) {
            return true
        }
        // 屏幕内完全展示直接居中
        return if ((measuredWidth - paddingLeft - paddingRight) >= textWidth.toInt()) {
            false
        } else true
    }

    private fun startScroll() {
        if (shouldScroll() && !animator.isRunning) {
            // stopScroll removed the listener when it cancelled, so it is added again on each
            // start.
            animator.addUpdateListener(this)
            animator.start()
        } else {
            // Short text is not animated, but it still needs a redraw to appear centred with its
            // new values.
            invalidate()
        }
    }

    private fun stopScroll() {
        // 清除动画
        if (animator.isRunning) {
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
        }
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        try {
            if (attrs != null) {
                // Values are read by raw index: 0 max width, 1 text, 2 colour, 3 size. A missing
                // attribute keeps the field's current default.
                val ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView)
                text = ta.getString(1)
                textColor = ta.getColor(2, textColor)
                textSize = ta.getDimension(3, textSize)
                maxWidth = ta.getDimensionPixelOffset(0, maxWidth)
                ta.recycle()
            }
        } catch (e: Throwable) {
            if (DebugSettings.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun getLeftFadingEdgeStrength(): Float {
        if (!shouldScroll()) {
            return 0f
        }
        // Fades the left edge only while part of the first copy is still on screen; once scrolled
        // past its whole width the edge shows just the gap or the second copy.
        if (abs(scrollOffset) >= textWidth) {
            return 0f
        }
        return 1f
    }

    override fun getRightFadingEdgeStrength(): Float {
        if (!shouldScroll()) {
            return 0f
        }
        return 1f
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        var value = animation.animatedValue as Float
        if (value > 1.0f) {
            value = 1.0f
        }
        // The offset moves linearly from 0 to -loopWidth; at -loopWidth the second copy sits at
        // x=0, the same place the first copy starts, so the restart does not jump.
        scrollOffset = -loopWidth * value
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the infinite animator so it does not keep running and invalidating after the
        // view leaves the window.
        stopScroll()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        // The text is vertically centred on half the measured height, using leftPaint's metrics
        // for both paints.
        val baseLine = CurvePathUtils.getTextCenterY(measuredHeight / 2f, leftPaint)
        val showText = text ?: return
        if (!shouldScroll()) {
            canvas.drawText(showText, measuredWidth / 2f, baseLine, centerPaint)
        } else {
            canvas.drawText(showText, scrollOffset, baseLine, leftPaint)
            // The second copy is drawn only once its start, one loopWidth behind, has moved inside
            // the view.
            if (scrollOffset + loopWidth < measuredWidth) {
                canvas.drawText(showText, scrollOffset + loopWidth, baseLine, leftPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = MeasureSpec.getSize(widthMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)

        // An exact width from the parent is kept but still capped by a positive maxWidth.
        if (wMode == MeasureSpec.EXACTLY) {
            if (maxWidth > 0) {
                w = Math.min(maxWidth, w)
            }
        } else {
            // Without an exact width the view wraps the text plus padding, capped by the
            // parent's AT_MOST size and by maxWidth when that is positive.
            val wrapW = (CurvePathUtils.measureTextWidth(text, leftPaint) + paddingLeft).toInt() + paddingRight
            w = if (wMode == MeasureSpec.AT_MOST) Math.min(w, wrapW) else wrapW
            if (maxWidth > 0) {
                w = Math.min(maxWidth, w)
            }
        }

        // Without an exact height the view is one text line tall plus vertical padding; AT_MOST
        // height is not applied.
        setMeasuredDimension(w, if (hMode == MeasureSpec.EXACTLY) h else CurvePathUtils.getTextHeight(leftPaint).toInt() + paddingTop + paddingBottom)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            startScroll()
        } else {
            stopScroll()
        }
    }

    // ----------- inner pubic method --------------

    fun setIsForceAnimEnable(isEnable: Boolean) {
        this.forceAnimEnabled = isEnable
        refreshText()
    }

    fun setMarqueeInterval(marqueeInterval: Float) {
        this.marqueeInterval = marqueeInterval
        refreshText()
    }

    /**
     * ratio multiplies the 32dp-per-second base speed, so 2 scrolls at 64dp per second.
     */
    fun setMarqueeSpeed(ratio: Int) {
        this.speed = DimenUtils.dp(32F) * ratio
        refreshText()
    }

    fun setText(text: String?) {
        this.text = text
        refreshText()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        refreshText()
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
        refreshText()
    }
}
