package com.taltavan.tomatoweather.common.picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView

import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.R.styleable

import java.util.Locale

class KiiSectionPicker<T: TimeOption> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.KiiSectionPickerStyle)
: LinearLayout(context, attrs) {

    companion object ValueFormatter {
        private const val SCROLL_STATE_IDLE = 0
        private const val SCROLL_STATE_TOUCH_SCROLL = 1
        private const val SCROLL_STATE_FLING = 2

        /** The index of the selected item in the selector wheel */
        private const val SELECTOR_MIDDLE_INDEX = 2
        /** The number of items show in the selector wheel  */
        private const val SELECTOR_WHEEL_ITEM_COUNT = 5

        fun formatValue(value: Int): String {
            return String.format(Locale.getDefault(), StringDecoder.decode(""), value)
        }
    }

    interface OnValueChangedListener<T: TimeOption> {
        fun onValueChanged(picker: KiiSectionPicker<T>, oldVal: T, newVal: T)
    }

    interface OnScrollListener<T: TimeOption> {
        fun onScrollStateChanged(picker: KiiSectionPicker<T>, scrollState: Int)
    }

    private var mScrollListener: OnScrollListener<T>? = null
    private var mValueChangedListener: OnValueChangedListener<T>? = null

    /**
     * The real min value
     */
    private var mMinValue = 0
    /**
     * The real max value
     */
    private var mMaxValue = 0
    /**
     * Current selected value
     */
    private var mCurrentValue = 0

    private var mDividerThickness = 0
    private var mDivider: Drawable? = null

    /**
     * The mapping relationship between value and its labels
     */
    private var mDisplayedValues: List<T>? = null

    /** The mapping relationship between SelectorIndex & SelectorValue on SelectorWheel here */
    private val mSelectorIndices = IntArray(SELECTOR_WHEEL_ITEM_COUNT)
    /** The SelectorIndex & SelectorText mapping cache to draw on SelectorWheel directly  */
    private val mSelectorTexts: SparseArray<String> = SparseArray()

    /** The stamps of press touch down  */
    private var mTouchDownTime: Long = 0
    /** The Y offset of press touch down  */
    private var mTouchDownY = 0f
    /** The last remembered Y offset of touch event  */
    private var mLastTouchY = 0f

    private var mVelocityTracker: VelocityTracker? = null

    private var mTouchSlop = 0
    private var mMinimumFlingVelocity = 0
    private var pendingClick = false
    private var scrollerLastY = 0
    private lateinit var mFlingScroller: Scroller
    private lateinit var mAdjustScroller: Scroller
    private var mInitialScrollOffset = Float.NEGATIVE_INFINITY
    private var mTextSize = 0f
    private var mMinTextSize = 0f
    private var mSelectedTextPaint: Paint? = null
    private var mNormalTextPaint: Paint? = null
    private var mWrapSelectorWheel = true
    private var mWrapEnabled = false
    val value: Int
        get() = mCurrentValue
    private var mMaximumFlingVelocity = 0

    /** If scroll state value not equals mScrollState,we'll notify stateChanged  */
    private var mScrollState = SCROLL_STATE_IDLE

    private var mSelectionTop = 0
    private var mSelectionBottom = 0
    private var mItemHeight = 0
    private var mItemPadding = 0
    private var mScrollOffset = 0f

    private var mMinWidth = 0
    private var mMaxWidth = 0
    private var mMinHeight = 0
    private var mMaxHeight = 0

    private var mAutoWidth = false

    private lateinit var mInputView: TextView

    init{
        val attributes = context.obtainStyledAttributes(
                attrs, styleable.KiiSectionPicker, defStyle, 0)
        val defDividerHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
        val defMinHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()

        // divider drawable
        mDivider = attributes.getDrawable(4)
        mDivider?.let {
            it.callback = this
            if(it.isStateful){
                it.state = drawableState
            }
        }
        // divider thickness
        mDividerThickness = attributes.getDimensionPixelSize(5, defDividerHeight)

        // read but not used
        attributes.getDimensionPixelSize(6, defMinHeight)

        val minHeight = attributes.getDimensionPixelSize(2, -1)
        mMinHeight = minHeight

        val maxHeight = attributes.getDimensionPixelSize(0, -1)
        mMaxHeight = maxHeight
        if(minHeight != -1 && maxHeight != -1 && minHeight > maxHeight){
            throw IllegalArgumentException(StringDecoder.decode(""))
        }

        mMinWidth = attributes.getDimensionPixelSize(3, -1)
        mMaxWidth = attributes.getDimensionPixelSize(1, -1)
        if(mMinWidth != -1 && mMaxWidth != -1 && mMinWidth > mMaxWidth){
            throw IllegalArgumentException(StringDecoder.decode(""))
        }
        mAutoWidth = mMaxWidth == -1

        attributes.recycle()

        setWillNotDraw(false)
        val inflater = context.getSystemService(StringDecoder.decode("")) as LayoutInflater
        inflater.inflate(R.layout.kii_section_picker, this, true)

        mInputView = findViewById<View>(R.id.kii_section_picker_input) as TextView

        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        mMinimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        mMaximumFlingVelocity = configuration.scaledMaximumFlingVelocity / 8

        mTextSize = mInputView.textSize
        mMinTextSize = DimenUtils.sp(14f)

        val selectTextPaint = Paint()
        selectTextPaint.isAntiAlias = true
        selectTextPaint.textAlign = Paint.Align.CENTER
        selectTextPaint.textSize = mTextSize
        selectTextPaint.typeface = mInputView.typeface
        val textColor = mInputView.textColors.getColorForState(
                getEnabledStateSet(), Color.WHITE)
        selectTextPaint.setColor(textColor)
        mSelectedTextPaint = selectTextPaint

        val normalTextPaint = Paint()
        normalTextPaint.isAntiAlias = true
        normalTextPaint.textAlign = Paint.Align.CENTER
        normalTextPaint.textSize = mMinTextSize
        normalTextPaint.typeface = mInputView.typeface
        normalTextPaint.setColor(textColor)
        mNormalTextPaint = normalTextPaint

        // create the fling and adjust scrollers
        mFlingScroller = Scroller(getContext(), null, true)
        mAdjustScroller = Scroller(getContext(), DecelerateInterpolator(2.5f))

        shouldUpdateInputText()
        if(importantForAccessibility == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    private fun initItemHeights() {
        updateSelectorIndices()
        val totalTextHeight = mSelectorIndices.size * mTextSize
        val totalTextPadding = (bottom - top - totalTextHeight) / mSelectorIndices.size + 0.5f
        mItemPadding = totalTextPadding.toInt()
        mItemHeight = (mTextSize + mItemPadding).toInt()
        val baseOffset = (mInputView.baseline + mInputView.top).toFloat()
        mScrollOffset = baseOffset - DimenUtils.dp(2f) - mItemHeight * 2
        mInitialScrollOffset = mScrollOffset

        shouldUpdateInputText()
    }

    private fun updateWrapEnabled() {
        mWrapEnabled = ((mMaxValue - mMinValue >= mSelectorIndices.size)
                && mWrapSelectorWheel)
    }

    private fun clampMeasureSpec(measureSpec: Int, maxSize: Int): Int {
        if (maxSize == -1) {
            return measureSpec
        }
        val size = MeasureSpec.getSize(measureSpec)
        when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> {
                return measureSpec
            }
            MeasureSpec.AT_MOST -> {
                return MeasureSpec.makeMeasureSpec(Math.min(size, maxSize),
                        MeasureSpec.EXACTLY)
            }
            MeasureSpec.UNSPECIFIED -> {
                return MeasureSpec.makeMeasureSpec(maxSize,
                        MeasureSpec.EXACTLY)
            }
            else -> throw IllegalArgumentException(StringDecoder.decode("")
                    + MeasureSpec.getMode(measureSpec))
        }
    }

    fun getEnabledStateSet(): IntArray {
        return View.ENABLED_STATE_SET
    }

    /**
     * Utility to reconcile a desired size and state, with constraints imposed
     * by a MeasureSpec. Tries to respect the min size, unless a different size
     * is imposed by the constraints.

     * @param minSize
     * *            The minimal desired size.
     * *
     * @param measuredSize
     * *            The currently measured size.
     * *
     * @param measureSpec
     * *            The current measure spec.
     * *
     * @return The resolved size and state.
     */
    private fun resolveSize(minSize: Int, measuredSize: Int, measureSpec: Int): Int {
        if (minSize == -1) {
            return measuredSize
        } else {
            val desiredSize = Math.max(minSize, measuredSize)
            return View.resolveSizeAndState(desiredSize, measureSpec, 0)
        }
    }

    /**
     * Snap position to target.

     * @return true if needs to adjust position
     */
    private fun snapToNearest(): Boolean {
        val deta = mInitialScrollOffset - mScrollOffset
        var remainder = deta.toInt()
        if (remainder != 0) {
            scrollerLastY = 0
            if (Math.abs(remainder) > mItemHeight / 2) {
                remainder += if (remainder > 0) -mItemHeight else mItemHeight
            }
            mAdjustScroller.startScroll(0, 0, 0, remainder, 800)
            invalidate()
            return true
        }
        return false
    }

    private fun notifyValueChanged(previous: Int, current: Int) {
        if(mValueChangedListener == null || mDisplayedValues == null){
            return
        }
        try {
            val oldValue = mDisplayedValues!![previous - mMinValue]
            val newValue = mDisplayedValues!![mCurrentValue - mMinValue]
            mValueChangedListener!!.onValueChanged(this, oldValue, newValue)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun onScrollerFinished(scroller: Scroller) {
        if (scroller === mFlingScroller) {
            if (!snapToNearest()) {
                shouldUpdateInputText()
            }
            setScrollState(SCROLL_STATE_IDLE)
        } else {
            if (mScrollState != SCROLL_STATE_TOUCH_SCROLL) {
                shouldUpdateInputText()
            }
        }
    }

    private fun scrollOneItem(toUp: Boolean) {
        // scroll one item forecfully
        mInputView.visibility = View.INVISIBLE
        if (!settleScroller(mFlingScroller)) {
            settleScroller(mAdjustScroller)
        }
        scrollerLastY = 0

        val speed = 300
        if (toUp) {
            mFlingScroller.startScroll(0, 0, 0, -mItemHeight, speed)
        } else {
            mFlingScroller.startScroll(0, 0, 0, mItemHeight, speed)
        }
        invalidate()
    }

    private fun setScrollState(scrollState: Int) {
        if (mScrollState == scrollState) {
            return
        }
        mScrollState = scrollState
        mScrollListener?.onScrollStateChanged(this, scrollState)
    }

    private fun settleScroller(scroller: Scroller?): Boolean {
        if (scroller == null)
            return false

        scroller.forceFinished(true)
        var y = scroller.finalY - scroller.currY
        val currentOffset = mScrollOffset + y
        val deta = mInitialScrollOffset - currentOffset % mItemHeight
        var remainder = deta.toInt()
        if (remainder != 0) {
            if (Math.abs(remainder) > mItemHeight / 2) {
                if (remainder > 0) {
                    remainder -= mItemHeight
                } else {
                    remainder += mItemHeight
                }
            }
            y += remainder
            scrollBy(0, y)
            return true
        }
        return false
    }

    private fun cacheSelectorText(selectorIndex: Int) {
        val value = mSelectorTexts.get(selectorIndex)
        if (value != null)
            return
        val displayText: String
        if (selectorIndex < mMinValue || selectorIndex > mMaxValue) {
            displayText = ""
        } else {
            val displayedValues = mDisplayedValues
            if(displayedValues != null)
                displayText = displayedValues[selectorIndex - mMinValue].label
            else
                displayText = formatValue(selectorIndex)
        }
        mSelectorTexts.put(selectorIndex, displayText)
    }

    private fun fling(velocityY: Int) {
        scrollerLastY = 0
        if (velocityY > 0) {
            mFlingScroller.fling(0, 0, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE)
        } else {
            mFlingScroller.fling(0, Integer.MAX_VALUE, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE)
        }

        invalidate()
    }

    private fun updateSelectorIndices() {
        mSelectorTexts.clear()
        for (i in mSelectorIndices.indices) {
            var selectorIndex = i + value - (mSelectorIndices.size shr 1)
            if (mWrapEnabled) {
                selectorIndex = getWrappedIndex(selectorIndex)
            }
            mSelectorIndices[i] = selectorIndex
            cacheSelectorText(mSelectorIndices[i])
        }
    }

    private fun getWrappedIndex(selectorIndex: Int): Int {
        if (selectorIndex > mMaxValue) {
            return mMinValue + (selectorIndex - mMaxValue) % (mMaxValue - mMinValue) - 1
        } else if (selectorIndex < mMinValue) {
            return mMaxValue - (mMinValue - selectorIndex) % (mMaxValue - mMinValue) + 1
        }

        return selectorIndex
    }

    private fun decrementSelectorIndices(selectorIndices: IntArray?) {
        if (selectorIndices == null)
            return
        for (i in selectorIndices.size - 1 downTo 1) {
            selectorIndices[i] = selectorIndices[i - 1]
        }

        var nextScrollSelectorIndex = selectorIndices[1] - 1

        if (mWrapEnabled && nextScrollSelectorIndex < mMinValue) {
            nextScrollSelectorIndex = mMaxValue
        }

        selectorIndices[0] = nextScrollSelectorIndex
        cacheSelectorText(nextScrollSelectorIndex)
    }

    private fun incrementSelectorIndices(selectorIndices: IntArray?) {
        if(selectorIndices == null)
            return
        for (i in 0..selectorIndices.size - 2) {
            selectorIndices[i] = selectorIndices[i + 1]
        }

        var nextScrollSelectorIndex = selectorIndices[selectorIndices.size - 2] + 1

        if (mWrapEnabled && nextScrollSelectorIndex > mMaxValue) {
            nextScrollSelectorIndex = mMinValue
        }

        selectorIndices[selectorIndices.size - 1] = nextScrollSelectorIndex
        cacheSelectorText(nextScrollSelectorIndex)
    }

    private fun updateFadingEdge() {
        isVerticalFadingEdgeEnabled = true
        setFadingEdgeLength(((bottom - top - mTextSize) / 2).toInt())
    }

    private fun indexOfValue(value: String?): Int {
        if (mDisplayedValues == null)
            return StringUtils2.indexOf(value, mMinValue)
        val count = mDisplayedValues!!.size
        var keyword = value
        for (i in 0..count - 1) {
            if(keyword != null){
                keyword = keyword.toLowerCase(Locale.getDefault())
            }
            if(keyword == null || keyword.isEmpty()){
                break
            }
            if (mDisplayedValues!![i].label.toLowerCase(Locale.getDefault()).contains(keyword)) {
                return mMinValue + i
            }
        }
        return StringUtils2.indexOf(value, mMinValue)
    }

    fun setValue(value: String?) {
        setValue(indexOfValue(value))
    }

    fun setValue(value: Int) {
        setValueInternal(value, false)
    }

    private fun setValueInternal(current: Int, notifyChange: Boolean) {
        if (value == current) {
            return
        }

        // Wrap around the values if we go past the start.
        val selected = if (mWrapEnabled) getWrappedIndex(current) else Math.min(Math.max(current, mMinValue), mMaxValue)
        val previous = value
        mCurrentValue = selected
        shouldUpdateInputText()
        if (notifyChange) {
            notifyValueChanged(previous, selected)
        }
        updateSelectorIndices()
        invalidate()
    }

    override fun computeScroll() {
        var scroller = mFlingScroller
        if (scroller.isFinished) {
            scroller = mAdjustScroller
            if (scroller.isFinished) {
                return
            }
        }
        scroller.computeScrollOffset()
        val currY = scroller.currY
        if (scrollerLastY == 0) {
            scrollerLastY = scroller.startY
        }
        val deta = currY - scrollerLastY
        scrollBy(0, deta)
        scrollerLastY = currY
        if (scroller.isFinished) {
            onScrollerFinished(scroller)
        } else {
            invalidate()
        }

    }

    override fun computeVerticalScrollOffset(): Int {
        return mScrollOffset.toInt()
    }

    override fun computeVerticalScrollRange(): Int {
        return (mMaxValue - mMinValue + 1) * mItemHeight
    }

    override fun computeVerticalScrollExtent(): Int {
        return height
    }

    fun getCurrentValue(): T? {
        val index = value - mMinValue
        return if(mDisplayedValues == null || index < 0 || index >= mDisplayedValues!!.size) null else mDisplayedValues!![index]
    }

    /**
     * Sets whether this picker is enabled.

     * @param enabled True to enable, false to disable.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mInputView.isEnabled = enabled
    }

    override fun onDraw(canvas: Canvas) {
        val x = (right - left) / 2.0f
        var deta = mScrollOffset
        var y = mSelectionTop + (mSelectionBottom - mSelectionTop) / 2.0f
        mNormalTextPaint!!.textSize = mMinTextSize
        mNormalTextPaint!!.color = Color.parseColor(StringDecoder.decode(""))
        for (selectorIndex in mSelectorIndices) {
            val ratio: Float
            val selectorText = mSelectorTexts.get(selectorIndex)
            if (Math.abs(y - deta) <= mItemHeight) {
                ratio = (1 + (mTextSize - mMinTextSize) / mTextSize
                        * ((mItemHeight - Math.abs(y - deta)) / mItemHeight))
            } else {
                ratio = 1.0f
            }
            canvas.save()
            canvas.translate(width * (1 - ratio) / 2, height * (1 - ratio) / 2)
            canvas.scale(ratio, ratio)
            canvas.drawText(selectorText!!, x, deta, mNormalTextPaint!!)
            // increment out vertical offset

            deta += mItemHeight.toFloat()
            canvas.restore()
        }
        mDivider?.let {
            var topOfFirstDivider = mSelectionTop
            var bottomOfFirstDivider = mSelectionTop + mDividerThickness

            it.setBounds(0, topOfFirstDivider, right, bottomOfFirstDivider)
            it.draw(canvas)

            val topOfSecondDivider = mSelectionBottom - mDividerThickness
            bottomOfFirstDivider = mSelectionBottom
            it.setBounds(0, topOfSecondDivider, right, bottomOfFirstDivider)
            it.draw(canvas)
        }
    }

    /**
     * Clamps the measure specs to the max size, then resolves the result against the min size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(clampMeasureSpec(widthMeasureSpec, mMaxWidth),
                clampMeasureSpec(heightMeasureSpec, mMaxHeight))

        val widthSize = resolveSize(mMinWidth, measuredWidth,
                widthMeasureSpec)
        val heightSize = resolveSize(mMinHeight,
                measuredHeight, heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Update max text width for input view.
     * according to the displayed values or the max value
     */
    private fun updateMaxTextWidth() {
        if (!mAutoWidth) {
            return
        }
        var maxTextWidth = 0
        if (mDisplayedValues == null) {
            var maxDigitWidth = 0f
            for (i in 0..9) {
                val digitWidth = mSelectedTextPaint!!.measureText(formatValue(i))
                if (digitWidth > maxDigitWidth) {
                    maxDigitWidth = digitWidth
                }
            }

            var numberOfDigits = 0
            var current = mMaxValue
            while (current > 0) {
                numberOfDigits++
                current /= 10
            }

            maxTextWidth = (maxDigitWidth * numberOfDigits).toInt()
        } else {
            val valueCount = mDisplayedValues!!.size
            for (i in 0..valueCount - 1) {
                val textWidth = mSelectedTextPaint!!.measureText(mDisplayedValues!![i].label)
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth.toInt()
                }
            }
        }
        maxTextWidth += mInputView.paddingLeft + mInputView.paddingRight
        if (mMaxWidth != maxTextWidth) {
            mMaxWidth = if (maxTextWidth > mMinWidth) maxTextWidth else mMinWidth
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) {
            return false
        }
        mInputView.visibility = View.INVISIBLE
        mLastTouchY = event.y.also { mTouchDownY = it }
        mTouchDownTime = event.eventTime
        pendingClick = false
        parent.requestDisallowInterceptTouchEvent(true)
        if (!mFlingScroller.isFinished) {
            mFlingScroller.forceFinished(true)
            mAdjustScroller.forceFinished(true)
            setScrollState(SCROLL_STATE_IDLE)
        } else if (!mAdjustScroller.isFinished) {
            mFlingScroller.forceFinished(true)
            mAdjustScroller.forceFinished(true)
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(!isEnabled)
            return false

        if(mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker!!.addMovement(event)

        when(event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val currentMoveY = event.y
                if (mScrollState != SCROLL_STATE_TOUCH_SCROLL) {
                    if (Math.abs(currentMoveY - mTouchDownY).toInt() > mTouchSlop) {
                        setScrollState(SCROLL_STATE_TOUCH_SCROLL)
                    }
                } else {
                    val deta = (currentMoveY - mLastTouchY).toInt()
                    scrollBy(0, deta)
                    invalidate()
                }
                mLastTouchY = currentMoveY
            }
            MotionEvent.ACTION_UP -> {
                mVelocityTracker!!.computeCurrentVelocity(1000,
                        mMaximumFlingVelocity.toFloat())
                val initialVelocity = mVelocityTracker!!.yVelocity.toInt()
                if (Math.abs(initialVelocity) > mMinimumFlingVelocity) {
                    fling(initialVelocity)
                    setScrollState(SCROLL_STATE_FLING)
                } else {
                    val upY = event.y.toInt()
                    val deta = Math.abs(upY - mTouchDownY).toInt()
                    val duration = event.eventTime - mTouchDownTime
                    if (deta <= mTouchSlop && duration < ViewConfiguration.getTapTimeout()) {
                        if (pendingClick) {
                            pendingClick = false
                            performClick()
                        } else {
                            val selectorIndexOffset = (upY / mItemHeight) - SELECTOR_MIDDLE_INDEX

                            if (selectorIndexOffset > 0) {
                                scrollOneItem(true)
                            } else if (selectorIndexOffset < 0) {
                                scrollOneItem(false)
                            }
                        }
                    } else {
                        snapToNearest()
                    }
                    setScrollState(SCROLL_STATE_IDLE)
                }
                mVelocityTracker!!.recycle()
                mVelocityTracker = null
            }
        }

        return true
    }

    override fun scrollBy(x: Int, y: Int) {
        val selectorIndices = mSelectorIndices
        if (!mWrapEnabled && y > 0 && selectorIndices[2] <= mMinValue) {
            mScrollOffset = mInitialScrollOffset
            return
        }
        if (!mWrapEnabled && y < 0 && selectorIndices[2] >= mMaxValue) {
            mScrollOffset = mInitialScrollOffset
            return
        }
        mScrollOffset += y

        while (mScrollOffset - mInitialScrollOffset > mItemPadding) {
            mScrollOffset -= mItemHeight

            decrementSelectorIndices(selectorIndices)
            setValueInternal(selectorIndices[SELECTOR_MIDDLE_INDEX], true)
            if (!mWrapEnabled && selectorIndices[SELECTOR_MIDDLE_INDEX] <= mMinValue) {
                mScrollOffset = mInitialScrollOffset
            }
        }
        while (mScrollOffset - mInitialScrollOffset < -mItemPadding) {
            mScrollOffset += mItemHeight
            incrementSelectorIndices(selectorIndices)
            setValueInternal(selectorIndices[SELECTOR_MIDDLE_INDEX], true)
            if (!mWrapEnabled && selectorIndices[SELECTOR_MIDDLE_INDEX] >= mMaxValue) {
                mScrollOffset = mInitialScrollOffset
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int,
                          right: Int, bottom: Int) {
        val parentWidth = getMeasuredWidth()
        val parentHeight = getMeasuredHeight()
        val childWidth = mInputView.getMeasuredWidth()
        val childHeight = mInputView.getMeasuredHeight()
        val childLeft = (parentWidth - childWidth) / 2
        val childTop = (parentHeight - childHeight) / 2
        mInputView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
        if (changed) {
            initItemHeights()
            updateFadingEdge()
            // need to do all this when we know our size
            mSelectionTop = height / 5 * 2 - mDividerThickness
            mSelectionBottom = height / 5 * 3

        }
    }

    fun setOnValueChangedListener(onValueChangedListener: OnValueChangedListener<T>) {
        mValueChangedListener = onValueChangedListener
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener<T>) {
        mScrollListener = onScrollListener
    }

    fun setMaxValue(maxValue: Int) {
        if (this.mMaxValue == maxValue) {
            return
        }
        if (maxValue < 0) {
            throw IllegalArgumentException(StringDecoder.decode(""))
        }
        this.mMaxValue = maxValue
        if (this.mMaxValue < value) {
            mCurrentValue = this.mMaxValue
        }
        updateWrapEnabled()
        updateSelectorIndices()
        shouldUpdateInputText()
        updateMaxTextWidth()

        invalidate()
    }

    fun setMinValue(minValue: Int) {
        if (this.mMinValue == minValue) {
            return
        }
        if (minValue < 0) {
            throw IllegalArgumentException(StringDecoder.decode(""))
        }
        this.mMinValue = minValue
        if (this.mMinValue > value) {
            mCurrentValue = this.mMinValue
        }
        updateWrapEnabled()
        updateSelectorIndices()
        shouldUpdateInputText()
        updateMaxTextWidth()

        invalidate()
    }

    fun setWrapSelectorWheel(wrapSelectorWheel: Boolean) {
        mWrapSelectorWheel = wrapSelectorWheel
        updateWrapEnabled()
    }

    private fun shouldUpdateInputText(): Boolean {
        val text = mDisplayedValues?.run {
            mDisplayedValues!![value - mMinValue].label
        }?: formatValue(value)
        if (TextUtils.isEmpty(text) || text == mInputView.text.toString()) {
            return false
        }
        return true
    }

    fun getDisplayedValues(): List<T>? {
        return mDisplayedValues
    }

    fun setDisplayedValues(displayedValues: List<T>) {
        if(mDisplayedValues === displayedValues)
            return
        mDisplayedValues = displayedValues
        if(mDisplayedValues != null) {
            mInputView.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        }else {
            mInputView.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        }
        shouldUpdateInputText()
        updateSelectorIndices()
        updateMaxTextWidth()
    }
}
