package com.taltavan.tomatoweather.home

import android.os.Bundle

interface HomeController {
    fun onErrorCode(errorCode: Int, errorMsg: String? = null)

    fun onEvent(eventCode: String?, bundle: Bundle? = null)

    fun onRetry()

    fun onRefresh()

    fun canGoBack(): Boolean
}
