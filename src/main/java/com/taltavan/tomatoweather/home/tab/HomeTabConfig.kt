package com.taltavan.tomatoweather.home.tab

import com.google.gson.reflect.TypeToken
import com.dordenia.common.app.DebugSettings
import com.dordenia.common.http.gson.GsonFactory
import com.dordenia.common.log.AppLogger
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.home.tab.entity.TabEntity

object HomeTabConfig {

    private val tabCacheKey: String = StringDecoder.decode("")

    val homeTabType: String = StringDecoder.decode("")
    val fortyTabType: String = StringDecoder.decode("")
    val aqiTabType: String = StringDecoder.decode("")
    val newsTabType: String = StringDecoder.decode("")
    val videoTabType: String = StringDecoder.decode("")
    val toolsTabType: String = StringDecoder.decode("")
    val careTabType: String = StringDecoder.decode("")
    val solarTermsTabType: String = StringDecoder.decode("")
    val calendarTabType: String = StringDecoder.decode("")
    val pictureTabType: String = StringDecoder.decode("")

    private val tabTypes: Array<String> = arrayOf(
        homeTabType,
        fortyTabType,
        aqiTabType,
        newsTabType,
        videoTabType,
        toolsTabType,
        careTabType,
        solarTermsTabType,
        calendarTabType,
        pictureTabType
    )

    private fun defaultTabs(): List<TabEntity> {
        val tabs = ArrayList<TabEntity>()
        tabs.add(TabEntity(homeTabType, StringDecoder.decode(""), R.mipmap.main_icon_tab_home_normal, R.mipmap.main_icon_tab_home_select))
        tabs.add(TabEntity(fortyTabType, StringDecoder.decode(""), R.mipmap.main_icon_tab_forty_normal, R.mipmap.main_icon_tab_forty_select))
        tabs.add(TabEntity(aqiTabType, StringDecoder.decode(""), R.mipmap.main_icon_tab_aqi_normal, R.mipmap.main_icon_tab_aqi_select))
        return tabs
    }

    private fun isSupportedTab(entity: TabEntity?): Boolean {
        if (entity == null) {
            return false
        }
        val type = entity.tabType
        if (type.isNullOrEmpty() || !tabTypes.contains(type)) {
            return false
        }
        // The tools tab is only shown when the app configuration enables it
        if (type == toolsTabType) {
            return AppConfig.isToolsTabEnabled()
        }
        return true
    }

    private fun loadCachedTabs(): List<TabEntity>? {
        val json = PreferenceHelper.getString(tabCacheKey, null)
        AppLogger.debug(StringDecoder.decode(""), json)
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            GsonFactory.instance.createGson().fromJson<List<TabEntity>>(json, TabListTypeToken().type)
        } catch (e: Throwable) {
            if (DebugSettings.isDebug()) {
                e.printStackTrace()
            }
            null
        }
    }

    private fun getTabIconRes(tabType: String?, selected: Boolean): Int {
        return when (tabType) {
            homeTabType -> if (selected) R.mipmap.main_icon_tab_home_select else R.mipmap.main_icon_tab_home_normal
            fortyTabType -> if (selected) R.mipmap.main_icon_tab_forty_select else R.mipmap.main_icon_tab_forty_normal
            aqiTabType -> if (selected) R.mipmap.main_icon_tab_aqi_select else R.mipmap.main_icon_tab_aqi_normal
            newsTabType -> if (selected) R.mipmap.main_icon_tab_news_select else R.mipmap.main_icon_tab_news_normal
            videoTabType -> if (selected) R.mipmap.main_icon_tab_video_select else R.mipmap.main_icon_tab_video_normal
            toolsTabType -> if (selected) R.mipmap.main_icon_tab_tools_select else R.mipmap.main_icon_tab_tools_normal
            careTabType -> if (selected) R.mipmap.main_icon_tab_care_select else R.mipmap.main_icon_tab_care_normal
            solarTermsTabType -> if (selected) R.mipmap.main_icon_tab_solar_terms_select else R.mipmap.main_icon_tab_solar_terms_normal
            calendarTabType -> if (selected) R.mipmap.main_icon_tab_calendar_select else R.mipmap.main_icon_tab_calendar_normal
            pictureTabType -> if (selected) R.mipmap.main_icon_tab_picture_select else R.mipmap.main_icon_tab_picture_normal
            else -> 0
        }
    }

    fun saveTabsJson(json: String?) {
        if (!json.isNullOrEmpty()) {
            PreferenceHelper.putString(tabCacheKey, json)
        }
    }

    fun getTabs(): List<TabEntity> {
        val cachedTabs = loadCachedTabs()
        if (cachedTabs == null || cachedTabs.isEmpty()) {
            return defaultTabs()
        }
        val tabs = ArrayList<TabEntity>()
        for (entity in cachedTabs) {
            if (isSupportedTab(entity)) {
                entity?.apply {
                    normalIcon = getTabIconRes(tabType, selected = false)
                    selectIcon = getTabIconRes(tabType, selected = true)
                    tabs.add(this)
                }
            }
        }
        return if (tabs.isEmpty()) defaultTabs() else tabs
    }

    private class TabListTypeToken : TypeToken<List<TabEntity>>()
}
