/*
 * Drives one city's page in WeatherPageAdapter. setCity and setWeatherPageView are expected before
 * the view is used. initView builds the fixed stack of cards once per view and binds the cached
 * weather. onResume, which only the shown page receives, rebinds the cards and fetches again when
 * there is no weather or it is stale. Fetch results arrive through the LoadCallback registered in
 * onViewCreated. bindWeather refreshes every card, then passes the background, with today's
 * sunrise and sunset, to the WeatherPageView. onDestroyView drops the listeners and the cards, so
 * the next view builds a fresh stack.
 */
package com.taltavan.tomatoweather.home.module.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.dordenia.common.event.EventBus
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.rxevent.AdvertiseConfigChanged
import com.taltavan.tomatoweather.home.module.main.card.BasicViewCard
import com.taltavan.tomatoweather.home.module.main.card.ViewCardControl
import com.taltavan.tomatoweather.home.module.main.card.impl.AboveLiveAdViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.Below24AdViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.BottomAdsViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.BottomLineCard
import com.taltavan.tomatoweather.home.module.main.card.impl.ConditionViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.FifteenDayViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.FortyDaysViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.Latest24HViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.LiveIndexViewCard
import com.taltavan.tomatoweather.home.module.main.card.impl.MinuteRainViewCard
import com.taltavan.tomatoweather.location.cache.AdPreloader
import com.taltavan.tomatoweather.location.cache.DataCallback
import com.taltavan.tomatoweather.module.weather.AirQualityInfo
import com.taltavan.tomatoweather.module.weather.WeatherLoader
import com.taltavan.tomatoweather.module.weather.WeatherManager
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import io.reactivex.functions.Consumer

/**
 * The weather page of one city: its cards, top to bottom, fed from the cached weather and
 * refreshed from the weather server when stale. Refresh states go to the WeatherPageView:
 * 1 refreshing, 2 done, 3 failed, 5 location failed.
 */
class CityWeatherFrag : Fragment(), ViewCardControl, WeatherLoader.LoadCallback {

    var selectedCity: MenuCity? = null
        private set
    /**
     * Set by initView, onPageShown and onSuccess; the cards read it through ViewCardControl.
     */
    override var weather: WeatherObject? = null
        private set
    /**
     * This page's index, sent with every refresh state and background color so the WeatherPageView
     * knows which page is reporting.
     */
    private var position = 0
    private var pageView: WeatherPageView? = null
    private val cards = ArrayList<BasicViewCard>()
    private var newsMode = false

    fun setCity(city: MenuCity, position: Int) {
        this.selectedCity = city
        this.position = position
    }

    fun setWeatherPageView(view: WeatherPageView) {
        this.pageView = view
    }

    override val cardView: View?
        get() = view

