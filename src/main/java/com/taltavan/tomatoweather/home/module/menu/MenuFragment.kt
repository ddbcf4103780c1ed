package com.taltavan.tomatoweather.home.module.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dordenia.common.DebugSettings
import com.dordenia.common.bus.EventBus
import com.dordenia.common.log.AppLogger
import com.dordenia.common.permission.PermissionHelper
import com.dordenia.common.res.DrawableUtils
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.LocationUtils
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2
import com.dordenia.common.widget.LoadingToast
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.db.CityRepository
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.dialog.TouristsModeDialog
import com.taltavan.tomatoweather.common.files.StartupInitializer
import com.taltavan.tomatoweather.common.rxevent.BeanHolder
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig
import com.taltavan.tomatoweather.event.EventHelper
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.citylist.CityManager2
import com.taltavan.tomatoweather.home.module.menu.adapter.ItemTouchCallback
import com.taltavan.tomatoweather.home.module.menu.adapter.MenuCityAdapter
import com.taltavan.tomatoweather.home.module.menu.widget.MenuItemDecoration
import com.taltavan.tomatoweather.home.module.menu.widget.MenuRecyclerView
import com.taltavan.tomatoweather.module.citys.ChooseProvinceActivity
import com.taltavan.tomatoweather.module.locate.manager.LocationDialogManager
import com.taltavan.tomatoweather.module.notify.NotifyTipStore
import com.taltavan.tomatoweather.module.weather.MenuWeatherCache
import com.taltavan.tomatoweather.push.PushManager
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.module.feedback.FeedbackManager
import com.taltavan.tomatoweather.location.cache.AdPreloader
import com.taltavan.tomatoweather.location.cache.DataCallback
import com.taltavan.tomatoweather.location.reminder.ReminderScheduler
import com.taltavan.tomatoweather.widget.update.WidgetUpdater
import io.reactivex.functions.Consumer

/**
 * 菜单页
 */
class MenuFragment : HomeBaseFragment() {

    private var cityAdapter: MenuCityAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var loadingDialog: LoadingToast? = null
    private val locationDialogManager = LocationDialogManager()
    private lateinit var cityListener: DataCallback

    private fun refreshCityList() {
        if (!isAdded) return

        val manager = CityManager
        val cityList = manager.cities
        AppLogger.log(StringDecoder.decode(""), GsonUtils.toJson(cityList))
        val currentCityName = manager.currentCity?.menuItemText
        if (cityList == null || cityList.isEmpty()) return
        cityAdapter?.updateCities(cityList, currentCityName)
    }

    private fun updateCityList(cityList: List<MenuCity>?) {
        postDelayed({ CityManager2.updateCityList(cityList) })
    }

    private fun requestLocation() {
        if (isAdded && activity != null) showLoadingDialog()
        AdPreloader.loadAd(cityListener, true)
    }

    private fun showLoadingDialog() {
        val dialog = loadingDialog
        if (dialog != null) {
            dialog.dismissAllowingStateLoss()
        }
        val newDialog = LoadingToast().apply { setMessage(StringDecoder.decode("")) }
        loadingDialog = newDialog
        newDialog.setCancelOnTouchOutside(true)
        newDialog.show(fragmentManager!!, StringDecoder.decode(""))
    }

    private fun hideLoading() {
        val dialog = loadingDialog
        if (dialog != null) {
            dialog.dismissAllowingStateLoss()
        }
        loadingDialog = null
    }

    private fun adjustRecyclerHeight() {
        postDelayed({
            if (!isAdded || activity == null) return@postDelayed

            val addCityViewHeight = DimenUtils.dp2px(203F).toInt()
            val screenHeight: Int = when {
                DimenUtils.hasNavigationBar(activity) -> {
                    DimenUtils.getScreenHeight(activity) - DimenUtils.getStatusBarHeight() - DimenUtils.getNavigationBarHeight()
                }
                else -> {
                    DimenUtils.getScreenHeight(activity) - DimenUtils.getStatusBarHeight()
                }
            }
            val availableHeight = screenHeight - addCityViewHeight
            if (availableHeight > 0) {
                val recyclerView = view?.findViewById<MenuRecyclerView>(R.id.menu_middle_city_recycler_view)
                recyclerView?.setMaxHeight(availableHeight)
            }
        })
    }

