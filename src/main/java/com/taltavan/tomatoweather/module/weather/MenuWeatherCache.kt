/*
 * Keeps the city-list menu in step with weather data: it builds one query string from every city
 * in CityManager, requests weather for all of them through WeatherApi, and hands the result, or
 * null on an HTTP error, to CityManager.updateCityWeather. The shared loading flag lets only one
 * request run at a time; fetchMenus sets it and MenuCacheSubscriber clears it. restoreMenuCache
 * refills menuCache from Storage before calling fetchMenus. applyWeather takes one city's full
 * WeatherObject, writes its temperatures and condition id onto the matching MenuCity entries, and
 * posts an event and saves the record only for entries whose values changed.
 */
package com.taltavan.tomatoweather.module.weather

import com.dordenia.common.AppConfig
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.event.EventBus
import com.dordenia.common.storage.Storage
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.db.CityRepository
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.rxevent.BeanHolder
import com.taltavan.tomatoweather.common.click2.safeGet
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.weather.api.WeatherApi
import com.taltavan.tomatoweather.module.weather.objects.menu.MenuWeather
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

// 菜单天气缓存
object MenuWeatherCache {
    private val menuStorageKey = StringDecoder.decode("XFNbR29bXEFKbkZTVEZYXUdqUFBSXlBtW11M")
    /**
     * Filled only by restoreMenuCache, from entries with a non-empty key and a non-null value.
     */
    private val menuCache = ConcurrentHashMap<String, MenuWeather>()

    /**
     * Set in fetchMenus before the request starts, and cleared by MenuCacheSubscriber on either
     * onNext or onHttpError.
     */
    private var loading = false

    private fun persistMenus(menus: List<MenuWeather>?) {
        CityManager.updateCityWeather(menus)
    }

    private fun readStoredMenus(): Map<String, MenuWeather>? {
        // Unchecked cast: whatever Storage holds under this key is treated as a map of MenuWeather
        // values.
        return Storage.get(menuStorageKey) as Map<String, MenuWeather>?
    }

    /**
     * Returns null for a null or empty list; otherwise all cities go into one string.
     */
    private fun buildQueryKey(menuList: List<MenuCity>?): String? {
        if (menuList.isNullOrEmpty()) return null
        val sb = StringBuilder()
        // Each city contributes menuItem, groupName, icon and tag, with one decoded separator
        // between its fields and another between cities; two cities give four fields, a city
        // separator, then four more fields.
        menuList.forEach { menu ->
            if (sb.isNotEmpty()) {
                sb.append(StringDecoder.decode("Eg=="))
            }
            sb.append(menu.menuItem)
            sb.append(StringDecoder.decode("HQ=="))
            sb.append(menu.groupName)
            sb.append(StringDecoder.decode("HQ=="))
            sb.append(menu.icon)
            sb.append(StringDecoder.decode("HQ=="))
            sb.append(menu.tag)
        }
        return sb.toString()
    }

    private fun postMenuEvent(menu: MenuCity) {
        EventBus.post(BeanHolder(menu))
    }

    private fun createRequestParams(query: String): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params[StringDecoder.decode("XVlWU0RRWltA")] = query
        return params
    }

    @Synchronized fun fetchMenus() {
        if (loading) return
        var manager = CityManager
        var query = buildQueryKey(manager.cities)
        if (query == null || query.isEmpty()) return

        var subscriber = MenuCacheSubscriber()
        // Set before subscribing, so a second fetchMenus call made while the request is in flight
        // returns at once.
        loading = true
        var observable = requestMenus(manager.cities)
        observable?.subscribe(subscriber)
    }

    fun applyWeather(townId: String?, weather: WeatherObject?) {
        // Nothing is written unless there is a town id and a weather object whose isValid is true.
        if (townId.isNullOrEmpty() || weather == null || !weather.isValid) return
        var info = MenuWeather()
        var todayIn = weather.dailyToday
        var dataCurrent = weather.conditions
        if (dataCurrent != null) {
            info.cityId = townId
            info.condition = dataCurrent.condition

            info.conditionId = weather.daily?.safeGet(1)?.conditionIdDay
            info.tempDay = dataCurrent.temperature
            // Current temperature fills both slots for now; the dailyToday block below overwrites
            // them when today's forecast exists.
            info.tempNight = dataCurrent.temperature
        }

        // The menu entries are updated only when today's forecast exists, so current conditions
        // alone never reach them.
        if (todayIn != null) {
            info.tempDay = todayIn.tempDay
            info.tempNight = todayIn.tempNight

            for (menu in CityManager.cities) {
                if (menu.menuItem != townId) continue
                // url, menuCode and title hold tempDay, conditionId and tempNight; when all three
                // already match, no event is posted and nothing is saved.
                if (menu.url != info.tempDay
                    || menu.menuCode != info.conditionId
                    || menu.title != info.tempNight) {
                    menu.url = info.tempDay
                    menu.menuCode = info.conditionId
                    menu.title = info.tempNight
                    postMenuEvent(menu)
                    CityRepository.saveCityRecord(AppConfig.context, menu)
                }
            }
        }
    }

    fun requestMenus(menuList: List<MenuCity>): Observable<List<MenuWeather>>? {
        var query = buildQueryKey(menuList)
        if (query == null || query.isEmpty()) return null
        var params = createRequestParams(query)
        return WeatherApi.getApi()
            .getWeatherList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    class MenuCacheSubscriber() : HttpObserver<List<MenuWeather>>() {

        override fun onHttpError(errorCode: Int, errorMsg: String?) {
            // Passes null to CityManager.updateCityWeather on error, then clears loading so a
            // later fetchMenus can try again.
            persistMenus(null)
            loading = false
        }

        override fun onNext(menuList: List<MenuWeather>) {
            persistMenus(menuList)
            loading = false
        }
    }

    fun restoreMenuCache() {
        var stored = readStoredMenus()
        if (stored != null) {
            stored.forEach { (key, value) ->
                if (key.isNotEmpty() && value != null) {
                    menuCache[key] = value
                }
            }
        }
        // Starts a network refresh whether or not anything was stored.
        fetchMenus()
    }
}
