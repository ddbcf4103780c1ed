/*
 * Shows cities ranked by air quality and scrolls the list to the user's own city. setupViews wires
 * up the list, the back button and a sort toggle, and measures the visible list height after
 * layout. loadInitialData shows the loading state, then asks RankApi for the ranking, using the
 * second segment of the city id passed through the intent. On success the screen reveals its
 * content, finds the user's city, fills the best/worst header and scrolls to that city. The sort
 * toggle reverses the loaded list in place and makes no new request.
 */
package com.taltavan.tomatoweather.home.module.aqi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.config.AppConfig
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.ToastUtils2
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.R.id
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.home.module.aqi.adapter.AqiRankAdapter
import com.taltavan.tomatoweather.home.module.aqi.objects.AqiRankData
import com.taltavan.tomatoweather.home.module.aqi.rank.RankApi
import com.taltavan.tomatoweather.module.weather.background.AqiHelper

import kotlin.jvm.JvmStatic

/**
 * 空气质量排行页面
 *
 */
class AqiRankActivity : KiiBaseActivity() {
    /**
     * Created empty in setupViews; it gets the ranked cities only in the success callback of
     * loadRankData.
     */
    private var adapter: AqiRankAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    // 列表偏移量
    private var listOffset = 0

    /**
     * Read from the intent extra that start() writes. loadRankData sends only its second split
     * segment to RankApi, while findCityPosition matches against the whole string.
     */
    private var cityId: String? = null

    /**
     * Index of the user's city in rankList, or rankList.size when no item matches.
     */
    private var cityPosition = 0

    /**
     * The list object taken from the response. The sort toggle reverses it in place, and
     * renderCityRanks reads its first and last items.
     */
    private var rankList: MutableList<AqiRankData.AqiRankItem>? = null

    // 显示升序排行榜
    private var sortAscending = true

    override fun getLayoutResId() = R.layout.activity_aqi_rank

    override fun getStatusView(): View? = findViewById(id.aqi_rank_status_view)

    override fun isImmersiveEnabled() = true

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // The decoded key must match the one used in start(), otherwise cityId is null and no
        // request is made.
        cityId = intent?.getStringExtra(StringDecoder.decode("cGd8bXNxYWxseHVl"))
        adapter = AqiRankAdapter(this, ArrayList())
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(id.aqi_rank_city_rv)?.layoutManager = layoutManager
        findViewById<RecyclerView>(id.aqi_rank_city_rv)?.adapter = adapter