    override fun getStatusPlaceholderView(): View? {
        return view?.findViewById<View?>(R.id.menu_status_view_placeholder)
    }

    override fun loadData() {
        MenuWeatherCache.restoreMenuCache()
    }

    override fun onViewInitialized(view: View) {
        setupTitleBar()
        if (context == null) return
        setupCityAdapter()
        setupRecyclerView()
        setupClickables()
        adjustRecyclerHeight()
        refreshCityList()
    }

    override fun registerEventBus() {
        EventBus.register(this)
    }

    override fun observeEvents() {
        setupLocationDialogListener()
        // 监听当前城市变化
        EventBus.subscribe(this, BeanHolder::class.java, Consumer { event ->
            activity?.takeIf { !it.isDestroyed }?.let {
                cityAdapter?.refreshCity(event.menuCity)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        onDetachCleanup()
        AdPreloader.removeListener(cityListener)
    }

    // ====== 对外动作 ======

    fun onVisible() {
        reloadCityList()
        onDataRefreshed()
    }

    override fun getLayoutId(): Int = R.layout.fragment_menu

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isAdded) return
        locationDialogManager.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    fun resetEditMode() {
        if (!isAdded) return

        view?.findViewById<TextView?>(R.id.menu_top_edit_button)?.text =
            DrawableUtils.getString(R.string.menu_string_edit)
        cityAdapter?.setEditMode(false)
        onEditStateChanged()
    }

    // ====== hooks（默认 no-op）======

    fun onDataRefreshed() = Unit
    fun reloadCityList() = refreshCityList()
    fun onEditStateChanged() = Unit
    fun onDetachCleanup() = Unit

    // ====== 内部 setup ======

    private fun setupTitleBar() {
        view?.findViewById<ImageView?>(R.id.menu_top_back_view)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                controller?.onRefresh()
            }
        })
    }

    private fun setupCityAdapter() {
        val context: Context = requireContext()
        val cityList: MutableList<MenuCity> = mutableListOf()
        cityAdapter = MenuCityAdapter(context, cityList)
    }

    private fun setupRecyclerView() {
        val adapter = cityAdapter

        view?.findViewById<MenuRecyclerView>(R.id.menu_middle_city_recycler_view)
            ?.addItemDecoration(MenuItemDecoration())

        view?.findViewById<MenuRecyclerView>(R.id.menu_middle_city_recycler_view)
            ?.layoutManager = LinearLayoutManager(context!!)

        view?.findViewById<MenuRecyclerView>(R.id.menu_middle_city_recycler_view)
            ?.adapter = adapter

        view?.findViewById<MenuRecyclerView>(R.id.menu_middle_city_recycler_view)
            ?.itemAnimator = null

        view?.findViewById<MenuRecyclerView>(R.id.menu_middle_city_recycler_view)
            ?.setConsumeAllTouchEvent(true)

        itemTouchHelper = ItemTouchHelper(ItemTouchCallback(adapter)).apply {
            attachToRecyclerView(view?.findViewById<MenuRecyclerView?>(R.id.menu_middle_city_recycler_view))
        }

        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(convertView: View, position: Int) {
                val item = cityAdapter?.getItem(position) ?: return
                if (item.menuItem == StringDecoder.decode("")) {
                    locationDialogManager.requestLocationPermission(requireActivity())
                    return
                }

                cityAdapter?.selectCity(item.menuItemText)

                val index: Int? = CityManager.indexOfCity(item.menuItemText)
                if (index != null) {
                    controller?.let {
                        it.navigateToCity(index)
                    }
                }
                controller?.onRefresh()
            }
        })

        cityAdapter?.setListener(object : MenuCityAdapter.MenuCityListener {
            override fun onCitiesChanged(cityList: List<MenuCity>?) {
                updateCityList(cityList)
            }

            override fun onCityDeleted(city: MenuCity?, position: Int) {
                try {
                    if (city == null) return

                    if (cityAdapter?.itemCount ?: 0 > 0) {
                        CityManager2.updateCity(city)
                    } else {
                        NotifyTipStore.markNotified(activity)
                        ChooseProvinceActivity.start(
                            activity!!,
                            StringDecoder.decode("")
                        )
                        CityManager2.updateCity(city)
                    }
                } catch (t: Throwable) {
                    if (DebugSettings.isDebugMode()) t.printStackTrace()
                }
            }

            override fun onDragStart(viewHolder: RecyclerView.ViewHolder?) {
                if (viewHolder != null) itemTouchHelper?.startDrag(viewHolder)
            }

            override fun onRemindClicked(city: MenuCity?) {
                AppLogger.log(StringDecoder.decode(""), city?.menuItemText)
                if (city != null) city.visibleFlag = StringDecoder.decode("")
                CityManager.selectCity(city)
                PushManager.reportRegistrationId(city)
                CityRepository.replaceCityList(
                    DebugSettings.sharedContext(),
                    city?.menuItem,
                    city?.enabledFlag
                )
                ReminderScheduler.notifyCity(city)
                WidgetUpdater.refreshWidgetsIfPresent(context)
                refreshCityList()
            }
        })
    }

    private fun setupLocationDialogListener() {
        locationDialogManager.setListener(object : LocationDialogManager.OnLocationReadyListener {
            override fun onLocationReady() {
                requestLocation()
            }
        })

        cityListener = object : DataCallback {
            override fun onResult(city: MenuCity) {
                hideLoading()
                EventBus.post(EventHelper())
            }

            override fun onStart() {
                hideLoading()
                when {
                    !NetworkUtils2.isNetworkConnected(context) -> ToastUtils2.showToast(
                        StringDecoder.decode("")
                    )
                    LocationUtils.isLocationEnabled(context) && PermissionHelper.hasLocationPermissions(activity) -> {
                        ToastUtils2.showToast(
                            StringDecoder.decode("")
                        )
                    }
                    else -> ToastUtils2.showToast(
                        StringDecoder.decode("")
                    )
                }
            }
        }
    }

    private fun setupClickables() {
        view?.findViewById<FrameLayout?>(R.id.menu_middle_add_city_view)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                ChooseProvinceActivity.start(
                    activity!!,
                    StringDecoder.decode("")
                )
                AnalyticsTracker.sendTrack(StringDecoder.decode(""))
            }
        })

        view?.findViewById<TextView?>(R.id.menu_top_edit_button)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val adapter = cityAdapter
                if (adapter != null) {
                    val nextState = !adapter.isEditing()
                    view?.findViewById<TextView?>(R.id.menu_top_edit_button)?.text =
                        DrawableUtils.getString(
                            if (nextState) R.string.menu_string_complete else R.string.menu_string_edit
                        )
                    cityAdapter?.setEditMode(nextState)
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        view?.findViewById<FrameLayout?>(R.id.menu_bottom_feedback_view)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (ProtocolConfig.isProtocolAccepted()) {
                    FeedbackManager.initialize(activity)
                    return
                }

                val dialog = TouristsModeDialog(
                    requireContext(),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )

                dialog.positiveClickListener = {
                    if (context is Activity) StartupInitializer.initialize(requireActivity())
                }

                dialog.show()
            }
        })

        view?.findViewById<FrameLayout?>(R.id.menu_bottom_setting_view)?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (ProtocolConfig.isProtocolAccepted()) {
                    SettingActivity.start(requireContext())
                    return
                }

                val dialog = TouristsModeDialog(
                    requireContext(),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )

                dialog.positiveClickListener = {
                    if (context is Activity) StartupInitializer.initialize(requireActivity())
                }

                dialog.show()
            }
        })
    }
}
