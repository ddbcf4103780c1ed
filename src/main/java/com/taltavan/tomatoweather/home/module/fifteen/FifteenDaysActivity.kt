/*
 * Shows the current city's daily forecast as swipeable pages, one FifteenDailyFragment per
 * forecast day, kept in step with a sliding tab strip. initView wires the back button, pager and
 * tabs, then reads the requested date from the launch intent and loads the current city's weather.
 * initData needs that weather: it builds the fragments and tabs, then posts a one-time jump to the
 * page whose formatted date matches the requested date. While the fragments are built,
 * titleIndexMap is filled with date-to-page entries for that jump. The fragments read the city and
 * the selected page back through CurrentPositionProvider, and a shared listener lets them hide ads
 * on every page.
 */
package com.taltavan.tomatoweather.home.module.fifteen

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dordenia.common.DebugSettings
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.StringUtils2
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.TimeUtils2
import com.taltavan.tomatoweather.common.widget.FixedViewPager
import com.taltavan.tomatoweather.common.widget.RedPacketView
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.fifteen.adapter.FifteenDaysPageAdapter
import com.taltavan.tomatoweather.home.module.fifteen.bean.TabEntity
import com.taltavan.tomatoweather.home.module.fifteen.provider.CurrentPositionProvider
import com.taltavan.tomatoweather.home.module.fifteen.contract.DailyPageListener
import com.taltavan.tomatoweather.home.module.fifteen.forecast.ForecastBuilder
import com.taltavan.tomatoweather.home.module.fifteen.widget.FifteenSlidingTabLayout
import com.taltavan.tomatoweather.module.weather.WeatherLoader
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject

class FifteenDaysActivity : KiiBaseActivity(), CurrentPositionProvider {
    private var currentWeather: WeatherObject? = null
    /**
     * Index of the selected page, set by onPageSelected and returned to the fragments by
     * getCurrentPosition; it starts at 0, the first page.
     */
    private var currentPosition = 0
    private var pageAdapter: FifteenDaysPageAdapter? = null
    private var city: MenuCity? = null
    private val fragments: MutableList<FifteenDailyFragment> = ArrayList()
    /**
     * Maps a formatted date title to the index it was stored under, and a later day with the same
     * title overwrites the earlier entry.
     */
    private val titleIndexMap: HashMap<String, Int> = HashMap<String, Int>()
    private var tabEntities: List<TabEntity> = ArrayList<TabEntity>()
    /**
     * Requested date in milliseconds from the launch intent; any value of zero or below means no
     * jump.
     */
    private var pendingTime: Long = -1

    override fun getLayoutId(): Int {
        return com.taltavan.qingnuanweather.R.layout.activity_fifteen_days
    }

