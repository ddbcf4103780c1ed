package com.taltavan.tomatoweather.location.cache

abstract class AbstractCacheWriter(private val callback: CityStateListener) {

    protected open fun write(state: CityState, index: Int) {
        callback.onCityChanged(state, index)
    }

    abstract fun onError()
    abstract fun onFinish()

}
