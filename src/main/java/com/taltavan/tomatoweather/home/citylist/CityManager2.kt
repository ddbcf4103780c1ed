/*
 * Keeps CityManager's in-memory city list and the CityRepository records in step when cities are
 * reordered, added, removed or replaced by a new location result. Methods change that state, store
 * the current city id, then post an EventCityChanged code: 1 for an add or switch, 2 for an
 * in-place located-city update, 3 after removal, 4 after reordering. Adding an unknown city goes
 * through the repository, and QueryCallback does the in-memory add and event afterwards.
 */
package com.taltavan.tomatoweather.home.citylist

import com.dordenia.common.AppConfig
import com.dordenia.common.bus.EventBus
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.log.AppLogger
import com.dordenia.database.bean.CityBean
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.db.CityRepository
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.event.EventCityChanged
import com.taltavan.tomatoweather.event.EventHelper
import com.taltavan.tomatoweather.module.notify.NotifyTipStore
import com.taltavan.tomatoweather.push.PushManager
import com.taltavan.tomatoweather.widget.update.WidgetUpdater

object CityManager2 {

    /**
     * The id is stored before action 1 and EventHelper are posted, so code run after the post sees
     * the new current city.
     */
    private fun postCityEvent(cityName: String?) {
        saveCityName(cityName)
        postCityChanged(1)
        EventBus.post(EventHelper())
    }

    private fun saveCityName(cityName: String?) {
        CityManager.currentCityId = cityName
    }

    /**
     * @param action 城市变化事件类型
     */
    private fun postCityChanged(action: Int) {
        EventBus.post(EventCityChanged(action))
    }

    /**
     * 重新为城市列表编号并保存，保留当前城市。
     */
    fun updateCityList(newCities: List<MenuCity>?) {
        // Read before the list is replaced, so the current city name can be written back
        // afterwards.
        val currentCityFirst = CityManager.currentCity
        val currentCityFirstName = currentCityFirst?.menuItemText

        // Enabled cities get the AQ==-decoded extra and the rest are numbered from 1; [enabled,
        // disabled, disabled] gives that value, "1", "2".
        var index = 0
        newCities?.forEach { city ->
            if (city.isEnabled) {
                city.extra = StringDecoder.decode("AQ==")
            } else {
                city.extra = (++index).toString()
            }
        }

        CityRepository.saveCityRecords(AppConfig.context, newCities)
        // A null input is still passed to the repository but leaves an empty in-memory list.
        CityManager.cities = newCities ?: ArrayList()
        saveCityName(currentCityFirstName)
        postCityChanged(4)
    }

    /**
     * 城市尚未存在时写入数据库，否则直接切换到该城市。
     */
    fun saveCity(cityName: String?, pushMessage: CityBean? = null) {
        val cityManager = CityManager
        // Keys are the name or zip code with the text "false" appended, so "abc" is looked up as
        // "abcfalse".
        if (!cityManager.containsCity(cityName + false) &&
            !cityManager.containsCity(pushMessage?.zipCode + false)) {
            // Neither key is known, so the repository handles the selection and QueryCallback
            // finishes the add.
            CityRepository.markCitySelected(AppConfig.context, cityName, pushMessage, QueryCallback())
        } else if (cityName.isNullOrEmpty()) {
            // Already known, so switch to it, using the zip code key when no name was given.
            postCityEvent(pushMessage?.zipCode + false)
        } else {
            postCityEvent(cityName + false)
        }
    }

    fun addCity(cityId: String?) {
        if (cityId.isNullOrEmpty()) return
        saveCity(cityId)
    }