        // Closes the first AqiRankActivity on the activity stack. Any error is swallowed and
        // printed only in debug builds.
        findViewById<RelativeLayout>(id.aqi_rank_rl_back)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                try {
                    ActivityStack.finishFirstOf(AqiRankActivity::class.java)
                } catch (t: Throwable) {
                    if (AppConfig.isDebug()) {
                        t.printStackTrace()
                    }
                }
            }
        })

        // 显示时间
        findViewById<TextView>(id.aqi_rank_tv_publish_time)?.text = DateUtils.formatDate(
            System.currentTimeMillis(),
            StringDecoder.decode("SE9MSx11eBhXVRF+fQhdVQ==")
        ) + StringDecoder.decode("162B1KaI")

        // The 500 ms throttle keeps rapid taps from reversing the list several times. Flipping the
        // flag does not reload, because sortAscending only picks the order code sent in
        // loadRankData.
        findViewById<LinearLayout>(id.aqi_rank_ll_rank_sort)?.setOnClickListener(object : ThrottledClickListener(500L) {
            override fun onThrottledClick(v: View?) {
                try {
                    sortAscending = !sortAscending
                    findViewById<TextView>(id.aqi_rank_tv_sort_name)?.setText(
                        StringDecoder.decode(if (sortAscending) {
                            "1p+P1ICs06mz1Y2u"
                        } else {
                            "1p+P1ICs06mz1IaY"
                        })
                    )

                    // 更改排行榜图标
                    if (sortAscending) {
                        findViewById<ImageView>(id.aqi_rank_iv_sort)?.setImageResource(R.mipmap.aqi_rank_icon_aqi_good_arrow)
                    } else {
                        findViewById<ImageView>(id.aqi_rank_iv_sort)?.setImageResource(R.mipmap.aqi_rank_icon_aqi_bad_arrow)
                    }

                    // 修改列表顺序
                    rankList?.reverse()
                    // After a reverse every position changes, so the whole data set is refreshed
                    // rather than single items.
                    adapter?.notifyDataSetChanged()
                    // Jumps back to the top so the new first entry is visible after the order
                    // flips.
                    findViewById<RecyclerView>(id.aqi_rank_city_rv)?.scrollToPosition(0)
                } catch (t: Throwable) {
                    if (AppConfig.isDebug()) {
                        t.printStackTrace()
                    }
                }
            }
        })

        // 计算列表可见区域高度，用于定位当前城市
        updateListOffset(this)
    }

    /**
     * Content stays hidden behind the loading layout until the request succeeds. On error both
     * layouts are hidden.
     */
    override fun loadInitialData() {
        showLoading()
        loadRankData()
    }

    private fun showLoading() {
        findViewById<LinearLayout>(id.air_rank_loading_layout)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(id.air_rank_content_layout)?.visibility = View.GONE
    }

    /**
     * If cityId is null or splits into fewer than two parts, no request is sent and the loading
     * layout stays on screen.
     */
    private fun loadRankData() {
        val desc = if (sortAscending) {
            SORT_ORDER_ASC
        } else {
            SORT_ORDER_DESC
        }

        val arg = cityId?.split(StringDecoder.decode("HA=="))
        if (arg != null && arg.size > 1) {
            RankApi.loadRank(desc, arg[1], object : RankApi.AqiRankCallback {
                override fun onSuccess(data: AqiRankData?) {
                    showContent()
                    // A null response leaves rankList null, so the content is shown but the header
                    // and list stay unfilled.
                    rankList = data?.aqiCityList
                    // 判断我的城市位置
                    rankList?.let {
                        cityPosition = findCityPosition(it)
                        renderCityRanks()
                        val cityList = data?.aqiCityList
                        if (cityList != null && cityList.isNotEmpty()) {
                            if (adapter != null) {
                                adapter?.updateData(cityList, arg[1])
                                val count = adapter?.itemCount
                                // findCityPosition returns the list size when the city is absent.
                                // With 30 cities that is 30, so the list scrolls to index 29, the
                                // last row. Half of listOffset places the target row partway down
                                // the visible list area.
                                if (cityPosition == count) {
                                    // 滚到RecyclerView底部
                                    layoutManager?.scrollToPositionWithOffset(cityPosition - 1, listOffset / 2)
                                } else if (cityPosition < adapter!!.itemCount) {
                                    // The city was found, so its row is scrolled into the list
                                    // area using the same half-height offset.
                                    layoutManager?.scrollToPositionWithOffset(cityPosition, listOffset / 2)
                                }
                            }
                        }
                    }
                }

                // Hides both loading and content, leaving only the toast as feedback.
                override fun onError(code: Int, message: String?) {
                    hideLoadingAndContent()
                    ToastUtils2.showToast(StringDecoder.decode("15Cp172t0L+T2YyL3YS13qKD3I293pqF15C40KO/1LC42p+tGxsd"))
                }
            })
        }
    }

    /**
     * Stores the height left for the list below the description block. Example: screen 2000,
     * status bar 80, navigation bar 120, description bottom 600 gives 1200, so results scroll with
     * offset 600.
     */
    private fun updateListOffset(context: Context) {
        if (context !is FragmentActivity) {
            return
        }
        // Posting defers the read until the view has been laid out, so its bottom is measured. If
        // the rank response arrives before this runs, scrolling uses an offset of 0.
        findViewById<RelativeLayout>(id.aqi_rank_rl_desc)?.post(object : Runnable {
            override fun run() {
                val descBottom = findViewById<RelativeLayout>(id.aqi_rank_rl_desc)!!.bottom
                val heightDiff = if (DimenUtils.hasNavigationBar(context as Activity?)) {
                    DimenUtils.getScreenHeight(context) - DimenUtils.getNavigationBarHeight() - DimenUtils.getStatusBarHeight() - descBottom
                } else {
                    DimenUtils.getScreenHeight(context) - DimenUtils.getStatusBarHeight() - descBottom
                }
                listOffset = heightDiff
            }
        })
    }

    /**
     * Linear scan that returns the first item whose cityId is a substring of this screen's cityId.
     * It returns the list size when nothing matches or cityId is null, so callers treat a value
     * equal to the size as "not listed".
     */
    fun findCityPosition(mRankCityList: List<AqiRankData.AqiRankItem>): Int {
        var index: Int
        val count = mRankCityList.size
        index = 0
        while (index < count) {
            val item = mRankCityList[index]
            val itemIds = item.cityId
            // 判断我当前的城市是否在排行榜里面
            if (itemIds != null && cityId != null && cityId!!.contains(itemIds)) {
                return index
            }
            index++
        }

        return mRankCityList.size
    }

    /**
     * Fills the comparison header with the first list entry on the good side and the last on the
     * bad side. It runs only after loading, so the sort toggle does not swap these sides. A null
     * AQI is shown and labelled as 0.
     */
    @SuppressLint("SetTextI18n")
    private fun renderCityRanks() {

        // An empty or null list leaves the header text as laid out.
        if (rankList.isNullOrEmpty()) {
            return
        }

        try {
            // With a single city there is no distinct worst entry, so the same city and label fill
            // both sides.
            if (rankList?.size == 1) {
                val goodRankCity = rankList!![0]
                // 左右各放一个城市名
                findViewById<TextView>(id.aqi_rank_tv_good_city)?.text = goodRankCity.cityName ?: ""
                findViewById<TextView>(id.aqi_rank_tv_bad_city)?.text = goodRankCity.cityName ?: ""
                val aqiExperience = AqiHelper.getLevelLabel(goodRankCity.aqiValue ?: 0, true)

                findViewById<TextView>(id.aqi_rank_tv_good_aqi)?.text = "$aqiExperience ${goodRankCity.aqiValue ?: 0}"
                findViewById<TextView>(id.aqi_rank_tv_bad_aqi)?.text = "$aqiExperience ${goodRankCity.aqiValue ?: 0}"
            } else {
                val goodRankCity = rankList!![0]
                val badRankCity = rankList!![rankList!!.size - 1]
                findViewById<TextView>(id.aqi_rank_tv_good_city)?.text = goodRankCity.cityName ?: ""
                findViewById<TextView>(id.aqi_rank_tv_bad_city)?.text = badRankCity.cityName ?: ""
                var aqiExperience = AqiHelper.getLevelLabel(goodRankCity.aqiValue ?: 0, true)

                findViewById<TextView>(id.aqi_rank_tv_good_aqi)?.text = "$aqiExperience ${goodRankCity.aqiValue ?: 0}"
                aqiExperience = AqiHelper.getLevelLabel(badRankCity.aqiValue ?: 0, true)
                findViewById<TextView>(id.aqi_rank_tv_bad_aqi)?.text = "$aqiExperience ${badRankCity.aqiValue ?: 0}"
            }
        } catch (t: Throwable) {
            if (AppConfig.isDebug()) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Besides swapping loading for content, this explicitly shows each inner section, so the
     * header, time and list become visible together.
     */
    private fun showContent() {
        findViewById<LinearLayout>(id.air_rank_loading_layout)?.visibility = View.GONE
        findViewById<LinearLayout>(id.air_rank_content_layout)?.visibility = View.VISIBLE
        findViewById<TextView>(id.aqi_rank_tv_publish_time)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(id.aqi_rank_cons_pk)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(id.aqi_rank_rl_desc)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(id.aqi_rank_city_rv)?.visibility = View.VISIBLE
    }

    /**
     * Used only on error, leaving neither the loading indicator nor the list on screen.
     */
    private fun hideLoadingAndContent() {
        findViewById<LinearLayout>(id.air_rank_loading_layout)?.visibility = View.GONE
        findViewById<LinearLayout>(id.air_rank_content_layout)?.visibility = View.GONE
    }

    companion object {
        /**
         * Order codes passed to RankApi.loadRank, chosen by sortAscending at load time.
         */
        private val SORT_ORDER_ASC = StringDecoder.decode("AA==")
        private val SORT_ORDER_DESC = StringDecoder.decode("Aw==")

        /**
         * A null context does nothing. A null cityId is stored as an empty string, which later
         * splits into a single part, so no rank request is made.
         */
        @JvmStatic
        fun start(context: Context?, cityId: String?) {
            context?.let {
                val intent = Intent(it, AqiRankActivity::class.java)
                intent.putExtra(StringDecoder.decode("cGd8bXNxYWxseHVl"), cityId ?: "")
                context.startActivity(intent)
            }
        }
    }
}
