/*
 * Sets up the month pager, the lunar line and the zodiac card. CalendarAdapter maps page numbers
 * to a year and month in both directions. The pager opens on today's page, and each page change
 * calls showMonth, which sets the title and requests holidays once per year. A tapped day comes
 * back through clickListener into showDay. onResume reads the stored sign from CalendarManager
 * every time, so a sign picked in SelectConstellationActivity shows on return.
 */
package com.taltavan.tomatoweather.module.calendar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.nlf.calendar.Solar
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.widget.TitleView
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.module.calendar.activity.SelectConstellationActivity
import com.taltavan.tomatoweather.module.calendar.adapter.CalendarAdapter
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity
import java.util.Date

/**
 * The calendar page: a pager of months (1900 to 2099) opened at today, the lunar text of the
 * selected day, the year's holidays marked, and the chosen zodiac sign with today's horoscope,
 * which opens the sign picker.
 */
class CalendarFragment : HomeBaseFragment() {

    companion object {
        fun newInstance(): CalendarFragment = CalendarFragment()
    }

    /**
     * 200 years times 12 months gives 2400 pages, one per month.
     */
    private val adapter = CalendarAdapter((0 until 200 * 12).toMutableList<Any>())
    /**
     * The year whose holidays were last requested. It stays 0 until the first showMonth.
     */
    private var holidayYear = 0

    override fun getLayoutId(): Int = R.layout.fragment_calendar

    override fun onViewInitialized(view: View) {
        val titleView = view.findViewById<TitleView>(R.id.title_view)
        // A back arrow is shown only when the fragment is hosted by SingleFragmentActivity.
        if (context is SingleFragmentActivity) {
            titleView.setShowLeftBack(true)
        }
        titleView.setLeftClickListener { activity?.onBackPressed() }

        val pager = view.findViewById<ViewPager2>(R.id.vp_calendar)
        adapter.clickListener = { showDay(it) }
        pager.adapter = adapter
        val today = Solar.fromDate(Date())
        // The jump is not smooth-scrolled. Today's month and day are filled in by the direct
        // showMonth and showDay calls below rather than by a page change.
        pager.setCurrentItem(adapter.getPageNum(today.year, today.month), false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showMonth(adapter.getSolarForPage(position))
            }
        })
        showMonth(today)
        showDay(today)
        view.findViewById<View>(R.id.ll_constellation).setOnClickAction {
            SelectConstellationActivity.start(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        val info = CalendarManager.constellationInfo
        view?.findViewById<ImageView>(R.id.iv_constellation)?.setImageResource(info.icon)
        view?.findViewById<TextView>(R.id.tv_constellation_name)?.text = info.name
        view?.findViewById<TextView>(R.id.tv_constellation_period)?.text = info.period
        // The summary is set when the fetch emits. Errors are dropped and leave the previous
        // summary in place.
        CalendarManager.fetchConstellation().subscribe({
            view?.findViewById<TextView>(R.id.tv_constellation_summary)?.text = it?.summary
        }, {})
    }

    private fun showMonth(solar: Solar) {
        view?.findViewById<TextView>(R.id.tv_month)?.text = "${solar.year}-${solar.month}"
        // Paging within one year, for example from March to April, fetches nothing. Crossing into
        // another year records that year before the request is sent.
        if (holidayYear != solar.year) {
            holidayYear = solar.year
            CalendarManager.fetchHoliday(solar.year.toString()).subscribe({ adapter.setHoliday(it) }, {})
        }
    }

    private fun showDay(solar: Solar) {
        adapter.setSelectedSolar(solar)
        // The line shows the date from toYmd followed by CalendarManager's lunar text for that
        // day.
        view?.findViewById<TextView>(R.id.tv_lunar)?.text =
            solar.toYmd() + " " + CalendarManager.getDrawCalendarInfo(solar).lunarText
    }
}
