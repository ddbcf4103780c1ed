package com.taltavan.tomatoweather.module.citys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.dordenia.common.DebugSettings
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.event.EventBus
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2
import com.dordenia.common.widget.LoadingToast
import com.dordenia.database.bean.CityBean
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.db.AppDatabase
import com.dordenia.database.db.CityRepository
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ClickUtils
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.click2.ViewExtensions
import com.taltavan.tomatoweather.common.refresh.RefreshPolicy
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig
import com.taltavan.tomatoweather.event.EventHelper
import com.taltavan.tomatoweather.home.HomePageActivity
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.citylist.CityManager2
import com.taltavan.tomatoweather.location.cache.AdPreloader
import com.taltavan.tomatoweather.location.cache.DataCallback
import com.taltavan.tomatoweather.module.citys.adapter.HotCityAdapter
import com.taltavan.tomatoweather.module.citys.adapter.ProvinceAdapter
import com.taltavan.tomatoweather.module.citys.adapter.SearchResultAdapter
import com.taltavan.tomatoweather.module.citys.bean.ChinaColorCity
import com.taltavan.tomatoweather.module.citys.objects.HotCityBean
import com.taltavan.tomatoweather.module.locate.manager.LocationDialogManager
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_choose_province.*
import kotlin.concurrent.thread

/**
 * 省份选择页面
 */
