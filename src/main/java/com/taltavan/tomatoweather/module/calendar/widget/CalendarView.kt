/*
 * Draws one month into a grid whose cells are a seventh of the width and a sixth of the height.
 * setData keeps only the year and month, and setSelectSolar and setHolidayBean change the marks
 * and redraw. onTouchEvent maps a lifted finger back to a day, selects it, redraws and calls the
 * listener. Drawing and touch both place days using firstCell, the weekday of the 1st, so a tap
 * resolves to the day drawn under it.
 */
package com.taltavan.tomatoweather.module.calendar.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.nlf.calendar.Solar
import com.taltavan.tomatoweather.bean.CalendarHolidayBean
import com.taltavan.tomatoweather.module.calendar.CalendarManager

/**
 * One month as a 7 x 6 grid starting on Sunday: each cell shows the day and its lunar text (from
 * CalendarManager), holidays and make-up work days get a corner dot, the selected day a ring, and
 * a tap on a day of the month reports it.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var month: Solar? = null
    private var selectSolar: Solar? = null
    private var holidayBean: CalendarHolidayBean? = null
    private var itemClickListener: ((Solar) -> Unit)? = null

    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp(16f)
        color = Color.BLACK
    }
    private val lunarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp(10f)
    }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = sp(1.5f)
        color = Color.rgb(33, 150, 243)
    }

    private fun sp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    fun setSelectSolar(solar: Solar?) {
        selectSolar = solar
        invalidate()
    }

    fun setHolidayBean(bean: CalendarHolidayBean?) {
        holidayBean = bean
        invalidate()
    }

    fun setMItemClickListener(listener: ((Solar) -> Unit)?) {
        itemClickListener = listener
    }

    /** Shows the month of the given day. */
    fun setData(solar: Solar) {
        // Storing the 1st of the month lets firstCell read its weekday. The day of the given date
        // is not kept.
        month = Solar(solar.year, solar.month, 1)
        invalidate()
    }

    // The cell of the first day; cells before it belong to the previous month.
    private fun firstCell(): Int = month?.week ?: 0

    private fun dayCount(): Int {
        val first = month ?: return 0
        // Returns 0 before setData, which leaves the grid empty and makes every tap miss.
        return com.nlf.calendar.util.SolarUtil.getDaysOfMonth(first.year, first.month)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setData has given a month.
        val first = month ?: return
        val cellWidth = width / 7f
        val cellHeight = height / 6f
        val offset = firstCell()
        for (d in 1..dayCount()) {
            // Cells count from the top left. If the 1st is a Tuesday (week 2), day 10 lands on
            // cell 11, which is column 4, row 1.
            val cell = offset + d - 1
            val cx = cellWidth * (cell % 7) + cellWidth / 2
            val top = cellHeight * (cell / 7)
            val solar = Solar(first.year, first.month, d)
            val selected = selectSolar
            // Days are compared by their toYmd text, so only the date decides the match.
            if (selected != null && selected.toYmd() == solar.toYmd()) {
                // The ring's radius is half the smaller cell side minus the stroke width, which
                // keeps it within the cell.
                canvas.drawCircle(cx, top + cellHeight / 2, minOf(cellWidth, cellHeight) / 2 - selectPaint.strokeWidth, selectPaint)
            }
            canvas.drawText(d.toString(), cx, top + cellHeight * 0.45f, dayPaint)
            val info = CalendarManager.getDrawCalendarInfo(solar)
            lunarPaint.color = info.lunarColor
            canvas.drawText(info.lunarText, cx, top + cellHeight * 0.75f, lunarPaint)
            // A day is marked when it equals either date field of a holiday entry. If several
            // entries match, the first one decides the colour.
            val holiday = holidayBean?.list?.firstOrNull { it.date == solar.toYmd() || it.date2 == solar.toYmd() }
            if (holiday != null) {
                // An entry with a null or empty workDay gets a red dot, and any other entry a grey
                // one.
                markPaint.color = if (holiday.workDay.isNullOrEmpty()) Color.RED else Color.GRAY
                canvas.drawCircle(cx + cellWidth / 3, top + cellHeight / 5, sp(3f), markPaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val first = month ?: return false
        if (event.action == MotionEvent.ACTION_UP) {
            // Dividing the touch point by the cell size gives the column and row. With the 1st at
            // cell 2, a tap on row 0, column 1 gives day 0, which is outside the month and is
            // ignored.
            val col = (event.x / (width / 7f)).toInt()
            val row = (event.y / (height / 6f)).toInt()
            val day = row * 7 + col - firstCell() + 1
            if (day in 1..dayCount()) {
                val solar = Solar(first.year, first.month, day)
                selectSolar = solar
                invalidate()
                itemClickListener?.invoke(solar)
            }
        }
        // Once a month is set, every event is claimed, including the down event, which keeps the
        // later up event coming to this view.
        return true
    }
}
