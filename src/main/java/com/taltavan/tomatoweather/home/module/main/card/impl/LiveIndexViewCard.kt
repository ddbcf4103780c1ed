/*
 * Weather home card that shows a lunar-calendar block, a dressing panel and a three-column grid of
 * life indexes mixed with operator adverts. Construction inflates the layout and sets up the grid.
 * refreshViewCard then binds the weather from mViewCardControl and merges adverts afterwards, so
 * having adverts can show a grid that the weather step hid. Setting mLunarInfo redraws only the
 * lunar block, and every weather bind redraws it as well. Tapping a grid item either runs an
 * advert's click action or opens the index dialog with the card's ad info and today's forecast.
 */
package com.taltavan.tomatoweather.home.module.main.card.impl

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.nlf.calendar.Lunar
import com.dordenia.common.utils.StringUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.files.DateUtils
import com.taltavan.tomatoweather.common.files.ViewVisibility
import com.taltavan.tomatoweather.common.font.TypefaceHelper
import com.taltavan.tomatoweather.common.widget.GridItemDecoration
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.home.module.main.LiveIndexDialogLauncher
import com.taltavan.tomatoweather.home.module.main.adapter.LifeIndexAdapter
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import com.taltavan.tomatoweather.module.lunar.objects.LunarRequestResult
import com.taltavan.tomatoweather.module.weather.background.LiveIndexHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.LiveIndex
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import com.taltavan.tomatoweather.operator.OperatorManager
import java.util.Date

class LiveIndexViewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BasicViewCard(context, attrs, defStyle) {

    /**
     * Created once in initializeViewCard and refilled on every refresh, both with live indexes and
     * with adverts.
     */
    private var lifeIndexAdapter: LifeIndexAdapter? = null

    // Live index types shown in the grid
    private val liveIndexTypes = arrayOf(9, 6, 5, 7, 8, 3, 4, 10)

    /**
     * The field is assigned before updateLunarViews runs, because that method reads mLunarInfo
     * back.
     */
    var mLunarInfo: LunarRequestResult.LunarInfo? = null
        set(value) {
            field = value
            updateLunarViews()
        }

    /**
     * The layout must be inflated first, since initializeViewCard looks up its child views with
     * findViewById.
     */
    init {
        inflate(context, R.layout.weather_card_view_live_circle, this)
        initializeViewCard(context)
    }

    /**
     * Returns the first festival the Lunar library reports for that day, or the weekday name from
     * DateUtils when the festivals list is empty.
     */
    private fun getFestivalText(timestamp: Long): String {
        val milliseconds = timestamp
        val lunar = Lunar.fromDate(Date(milliseconds))
        return lunar.festivals.firstOrNull() ?: DateUtils.getWeekdayName(milliseconds)
    }

    private fun updateLunarViews() {
        // Visibility is set before the early return, so clearing mLunarInfo to null still updates
        // the lunar block.
        ViewVisibility.setGoneIf(mLunarInfo == null, findViewById<ConstraintLayout>(R.id.cl_lunar_info))

        val info = mLunarInfo ?: return
        findViewById<TextView>(R.id.tv_lunar_date).text =
            DateUtils.getLunarMonthDay(info.millisecond)
        findViewById<TextView>(R.id.tv_date).text = TimeUtils.millis2String(
            info.millisecond,
            StringDecoder.decode("fHvTrrhcUdOklA==")
        ) + " " + getFestivalText(info.millisecond)

        // dayYi and dayJi are joined with spaces. If either list is null, its text view gets null
        // text.
        val lunar = Lunar.fromDate(Date(info.millisecond))
        findViewById<TextView>(R.id.tv_should_text).text =
            lunar.dayYi?.joinToString(" ")
        findViewById<TextView>(R.id.tv_avoid_text).text =
            lunar.dayJi?.joinToString(" ")
    }

