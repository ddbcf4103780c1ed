package com.taltavan.tomatoweather.home.module.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.dordenia.common.DebugSettings
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.bus.EventBus
import com.dordenia.common.log.AppLogger
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R as AppR
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.strings.ClickStamps
import com.taltavan.tomatoweather.common.config.SourceFromConfig
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.alert.AlertManager
import com.taltavan.tomatoweather.common.CallbackQueue
import com.taltavan.tomatoweather.entry.WelcomeActivity
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig
import com.taltavan.tomatoweather.event.EventCityChanged
import com.taltavan.tomatoweather.event.EventJumpToPage
import com.taltavan.tomatoweather.event.EventPageChanged
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.HomePageActivity
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.forty.FortyFragment
import com.taltavan.tomatoweather.home.module.main.adapter.WeatherPageAdapter
import com.taltavan.tomatoweather.home.module.main.dialog.WeatherAlertDialog
import com.taltavan.tomatoweather.location.cache.AdPreloader
import com.taltavan.tomatoweather.location.cache.DataCallback
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.module.citys.ChooseProvinceActivity
import com.taltavan.tomatoweather.module.notify.NotifyTipStore
import com.taltavan.tomatoweather.module.synopticbg.SynopticBackgroundManager
import com.taltavan.tomatoweather.module.weather.WeatherColors
import com.taltavan.tomatoweather.module.weather.objects.weather.Background
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert
import com.taltavan.tomatoweather.push.PushManager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_home.*
import logs.LogWriter

class HomeFragment : HomeBaseFragment(), WeatherPageView {

    private lateinit var pageAdapter: WeatherPageAdapter
    private var sourceFrom: String? = null
    private var preAlert: PreAlert? = null
    private var needRefreshOnResume = false

    private var firstBackground = true
    private val backgroundRunnable = BackgroundRunnable()

    // Keeps the latest background so a delayed apply always uses the newest one
    private inner class BackgroundRunnable : Runnable {
        private var background: Background? = null
        fun setBackground(background: Background?) {
            this.background = background
        }

        override fun run() {
            applyBackground(background)
        }
    }

    private fun showRedPacket() {
        view_red_packet.show(StringDecoder.decode(""))
    }

    private fun registerListener() {
        AdPreloader.loadAd(weatherListener)
    }

