/*
 * Feeds a paging calendar in which each list item is a month number counted from January 1900, and
 * each page is drawn by a CalendarView. getSolarForPage and getPageNum convert between that number
 * and a year and month. convertPage builds the first day of the month and passes in the shared
 * holiday data and click listener. It marks the selected day only on the page of its own month.
 * Changing the selection or the holidays rebinds every page through notifyDataSetChanged.
 */
package com.taltavan.tomatoweather.module.calendar.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nlf.calendar.Solar
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.bean.CalendarHolidayBean
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter
import com.taltavan.tomatoweather.module.calendar.widget.CalendarView

class CalendarAdapter(list: MutableList<Any>) : BaseAdapter<Any>(list) {

    var clickListener: ((Solar) -> Unit)? = null

    private var selectedSolar: Solar? = null
    fun getSelectedSolar(): Solar? = selectedSolar
    fun setSelectedSolar(value: Solar) {
        // Compares by toYmd, so a different Solar object for the same day does not trigger a full
        // redraw.
        if (selectedSolar?.toYmd() == value.toYmd()) {
            return
        }

        selectedSolar = value
        notifyDataSetChanged()
    }

    /*  初始0代表1900年1月 */
    fun getSolarForPage(pageNum: Int): Solar {
        // Example: page 1505 gives 1505/12 = 125, so 2025, and 1505%12 = 5, so month 6 (June).
        val year = pageNum / 12 + 1900
        val month = (pageNum % 12) + 1
        return Solar(year, month, 1)
    }

    /**
     * Inverse of getSolarForPage: 2025 and 6 give 125*12 + 6 - 1 = 1505.
     */
    fun getPageNum(year: Int, month: Int): Int {
        //根据年月 反算pageNumber
        return (year - 1900) * 12 + month - 1
    }

    override fun getDefaultLayoutId(): Int {
        return R.layout.item_calendar
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items must be Numbers holding the page number, and anything else throws
        // ClassCastException.
        convertPage(helper, (item as Number).toInt() /*pageNumber*/)
    }

    private var holiday: CalendarHolidayBean? = null
    fun setHoliday(holiday: CalendarHolidayBean?) {
        this.holiday = holiday
        notifyDataSetChanged()
    }

    protected fun convertPage(holder: BaseViewHolder, pageNum: Int) {
        val solarSlot = getSolarForPage(pageNum)
        val calendarView = holder.getView<CalendarView>(R.id.view_calendar)

        selectedSolar?.let {
            // setSelectSolar is called only for the page whose year and month match the selection,
            // and other pages get no call here.
            if (it.year == solarSlot.year && it.month == solarSlot.month) {
                calendarView.setSelectSolar(it)
            }
        }

        calendarView.setHolidayBean(holiday)
        calendarView.setMItemClickListener(clickListener)
        calendarView.setData(solarSlot)
    }
}
