/*
 * Shows weekly weather rows across up to three swipeable pages, each a vertical RecyclerView
 * holding three week rows. setData pads the week list to a multiple of three with CalendarBuilder,
 * and fillPages slices it into the page adapters. A selection can come from a tapped day
 * (onDaySelected), a page swipe (the page's first valid day, after 100 ms), or setSelectedDay,
 * which also jumps to the page holding that day. Every path ends in updateSelectedItem. It stores
 * the day, tells selectedListener and gives each page adapter the day's start.
 * ignoreNextPageSelect stops a programmatic page change from overriding that selection.
 */
package com.taltavan.tomatoweather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.widget.FixedViewPager
import com.taltavan.tomatoweather.home.module.forty.adapter.FortyOnePageAdapter
import com.taltavan.tomatoweather.home.module.forty.adapter.FortyViewPagerAdapter
import com.taltavan.tomatoweather.home.module.forty.calendar.CalendarBuilder
import com.taltavan.tomatoweather.home.module.forty.listener.DaySelectListener
import com.taltavan.tomatoweather.home.module.forty.objects.DrawDayItem
import com.taltavan.tomatoweather.home.module.forty.objects.DrawWeekItem
import java.util.ArrayList
import java.util.Calendar

class FortyWeatherViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FixedViewPager(context, attrs), DaySelectListener {

    /**
     * Number of page adapters; with the three RecyclerViews it caps the pager at three pages.
     */
    private val adapterCount = 3
    /**
     * Counts DrawWeekItem rows per page, not days; setSelectedDay multiplies it by 7 to get the
     * days per page.
     */
    private val daysPerPage: Int = 3
    private val pagerAdapter = FortyViewPagerAdapter()
    private val recyclerViews = Array(3) { RecyclerView(context) }
    private val pageAdapters = Array(adapterCount) { FortyOnePageAdapter(context, null) }

    /**
     * Number of pages that hold data; fillPages sets it and hands it to the pager adapter.
     */
    var pageShowCount: Int = 0
        private set