    override val adInfo: MenuCity?
        get() = selectedCity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_city_weather, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered under the city's menuItemText, which is a null key if setCity has not run
        // yet.
        WeatherManager.addListener(selectedCity?.menuItemText, this)
        // a closed ad closes its slot on every page: 0 conditions, 1 below 24 hours, 2 above life, 3 bottom
        EventBus.subscribe(this, AdvertiseConfigChanged::class.java, Consumer { event ->
            cards.forEach {
                // Any other slot value closes nothing.
                when {
                    event.slot == 0 && it is ConditionViewCard -> it.closeAd()
                    event.slot == 1 && it is Below24AdViewCard -> it.closeAd()
                    event.slot == 2 && it is AboveLiveAdViewCard -> it.closeAd()
                    event.slot == 3 && it is BottomAdsViewCard -> it.closeAd()
                }
            }
        })
        initView()
    }

    // the adapter resumes the current page only, so a resumed page is the one shown
    override fun onResume() {
        super.onResume()
        cards.forEach { it.onViewCardResumeAction() }
        onPageShown()
    }

    override fun onPause() {
        super.onPause()
        cards.forEach { it.onViewCardPauseAction() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WeatherManager.removeListener(this)
        EventBus.unregister(this)
        cards.forEach { it.onViewCardDestroyed() }
        // Clearing the cards lets initView build a new stack for the next view instead of
        // returning at its guard.
        cards.clear()
    }

    fun initView() {
        val root = view ?: return
        // The guard makes repeat calls harmless: onPageShown calls initView on every resume, and
        // only the first call per view builds cards.
        if (cards.isNotEmpty()) return
        val ctx = context ?: return
        val container = root.findViewById<LinearLayout>(R.id.city_weather_card_container)
        // Each card is appended in turn, so this order is the on-screen order from top to bottom.
        cards.addAll(
            listOf(
                ConditionViewCard(ctx), MinuteRainViewCard(ctx), Latest24HViewCard(ctx), Below24AdViewCard(ctx),
                FifteenDayViewCard(ctx), AboveLiveAdViewCard(ctx), LiveIndexViewCard(ctx), FortyDaysViewCard(ctx),
                BottomAdsViewCard(ctx), BottomLineCard(ctx)
            )
        )
        cards.forEach {
            it.setViewCardControl(this)
            container.addView(it)
        }
        val scrollView = root.findViewById<NestedScrollView>(R.id.city_weather_scroll_view)
        // Each card gets the content offset of the visible bottom edge: scrolled 300 in an
        // 800-high view gives 1100.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            cards.forEach { it.adShowChanged(scrollY + v.height) }
        })
        weather = WeatherManager.loadWeather(selectedCity?.menuItem)
        bindWeather()
    }

    /**
     * Shows the cached weather and fetches it anew when there is none or it is stale.
     */
    fun onPageShown() {
        initView()
        // the page at rest shows the floating ad
        pageView?.setTopPadding(0)
        val city = selectedCity ?: return
        // A null cache result keeps the previous weather and skips the rebind.
        WeatherManager.loadWeather(city.menuItem)?.let {
            weather = it
            bindWeather()
        }
        if (weather == null || WeatherManager.isStale(city.menuItemText)) {
            // An enabled (located) city goes through requestLocation first; any other city is
            // fetched directly.
            if (city.isEnabled) requestLocation(city) else refreshWeather()
        }
    }

    /**
     * Locates first for the located city; the weather is then fetched either way.
     */
    fun requestLocation(city: MenuCity) {
        pageView?.onRefreshStateChanged(1, position)
        // onStart reports state 5 and fetches at once for this page's city. onResult fetches again
        // only when the returned city has this page's menuItem; results for other cities are
        // ignored.
        AdPreloader.loadAd(object : DataCallback {
            override fun onStart() {
                pageView?.onRefreshStateChanged(5, position)
                refreshWeather()
            }

            override fun onResult(menuCity: MenuCity) {
                if (menuCity.menuItem == city.menuItem) refreshWeather()
            }
        })
    }

    private fun refreshWeather() {
        val city = selectedCity ?: return
        // The background color is set by position before state 1 is reported. The result comes
        // back through onSuccess or onError.
        pageView?.setBackgroundColor(position)
        pageView?.onRefreshStateChanged(1, position)
        WeatherManager.requestWeather(AirQualityInfo(city))
    }

    fun setNewsMode(newsMode: Boolean) {
        // Setting the same mode again does nothing. Leaving news mode scrolls the page back to the
        // top.
        if (this.newsMode == newsMode) return
        this.newsMode = newsMode
        if (!newsMode) view?.findViewById<NestedScrollView>(R.id.city_weather_scroll_view)?.scrollTo(0, 0)
        pageView?.showNewsTitle(newsMode)
    }

    override fun onSuccess(cityId: String?, weather: WeatherObject, errorCode: Int) {
        // errorCode and cityId are not used: the weather is taken as given, the cards are rebound
        // and state 2 is reported.
        this.weather = weather
        bindWeather()
        pageView?.onRefreshStateChanged(2, position)
    }

    override fun onError(cityId: String?, errorCode: Int) {
        pageView?.onRefreshStateChanged(3, position)
    }

    private fun bindWeather() {
        if (view == null) return
        // The cards are refreshed before the null check, so they redraw even with no weather; only
        // the background needs weather.
        cards.forEach {
            it.preRefreshViewData()
            it.refreshViewCard()
        }
        val current = weather ?: return
        val background = current.conditions?.background ?: return
        current.dailyToday?.let {
            // Milliseconds become seconds, so 21,600,000 becomes 21,600. Without dailyToday the
            // background keeps whatever sunrise and sunset it already had.
            background.sunrise = it.sunRiseMillionSeconds / 1000
            background.sunset = it.sunSetMillionSeconds / 1000
        }
        // Recomputed only after sunrise and sunset are set, since the day-time check reads them.
        background.isDayTime = background.getDayTimeResult()
        pageView?.onBackgroundChanged(background)
    }
}