class ChooseProvinceActivity : KiiBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, source: String?) {
            if (context == null) return
            context.startActivity(Intent(context, ChooseProvinceActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), source)
            })
        }

        /**
         * 结束所有城市选择界面
         */
        fun finishCityActivities() {
            ActivityStack.finishFirstOf(ChooseCityActivity::class.java)
            ActivityStack.finishFirstOf(ChooseLeaderActivity::class.java)
            ActivityStack.finishFirstOf(ChooseProvinceActivity::class.java)
        }
    }

    private var source: String? = null
    
    // 位置权限弹窗管理器
    private val locationDialogManager = LocationDialogManager()
    private var loadingDialog: LoadingToast? = null

    // 省份列表适配器
    private var provinceAdapter: ProvinceAdapter? = null
    // 热门城市列表适配器
    private var hotCityAdapter: HotCityAdapter? = null
    // 热门城市数据
    private var hotCities: List<HotCityBean>? = null

    // 搜索结果适配器
    private var searchResultAdapter: SearchResultAdapter? = null

    // 位置数据回调
    private lateinit var locationListener: DataCallback
    
    // 双击返回退出时间记录
    private var lastBackPressTime: Long = 0L

    override fun getLayoutId(): Int = com.taltavan.qingnuanweather.R.layout.activity_choose_province

    override fun initView() {
        source = intent?.getStringExtra(StringDecoder.decode(""))

        // 初始化热门城市数据
        initHotData()
        // 初始化省份列表
        initProvince()
        // 初始化搜索功能
        initSearch()

        if (source != null && source == StringDecoder.decode("")) {
            ToastUtils2.showShort(StringDecoder.decode(""))
        }
    }

    override fun getStatusView(): View? = statusView

    override fun initData() {
        CityRepository.loadSortedCities(
            DebugSettings.AppConfig.context,
            object : CityResultCallback {
                override fun onResult(result: Any?, total: Int) {
                    if (result == null) return
                    postRunnable(Runnable {
                        provinceAdapter?.setData(result as MutableList<CityBean>)
                    })
                }
            })

        if (ProtocolConfig.isProtocolAccepted()) {
            locationDialogManager.showPermissionHintIfNeeded(this)
        }
    }

    override fun onRegisterEvents() {
        locationListener = object : DataCallback {
            override fun onStart() {
                dismissLoadingDialog()
                if (!NetworkUtils2.isNetworkAvailable(this@ChooseProvinceActivity)) {
                    ToastUtils2.showShort(StringDecoder.decode(""))
                } else {
                    ToastUtils2.showShort(StringDecoder.decode(""))
                }
            }

            override fun onResult(result: MenuCity) {
                CityManager.currentCityId = result.displayName

                dismissLoadingDialog()
                EventBus.post(EventHelper())

                if (source == StringDecoder.decode("")) {
                    thread {
                        val cityBeans = AppDatabase.getDatabase().getSecondDao().getCityById(result.menuItem)
                        if (cityBeans == null || cityBeans.isEmpty()) return@thread
                        EventBus.post(BeanWrapper(cityBeans[0]))
                        finishCityActivities()
                    }
                    return
                }

                if (ActivityUtils.isActivityOnStack(
                        this@ChooseProvinceActivity,
                        HomePageActivity::class.java
                    )
                ) {
                    ActivityStack.finishUntil(HomePageActivity::class.java)
                } else {
                    HomePageActivity.start(this@ChooseProvinceActivity, source)
                    ActivityStack.finishActivity(this@ChooseProvinceActivity)
                }
            }
        }

        locationDialogManager.setListener(object : LocationDialogManager.OnLocationReadyListener {
            override fun onLocationReady() {
                locate()
            }
        })
    }

    /**
     * 开始定位
     */
    private fun locate() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils2.showShort(StringDecoder.decode(""))
            return
        }

        if (!isFinishing) {
            showLoadingDialog()
        }

        AdPreloader.loadAd(locationListener, true)
    }

    /**
     * 显示加载弹窗
     */
    private fun showLoadingDialog() {
        loadingDialog?.dismissAllowingStateLoss()
        val toast = LoadingToast()
        toast.setLoadingText(StringDecoder.decode(""))
        loadingDialog = toast
        toast.setCancelOnTouchOutside(true)
        loadingDialog?.show(supportFragmentManager, StringDecoder.decode(""))
    }

    /**
     * 隐藏加载弹窗
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isFinishing) {
            locationDialogManager.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdPreloader.removeListener(locationListener)
    }

    // ==================== 热门城市 ====================

    /**
     * 初始化热门城市数据
     */
    private fun initHotData() {
        val hotCityList = mutableListOf(
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
            HotCityBean(StringDecoder.decode(""), StringDecoder.decode("")),
        )
        hotCities = hotCityList

        hotCityAdapter = HotCityAdapter(this, hotCityList)
        recyclerHotCity?.layoutManager = GridLayoutManager(this, 4)
        recyclerHotCity?.adapter = hotCityAdapter

        hotCityAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (ClickUtils.isFastClick()) return

                val item = hotCityAdapter?.getItem(position) ?: return

                if (position == 0) {
                    // 定位选项
                    AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                    locationDialogManager.requestLocationPermission(this@ChooseProvinceActivity)
                    return
                }

                if (source == StringDecoder.decode("")) {
                    thread {
                        val cityBeans = AppDatabase.getDatabase().getSecondDao().getCityById(item.cityId)
                        if (cityBeans == null || cityBeans.isEmpty()) return@thread
                        val cityBean = cityBeans[0]
                        EventBus.post(BeanWrapper(cityBean))
                        finishCityActivities()
                    }
                } else {
                    AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                    RefreshPolicy.ensureStartupFlag()
                    CityManager2.addCity(item.cityId)
                    if (ActivityUtils.isActivityOnStack(
                            this@ChooseProvinceActivity,
                            HomePageActivity::class.java
                        )
                    ) {
                        ActivityStack.finishUntil(HomePageActivity::class.java)
                    } else {
                        HomePageActivity.start(this@ChooseProvinceActivity, source)
                        ActivityStack.finishActivity(this@ChooseProvinceActivity)
                    }
                }
            }
        })

        // 返回按钮
        rlBack?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                ActivityStack.finishActivity(this@ChooseProvinceActivity)
            }
        })
    }

    // ==================== 省份列表 ====================

    /**
     * 初始化省份列表
     */
    private fun initProvince() {
        provinceAdapter = ProvinceAdapter(this, ArrayList<CityBean>())
        recyclerProvince?.layoutManager = GridLayoutManager(this, 4)
        recyclerProvince?.adapter = provinceAdapter

        // 按来源决定是否显示返回按钮
        if (source != null && source == StringDecoder.decode("")) {
            rlBack?.visibility = View.VISIBLE
        } else {
            rlBack?.visibility = View.INVISIBLE
        }

        provinceAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (ClickUtils.isFastClick()) return

                val item = provinceAdapter?.getItem(position) ?: return
                AnalyticsTracker.trackEvent(StringDecoder.decode(""))

                if (CityRepository.isMunicipality(item.area)) {
                    ChooseCityActivity.start(this@ChooseProvinceActivity, item.zipCode, source)
                } else {
                    ChooseLeaderActivity.start(this@ChooseProvinceActivity, item.zipCode, source)
                }
            }
        })
    }

    // ==================== 搜索功能 ====================

    /**
     * 初始化搜索功能
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initSearch() {
        searchResultAdapter = SearchResultAdapter(this, ArrayList<ChinaColorCity>())
        search_result_recyclerview?.layoutManager = LinearLayoutManager(this)

        search_result_recyclerview?.let {
            val divider = HorizontalDividerItemDecoration.Builder(this).apply {
                color(Color.parseColor(StringDecoder.decode("")))
                margin(DimenUtils.dp(15f).toInt())
                size(DimenUtils.dp(0.5f).toInt())
            }.build()
            it.addItemDecoration(divider)
        }

        search_result_recyclerview?.adapter = searchResultAdapter

        et_choose_search?.setOnEditorActionListener { _, actionId, event ->
            if (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode) {
                val searchText = et_choose_search?.text?.toString() ?: " "
                queryCities(searchText, 50)
                true
            } else false
        }

        // 点击显示键盘区域
        ViewExtensions.setOnClickAction(view_click_show_keyboard) { v ->
            AnalyticsTracker.trackEvent(StringDecoder.decode(""))
            v?.visibility = View.GONE
            KeyboardUtils.showSoftInput(et_choose_search)
        }

        // 搜索文本变化监听
        et_choose_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = et_choose_search?.text?.toString()
                if (text.isNullOrEmpty()) {
                    search_result_recyclerview?.visibility = View.GONE
                    llSearchNoResult?.visibility = View.GONE
                    iv_clear_choose_search?.visibility = View.GONE
                    scrollView_choose_city?.visibility = View.VISIBLE
                } else {
                    llSearchNoResult?.visibility = View.GONE
                    iv_clear_choose_search?.visibility = View.VISIBLE
                    scrollView_choose_city?.visibility = View.GONE
                    queryCities(text, 50)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 清空搜索文本
        iv_clear_choose_search?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                et_choose_search?.setText("")
            }
        })

        // 搜索结果点击
        searchResultAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (ClickUtils.isFastClick()) return

                KeyboardUtils.hideSoftInput(this@ChooseProvinceActivity)

                if (searchResultAdapter == null || searchResultAdapter!!.itemCount <= position || position < 0) {
                    return
                }

                if (source == StringDecoder.decode("")) {
                    EventBus.post(BeanWrapper(searchResultAdapter!!.getItem(position)!!.dbChinaCity!!))
                    finishCityActivities()
                } else {
                    AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                    AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                    RefreshPolicy.ensureStartupFlag()
                    CityManager2
                        .saveCity(null, searchResultAdapter!!.getItem(position)?.dbChinaCity)

                    if (ActivityUtils.isActivityOnStack(
                            this@ChooseProvinceActivity,
                            HomePageActivity::class.java
                        )
                    ) {
                        ActivityStack.finishUntil(HomePageActivity::class.java)
                    } else {
                        HomePageActivity.start(this@ChooseProvinceActivity, source)
                        ActivityStack.finishActivity(this@ChooseProvinceActivity)
                    }
                }
            }
        })

        // 滑动隐藏键盘
        search_result_recyclerview?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_MOVE -> {
                        KeyboardUtils.hideSoftInput(this@ChooseProvinceActivity)
                    }
                }
                return false
            }
        })
    }

    /**
     * 查询城市
     */
    private fun queryCities(key: String, limit: Int?) {
        try {
            Observable.create<List<ChinaColorCity>> { e ->
                CityRepository.loadRecentCities(
                    DebugSettings.AppConfig.context, key,
                    object : CityResultCallback {
                        override fun onResult(result: Any?, count: Int) {
                            val dbChinaCities = toColorCities(result as List<CityBean>?) ?: ArrayList()
                            e.onNext(dbChinaCities)
                            e.onComplete()
                        }
                    })
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { dbChinaCities ->
                    if (dbChinaCities == null || dbChinaCities.isEmpty()) {
                        llSearchNoResult?.visibility = View.VISIBLE
                        search_result_recyclerview?.visibility = View.GONE
                    } else {
                        llSearchNoResult?.visibility = View.GONE
                        search_result_recyclerview?.visibility = View.VISIBLE
                        searchResultAdapter?.setData(dbChinaCities.toMutableList())
                        search_result_recyclerview?.scrollToPosition(0)
                    }
                })
        } catch (throwable: Throwable) {
            if (DebugSettings.AppConfig.isDebug) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * 转换为彩色城市列表
     */
    private fun toColorCities(result: List<CityBean>?): List<ChinaColorCity>? {
        if (result == null) return ArrayList<ChinaColorCity>()

        val cities = ArrayList<ChinaColorCity>()
        if (result.isEmpty()) {
            cities.clear()
            return cities
        }

        cities.clear()
        for (chinaCity in result) {
            val colorCity = ChinaColorCity()
            colorCity.dbChinaCity = chinaCity
            colorCity.colorMsg = buildMatchText(chinaCity)
            cities.add(colorCity)
        }
        return cities
    }

    /**
     * 构建匹配文本
     */
    private fun buildMatchText(dbChinaCity: CityBean?): String? {
        if (dbChinaCity == null) return ""

        val text = et_choose_search?.text?.toString() ?: ""
        val region = dbChinaCity.region
        val result: List<String?>? = region.split(StringDecoder.decode(""))

        val colorMsg: String? = if (result != null) {
            try {
                val town = highlightKeyword(text, result[1] ?: "")
                val county = highlightKeyword(text, result[0] ?: "")
                val city = when {
                    result.size == 3 -> highlightKeyword(text, result[2] ?: "")
                    result.size == 2 -> town
                    else -> ""
                }
                city + StringDecoder.decode("") + town + " " + county
            } catch (e: Exception) {
                if (result.size > 2) {
                    // 该拼接结果未被使用
                    (result[2] ?: "") + StringDecoder.decode("") + (result[1] ?: "") + StringDecoder.decode("") + (result[0] ?: "")
                }
                if (result.size == 2) {
                    (result[1] ?: "") + StringDecoder.decode("") + (result[1] ?: "") + StringDecoder.decode("") + (result[0] ?: "")
                } else {
                    (result[0] ?: "") + StringDecoder.decode("") + (result[0] ?: "")
                }
            }
        } else {
            null
        }
        return colorMsg
    }

    /**
     * 高亮关键词
     */
    private fun highlightKeyword(searchText: String, resultCityText: String): String {
        var str = resultCityText
        try {
            if (str.isNotEmpty() && str.contains(searchText)) {
                val startIndex = str.indexOf(searchText)
                if (startIndex == -1) return str

                val lastIndex = str.indexOf(searchText) + searchText.length
                if (startIndex == 0) {
                    str = StringDecoder.decode("") +
                            str.substring(startIndex, lastIndex) +
                            StringDecoder.decode("") +
                            StringDecoder.decode("") +
                            str.substring(lastIndex, str.length) +
                            StringDecoder.decode("")
                } else if (startIndex <= 0 || lastIndex > str.length) {
                    return str
                } else {
                    str = StringDecoder.decode("") +
                            str.substring(0, startIndex) +
                            StringDecoder.decode("") +
                            StringDecoder.decode("") +
                            str.substring(startIndex, lastIndex) +
                            StringDecoder.decode("") +
                            StringDecoder.decode("") +
                            str.substring(lastIndex, str.length) +
                            StringDecoder.decode("")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * 返回键处理
     */
    override fun onBackPressed() {
        if (source == StringDecoder.decode("")) {
            handleBackPress()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 处理返回事件
     */
    private fun handleBackPress() {
        try {
            if (System.currentTimeMillis() - lastBackPressTime > 2500) {
                ToastUtils2.showShort(StringDecoder.decode(""))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                ActivityStack.finishAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