    private var selectedItem: DrawDayItem? = null  // 当前选择的item，防止重复选中
    /**
     * Only one callback is swallowed, because schedulePageUpdate clears the flag on the first
     * callback it skips.
     */
    private var ignoreNextPageSelect: Boolean = false // 手动设置当前页时忽略多余的页面选中回调
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // 交给选择页面更新方法处理
            schedulePageUpdate(position)
        }
    }

    // 设置选中日期的监听
    var selectedListener: DaySelectListener? = null

    /**
     * Each page adapter reports taps back to this pager through onDaySelected, so taps inside a
     * page share the same selection path as swipes.
     */
    init {
        recyclerViews.indices.forEach { index ->
            recyclerViews[index].layoutManager = LinearLayoutManager(context)
            pageAdapters[index].setDayListener(this)
            recyclerViews[index].adapter = pageAdapters[index]
        }
        pagerAdapter.setViews(recyclerViews.toList())
        adapter = pagerAdapter

        addOnPageChangeListener(pageChangeListener)
    }

    // 页面切换后延时100ms选中该页的日期
    private fun schedulePageUpdate(position: Int) {
        if (ignoreNextPageSelect) {
            ignoreNextPageSelect = false
        } else {
            // The day is looked up when the delayed action runs, so it reads whatever data the
            // page holds at that moment.
            postDelayed({
                val dayItem = getDataAt(position)
                updateSelectedItem(dayItem)
            }, 100)
        }
    }

    // 获取第一个日期
    private fun getFirstData(): DrawDayItem? {
        if (pageAdapters.isNotEmpty()) {
            return pageAdapters.first().getFirstDayItem()
        }
        return null
    }

    // 指定位置的第一个日期
    private fun getDataAt(position: Int): DrawDayItem? {
        val size = pageAdapters.size
        // An out-of-range position gives null, and updateSelectedItem ignores null.
        if (position < 0 || size <= position) {
            return null
        }
        return pageAdapters[position].getFirstValidDayItem()
    }

    // 更新选中的日期，并通知监听和各页面
    private fun updateSelectedItem(day: DrawDayItem?) {
        // Returning on the same calendar day keeps a repeated tap or swipe from notifying the
        // listener again.
        if (null == day || day.isEmpty || DateUtils.isSameDay(day.calendar, selectedItem?.calendar)) {
            return
        }
        if (!day.isEmpty) {
            selectedItem = day
            selectedListener?.onDaySelected(day)
            // Every page gets the same start-of-day calendar, so the highlight can move between
            // pages.
            val calendarInDay = day.calendar?.let { DateUtils.getDayBeginning(it.timeInMillis) }
            pageAdapters.forEach{ it.setCalendar(calendarInDay) }
        }
    }

    // 页面填充
    // dataList:数据集合，pageShowCount：页面显示的数量
    private fun fillPages(dataList: List<DrawWeekItem>?, pageShowCount: Int) {
        if (null == dataList || dataList.isEmpty()) return
        for (pageIndex in 0 until pageShowCount) {
            val start = pageIndex * daysPerPage
            val end = start + daysPerPage
            // Example: nine weeks with pageShowCount 3 give the slices [0,3), [3,6) and [6,9); a
            // page past the adapters or a short slice is skipped.
            if (pageIndex < pageAdapters.size && start in dataList.indices && end in (start + 1)..dataList.size) {
                val list = dataList.subList(start, end)
                pageAdapters[pageIndex].setData(list.toMutableList<DrawWeekItem?>())
            }
        }
        this.pageShowCount = pageShowCount
        pagerAdapter.setShowCount(pageShowCount)
    }

    // 页面内日期被选中时回调
    override fun onDaySelected(day: DrawDayItem?) {
        updateSelectedItem(day)
    }

    // 设置数据
    // dataList：集合的大小如果不是3的整数倍，会在末尾补充空数据的项；defaultSelect：默认选中的日期
    fun setData(dataList: List<DrawWeekItem>?, defaultSelect: DrawDayItem?) {
        if (null == dataList || dataList.isEmpty()) return

        val newList = ArrayList<DrawWeekItem>()
        newList.addAll(dataList)

        // Example: 7 weeks gives leftInWeek 1 and extraDays 2, so there are 9 weeks and 3 pages; 6
        // weeks adds none.
        val leftInWeek = newList.size % daysPerPage
        var extraDays = 0
        if (leftInWeek > 0) {
            extraDays = daysPerPage - leftInWeek
        }

        val firstDrawDay = newList.firstOrNull()?.drawDays?.firstOrNull()
        // This is the seed date for fillEmptyWeeks; it stays null when the first week, its first
        // day or that day's calendar is missing.
        val firstDay = firstDrawDay?.calendar?.let { DateUtils.getDayBeginning(it.timeInMillis) }
        firstDay?.add(Calendar.DAY_OF_YEAR, 1) // 在第一个绘制日基础上添加1天

        CalendarBuilder.fillEmptyWeeks(firstDay, extraDays, newList)

        val pageShowCount = newList.size / daysPerPage
        fillPages(newList, pageShowCount)

        // The default selection is queued on the view's message queue instead of being applied
        // inside this call.
        post {
            updateSelectedItem(defaultSelect)
        }
    }

    // 获取当前显示的第一个日期对象
    fun getCurrentFirstCalendar(): Calendar? {
        val size = pageAdapters.size
        val currentItem = currentItem
        // The pager's page index also serves as the adapter index, because pages and adapters pair
        // one to one.
        if (currentItem >= 0 && size > currentItem) {
            val firstDayItem = pageAdapters[currentItem].getFirstDayItem()
            return firstDayItem?.calendar
        }
        return null
    }

    // 选中指定的日期，并切换到该日期所在的页面
    fun setSelectedDay(day: DrawDayItem?) {
        if (null == day || day.isEmpty) return
        val dayCalendar = day.calendar ?: return
        val firstCalendar = getFirstData()?.calendar ?: DateUtils.getCurrentWeekStart()
        val leftDays = DateUtils.getDaysBetweenCalendars(firstCalendar, dayCalendar)
        // Integer division, 21 days per page: a day 23 days after the first calendar gives 23 / 21
        // = 1, so page 1.
        val distance = leftDays / (daysPerPage * 7)
        // The selection is updated before the page switch, and the flag keeps that switch's
        // callback from replacing it.
        updateSelectedItem(day)
        if (currentItem != distance.toInt()) {
            ignoreNextPageSelect = true
            setCurrentItem(distance.toInt(), false)
        }
    }

    // 通知数据刷新
    fun notifyPagesChanged() {
        // Only the per-page adapters are refreshed; the page count in the pager adapter is left
        // unchanged.
        pageAdapters.forEach { it.notifyDataSetChanged() }
    }

}