    private fun initializeViewCard(context: Context) {
        findViewById<TextView>(R.id.weather_live_index_card_title_view)?.typeface =
            TypefaceHelper.mainTypeface
        TypefaceHelper.applyTypeface(
            TypefaceHelper.boldTypeface,
            findViewById<TextView>(R.id.tv_lunar_date)
        )
        // A local value is kept so the click listener below can read items from the same adapter
        // instance.
        val lifeIndexAdapter = LifeIndexAdapter(context, mutableListOf())
        this.lifeIndexAdapter = lifeIndexAdapter

        // The span count of 3 here must match the GridItemDecoration span count so the item
        // spacing lines up with the columns.
        findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.layoutManager =
            GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.addItemDecoration(
            GridItemDecoration(3)
        )
        findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.adapter = lifeIndexAdapter
        findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.addOnItemTouchListener(object :
            RecyclerView.OnItemTouchListener {
            // Swallow secondary-pointer presses so multi-touch doesn't reach the items
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Masking removes the pointer-index bits from the action. For example, 0x0105 (a
                // second finger going down) masks to 5, which is ACTION_POINTER_DOWN, so the event
                // is intercepted and passed to the empty onTouchEvent.
                return (e.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) { }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) { }
        })
        lifeIndexAdapter?.setOnItemClickListener(
            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val item = lifeIndexAdapter?.getItem(position) ?: return
                    // An item with a type other than 0 is treated as an advert. Type 0 is a live
                    // index.
                    if (item.type != 0) {
                        item.adver?.executeClickAction(context)
                    } else {
                        LiveIndexDialogLauncher.showLiveIndexDialog(
                            context,
                            item.liveIndex,
                            mViewCardControl?.adInfo,
                            mViewCardControl?.weather?.dailyToday
                        )
                    }
                }
            })
    }

    private fun updateOperatorAdvers() {
        // Leaves the grid as bindWeatherObject set it when adverts are disabled or the filtered
        // list is null or empty.
        if (!AppConfig.AdConfig.isEnabled()) {
            return
        }

        val adList = OperatorManager.getOperatorAdvers(StringDecoder.decode("UlNGR1FW"))
        val appCityAdvers =
            OperatorManager
                .filterByCategory(adList, StringDecoder.decode("UlNGR1FW"))
        if (appCityAdvers.isNullOrEmpty()) {
            return
        }

        // Forces the grid visible even when no live indexes passed the type filter, because
        // adverts alone fill it.
        findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.visibility = View.VISIBLE
        lifeIndexAdapter?.setAdvers(appCityAdvers)
    }

    @SuppressLint("SetTextI18n")
    private fun bindWeatherObject(weatherObject: WeatherObject?) {
        val weatherToday = weatherObject?.dailyToday
        val liveIndexList = weatherToday?.liveIndexData
        // A null weatherObject, a null dailyToday, or a null or empty index list all hide the
        // whole card.
        if (liveIndexList.isNullOrEmpty()) {
            visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.weather_live_index_clothes_view)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.visibility = View.GONE
            return
        }

        updateLunarViews()
        visibility = View.VISIBLE

        // Type 1 drives the separate dressing panel. It is not in liveIndexTypes, so it never
        // appears in the grid as well.
        val dressingIndex = LiveIndexHelper
            .findIndexByType(liveIndexList, 1)
        if (dressingIndex != null) {
            findViewById<ConstraintLayout>(R.id.weather_live_index_clothes_view)?.visibility = View.VISIBLE

            val weatherYesterday = weatherObject?.dailyYesterday
            findViewById<TextView>(R.id.weather_live_index_today_highest_temp)?.text =
                weatherToday?.dressTips
            findViewById<TextView>(R.id.weather_live_index_yesterday_temp)?.text =
                StringDecoder.decode("166d15SR") + weatherYesterday?.getWholeTemperature(
                    StringDecoder.decode("07K2")
                )
            findViewById<TextView>(R.id.weather_live_index_temperature_tips)?.text =
                dressingIndex.desc
            findViewById<ImageView>(R.id.weather_live_index_clothes_image)?.setImageResource(
                LiveIndexHelper.getIconRes(dressingIndex)
            )
        } else {
            findViewById<ConstraintLayout>(R.id.weather_live_index_clothes_view)?.visibility = View.GONE
        }

        // Items keep the order of liveIndexList, not the order of liveIndexTypes. For example,
        // indexes typed "6" and then "9" stay as 6, 9; one typed "1" is dropped.
        val currentIndexList = mutableListOf<LiveIndex>()
        for (index in liveIndexList) {
            val type = StringUtils2.parseInt(index.type)
            if (liveIndexTypes.contains(type)) {
                currentIndexList.add(index)
            }
        }

        lifeIndexAdapter?.setLiveIndexes(currentIndexList)
        // The "!= false" check treats a null adapter the same as an empty one and hides the grid.
        if (lifeIndexAdapter?.isEmpty() != false) {
            findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.weather_live_index_recycler_view)?.visibility = View.VISIBLE
        }
    }

    override fun getViewCardType(): Int {
        return 7
    }

    /**
     * The order matters: the weather bind may hide the grid, and the advert step that follows can
     * show it again.
     */
    override fun refreshViewCard() {
        bindWeatherObject(mViewCardControl?.weather)
        updateOperatorAdvers()
    }
}