    /**
     * 删除城市后调整当前索引，并刷新通知、推送与小部件。
     */
    fun updateCity(city: MenuCity?) {
        val cityManager = CityManager
        // Both indexes are read before removeCity, since the removed city can no longer be found
        // afterwards.
        var currentIndex = cityManager.currentIndex
        val index: Int? = cityManager.indexOfCity(city?.menuItemText)
        cityManager.removeCity(city)
        val isOnly = cityManager.hasSelectedCity()
        val lastCity = cityManager.lastCity

        // With no selected city left, a remaining last city gets the decoded AQ== extra and AA==
        // visible flag and is passed as the replacement.
        if (!isOnly) {
            if (lastCity != null) {
                lastCity.extra = StringDecoder.decode("AQ==")
                lastCity.visibleFlag = StringDecoder.decode("AA==")
                CityRepository.saveCityAndReplace(AppConfig.context, city, isOnly, lastCity)
            } else {
                CityRepository.saveCityAndReplace(AppConfig.context, city, isOnly, null)
            }
        } else {
            CityRepository.saveCityAndReplace(AppConfig.context, city, isOnly, null)
        }

        // Keeps the index on the same city: current 2 with removed 1 becomes 1, while current 0
        // stays 0.
        if (index != null && currentIndex >= index
            && currentIndex > 0) {
            cityManager.currentIndex = --currentIndex
        }

        postCityChanged(3)

        // Runs only while a city remains; lastCity is the one read after the removal.
        if (cityManager.cityCount > 0) {
            NotifyTipStore.tryShowReminder(AppConfig.applicationContext)
            PushManager.reportRegistrationId(lastCity)
            WidgetUpdater.refreshWidgetsIfPresent(AppConfig.applicationContext)
        }
    }

    /**
     * 用新定位结果更新或替换已有的定位城市。
     */
    fun refreshCityWeather(mainPushMessage: MenuCity?) {
        mainPushMessage ?: return
        // The located city's flags are set before it is compared or stored.
        mainPushMessage.enabledFlag = StringDecoder.decode("AA==")
        mainPushMessage.extra = StringDecoder.decode("AQ==")

        val cityManager = CityManager
        val city = cityManager.findLocatedCity()
        val state: Int

        AppLogger.log(
            StringDecoder.decode("2ZCz1auu0Jup1Yy7"),
            StringDecoder.decode("1Liq1K2d0Jup1Yy70K2+3Y233I2r") + city?.displayName +
                StringDecoder.decode("3oq51KiX0KWV16mZ0Jyq3Ii41q6/042w34Sv") + city?.enabledFlag +
                StringDecoder.decode("3oq51KiX0KWV176m3LSi3aq71omz2Ymo") + city?.visibleFlag
        )

        if (city != null) {
            // Same menuItem: only parentKey, groupName and icon are copied, and action 2 is
            // posted.
            if (city.menuItem == mainPushMessage.menuItem) {
                AppLogger.log(StringDecoder.decode("2ZCz1auu0Jup1Yy7"), StringDecoder.decode("1Jiv1o210Kq91Im00qmI3aW5"))
                city.parentKey = mainPushMessage.parentKey
                city.groupName = mainPushMessage.groupName
                city.icon = mainPushMessage.icon
                CityRepository.saveCityHistory(AppConfig.context, city)
                state = 2
            } else {
                AppLogger.log(StringDecoder.decode("2ZCz1auu0Jup1Yy7"), StringDecoder.decode("1Jiv1o210Kq91Im00Yq93aW5"))
                // A different place replaces the old located city, keeps its visibleFlag and
                // becomes current.
                mainPushMessage.visibleFlag = city.visibleFlag
                cityManager.removeCity(city)
                cityManager.addCity(mainPushMessage)
                CityRepository.replaceCity(AppConfig.context, city, mainPushMessage)
                saveCityName(mainPushMessage.menuItemText)
                state = 1
            }
        } else {
            AppLogger.log(
                StringDecoder.decode("2ZCz1auu0Jup1Yy7"),
                StringDecoder.decode("16CF14uC0Jup1Yy70K2+3Y233I290a6c1bG40Ky/1I631KWI3LK83o2s") + cityManager.cityCount
            )
            // The first city in an empty list gets the AA==-decoded visible flag.
            if (cityManager.cityCount == 0) {
                mainPushMessage.visibleFlag = StringDecoder.decode("AA==")
            }
            cityManager.addCity(mainPushMessage)
            CityRepository.saveCityIfAbsent(AppConfig.context, mainPushMessage)
            saveCityName(mainPushMessage.menuItemText)
            state = 1
        }

        postCityChanged(state)
        WidgetUpdater.refreshWidgetsIfPresent(AppConfig.applicationContext)
    }

    private class QueryCallback : CityResultCallback {
        override fun onResult(result: Any?, code: Int) {
            // The code argument is ignored; the add and event are skipped if the city is already
            // present.
            val city = result as MenuCity
            val cityManager = CityManager
            if (!cityManager.containsCity(city.menuItemText)) {
                if (city.isVisible) {
                    PushManager.reportRegistrationId(city)
                }
                cityManager.addCity(city)
                postCityEvent(city.menuItemText)
            }
        }
    }
}