    private fun initSynopticBg() {
        SynopticBackgroundManager.instance.resume()
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitleInfo() {
        val curFrag = this.getCurrentFragment()
        val city: MenuCity = curFrag?.selectedCity
                ?: CityManager.instance.getCurrentCity()
                ?: return
        val weather = curFrag?.weather
        if (city.isEnabled()) {
            home_weather_news_title_location_view?.setVisibility(View.VISIBLE)
            val text = city.getSubtitle().orEmpty() + " " + city.getParentKey().orEmpty()
            home_weather_news_title_city_view?.setText(text)
        } else {
            home_weather_news_title_location_view?.setVisibility(View.GONE)
            home_weather_news_title_city_view?.let {
                it.setText(city.getSubtitle().orEmpty())
            }
        }
        if (weather != null) {
            home_weather_news_title_weather_view?.let {
                it.setImageResource(WeatherColors.WeatherBackground.getWidgetIconRes(weather.conditions?.conditionId))
            }
            weather.conditions?.temperature?.let {
                home_weather_news_title_temp_view?.setText("${it}°")
            }
        }
    }

    private fun startSynopticAnim() {
        SynopticBackgroundManager.instance.pause()
    }

    private fun applyBackground(background: Background?) {
        if (background == null) return
        AppLogger.d(StringDecoder.decode(""), background.isDayTime)
        SynopticBackgroundManager.instance.showBackground(home_weather_background_view, background)
    }

    private fun refreshPages() {
        try {
            val index = CityManager.instance.getCurrentIndex()
            pageAdapter.updateFragments()
            home_weather_view_pager?.setCurrentItem(index, false)
            refreshTitleView()
        } catch (e: Throwable) {
            if (DebugSettings.instance.isDebugMode()) {
                e.printStackTrace()
            }
        }
    }

    private fun reloadPages() {
        val index = CityManager.instance.getCurrentIndex()
        AppLogger.d(StringDecoder.decode(""), index)
        pageAdapter.updateFragments()
        home_weather_title_view.refreshIndicator()
        home_weather_view_pager?.setCurrentItem(index)
        val curFrag = this.getCurrentFragment()
        curFrag?.onPageShown()
        refreshTitleView()
        NotifyTipStore.instance.checkNotification(activity)
    }

    private fun refreshTitleView() {
        home_weather_title_view?.updateCityName()
    }

    private fun checkLocationPermission() {
        AppLogger.d(StringDecoder.decode(""), StringDecoder.decode(""))
        val cm = CityManager.instance
        if (cm.getCurrentIndex() != 0 && cm.getCityCount() != 0) {
            onRefreshStateChanged(4, 0)
        } else {
            AppLogger.d(StringDecoder.decode(""), StringDecoder.decode(""))
            val curFrag = this.getCurrentFragment()
            if (curFrag != null) {
                curFrag.requestLocation(cm.getCurrentCity()!!)
            }
        }
    }

    private fun getCurrentFragment(): CityWeatherFrag? {
        val pager: ViewPager = home_weather_view_pager ?: return null
        val index = pager.getCurrentItem()
        return pageAdapter.findFragment(index)
    }

    private fun showPreAlertDialog(preAlert: PreAlert?) {
        val alert = preAlert ?: return
        try {
            val dialog = WeatherAlertDialog().apply {
                setPreAlert(alert)
                setOnCloseListener {}
                setDismissCallback(AlertDrainAction)
            }
            AlertManager.getInstance()
                    .enqueue(
                            AlertDialogCallback(
                                    dialog,
                                    this@HomeFragment, alert
                            )
                    )
        } catch (t: Throwable) {
            if (DebugSettings.instance.isDebugMode()) {
                t.printStackTrace()
            }
        }
    }

    private fun syncCurrentPage() {
        val pager: ViewPager? = home_weather_view_pager
        if (pager == null || pager.getCurrentItem() != CityManager.instance.getCurrentIndex()) {
            home_weather_view_pager?.setCurrentItem(CityManager.instance.getCurrentIndex())
        }
    }

    private lateinit var weatherListener: DataCallback

    override fun getStatusBarView(): View? {
        return home_weather_status_view
    }

    override fun onLoadData() {
        val cityManager = CityManager.instance
        if (!DateUtils.isSameDay(cityManager.getCityUpdateTime(), System.currentTimeMillis())) {
            PushManager.updatePushCity(CityManager.findLocatedCity())
            cityManager.saveCityUpdateTime()
        }
        NotifyTipStore.instance.checkNotification(activity)
    }

    override fun setTopPadding(state: Int) {
        if (state == 0) {
            view_float_ad.show()
        } else {
            view_float_ad.stop()
        }
    }

    override fun setBackgroundColor(pageIndex: Int?) {
        val activityManager = ActivityStack
        AppLogger.d(
                StringDecoder.decode(""), StringDecoder.decode("") + activityManager.getTopActivity())
        if (activityManager.getTopActivity() is WelcomeActivity) {
            needRefreshOnResume = true
        } else {
            val index = home_weather_view_pager?.getCurrentItem()
            if (pageIndex == index) {
                home_weather_title_view?.showRefreshing()
            }
        }
    }

    override fun setIconRes(height: Int) {
        (view_float_ad.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = height + DimenUtils.dpToPx(48f).toInt()
            AppLogger.d(StringDecoder.decode(""), height)
        }
        view_float_ad.setLayoutParams(view_float_ad.getLayoutParams())
    }

    override fun onDestroy() {
        super.onDestroy()
        SynopticBackgroundManager.instance.release()
        AdPreloader.removeListener(weatherListener)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (needRefreshOnResume) {
            needRefreshOnResume = false
            postDelayed(Runnable {
                setBackgroundColor(home_weather_view_pager?.getCurrentItem())
            }, 800L)
        }
        AppLogger.d(StringDecoder.decode(""),
                StringDecoder.decode(""))
    }

    fun restoreArguments() {
        val bundle = this.getArguments2()
        this.setArguments2(bundle ?: this.getArguments())

        val bundle2 = this.getArguments2()
        if (bundle2 != null) {
            sourceFrom = bundle2.getString(StringDecoder.decode(""))
            preAlert = bundle2.getSerializable(StringDecoder.decode("")) as PreAlert?
            when (sourceFrom) {
                StringDecoder.decode("") -> {
                    CityManager.indexOfSelectedCity().takeIf { it > -1 }?.let {
                        this.controller?.onErrorCode(it, sourceFrom)
                    }
                }
                StringDecoder.decode("") -> {
                    CityManager.indexOfSelectedCity().takeIf { it > -1 }?.let {
                        this.controller?.onErrorCode(it, sourceFrom)
                    }
                }
                StringDecoder.decode("") -> {
                    val index = CityManager.indexOfSelectedCity()
                    if (index > -1) {
                        this.controller?.onErrorCode(index, sourceFrom)
                    }
                }
                StringDecoder.decode("") -> {
                    val index = CityManager.indexOfSelectedCity()
                    if (index > -1) {
                        this.controller?.onErrorCode(index, sourceFrom)
                    }
                }
            }
            setArguments2(null)
        }
        if (sourceFrom == null) return
        val data = CityManager.findLocatedCity()
        val enabled = data?.isEnabled()
        val exist = SourceFromConfig.getSources().contains(sourceFrom)
        if (exist && enabled != null && !enabled) {
            return
        }
        val show = !isHidden() && CityManager.instance.getCityCount() == 0
        if (show) {
            this.registerListener()
        }
    }

    override fun showNewsTitle(show: Boolean) {
        if (show) {
            updateTitleInfo()
        }
        home_weather_view_pager?.setForbiddenScroll(show)
        home_weather_title_bar?.setBackgroundColor(if (show) {
            DrawableUtils.getColor(AppR.color.common_toolbar_color)
        } else {
            Color.TRANSPARENT
        })

        home_weather_status_view?.setBackgroundColor(if (show) {
            DrawableUtils.getColor(AppR.color.common_toolbar_color)
        } else {
            Color.TRANSPARENT
        })
        home_weather_normal_title_group?.visibility = if (show) View.GONE else View.VISIBLE
        home_weather_news_title_group?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onRefreshStateChanged(state: Int, pageIndex: Int) {
        AppLogger.d(
                StringDecoder.decode(""),
                "$pageIndex" + StringDecoder.decode("") + home_weather_view_pager?.currentItem + StringDecoder.decode("") + state
        )
        val pager: ViewPager? = home_weather_view_pager
        if (pager != null && pageIndex == pager.getCurrentItem()) {
            when (state) {
                0, 4 -> {
                    home_weather_title_view?.markRefreshDone()
                }
                1 -> {
                    needRefreshOnResume = false
                    home_weather_title_view?.showRefreshing()
                }
                2 -> {
                    home_weather_title_view?.showSuccessAfterMinInterval()
                }
                3 -> {
                    home_weather_title_view?.showFetchError()
                }
                5 -> {
                    home_weather_title_view?.showLocateError()
                }
                6 -> {
                    home_weather_title_view?.showLocationFailed()
                }
            }
        }
    }

    override fun onUserInvisible() {
        AppLogger.d(StringDecoder.decode(""), StringDecoder.decode(""))
        startSynopticAnim()
    }

    override fun registerEvents() {
        val eventBus = EventBus.instance
        eventBus.subscribe(this, EventCityChanged::class.java, Consumer<EventCityChanged> {
            if (it == null || !isAdded()) return@Consumer
            when (it.changeType) {
                1, 3, 4 -> {
                    reloadPages()
                }
                2 -> {
                    val curIndex = CityManager.instance.getCurrentIndex()
                    val pager: ViewPager? = home_weather_view_pager
                    if (pager != null && curIndex == pager.getCurrentItem()) {
                        refreshTitleView()
                    }
                }
            }
        })
        eventBus.subscribe(this, EventJumpToPage::class.java, Consumer<EventJumpToPage> {
            if (it == null || !isAdded()) return@Consumer
            if (it.pageType == StringDecoder.decode("")) {
                controller?.switchTab(
                        StringDecoder.decode(""),
                        if (it.timeMills != null) FortyFragment.createArguments(it.timeMills!!) else null)
            } else if (it.pageType == StringDecoder.decode("")) {
                controller?.switchTab(StringDecoder.decode(""))
            }
        })
        weatherListener = object : DataCallback {
            override fun onStart() {
                Log.e(StringDecoder.decode(""),
                        StringDecoder.decode(""))
                val menuCity = CityManager.instance
                if (menuCity.getCityCount() == 0) {
                    ChooseProvinceActivity.start(activity, StringDecoder.decode(""))
                } else if (menuCity.getCurrentCity() != null) {
                    if (menuCity.getCurrentIndex() == 0) {
                        val curFrag = this@HomeFragment.getCurrentFragment()
                        if (curFrag != null) {
                            curFrag.requestLocation(menuCity.getCurrentCity()!!)
                        }
                    }
                } else postRunnable(Runnable {
                    onRefreshStateChanged(5, 0)
                })
                LogWriter.instance.write(StringDecoder.decode(""),
                        StringDecoder.decode(""))
                AppLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - ClickStamps.lastShown))
            }

            override fun onResult(city: MenuCity) {
                val now = System.currentTimeMillis()
                val delta = now - ClickStamps.lastShown
                AppLogger.d(StringDecoder.decode(""), delta)
                checkLocationPermission()
            }
        }
    }

