/*
 * Shows a card of life indexes for one chosen day: a clothing row with its tip, icon and an
 * optional comparison with the previous day, and a three-column grid of indexes filtered by how
 * far the day is from today. Operator ads can be added to the same grid. bindWeather drives each
 * update: it stores the day, fills the clothing row and grid, adds ads, and then works out the
 * card's own visibility from its two sections. setCurrentCity and setShowOperatorView only store
 * values, so they must be called before bindWeather or a click to take effect. Tapping an index
 * item opens a detail dialog, and tapping an ad runs that ad's click action.
 */
package com.taltavan.tomatoweather.home.module.forty.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.utils.StringUtils2
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.common.widget.GridItemDecoration
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.home.module.main.LiveIndexDialogLauncher
import com.taltavan.tomatoweather.home.module.main.adapter.LifeIndexAdapter
import com.taltavan.tomatoweather.module.weather.background.LiveIndexHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.DailyWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.LiveIndex
import com.taltavan.tomatoweather.operator.OperatorManager
import kotlinx.android.synthetic.main.weather_card_view_live_circle.view.*

class FortyWeatherLiveIndexView : LinearLayout {

    // Created once in initRecyclerView and shared by the click listener, updateLiveIndexViews and
    // updateOperatorView.
    private var lifeIndexAdapter: LifeIndexAdapter? = null
    // Set only by bindWeather and handed to the detail dialog on click.
    private var dailyWeather: DailyWeather? = null
    private var currentCity: MenuCity? = null

    // Index types listed for days from today up to two days ahead
    private val primaryTypes = arrayOf(9, 6, 5, 7, 8, 3, 4, 10)
    // Index types listed for any other day
    private val secondaryTypes = arrayOf(1, 2, 6, 10)

    // Read at bind time by updateOperatorView, so a change shows up only on the next bindWeather.
    private var showOperatorView: Boolean = false

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    // The other constructors chain here, so the layout is inflated exactly once per instance.
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    // Uses Android's 0 (VISIBLE) and 8 (GONE) values. The card stays shown if either section is
    // visible and is hidden only when both are gone. For example, clothing gone and grid visible
    // gives 0.
    private fun updateVisibility() {
        var visibility = 8
        if (weather_live_index_clothes_view != null && weather_live_index_clothes_view.visibility == 0) {
            visibility = 0
        }

        if (weather_live_index_recycler_view != null && weather_live_index_recycler_view.visibility == 0) {
            visibility = 0
        }

        this.visibility = visibility
    }


