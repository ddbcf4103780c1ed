package com.taltavan.tomatoweather.module.citys

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.event.EventBus
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.database.bean.CityBean
import com.dordenia.database.db.CityRepository
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ClickUtils
import com.taltavan.tomatoweather.common.refresh.RefreshPolicy
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper
import com.taltavan.tomatoweather.home.HomePageActivity
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.citys.adapter.CityAdapter
import kotlinx.android.synthetic.main.activity_choose_city.*

class ChooseCityActivity : KiiBaseActivity() {
    private var regionName: String? = null
    private var source: String? = null
    private var adapter: CityAdapter? = null

    companion object {
        @JvmStatic
        fun start(context: Context?, provinceName: String?, source: String?) {
            if (context != null) {
                val intent = Intent(context, ChooseCityActivity::class.java).apply {
                    putExtra(StringDecoder.decode("") , provinceName)
                    putExtra(StringDecoder.decode(""), source)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_city
    }

    override fun initViews() {
        intent?.run {
            this@ChooseCityActivity.regionName = getStringExtra(StringDecoder.decode(""))
            this@ChooseCityActivity.source = getStringExtra(StringDecoder.decode(""))
        }
        val cityList = mutableListOf<CityBean>()
        adapter = CityAdapter(this, cityList)
        menu_middle_city_recycler_view?.layoutManager = GridLayoutManager(this, 3)
        menu_middle_city_recycler_view?.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!ClickUtils.isFastClick()) {
                    adapter?.getItem(position)?.let {
                        if (source == StringDecoder.decode("")) {
                            EventBus.post(BeanWrapper(it))
                            ChooseProvinceActivity.finishCityActivities()
                        } else {
                            CityManager.saveCity(null, it)
                            if(ActivityUtils.isActivityInStack(this@ChooseCityActivity, HomePageActivity::class.java)){
                                ActivityStack.finishUntil(HomePageActivity::class.java)
                            }else{
                                HomePageActivity.start(this@ChooseCityActivity, source)
                                ActivityStack.finishFirstOf(ChooseCityActivity::class.java)
                                ActivityStack.finishFirstOf(ChooseLeaderActivity::class.java)
                                ActivityStack.finishFirstOf(ChooseProvinceActivity::class.java)
                            }
                            AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                            AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                            RefreshPolicy.ensureStartupFlag()
                        }
                    }
                }
            }
        })
        rlBack?.setOnClickListener(BackClickListener())
    }

    override fun loadData() {
        CityRepository.loadCitiesByName(applicationContext, regionName, object : CityResultCallback {
            override fun onResult(data: Any?, code: Int) {
                this@ChooseCityActivity.postRunnable(Runnable {
                    val cities = data as MutableList<CityBean>?
                    cities?.run {
                        firstOrNull()?.run {
                            // The area holds the province first, followed by the separator
                            val split = area.split(StringDecoder.decode("HA=="))
                            tvProvince.text = split[0]
                            tvLeader.text = split.getOrNull(1)
                        }
                    }
                    adapter?.setData(cities)
                })
            }
        })
    }

    override fun getStatusBarView(): View? {
        return statusView
    }

}
