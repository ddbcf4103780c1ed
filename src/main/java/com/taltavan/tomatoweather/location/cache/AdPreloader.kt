package com.taltavan.tomatoweather.location.cache

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.TimeUtils
import com.dordenia.common.DebugSettings
import com.dordenia.common.log.LogRecorder
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.safeGet
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig
import com.taltavan.tomatoweather.home.citylist.CityManager2
import com.taltavan.tomatoweather.location.LocationFetcher
import com.taltavan.tomatoweather.location.LocationService
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import logs.AppLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object AdPreloader : CityStateListener {
    private var tasks = ArrayList<AbstractCacheWriter>()
    private val handler = Handler(Looper.getMainLooper())
    // 超时后以 cityIndex = 5 回调
    private val timeoutRunnable = Runnable {
        val state = CityState()
        state.cityIndex = 5
        onCityChanged(state, 2)
    }
    private var cachedAd: MenuCity? = null
    private var listeners: MutableSet<DataCallback> = HashSet()
    private var lastLoadTime: Long = 0
    private var loading = AtomicBoolean()
    private var pendingRequest: CityState? = null
    // 100 表示本轮已结束
    private var refCount = AtomicInteger()

    private fun scheduleTimeout() {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, 6 * 1000)
    }


    private fun requestAd() {
        if (tasks.size == 0) {
            val config = DebugSettings
            tasks.add(LocationFetcher(config.getContext(), this, 3500))
            tasks.add(LocationService(config.getContext(), this, 3500))
        }
        refCount.set(0)
        pendingRequest = null

        val type = PreferenceHelper.getInt(StringDecoder.decode(""), 0)
        when (type) {
            1 -> (tasks.safeGet(0) as LocationFetcher).simulateLocation()
            2 -> {
                (tasks.safeGet(0) as LocationFetcher).simulateOtherLocation()
            }
            else -> {
                tasks.safeGet(0)?.onError()
            }
        }
        tasks.safeGet(1)?.onError()
        AnalyticsTracker.sendTrack(StringDecoder.decode(""))
        AnalyticsTracker.trackBoolean(null)
    }

    @Synchronized
    private fun notifyLoadFinished(timeout: Boolean) {
        refCount.set(100)
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""))
        handler.removeCallbacks(timeoutRunnable)
        for (item in tasks) {
            item.onFinish()
        }

        for (listener in listeners) {
            listener.onStart()
        }
        loading.set(false)
        listeners.clear()
        AnalyticsTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode("") + timeout)
        AnalyticsTracker.trackBoolean(false)
    }

    private fun markLoading() {
        loading.set(true)
        System.currentTimeMillis()
    }

    @Synchronized
    private fun storeAd(menuCity: MenuCity) {
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + menuCity.parentKey)
        refCount.set(100)

        handler.removeCallbacks(timeoutRunnable)
        for (item in tasks) {
            item.onFinish()
        }

        lastLoadTime = System.currentTimeMillis()
        LogRecorder.write(StringDecoder.decode(""), TimeUtils.millis2String(lastLoadTime))
        cachedAd = menuCity
        // 同步刷新首页
        CityManager2.refreshCityWeather(menuCity)
        for (listener in listeners) {
            listener.onResult(cachedAd!!)
        }
        loading.set(false)
        listeners.clear()
        AnalyticsTracker.sendTrack(StringDecoder.decode(""))
        AnalyticsTracker.trackBoolean(true)
    }

    override fun onCityChanged(cityState: CityState, type: Int) {
        if (refCount.get() >= 100) {
            return
        }

        val city = cityState.city
        if (cityState.cityIndex == 0 && city != null && !city.parentKey.isNullOrEmpty()) {
            if (type == 0) {
                storeAd(city)
                refCount.incrementAndGet()
                return
            }
            if (refCount.get() == 1) {
                storeAd(city)
                refCount.incrementAndGet()
                return
            }

            pendingRequest = cityState
            refCount.incrementAndGet()
            return
        }

        if (refCount.get() == 1 || cityState.cityIndex == 5) {
            if (pendingRequest?.city == null) {
                notifyLoadFinished(cityState.cityIndex == 5)
            } else {
                storeAd(pendingRequest!!.city!!)
            }
        }
        refCount.incrementAndGet()
    }

    fun hasCachedAd() = (cachedAd != null)

    @Synchronized
    fun removeListener(listener: DataCallback) {
        listeners.remove(listener)
    }

    fun loadAd(listener: DataCallback?, forceLoad: Boolean = false) {
        // 隐私协议未同意时，不启动预加载
        if (!ProtocolConfig.isProtocolAccepted()) {
            return
        }

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + isFresh() + StringDecoder.decode("") + forceLoad + StringDecoder.decode("") + cachedAd?.parentKey)
        if (isFresh() && !forceLoad) {
            cachedAd?.let {
                listener?.onResult(it)
                return
            }
        }

        synchronized(AdPreloader) {
            if (listener != null) {
                listeners.add(listener)
            }
        }

        if (!loading.get()) {
            markLoading()
            requestAd()
            scheduleTimeout()
        }
    }

    fun isFresh(): Boolean {
        LogRecorder.write(StringDecoder.decode(""), StringDecoder.decode("") + TimeUtils.millis2String(lastLoadTime) + StringDecoder.decode("") + (System.currentTimeMillis() - lastLoadTime))
        return (System.currentTimeMillis() - lastLoadTime) < 20 * 1000
    }

}
