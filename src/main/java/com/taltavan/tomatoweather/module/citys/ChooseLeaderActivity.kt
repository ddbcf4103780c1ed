/*
 * Shows the cities of one region in a three-column grid and lets the user pick one to go on to
 * ChooseCityActivity. The start helper puts a region name and a leader-city value into the intent,
 * and initViews reads them back before loadData runs its query. loadData asks CityRepository for
 * cities matching the region name, then fills the two header labels from the first result's area
 * and hands the whole list to the adapter. Views are fetched through findCachedView, which keeps
 * each lookup result in a map.
 */
package com.taltavan.tomatoweather.module.citys

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.config.AppConfig
import com.dordenia.database.bean.CityBean
import com.dordenia.database.db.CityRepository
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.R as AppR
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ClickUtils
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.module.citys.adapter.CityAdapter
import com.taltavan.tomatoweather.analytics.AnalyticsTracker

class ChooseLeaderActivity : KiiBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, province: String?, leaderCity: String?) {
            // With a null context nothing is started.
            context?.run {
                startActivity(Intent(context, ChooseLeaderActivity::class.java).apply {
                    // These extra keys must match the ones read back in initViews, because both
                    // sides use the same decoded strings.
                    putExtra(StringDecoder.decode("Ul9BS3lc"), province)
                    putExtra(StringDecoder.decode("QkJUQERnWkdaVlhYallVQQ=="), leaderCity)
                })
            }
        }
    }

    private var regionName: String? = null
    private var leaderCity: String? = null

    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    private var adapter: CityAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_choose_leader

    override fun getStatusView(): View? = findCachedView(AppR.id.statusView)

    override fun initViews() {
        intent?.run {
            regionName = getStringExtra(StringDecoder.decode("Ul9BS3lc"))
            leaderCity = getStringExtra(StringDecoder.decode("QkJUQERnWkdaVlhYallVQQ=="))
        }
        adapter = CityAdapter(this, ArrayList())
        (findCachedView(AppR.id.recyclerLeaderCity) as RecyclerView?)?.run {
            // Three columns, so position 4 in the adapter sits in row 2, column 2.
            layoutManager = GridLayoutManager(this@ChooseLeaderActivity, 3)
        }
        (findCachedView(AppR.id.recyclerLeaderCity) as RecyclerView?)?.run {
            adapter = this@ChooseLeaderActivity.adapter
        }
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A tap that isFastClick flags is dropped, so a quick double tap does not open two
                // activities.
                if (ClickUtils.isFastClick()) return
                // The leader-city value from this screen's intent is passed on unchanged, together
                // with the province of the tapped item.
                ChooseCityActivity.start(
                    this@ChooseLeaderActivity,
                    adapter?.getItem(position)?.province,
                    leaderCity
                )
                AnalyticsTracker.trackEvent(StringDecoder.decode("UFJRbVNRQUxsQlRaUFFEZ1ZcR0g="))
            }
        })
        (findCachedView(AppR.id.rlBack) as RelativeLayout?)?.run {
            setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(view: View?) {
                    ActivityStack.finishActivity(this@ChooseLeaderActivity)
                }
            })
        }
    }

    override fun loadData() {
        AnalyticsTracker.trackEvent(StringDecoder.decode("1Km714i606CD17yY0Iij"), regionName)
        CityRepository.loadCitiesByName(AppConfig.getContext(), regionName, object :
            CityResultCallback {
            override fun onResult(value: Any?, state: Int) {
                // The view and adapter updates are queued with postRunnable rather than run
                // directly inside the repository callback.
                postRunnable(Runnable {
                    // This cast is unchecked: a null value gives null data, which leaves the
                    // header labels untouched and passes null to the adapter.
                    val data =
                        value as MutableList<CityBean>?
                    val dataList = data?.firstOrNull()?.area?.split(StringDecoder.decode("HA=="))
                    dataList?.let {
                        (findCachedView(AppR.id.tvProvince) as TextView?)?.run {
                            text = it[0]
                        }
                        (findCachedView(AppR.id.tvLeader) as TextView?)?.run {
                            text = it.getOrNull(1)
                        }
                    }
                    adapter?.setData(data)
                })
            }
        })
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // If the cached entry is null, for an id that was never stored or one whose lookup found
        // nothing, findViewById runs again.
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
