/*
 * Lists forty-day forecast weeks in a RecyclerView, with each row being a FortyWeatherWeekView
 * bound to one DrawWeekItem and the shared selection calendar. Day taps from every row pass
 * through this adapter to dayListener. setCalendar rebinds all rows so the selection shows
 * everywhere. The two lookup methods pick a starting day from the week data.
 */
package com.taltavan.tomatoweather.home.module.forty.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.home.module.forty.listener.DaySelectListener
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem
import com.taltavan.tomatoweather.home.module.forty.objects.DrawWeekItem
import com.taltavan.tomatoweather.home.module.forty.widget.FortyWeatherWeekView
import java.util.Calendar

class FortyOnePageAdapter(context: Context, data: List<DrawWeekItem?>?) :
    BaseRecyclerAdapter<DrawWeekItem?, FortyOnePageAdapter.FortyOnePageHolder>(context, data?.toMutableList()),
    DaySelectListener {
    private var dayListener: DaySelectListener? = null
    private var calendar: Calendar? = null

    fun setDayListener(listener: DaySelectListener?) {
        dayListener = listener
    }

    fun setCalendar(calendar: Calendar?) {
        this.calendar = calendar
        // Rebinds every visible row so that each one receives the new calendar in
        // onBindViewHolder.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FortyOnePageHolder {
        val weekView = FortyWeatherWeekView(getContext())
        // The listener is attached once per holder, not on every bind, because recycled holders
        // keep it.
        weekView.setSelectListener(this)
        return FortyOnePageHolder(weekView)
    }

    override fun onBindViewHolder(vh: FortyOnePageHolder, position: Int) {
        super.onBindViewHolder(vh, position)
        val item = getItem(position)
        vh.weekView.setData(item, calendar)
    }

    override fun onDaySelected(selected: DrawDayItem?) {
        dayListener?.onDaySelected(selected)
    }

    /**
     * This gives null when the first week item is null or has no firstData.
     */
    fun getFirstDayItem(): DrawDayItem? {
        return getItem(0)?.firstData
    }

    fun getFirstValidDayItem(): DrawDayItem? {
        val count = itemCount
        // Weeks are scanned in order and the first non-null firstValidData wins, so if week 0 has
        // none and week 1 has one, week 1's day is returned.
        for (i in 0 until count) {
            val data = getItem(i)?.firstValidData
            if (data != null) {
                return data
            }
        }
        return null
    }

    class FortyOnePageHolder(
        val weekView: FortyWeatherWeekView
    ) : RecyclerView.ViewHolder(weekView)
}
