/*
 * Holds the saved cities in one in-memory list, and persists the current city's key in preferences
 * so that it survives a restart. loadCities fills the list from the database with the located city
 * first. addCity and removeCity never edit the list in place: they build a new list and assign it.
 * currentIndex and currentCity are worked out on each read by finding currentCityId among the
 * menuItemText values. Selection flags and menu weather are written into the shared MenuCity
 * objects themselves, and updateCityWeather also saves each changed city back through
 * CityRepository.
 */
package com.taltavan.tomatoweather.home.citylist

import com.dordenia.common.AppConfig
import com.dordenia.common.bus.EventBus
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.database.bean.CityBean
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.db.CityRepository
import com.taltavan.tomatoweather.event.EventCityChanged
import com.taltavan.tomatoweather.module.weather.objects.menu.MenuWeather

/**
 * The saved cities in memory, in menu order, and the current one. A city is keyed by its
 * menuItemText; the selected (remind) city is the visible one, the located city the enabled one.
 */
object CityManager {

    private val keyCurrentCity = "city_manager_current"
    private val keyUpdateTime = "city_manager_update_time"

    val instance: CityManager
        get() = this

    // replaced whole, also from the database thread
    @Volatile
    @get:JvmName("cityList")
    var cities: List<MenuCity> = ArrayList()

    /**
     * The property getter is renamed to cityList on the JVM so that this function can own the
     * getCities signature. The same renaming lets the explicit accessors below exist beside
     * currentCityId, currentIndex, currentCity and cityCount.
     */
    fun getCities(): List<MenuCity> = cities

    @set:JvmName("updateCurrentCityId")
    var currentCityId: String? = PreferenceHelper.getString(keyCurrentCity)
        set(value) {
            // Every assignment is written through to preferences, including assignments made
            // through the currentIndex setter. The value read at startup is therefore the last one
            // set.
            field = value
            PreferenceHelper.putString(keyCurrentCity, value)
        }

    fun setCurrentCityId(cityId: String?) {
        currentCityId = cityId
    }

    /**
     * Not stored. The getter is the position of the city whose menuItemText equals currentCityId,
     * or 0 when none matches: with cities [A, B] and id "C" the index is 0. Setting an index
     * outside the list is ignored and keeps the old id.
     */
    @get:JvmName("currentIndexValue")
    @set:JvmName("currentIndexValue")
    var currentIndex: Int
        get() = indexOfCity(currentCityId) ?: 0
        set(value) {
            cities.getOrNull(value)?.let { currentCityId = it.menuItemText }
        }

    fun getCurrentIndex(): Int = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    /**
     * Null only when the list is empty, since currentIndex falls back to 0 rather than to an
     * invalid position.
     */
    @get:JvmName("currentCityValue")
    val currentCity: MenuCity?
        get() = cities.getOrNull(currentIndex)

    fun getCurrentCity(): MenuCity? = currentCity

    @get:JvmName("cityCountValue")
    val cityCount: Int
        get() = cities.size

    fun getCityCount(): Int = cityCount

    val lastCity: MenuCity?
        get() = cities.lastOrNull()

    fun containsCity(key: String?): Boolean = indexOfCity(key) != null

    /**
     * Returns null instead of -1 for a missing key. A null key matches a city whose menuItemText
     * is null.
     */
    fun indexOfCity(key: String?): Int? {
        val index = cities.indexOfFirst { it.menuItemText == key }
        return if (index < 0) null else index
    }

    fun findSelectedCity(): MenuCity? = cities.firstOrNull { it.isVisible }

    /**
     * Unlike indexOfCity, this returns -1 when no city is visible.
     */
    fun indexOfSelectedCity(): Int = cities.indexOfFirst { it.isVisible }

    fun hasSelectedCity(): Boolean = findSelectedCity() != null

    fun findLocatedCity(): MenuCity? = cities.firstOrNull { it.isEnabled }

    @Synchronized
    fun addCity(city: MenuCity?) {
        city ?: return
        // The copy is swapped in whole, so a reader iterating the previous list never sees it
        // change. The lock keeps two concurrent edits from losing one another.
        val list = ArrayList(cities)
        // the located city leads the list
        if (city.isEnabled) list.add(0, city) else list.add(city)
        cities = list
    }

    @Synchronized
    fun removeCity(city: MenuCity?) {
        city ?: return
        // Drops every entry with the same key, duplicates included. currentCityId is left as it
        // was, so if it named the removed city, currentIndex falls back to 0.
        cities = cities.filter { it.menuItemText != city.menuItemText }
    }

    /**
     * Makes the city the only selected (remind) city.
     */
    fun selectCity(city: MenuCity?) {
        city ?: return
        // Clears the flag on every other entry by key, so at most one listed city stays visible.
        for (item in cities) {
            item.visibleFlag = if (item.menuItemText == city.menuItemText) "1" else "0"
        }
        // Also flags the passed object itself, which matters when it is a different instance from
        // the listed one with the same key.
        city.visibleFlag = "1"
    }

    fun saveCity(cityName: String?, bean: CityBean? = null) {
        CityManager2.saveCity(cityName, bean)
    }

    fun getCityUpdateTime(): Long = PreferenceHelper.getLong(keyUpdateTime)

    fun saveCityUpdateTime() {
        // Stored as epoch milliseconds at the moment of the call.
        PreferenceHelper.putLong(keyUpdateTime, System.currentTimeMillis())
    }

    /**
     * Reads the saved cities from the database; listeners hear of it as a reordered list.
     */
    fun loadCities() {
        CityRepository.loadAllRecords(AppConfig.context, object : CityResultCallback {
            override fun onResult(result: Any?, code: Int) {
                // A result that is not a list leaves the cities unchanged and posts no event.
                // Elements that are not MenuCity are dropped.
                val list = (result as? List<*>)?.filterIsInstance<MenuCity>() ?: return
                // false sorts before true, so enabled cities lead; then cities sort by extra read
                // as an int, with a missing or non-numeric value taken as 0. For example, [B extra
                // "2", L enabled extra "5", C extra null] gives [L, C, B]. The sort is stable for
                // equal keys.
                cities = list.sortedWith(compareBy({ !it.isEnabled }, { it.extra?.toIntOrNull() ?: 0 }))
                // Posted after the assignment, so listeners read the new list.
                EventBus.post(EventCityChanged(EventCityChanged.TYPE_SORTED_CITY))
            }
        })
    }

    /**
     * Keeps each city's menu weather (day temperature, condition id, night temperature) as the
     * menu list shows it.
     */
    fun updateCityWeather(menus: List<MenuWeather>?) {
        menus ?: return
        for (menu in menus) {
            // Menu entries are matched to cities by menuItem, not by menuItemText; entries with no
            // matching city are skipped.
            val city = cities.firstOrNull { it.menuItem == menu.cityId } ?: continue
            // Writes and saves only when one of the three values differs, so an unchanged menu
            // causes no database writes.
            if (city.url != menu.tempDay || city.menuCode != menu.conditionId || city.title != menu.tempNight) {
                city.url = menu.tempDay
                city.menuCode = menu.conditionId
                city.title = menu.tempNight
                CityRepository.saveCityRecord(AppConfig.context, city)
            }
        }
    }
}
