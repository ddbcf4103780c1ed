package com.taltavan.tomatoweather.home

import android.os.Bundle
import com.dordenia.common.app.KiiNavFragment

abstract class HomeBaseFragment : KiiNavFragment() {
    protected var pageArguments: Bundle? = null

    protected var controller: HomeController? = null

    fun setBundleArguments(args: Bundle?) {
        this.pageArguments = args
    }

    fun setHomeController(controller: HomeController?) {
        this.controller = controller
    }

    protected fun getHomeController(): HomeController? {
        return controller
    }

}
