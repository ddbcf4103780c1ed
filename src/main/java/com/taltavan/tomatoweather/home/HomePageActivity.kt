/*
 * Keeps one fragment per bottom tab, each created on first use and kept in a map. Every switch
 * hides the others and shows the chosen one in one transaction, which keeps the tab bar in step.
 * openFrom routes the launch intent, onNewIntent and EventNotificationClick events to a web page,
 * a tab or the weather tab with arguments. The drawer's MenuFragment and the tab fragments call
 * back through HomeController to switch tabs, open or close the drawer and pick a city. Back
 * closes the drawer first, then returns to the weather tab, and only then asks to exit.
 */
package com.taltavan.tomatoweather.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.bus.EventBus
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.event.EventNotificationClick
import com.taltavan.tomatoweather.home.module.aqi.AirQualityFragment
import com.taltavan.tomatoweather.home.module.forty.FortyFragment
import com.taltavan.tomatoweather.home.module.main.HomeFragment
import com.taltavan.tomatoweather.home.module.menu.MenuFragment
import com.taltavan.tomatoweather.home.module.news.NewsFragment
import com.taltavan.tomatoweather.home.tab.CommonTabLayout
import com.taltavan.tomatoweather.home.tab.HomeTabConfig
import com.taltavan.tomatoweather.home.tab.TabLayoutBinder
import com.taltavan.tomatoweather.module.calendar.CalendarFragment
import com.taltavan.tomatoweather.module.care.fragment.CareFragment
import com.taltavan.tomatoweather.module.locate.manager.LocationDialogManager
import com.taltavan.tomatoweather.module.solarterms.fragment.PictureFragment
import com.taltavan.tomatoweather.module.solarterms.fragment.SolarTermsFragment
import com.taltavan.tomatoweather.module.tools.ToolsFragment
import com.taltavan.tomatoweather.module.update.AppUpdateChecker
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert
import com.taltavan.tomatoweather.module.web.WebViewActivity
import com.taltavan.tomatoweather.weight.ExitDialog
import io.reactivex.functions.Consumer

/**
 * The main screen: the bottom tabs, each one a HomeBaseFragment, and the city drawer.
 */
class HomePageActivity : KiiBaseActivity(), HomeController {

    companion object {
        private const val EXTRA_SOURCE = "home_source"
        private const val EXTRA_PRE_ALERT = "home_pre_alert"

        /**
         * Opens the main screen; source is where it was opened from (a notification, a push
         * tab, a page url), extra the alert to show.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, source: String?, extra: PreAlert? = null) {
            context ?: return
            val intent = Intent(context, HomePageActivity::class.java)
            intent.putExtra(EXTRA_SOURCE, source)
            intent.putExtra(EXTRA_PRE_ALERT, extra)
            // With these flags an existing home screen is reused: screens above it close and it
            // gets the intent in onNewIntent instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // A non-Activity caller, such as a service or notification receiver, needs a new task
            // to start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var tabBinder: TabLayoutBinder? = null
    /**
     * Keyed by tab type, which is also the fragment tag; each fragment is created once and reused
     * for the life of the activity.
     */
    private val tabFragments = HashMap<String, HomeBaseFragment>()
    /**
     * The tab last shown; back handling and canGoBack compare it with the weather tab.
     */
    private var currentTab: String? = null
    private var menuFragment: MenuFragment? = null
    private val locationDialogManager = LocationDialogManager()

    /**
     * Looked up on each access; if the layout has no drawer, every drawer call below does nothing
     * and isDrawerOpened is false.
     */
    private val drawerLayout: DrawerLayout?
        get() = findViewById(R.id.home_page_drawer_layout)

    override fun getLayoutId(): Int = R.layout.activity_home_page

    override fun initViews() {
        tabBinder = TabLayoutBinder(findViewById<CommonTabLayout>(R.id.home_page_tab_layout)).apply {
            setTabTypeListener(object : TabLayoutBinder.TabTypeListener {
                override fun onTabSelected(type: String?) {
                    switchTab(type)
                }

                // Tapping the current tab again does nothing.
                override fun onTabReselected(type: String?) {
                }
            })
        }
        menuFragment = MenuFragment().also {
            it.setHomeController(this)
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of that change not being restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_page_drawer_container, it)
                .commitAllowingStateLoss()
        }
        drawerLayout?.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                // The menu refreshes each time the drawer opens and leaves edit mode each time it
                // closes.
                menuFragment?.onVisible()
            }

