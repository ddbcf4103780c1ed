package com.taltavan.tomatoweather.home

import android.os.Bundle

interface HomeController {
    fun onErrorCode(errorCode: Int, errorMsg: String? = null)

    fun onEvent(eventCode: String?, bundle: Bundle? = null)

    fun onRetry()

    fun onRefresh()

    fun canGoBack(): Boolean

    fun switchTab(tabType: String?, args: Bundle? = null)

    fun open(tabType: String?) = switchTab(tabType)

    fun start(tabType: String?) = switchTab(tabType)

    fun isDrawerOpened(): Boolean

    fun openDrawer()

    fun closeDrawer()

    fun navigateToCity(index: Int)
}
