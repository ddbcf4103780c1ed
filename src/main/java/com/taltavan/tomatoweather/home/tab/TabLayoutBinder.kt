/*
 * Connects a CommonTabLayout to the tab list from HomeTabConfig and turns its entity callbacks
 * into tab-type strings for a TabTypeListener. It also lets callers select a tab by type.
 */
package com.taltavan.tomatoweather.home.tab

import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.home.tab.HomeTabConfig
import com.taltavan.tomatoweather.home.tab.entity.TabEntity
import com.dordenia.common.config.DebugSettings

/**
 * 底部导航TabLayout相关绑定（主界面）
 *
 */
class TabLayoutBinder(private val tabLayout: CommonTabLayout) {

    init {
        tabLayout.setTabEntities(HomeTabConfig.getTabs())
        tabLayout.setOnTabSelectListener(object : CommonTabLayout.OnTabSelectListener {
            override fun onTabSelect(tab: TabEntity?) {
                // When the entity is null, a fixed fallback type from StringDecoder.decode is sent
                // instead.
                tabTypeListener?.onTabSelected(tab?.tabType ?: StringDecoder.decode("RVdXbVhXWFA="))
            }

            override fun onTabReselect(tab: TabEntity?) {
                tabTypeListener?.onTabReselected(tab?.tabType ?: StringDecoder.decode("RVdXbVhXWFA="))
            }

        })
    }

    /**
     * This initializer runs after init, but init never sets the listener, and it is only read
     * inside later click callbacks.
     */
    private var tabTypeListener: TabTypeListener? = null
    fun setTabTypeListener(tabTypeListener: TabTypeListener) {
        this.tabTypeListener = tabTypeListener
    }

    interface TabTypeListener {
        fun onTabSelected(type: String?)
        fun onTabReselected(type: String?)
    }

    fun selectTabType(tabType: String?) {
        // A null type leaves the current selection untouched.
        if (tabType != null) {
            DebugSettings.runSafely {
                tabLayout.setCurrentTabType(tabType)
            }
        }
    }
}
