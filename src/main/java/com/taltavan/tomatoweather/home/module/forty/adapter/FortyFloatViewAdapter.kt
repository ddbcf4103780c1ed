/*
 * Shows the forty-day forecast one week per page in a ViewPager, building a FortyWeatherWeekView
 * for each week up front and keeping it in weekViews. setData rebuilds every page, and setCalendar
 * pushes the selected day into the pages that already exist. Day taps flow from each week view to
 * this adapter and on to dayListener. Because the selection calendar is stored, views built by a
 * later setData call start out with the current selection.
 */
package com.taltavan.tomatoweather.home.module.forty.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dordenia.common.utils.DrawableUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.home.module.forty.listener.DaySelectListener
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem
import com.taltavan.tomatoweather.home.module.forty.objects.DrawWeekItem
import com.taltavan.tomatoweather.home.module.forty.widget.FortyWeatherWeekView
import java.util.Calendar

class FortyFloatViewAdapter(private val mContext: Context) : PagerAdapter(), DaySelectListener {

    private var dayListener: DaySelectListener? = null
    private var calendar: Calendar? = null
    private val weekViews = mutableListOf<FortyWeatherWeekView>()

    /**
     * Runs DrawableUtils.instance on the rain and snow flag icons once per adapter, before any
     * week view is created.
     */
    init {
        DrawableUtils.instance(R.mipmap.forty_rain_flag_icon)
        DrawableUtils.instance(R.mipmap.forty_snow_flag_icon)
    }

    fun setDayListener(listener: DaySelectListener?) {
        dayListener = listener
    }

    /**
     * Builds one week view per week; each reports its day taps to this adapter.
     */
    fun setData(weeks: List<DrawWeekItem?>?) {
        // Old views are dropped rather than reused, so each setData call creates a fresh view per
        // week.
        weekViews.clear()
        weeks?.forEach {
            weekViews.add(FortyWeatherWeekView(mContext).apply {
                setSelectListener(this@FortyFloatViewAdapter)
                // Passes the stored calendar, which is still null if setCalendar has not been
                // called yet.
                setData(it, calendar)
            })
        }
        notifyDataSetChanged()
    }

    fun setCalendar(calendar: Calendar?) {
        this.calendar = calendar
        // Updates the existing views in place, without recreating them.
        weekViews.forEach {
            it.setSelectedDay(this.calendar)
        }
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let {
            // The page object is the view itself, so removing it detaches the same instance that
            // instantiateItem added.
            container.removeView(it)
        }
    }

    override fun onDaySelected(selected: DrawDayItem?) {
        dayListener?.onDaySelected(selected)
    }

    override fun getCount(): Int = weekViews.size

    fun getWeekItem(position: Int): DrawWeekItem? {
        val size = weekViews.size
        // Out-of-range positions give null, so with 6 weeks, position 6 or -1 returns null.
        return if (position < 0 || size <= position) {
            null
        } else weekViews[position].drawWeekItem
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // There is no bounds check, so position must come from the pager within getCount.
        val weekView = weekViews[position]
        container.addView(weekView)
        return weekView
    }

    /**
     * Reporting every page as gone makes each notifyDataSetChanged remove and re-add all pages,
     * which picks up the rebuilt views from setData.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