    override fun initView() {
        val ivBack = findViewById<ImageView?>(R.id.fifteen_days_back_view)
        if (ivBack != null) {
            ivBack.setOnClickListener(FifteenDaysBackListener())
        }

        // The adapter first gets the still-empty fragments list, and bindDailyFragments hands it
        // the filled list later.
        pageAdapter = FifteenDaysPageAdapter(getSupportFragmentManager())
        if (pageAdapter != null) {
            pageAdapter!!.setFragments(fragments)
        }

        val viewPager = findViewById<FixedViewPager?>(R.id.fifteen_days_view_pager)
        if (viewPager != null) {
            viewPager.setAdapter(pageAdapter)
        }

        val tabLayout = findViewById<FifteenSlidingTabLayout?>(R.id.fifteen_days_sliding_tab)
        if (tabLayout != null) {
            // Binding the tab strip to the same pager keeps swipes and tab taps showing the same
            // page.
            tabLayout.setViewPager(findViewById<FixedViewPager?>(R.id.fifteen_days_view_pager))
        }

        val vp = findViewById<FixedViewPager?>(R.id.fifteen_days_view_pager)
        if (vp != null) {
            vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                }

                override fun onPageSelected(i: Int) {
                    currentPosition = i
                }

                override fun onPageScrollStateChanged(i: Int) {
                }
            })
        }

        // Fills city and currentWeather for initData, and finishes the activity through
        // ActivityStack when either is missing.
        readIntentAndLoadCity()
    }

    override fun initData() {
        setupWeatherTabs()
        showAdView()
    }

    override fun initListeners() {
    }

    override fun getStatusView(): View? {
        return findViewById<View?>(R.id.fifteen_days_status_view)
    }

    override fun getCurrentItem(): MenuCity? {
        return city
    }

    override fun getCurrentPosition(): Int {
        return currentPosition
    }

    protected override fun onPause() {
        super.onPause()
    }

    protected override fun onResume() {
        super.onResume()
    }

    private fun setupWeatherTabs() {
        bindDailyFragments(currentWeather)
        // The jump is posted rather than run at once, so it happens after the pager and tabs have
        // taken the newly built pages.
        postDelayed(object : Runnable {
            override fun run() {
                scrollToPendingDate()
            }
        })
    }

    private fun showAdView() {
        val rpView = findViewById<RedPacketView?>(R.id.fifteen_days_title_ad_view)
        if (rpView != null) {
            rpView.show(StringDecoder.decode("AQYB"))
        }
    }

    private fun readIntentAndLoadCity() {
        // A missing intent and a missing extra both give -1, which means no jump.
        pendingTime = intent?.getLongExtra(timeExtraKey, -1L) ?: -1L

        val currentCity = CityManager.getCurrentCity()
        if (currentCity != null) {
            city = currentCity
            updateTitleBar()
            currentWeather =
                WeatherLoader.loadWeather(WeatherManager, city?.getMenuItem())
            if (currentWeather == null) {
                ActivityStack.finishFirstOf(FifteenDaysActivity::class.java)
            }
        } else {
            ActivityStack.finishFirstOf(FifteenDaysActivity::class.java)
        }
    }

    // Jumps once to the page of the date passed in the launch intent.
    private fun scrollToPendingDate() {
        if (pendingTime <= 0) {
            return
        }

        // The pending time is cleared before the lookup, so a failed format or lookup still uses
        // up the single jump.
        val time = pendingTime
        pendingTime = -1

        // Uses the same pattern as the titles stored in bindDailyFragments, so the lookup keys
        // match.
        val date = TimeUtils2.formatDate(time, StringDecoder.decode("fHsaVlQ="))
        if (date == null) {
            return
        }

        val index = titleIndexMap.get(date)
        if (index == null || index < 0) {
            return
        }

        val vp = findViewById<FixedViewPager?>(R.id.fifteen_days_view_pager)
        if (vp != null) {
            // Passing false jumps straight to the page without the smooth-scroll animation.
            vp.setCurrentItem(index, false)
        }
    }

    private fun bindDailyFragments(weather: WeatherObject?) {
        val cellObjects = ForecastBuilder.buildForecasts(weather)
        // With no forecast cells, the fragments, adapter and tabs stay as they were.
        if (cellObjects == null || cellObjects.isEmpty()) {
            return
        }

        fragments.clear()

        var i = 0
        val size = cellObjects.size
        while (i < size) {
            val cellObject = cellObjects[i]
            val daily = cellObject.daily
            // A day without daily data gets no fragment and no title entry, but i still advances
            // over cellObjects.
            if (daily == null) {
                i++
                continue
            }

            val dateTitle = TimeUtils2.formatDate(daily.millionSeconds, StringDecoder.decode("fHsaVlQ="))
            val fragment = FifteenDailyFragment.newInstance(cellObject)

            // Each fragment gets its index in cellObjects and this activity as its
            // CurrentPositionProvider.
            fragment.setCurrentPosition(i)
            fragment.setPageController(this)

            val airQuality = weather!!.airQuality
            // Every day's fragment receives the same AQI (0 when the weather has none).
            val aqi = airQuality?.base?.aqi
            fragment.setAirQuality(StringUtils2.parseIntOrDefault(aqi))

            if (!dateTitle.isNullOrEmpty()) {
                // An empty or null title is not stored, so that day can never be a jump target.
                titleIndexMap.put(dateTitle, (i))
            }
            fragment.setListener(dataListener)
            fragments.add(fragment)
            i++
        }

        pageAdapter?.setFragments(fragments)

        // Tab entities come from the whole cellObjects list, not from the fragments that were
        // built.
        tabEntities = ForecastBuilder.buildTabEntities(cellObjects)!!
        val slidingTabLayout = findViewById<FifteenSlidingTabLayout?>(R.id.fifteen_days_sliding_tab)
        slidingTabLayout?.setTabData(tabEntities)

        val slidingTabLayout1 = findViewById<FifteenSlidingTabLayout?>(R.id.fifteen_days_sliding_tab)
        slidingTabLayout1?.setOnTabSelectListener(tabSelectListener)
    }

    private fun updateTitleBar() {
        if (city == null) {
            return
        }

        val ivArrow = findViewById<ImageView?>(R.id.fifteen_days_title_iv_loc)
        if (ivArrow != null) {
            // The location arrow shows only for an enabled city.
            ivArrow.setVisibility(if (city!!.isEnabled()) View.VISIBLE else View.GONE)
        }

        val tvLoc = findViewById<TextView?>(R.id.fifteen_days_title_view)
        if (tvLoc != null) {
            val location: String
            // An enabled city with a parent key shows "subtitle parentKey", joined by one space;
            // any other city shows its subtitle alone.
            if (city!!.isEnabled() && !city!!.getParentKey().isNullOrEmpty()) {
                location = city!!.getSubtitle() + " " + city!!.getParentKey()
            } else {
                location = city!!.getSubtitle().toString()
            }
            tvLoc.setText(location)
        }
    }

    /**
     * As a nested class it holds no reference to the activity, so it closes the screen through
     * ActivityStack instead of calling finish.
     */
    class FifteenDaysBackListener : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            if (v == null) {
                return
            }

            try {
                // Any error while finishing is swallowed, and its stack trace is printed only in
                // debug builds.
                ActivityStack.finishFirstOf(FifteenDaysActivity::class.java)
            } catch (e: Throwable) {
                if (DebugSettings.AppConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Every fragment shares this one listener, so a refresh from any page hides the bottom ad on
     * all pages, and a pause hides the top ad on all pages.
     */
    private val dataListener: DailyPageListener =
        object : DailyPageListener {
            override fun onRefresh() {
                notifyFragmentsRefresh()
            }

            override fun onPause() {
                notifyFragmentsPause()
            }
        }

    private val tabSelectListener: FifteenSlidingTabLayout.OnTabSelectListener =
        object : FifteenSlidingTabLayout.OnTabSelectListener {
            // Select and reselect do the same thing: they pass the tab's title and position to the
            // fragment at that index. This uses position to index both fragments and tabEntities,
            // so the two lists have to line up.
            override fun onTabSelect(position: Int) {
                fragments.get(position).setLifeIndexTitle(tabEntities.get(position).tabTitle!!, position)
                fragments.get(position).setAqiIconVisible(position)
            }

            override fun onTabReselect(position: Int) {
                fragments.get(position).setLifeIndexTitle(tabEntities.get(position).tabTitle!!, position)
                fragments.get(position).setAqiIconVisible(position)
            }
        }

    fun notifyFragmentsRefresh() {
        for (fragment in fragments) {
            fragment.hideBottomAd()
        }
    }

    fun notifyFragmentsPause() {
        for (fragment in fragments) {
            fragment.hideTopAd()
        }
    }

    companion object {
        /**
         * Extra key shared by start, which writes the requested date, and readIntentAndLoadCity,
         * which reads it back.
         */
        private val timeExtraKey: String = StringDecoder.decode("VE5BQFFnQVxeVG5ZU21DXVlQUEVUUmpCX0tcQVpeXw==")

        @JvmStatic
        fun start(context: Context?, time: Long) {
            // Nothing is launched until the protocol is accepted.
            if (!ProtocolConfig.isProtocolAccepted()) {
                return
            }

            if (context == null) {
                return
            }

            try {
                val intent = Intent(context, FifteenDaysActivity::class.java)
                // A time of zero or below is left out of the intent, so the activity opens on the
                // first page.
                if (time > 0) {
                    intent.putExtra(timeExtraKey, time)
                }
                ActivityUtils.startActivity(context, intent)
            } catch (e: Throwable) {
                if (DebugSettings.AppConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }
}