    override fun onViewInitialized(view: View) {
        if (!ProtocolConfig.isProtocolAccepted()) {
            home_weather_view_pager.getLayoutParams()?.let {
                (it as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.bottomMargin = 0
                }
            }
        }
        val now = System.currentTimeMillis() / 1000
        home_weather_menu_view?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (controller?.isDrawerOpened() == true) {
                    controller?.closeDrawer()
                } else {
                    AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                    controller?.openDrawer()
                }
            }
        })
        val factory = object : WeatherPageAdapter.FragmentFactory {
            override fun createFragment(position: Int): CityWeatherFrag {
                val city = CityManager.instance.getCities().getOrNull(position)
                if (city == null) {
                    return CityWeatherFrag()
                }
                return CityWeatherFrag().apply {
                    setCity(city, position)
                    setWeatherPageView(this@HomeFragment)
                }
            }
        }
        val cityCount = CityManager.instance.getCityCount()
        pageAdapter = WeatherPageAdapter(getChildFragmentManager(), factory,
                this, cityCount)
        home_weather_view_pager?.setAdapter(pageAdapter)
        home_weather_view_pager?.setCurrentItem(0)
        home_weather_title_view?.setViewPager(home_weather_view_pager)
        home_weather_title_view?.mLocationPermissionListener = {
            val currentActivity = activity
            if (currentActivity is HomePageActivity) {
                currentActivity.requestLocationPermission()
            }
        }
        home_weather_view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                AppLogger.d(StringDecoder.decode(""),
                        position)
                home_weather_title_view?.showSuccess(0L)
                CityManager.instance.setCurrentIndex(position)
                refreshTitleView()
                EventBus.instance.post(EventPageChanged())
                val fragment = pageAdapter.findFragment(position)
                fragment?.initView()
            }
        })
        home_weather_news_title_back_view?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                this@HomeFragment.getCurrentFragment()?.setNewsMode(false)
            }
        })
        refreshTitleView()
        this.showRedPacket()
    }

    override fun onBackgroundChanged(background: Background?) {
        // The first background is applied at once, later ones after a short delay
        val delay = if (firstBackground) {
            this.firstBackground = false
            0L
        } else 300L
        AppLogger.d(StringDecoder.decode(""), delay)
        this.removeCallbacks(this.backgroundRunnable)
        this.backgroundRunnable.setBackground(background)
        this.postDelayed(this.backgroundRunnable, delay)
    }

    fun switchToCity(position: Int, sourceFrom: String?) {
        if (!isAdded()) {
            return
        }
        CityManager.instance.setCurrentIndex(position)
        this.refreshPages()
        if (!sourceFrom.isNullOrEmpty()
                && sourceFrom == StringDecoder.decode("")) {
            showPreAlertDialog(preAlert)
        }
    }

    override fun onUserVisible() {
        AppLogger.d(StringDecoder.decode(""), StringDecoder.decode(""))
        this.syncCurrentPage()
        this.initSynopticBg()
        this.restoreArguments()
        this.postDelayed(Runnable { this.sourceFrom = null }, 100L)
        val fragment = this.getCurrentFragment()
        if (fragment != null) {
            fragment.onPageShown()
        }
    }

    override fun getLayoutId(): Int {
        return AppR.layout.fragment_home
    }

    // Queued task that shows the alert dialog when its turn comes
    private class AlertDialogCallback(
            private val dialog: WeatherAlertDialog,
            private val fragment: HomeFragment,
            private val preAlert: PreAlert
    ) : CallbackQueue.Callback2 {

        override fun invoke() {
            if (fragment.isAdded()) {
                dialog.show(fragment.getChildFragmentManager(), WeatherAlertDialog::class.java.simpleName)
            }
        }
    }
}
