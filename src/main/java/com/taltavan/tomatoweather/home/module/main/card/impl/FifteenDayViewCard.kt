/*
 * A home-screen card that shows the daily forecast either as a horizontally scrolling curve or as
 * a vertical list. The choice between them is a mode stored in preferences. The init block
 * inflates the layout and wires all listeners. After that, preRefreshViewData pushes the full
 * daily list to the curve and a filtered copy to the list adapter, and refreshViewCard re-reads
 * the stored mode. The mode switch writes the preference and swaps which container is visible. The
 * see-more toggle changes the list's row cap, and the curve's scroll listener fires tracking calls
 * when a drag leaves the curve scrolled further right than where it started.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.qingnuanweather.R as AppR
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.analytics.StartupTracker
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.common.refresh.RefreshPolicy
import com.taltavan.tomatoweather.common.widget.ScrollableView
import com.taltavan.tomatoweather.home.module.fifteen.FifteenDaysActivity
import com.taltavan.tomatoweather.home.module.main.adapter.DailyListAdapter
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import com.taltavan.tomatoweather.home.module.main.widget.DailyCurveView
import com.taltavan.tomatoweather.home.module.main.widget.FifteenSwitchView
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import java.util.Calendar

class FifteenDayViewCard @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {

    /**
     * Created in initViews and stays null until then, so every use goes through a safe call.
     */
    private var dailyListAdapter: DailyListAdapter? = null
    /**
     * Held only in memory and starts collapsed, so each new card instance shows the capped list.
     */
    private var seeMoreExpanded: Boolean = false

    init {
        // Inflation must come first because initViews finds every child through findViewById on
        // this inflated layout.
        View.inflate(context, AppR.layout.weather_card_view_fifteen_day, this)
        initViews(context)
    }

    /**
     * Returns null for null or empty input. Otherwise it keeps entries whose day difference from
     * now, as computed by DateUtils, is -1 or greater, so a -2 entry is dropped and a -1 entry
     * stays.
     */
    private fun filterUpcomingDays(daily: List<DailyWeather>?): List<DailyWeather>? {
        if (daily == null || daily.isEmpty()) return null
        val todayCal = Calendar.getInstance()
        val list = java.util.ArrayList<DailyWeather>()
        for (dailyWeather in daily) {
            val daysBetween = DateUtils.getDaysBetweenCalendars(todayCal, dailyWeather.calendar)
            if (daysBetween < -1) continue
            list.add(dailyWeather)
        }
        calculaTitle(list)
        return list
    }

    /**
     * Any nonzero stored value reads as mode 1 (list), for example a stored 5. A missing value
     * defaults to mode 0 (curve).
     */
    private fun getFifteenListMode(): Int =
            if (PreferenceHelper.getInt(fifteenListModeKey, 0) != 0) 1 else 0

    private fun initViews(context: Context?) {
        // On a null context the layout is still inflated, but no listeners, adapter or initial
        // visibility are set.
        if (context == null) return

        findViewById<TextView>(R.id.lb)?.typeface = TypefaceHelper.instance.getMainTypeface()

        findViewById<DailyCurveView>(R.id.daily_forecast_daily_curve_view)?.apply {
            setOnItemClickListener(object : DailyCurveView.OnItemClickListener {
                override fun onItemClick(pos: Int, millions: Long) {
                    FifteenDaysActivity.start(context, millions)
                }
            })
        }

        // 滑动
        findViewById<DailyCurveView>(R.id.daily_forecast_daily_curve_view)?.apply {
            setOnScrollListener(object : ScrollableView.OnScrollListener {
                // This state lives in the listener object, so it carries over between callbacks of
                // one gesture.
                private var scrollStartX = 0
                private var lastScrollState = 0
                override fun onScrolled(view: ScrollableView, dx: Int) {
                }

                override fun onScrollStateChanged(view: ScrollableView?, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            lastScrollState = newState
                            scrollStartX = view?.getScrollX() ?: 0
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // SETTLING is not handled, so lastScrollState stays DRAGGING through a
                            // fling and the check still passes at the final IDLE. For example, a
                            // drag starting at scrollX 0 and ending at 120 gives 120 > 0, so the
                            // event fires.
                            if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING
                                    && (view?.getScrollX() ?: 0) - scrollStartX > 0) {
                                // 拖动结束后滚动位置增加
                                AnalyticsTracker.trackEvent(StringDecoder.decode("WFhRV0hnBABsS1k="))
                                StartupTracker.reportStart()
                                RefreshPolicy.enableAutoRefreshIfDue()
                                RefreshPolicy.ensureStartupFlag()
                            }
                            // Reset on every IDLE so the next gesture measures from its own start.
                            scrollStartX = 0
                            lastScrollState = newState
                        }
                    }
                }
            })
        }

        // mode switch
        val currentMode = getFifteenListMode()
        var findViewById = findViewById<FifteenSwitchView>(R.id.daily_forecast_title_mode_switch_view)
        findViewById?.setCurrentMode(currentMode)
        findViewById = findViewById<FifteenSwitchView>(R.id.daily_forecast_title_mode_switch_view)
        findViewById?.setOnModeChangedListener(object : FifteenSwitchView.OnModeChangedListener {
            override fun onModeChanged(newMode: Int) {
                // The mode is persisted before the views change, so a later refreshViewCard reads
                // the same mode back.
                setFifteenListMode(newMode)
                updateListVisibility(newMode)
            }
        })

        // daily list
        dailyListAdapter = DailyListAdapter(context)
        findViewById<RecyclerView>(R.id.daily_forecast_daily_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = dailyListAdapter
            setHasFixedSize(true)
            // Nested scrolling is off so the list moves with the enclosing page rather than
            // scrolling by itself.
            isNestedScrollingEnabled = false
        }
        dailyListAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Rows are only clickable when getDaysBetween gives 0 or more. The -1 day that
                // filterUpcomingDays keeps is shown but does not open the details screen.
                val dailyWeather = dailyListAdapter?.getItem(position) as DailyWeather?
                if (dailyWeather != null
                        && DateUtils.getDaysBetween(System.currentTimeMillis(),
                                dailyWeather.millionSeconds) >= 0) {
                    FifteenDaysActivity.start(context, dailyWeather.millionSeconds)
                }

            }
        })

        updateSeeMoreView()
        findViewById<FrameLayout>(R.id.daily_forecast_daily_see_more_view)
                ?.setOnClickListener(object : ThrottledClickListener() {
                    override fun onThrottledClick(v: View?) {
                        // The flag is flipped before updateSeeMoreView reads it, and the throttled
                        // listener keeps rapid taps from toggling twice.
                        seeMoreExpanded = !seeMoreExpanded
                        updateSeeMoreView()
                    }

                })

        findViewById<TextView>(R.id.tv_check_detail)
                .setOnClickListener(object : ThrottledClickListener() {
                    override fun onThrottledClick(v: View?) {
                        FifteenDaysActivity.start(context, System.currentTimeMillis())
                    }
                })
        updateListVisibility(currentMode)

        // Posting defers the resume action until the constructor has returned and the message
        // queue reaches it.
        post(object : Runnable {
            override fun run() {
                onViewCardResumeAction()
            }
        })

    }

    private fun updateListVisibility(mode: Int) {
        when (mode) {
            // Mode 0 shows the curve and hides the list. Every other value shows the list instead.
            0 -> {
                findViewById<LinearLayout>(R.id.daily_forecast_daily_list_view)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_daily_curve_view)?.visibility = View.VISIBLE
            }
            else -> {
                findViewById<LinearLayout>(R.id.daily_forecast_daily_list_view)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_daily_curve_view)?.visibility = View.GONE
            }
        }
    }

    private fun setFifteenListMode(mode: Int) {
        PreferenceHelper.putInt(fifteenListModeKey, mode)
    }

    private fun updateSeeMoreView() {

        // The expanded state passes -1 and the collapsed state passes a cap of 8 rows. The
        // notifyDataSetChanged at the end makes the adapter rebind with the new cap.
        dailyListAdapter?.setMaxShowCount(if (seeMoreExpanded) -1 else 8)

        if (seeMoreExpanded) {
            findViewById<TextView>(R.id.daily_forecast_daily_see_more_text_view)?.setText(AppR.string.fifteen_weather_see_less_string)
            findViewById<TextView>(R.id.daily_forecast_daily_see_more_text_view)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, AppR.mipmap.icon_up_arrow_white_small, 0)
        } else {
            findViewById<TextView>(R.id.daily_forecast_daily_see_more_text_view)?.setText(AppR.string.fifteen_weather_see_more_string)
            findViewById<TextView>(R.id.daily_forecast_daily_see_more_text_view)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, AppR.mipmap.icon_down_arrow_white_small, 0)
        }
        dailyListAdapter?.notifyDataSetChanged()
    }

    /**
     * Collects the day condition codes and descriptions of entries 1 through 7, skipping index 0.
     * It then searches the first three collected codes for members of a fixed code set. A null
     * conditionIdDay or conditionDay in that range throws through the !! operator.
     */
    fun calculaTitle(dailys: List<DailyWeather>?) {
        val daysDescriptionList = ArrayList<String>()
        // dailix条件码
        val summaryList = ArrayList<String>()
        // 白天天气描述
        val valueList = ArrayList<String>()
        // The lists above are built before this check, but on null nothing else runs.
        if (dailys == null) return
        for (i in 0 until dailys.size) {
            if (i > 0) {
                daysDescriptionList.add(dailys[i].conditionIdDay!!)
                summaryList.add(dailys[i].conditionIdDay!!.toString())
                valueList.add(dailys[i].conditionDay!!.toString())
            }
            // The break comes after index 7 is added, so at most seven codes (indices 1 to 7) are
            // collected.
            if (i == 7) break
        }
        val numStr = intArrayOf(6, 7, 8, 9, 16, 17, 10, 11, 12, 13, 14, 19, 20)
        var minIndex = -1
        for (num in numStr) {
            val indexOf = summaryList.indexOf(num.toString())
            // Only positions 0 to 2 count, and the smallest matching position wins. If position 2
            // matches first and position 0 matches later, minIndex ends at 0.
            if (indexOf in 0..2) {
                if (minIndex == -1 || minIndex >= indexOf) {
                    minIndex = indexOf
                }
            }
        }
    }

    override fun preRefreshViewData() {
        // If the controller, its weather or its daily list is null, both views keep whatever data
        // they had.
        mViewCardControl?.weather?.daily?.let { daily ->
            findViewById<DailyCurveView>(R.id.daily_forecast_daily_curve_view)?.setDailyData(daily)

            // The curve gets every day, while the list gets only the filtered days. A null filter
            // result is passed straight to the adapter.
            dailyListAdapter?.setData(filterUpcomingDays(daily)?.toMutableList())

        }
    }

    override fun refreshViewCard() {
        // The stored mode is re-applied on each refresh so the switch and the visible container
        // match the preference, even if it was written elsewhere.
        val currentMode = getFifteenListMode()
        findViewById<FifteenSwitchView>(R.id.daily_forecast_title_mode_switch_view)?.setCurrentMode(currentMode)
        updateListVisibility(currentMode)
    }

    fun resetViewPositions() {
        findViewById<DailyCurveView>(R.id.daily_forecast_daily_curve_view)?.resetScroll()
    }

    override fun getViewCardType(): Int = 6

    companion object {
        /**
         * The preference key is decoded once, when the companion object is initialized, and every
         * mode read and write uses it.
         */
        private val fifteenListModeKey = StringDecoder.decode("QkZqVFleQVBWX25aXEFEZ1haV1RuXVBL")
    }
}