            override fun onDrawerClosed(drawerView: View) {
                menuFragment?.resetEditMode()
            }
        })
        // Notification clicks arriving while this screen lives are routed like a launch intent;
        // the subscription ends in onDestroy.
        EventBus.subscribe(this, EventNotificationClick::class.java, Consumer {
            openFrom(it.sourceFrom, it.preAlert)
        })
        // The weather tab is created first, so it exists even when openFrom then switches
        // elsewhere or returns without acting.
        switchTab(HomeTabConfig.homeTabType)
        openFrom(intent.getStringExtra(EXTRA_SOURCE), intent.getSerializableExtra(EXTRA_PRE_ALERT) as PreAlert?)
        AppUpdateChecker.check(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        openFrom(intent.getStringExtra(EXTRA_SOURCE), intent.getSerializableExtra(EXTRA_PRE_ALERT) as PreAlert?)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * A page url opens in the web page; a tab type switches to that tab; any other source goes
     * to the weather tab, which reads it with the alert.
     */
    private fun openFrom(source: String?, preAlert: PreAlert?) {
        // A null or empty source keeps the current tab.
        if (source.isNullOrEmpty()) return
        // The "http" prefix also covers https addresses.
        if (source.startsWith("http")) {
            WebViewActivity.launcher.launch(this, source, null)
            return
        }
        // The weather tab's own type is excluded here, so it falls through and is handed to the
        // weather fragment as an argument.
        if (HomeTabConfig.getTabs().any { it.tabType == source } && source != HomeTabConfig.homeTabType) {
            switchTab(source)
            return
        }
        // the keys HomeFragment reads them under
        val args = Bundle()
        args.putString(StringDecoder.decode(""), source)
        if (preAlert != null) args.putSerializable(StringDecoder.decode(""), preAlert)
        switchTab(HomeTabConfig.homeTabType, args)
    }

    private fun createTabFragment(tabType: String): HomeBaseFragment? {
        return when (tabType) {
            // An unknown type yields null, and switchTab then returns without changing what is
            // shown.
            HomeTabConfig.homeTabType -> HomeFragment()
            HomeTabConfig.fortyTabType -> FortyFragment()
            HomeTabConfig.aqiTabType -> AirQualityFragment()
            HomeTabConfig.newsTabType -> NewsFragment()
            HomeTabConfig.toolsTabType -> ToolsFragment()
            HomeTabConfig.careTabType -> CareFragment()
            HomeTabConfig.solarTermsTabType -> SolarTermsFragment()
            HomeTabConfig.calendarTabType -> CalendarFragment.newInstance()
            HomeTabConfig.pictureTabType -> PictureFragment()
            else -> null
        }
    }

    override fun switchTab(tabType: String?, args: Bundle?) {
        tabType ?: return
        var fragment = tabFragments[tabType]
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment == null) {
            fragment = createTabFragment(tabType) ?: return
            fragment.setHomeController(this)
            tabFragments[tabType] = fragment
            // A new fragment gets the bundle as its arguments before being added; an existing one
            // gets it through setArguments2, only when the bundle is non-null.
            fragment.arguments = args
            transaction.add(R.id.home_page_fragment_container, fragment, tabType)
        } else if (args != null) {
            fragment.setArguments2(args)
        }
        // Called on every switch, including with a null bundle.
        fragment.setBundleArguments(args)
        // Every other tab is hidden in the same transaction, so only the chosen one is visible
        // after the commit.
        for ((type, item) in tabFragments) {
            if (type != tabType) transaction.hide(item)
        }
        transaction.show(fragment).commitAllowingStateLoss()
        currentTab = tabType
        // The bar is updated here too, so switches made from code show the right selected tab.
        tabBinder?.selectTabType(tabType)
    }

    fun requestLocationPermission() {
        locationDialogManager.requestLocationPermission(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the drawer's menu.
        menuFragment?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun isDrawerOpened(): Boolean = drawerLayout?.isDrawerOpen(Gravity.START) == true

    override fun openDrawer() {
        drawerLayout?.openDrawer(Gravity.START)
    }

    override fun closeDrawer() {
        drawerLayout?.closeDrawer(Gravity.START)
    }

    override fun navigateToCity(index: Int) {
        // The switch comes first so the weather fragment is in the map before switchToCity is
        // called on it.
        switchTab(HomeTabConfig.homeTabType)
        (tabFragments[HomeTabConfig.homeTabType] as? HomeFragment)?.switchToCity(index, null)
    }

    override fun onErrorCode(errorCode: Int, errorMsg: String?) {
        (tabFragments[HomeTabConfig.homeTabType] as? HomeFragment)?.switchToCity(errorCode, errorMsg)
    }

    override fun onEvent(eventCode: String?, bundle: Bundle?) {
        // The event code is used as a tab type, so an unknown code changes nothing.
        switchTab(eventCode, bundle)
    }

    override fun onRetry() {
        requestLocationPermission()
    }

    override fun onRefresh() {
        closeDrawer()
    }

    /**
     * True only on the weather tab with the drawer closed, the same case in which Back shows the
     * exit dialog.
     */
    override fun canGoBack(): Boolean = !isDrawerOpened() && currentTab == HomeTabConfig.homeTabType

    /**
     * Back works in stages: first it closes the drawer, then it returns to the weather tab, and
     * only on the weather tab does it show the exit dialog. The activity finishes only when the
     * exit is confirmed.
     */
    override fun onBackPressed() {
        when {
            isDrawerOpened() -> closeDrawer()
            currentTab != HomeTabConfig.homeTabType -> switchTab(HomeTabConfig.homeTabType)
            else -> ExitDialog(this).apply {
                setConfirmClickListener { finish() }
            }.showExitDialog()
        }
    }
}