    private fun initRecyclerView() {
        val context = getContext()
        lifeIndexAdapter = LifeIndexAdapter(context, ArrayList<LifeIndexAdapter.LifeIndexItem>())
        lifeIndexAdapter?.setHomeMode(true)
        this.weather_live_index_recycler_view?.layoutManager = GridLayoutManager(context, 3)
        this.weather_live_index_recycler_view?.addItemDecoration(GridItemDecoration(3))
        this.weather_live_index_recycler_view?.adapter = lifeIndexAdapter
        // Returns true only for a second pointer going down, and the empty onTouchEvent then
        // swallows that gesture, so multi-finger touches never reach the item views.
        weather_live_index_recycler_view?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return (e.getAction() and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        lifeIndexAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null adapter or a non-LifeIndexItem at this position ends the click with no
                // action.
                val item = lifeIndexAdapter?.getItem(position) as LifeIndexAdapter.LifeIndexItem? ?: return
                // Type 0 marks an index entry, and any other type is handled as an ad item.
                if (item.type == 0) {
                    val liveIndex = item.liveIndex
                    LiveIndexDialogLauncher.showLiveIndexDialog(this@FortyWeatherLiveIndexView.context, liveIndex, currentCity, dailyWeather)
                } else {
                    val adver = item.adver
                    adver?.executeClickAction(this@FortyWeatherLiveIndexView.context)
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateLiveIndexViews(beforeDailyWeather: DailyWeather?, selectDailyWeather: DailyWeather?) {
        val liveIndexData = selectDailyWeather?.liveIndexData
        if (liveIndexData != null && !liveIndexData.isEmpty()) {
            val liveIndexHelper = LiveIndexHelper
            val liveIndex1 = liveIndexHelper.findIndexByType(liveIndexData, 1)
            // Gives 0 for today, 1 for tomorrow, and so on. Both the clothing row and the choice
            // of type set depend on this value falling in 0..2.
            val days = DateUtils.getDaysBetween(System.currentTimeMillis(), selectDailyWeather!!.millionSeconds)
            val yesterdayPrefix: String
            // The clothing row needs a type-1 index and a day no more than two days ahead. For
            // example, days = 3 hides the row even when a type-1 index exists.
            if (liveIndex1 != null && 0L <= days && 2L >= days) {
                if (days == 0L) {
                    StringDecoder.decode("1Y2/15SR")
                } else if (days == 1L) {
                    StringDecoder.decode("166715SR")
                } else if (days == 2L) {
                    StringDecoder.decode("1Ka715SR")
                }

                weather_live_index_clothes_view?.visibility = 0
                weather_live_index_today_highest_temp?.text = selectDailyWeather.dressTips
                // The previous-day temperature appears only for today, and only when the previous
                // day exists and returns a non-empty temperature. Otherwise it is hidden.
                when {
                    (days != 0L || beforeDailyWeather == null || beforeDailyWeather.getWholeTemperature(StringDecoder.decode("07K2")).isNullOrEmpty()) -> weather_live_index_yesterday_temp?.visibility = 8
                    else -> {
                        yesterdayPrefix = StringDecoder.decode("166d15SR")
                        weather_live_index_yesterday_temp?.visibility = 0
                        weather_live_index_yesterday_temp?.text = yesterdayPrefix + beforeDailyWeather.getWholeTemperature(StringDecoder.decode("07K2"))
                    }
                }

                weather_live_index_temperature_tips?.text = liveIndex1.desc
                weather_live_index_clothes_image.setImageResource(liveIndexHelper.getIconRes(liveIndex1))
            } else {
                weather_live_index_clothes_view?.visibility = 8
            }

            // For example, days = 1 picks primaryTypes, so a type-2 index is dropped. Days = 5
            // picks secondaryTypes, so a type-9 index is dropped.
            val filterTypes = if (0L <= days && 2L >= days) this.primaryTypes else this.secondaryTypes
            val filterIndexes = ArrayList<LiveIndex>()

            for (liveIndex in liveIndexData) {
                // Index types are converted with StringUtils2.toIntValue before they are matched
                // against the integer arrays.
                if (filterTypes.contains(StringUtils2.toIntValue(liveIndex.type))) {
                    filterIndexes.add(liveIndex)
                }
            }

            lifeIndexAdapter?.setLiveIndexes(filterIndexes)
            // A null adapter counts as empty, which hides the grid.
            if (lifeIndexAdapter?.isEmpty() != false) {
                weather_live_index_recycler_view.visibility = 8
            } else {
                weather_live_index_recycler_view.visibility = 0
            }
            return
        }

        // With no index data both sections are hidden, so the updateVisibility call in bindWeather
        // then hides the whole card.
        weather_live_index_clothes_view?.visibility = 8
        weather_live_index_recycler_view?.visibility = 8
    }

    // Does nothing unless the flag is on and AppConfig allows ads.
    private fun updateOperatorView() {
        if (!this.showOperatorView || !AppConfig.isAdEnabled()) {
            return
        }

        val operatorManager = OperatorManager
        val operatorAdvers = operatorManager.getOperatorAdvers(StringDecoder.decode("UlNGR1FW"))
        val operators = operatorManager.filterByCategory(operatorAdvers, StringDecoder.decode("UlNGR1FW"))
        // When there are no matching operators, the grid keeps the visibility that
        // updateLiveIndexViews gave it.
        if (operators.isNullOrEmpty()) return

        // Forces the grid visible even when the filtered index list was empty, because the ads
        // fill it.
        weather_live_index_recycler_view.visibility = 0
        lifeIndexAdapter?.setAdvers(operators)
    }

    private fun initView(context: Context?) {
        orientation = VERTICAL
        inflate(context, R.layout.weather_card_view_live_circle, this)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        val layoutParams = LayoutParams(-1, -2)
        setLayoutParams(layoutParams)
        this.weather_live_index_card_title_view?.typeface = TypefaceHelper.mainTypeface
        // Must run after inflate, because the synthetic view references resolve to the inflated
        // children.
        initRecyclerView()
    }

    fun applyBackgroundColor() {
        view_container.setBackgroundColor(Color.parseColor(StringDecoder.decode("EgYFAgAIBQUD")))
    }

    // The card is made visible first and then recomputed by updateVisibility, which must run last
    // so it sees the final state of both sections.
    fun bindWeather(beforeWeather: DailyWeather?, selectWeather: DailyWeather?) {
        this.dailyWeather = selectWeather
        this.visibility = 0
        updateLiveIndexViews(beforeWeather, selectWeather)
        updateOperatorView()
        updateVisibility()
    }

    fun setCurrentCity(city: MenuCity?) {
        currentCity = city
    }

    fun setShowOperatorView(show: Boolean) {
        showOperatorView = show
    }

    // A title equal to one of four decoded strings, the same encoded values used in
    // updateLiveIndexViews, gets a decoded suffix appended. Any other title, including null, is
    // replaced by a fixed decoded title.
    fun setTitleText(title: String?) {
        if (StringDecoder.decode("166d15SR") == title
                || StringDecoder.decode("1Y2/15SR") == title
                || StringDecoder.decode("166715SR") == title
                || StringDecoder.decode("1Ka715SR") == title) {
            this.weather_live_index_card_title_view.text = StringBuilder().append(title).append(StringDecoder.decode("1qKq1ISD07m016SG")).toString()
        } else {
            this.weather_live_index_card_title_view.text = StringDecoder.decode("1Ium15SR0qGs14WN07633qCF")
        }
    }


}
