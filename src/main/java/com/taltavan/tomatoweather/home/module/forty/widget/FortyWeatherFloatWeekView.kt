/*
 * Shows weeks as swipeable pages and keeps one selected day in step with its adapter and with an
 * outside listener. A day becomes selected in two ways: the adapter reports it through
 * onDaySelected, or a page change picks the first valid day of the newly shown week after a short
 * delay. Both paths meet in selectDay. It ignores empty days and the day already selected, records
 * the new day, notifies the outside listener, and then gives the adapter the beginning of that
 * day.
 */
package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.widget.FixedViewPager
import com.taltavan.tomatoweather.home.module.forty.adapter.FortyFloatViewAdapter
import com.taltavan.tomatoweather.home.module.forty.listener.DaySelectListener
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem
import java.util.Calendar

class FortyWeatherFloatWeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FixedViewPager(context, attrs), DaySelectListener {

    private var adapter: FortyFloatViewAdapter? = null
    private var selectedListener: DaySelectListener? = null
    private var selectedItem: DrawDayItem? = null
    /**
     * When true, the next page-selected event is consumed without choosing a day, and the flag is
     * reset.
     */
    private var skipNextSelect: Boolean = false

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            handlePageSelected(position)
        }
    }

    init {
        adapter = FortyFloatViewAdapter(context).also {
            // The view listens to its own adapter, so day events from the adapter enter through
            // onDaySelected and the shared selectDay path.
            it.setDayListener(this)
        }
        setAdapter(adapter)
        addOnPageChangeListener(pageChangeListener)
    }

    private fun handlePageSelected(position: Int) {
        if (skipNextSelect) {
            skipNextSelect = false
            return
        }
        // Selection waits 100 ms, and the week item is read when the runnable runs, not at the
        // moment the page changed.
        postDelayed(object : Runnable {
            override fun run() {
                var selectItem = adapter?.getWeekItem(position)?.firstValidData
                selectDay(selectItem)
            }

        }, 100)
    }

    private fun selectDay(selected: DrawDayItem?) {
        if (selected == null || selected.isEmpty) {
            return
        }
        // The check compares by calendar day, so another time on the already selected day does
        // nothing; this also keeps a page change from re-announcing the current day.
        if (DateUtils.isSameDay(selected.calendar, selectedItem?.calendar)
            || selected.isEmpty
        ) {
            return
        }
        // Stored before notifying, so a listener that calls back into onDaySelected with the same
        // day returns early.
        this.selectedItem = selected
        selectedListener?.onDaySelected(selected)
        var calendar = selected.calendar
        // The adapter receives the day's beginning as computed by DateUtils, or null when the item
        // has no calendar.
        var beginCalendar: Calendar? = if (calendar == null) null else DateUtils.getDayBeginning(calendar.timeInMillis)
        adapter?.setCalendar(beginCalendar)
    }

    override fun onDaySelected(selected: DrawDayItem?) {
        selectDay(selected)
    }

    public fun setSelectedListener(listener: DaySelectListener?) {
        this.selectedListener = listener
    }
}
