package com.taltavan.tomatoweather.location

import android.content.Context
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.dordenia.common.DebugSettings
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.extension.nullIfBlank
import com.dordenia.common.log.Logger
import com.dordenia.common.log.debugLog
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.location.cache.AbstractCacheWriter
import com.taltavan.tomatoweather.location.cache.CityState
import com.taltavan.tomatoweather.location.cache.CityStateListener
import com.taltavan.tomatoweather.location.cache.LocationSaver
import com.taltavan.tomatoweather.location.cache.LocationStore
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logs.AppLogger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 基于百度定位 SDK 获取当前城市
 */
class LocationService(
    context: Context,
    listener: CityStateListener,
    timeout: Long
) : AbstractCacheWriter(listener) {
    private val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            Logger.log(StringDecoder.decode(""), isStopped)
            if (isStopped) return

            if (location == null || location.locType == 167) {
                AnalyticsTracker.trackEvent(
                    eventId = statusKey(false),
                    eventLabel = location?.locType?.toString()
                )
                // 定位失败处理
                handleFailure(location?.locationDescribe, location?.locType)
                return
            }

            AppLogger.instance.log(
                StringDecoder.decode(""), "" +
                        StringDecoder.decode("") +
                        "${location.cityCode}-${location.countryCode}-${location.adCode}" +
                        StringDecoder.decode("") +
                        location.province + StringDecoder.decode("") +
                        location.city + StringDecoder.decode("") + location.district +
                        StringDecoder.decode("") +
                        location.street + StringDecoder.decode("") + location.addrStr +
                        StringDecoder.decode("") + location.buildingName + '，' +
                        StringDecoder.decode("") + location.indoorLocationSurpportBuidlingName +
                        StringDecoder.decode("") + location.roadLocString +
                        StringDecoder.decode("") + location.poiRegion?.name
            )
            if (hasAddress(location)) {
                saveLocation(location)
            } else {
                AnalyticsTracker.trackEvent(
                    statusKey(false),
                    StringDecoder.decode("")
                )
                if (retryCount.getAndIncrement() < 1) {
                    var delay = PreferenceHelper.getLong(
                        StringDecoder.decode("")
                    )
                    if (!DebugSettings.instance.isDebug() || delay <= 0 || delay >= 6_000) {
                        delay = 2_000
                    }
                    AppLogger.instance.log(
                        StringDecoder.decode(""),
                        "$delay" + StringDecoder.decode("")
                    )
                    timerDisposable?.dispose()
                    timerDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .subscribe {
                            if (!isStopped) {
                                client?.stop()
                                client?.start()
                                AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                            }
                        }
                } else {
                    val cityState = CityState()
                    cityState.cityIndex = 4
                    write(cityState, 1)
                    AnalyticsTracker.trackEvent(
                        statusKey(false),
                        StringDecoder.decode("")
                    )
                    AppLogger.instance.log(
                        StringDecoder.decode(""), StringDecoder.decode("")
                    )
                }
            }
        }
    }

    private val retryCount = AtomicInteger()
    private var client: LocationClient? = null
    private var timerDisposable: Disposable? = null

    var isStopped = false
        private set

    init {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
        try {
            val option = LocationClientOption()
            option.setIsNeedAddress(true)
            option.setIsNeedLocationDescribe(true)
            option.setIsNeedLocationPoiList(true)
            option.timeOut = timeout.toInt()
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            option.coorType = StringDecoder.decode("")
            client = LocationClient(context)
            client?.setLocOption(option)
            client?.registerLocationListener(locationListener)
        } catch (throwable: Throwable) {
            Logger.log(StringDecoder.decode(""), Log.getStackTraceString(throwable))
        }
    }

    // 处理定位失败
    private fun handleFailure(locationDescribe: String?, locType: Int?) {
        if (DebugSettings.instance.isDebug()) {
            debugLog(StringDecoder.decode("") + locationDescribe)
        }
        AppLogger.instance.log(StringDecoder.decode(""), StringDecoder.decode("") + locType)
        val cityState = CityState()
        cityState.cityIndex = 1
        write(cityState, 1)
    }

    /**
     * 检测定位地址是否合法
     * @return true表示合法
     */
    private fun hasAddress(location: BDLocation?): Boolean {
        if (location == null) return false
        if (location.province.isNullOrEmpty()) return false
        if (location.city.isNullOrEmpty() && location.district.isNullOrEmpty()) return false
        var address = location.poiRegion?.name.nullIfBlank()
        if (address == null) {
            address = location.street.nullIfBlank()
        }
        if (address == null) {
            address = location.roadLocString.nullIfBlank()
        }
        if (address == null) {
            address = location.addrStr
        }
        return address?.isNotBlank() ?: false
    }

    private fun statusKey(isSuccess: Boolean): String {
        return if (retryCount.get() > 0) {
            if (isSuccess) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            if (isSuccess) StringDecoder.decode("") else StringDecoder.decode("")
        }
    }

    private fun saveLocation(location: BDLocation) {
        if (DebugSettings.instance.isDebug()) {
            debugLog(
                StringDecoder.decode("") +
                        location.province + StringDecoder.decode("") + location.city + StringDecoder.decode("") +
                        location.district + StringDecoder.decode("") + location.street + "," + location
            )
        }

        var result: MenuCity? = null
        LocationSaver.save(StringDecoder.decode(""),
            location.province, location.city, location.district,
            object : CityResultCallback {
                override fun onResult(value: Any?, action: Int) {
                    result = value as MenuCity?
                    if (result != null) {
                        result?.parentKey = location.poiRegion?.name.nullIfBlank()
                            ?: location.street.nullIfBlank()
                                ?: location.roadLocString.nullIfBlank()
                                    ?: location.addrStr
                                        ?.replace(location.province, "", false)
                                        ?.replace(location.city ?: "", "", false)
                                        ?.replace(location.district ?: "", "", false)
                    }

                    if (result != null) {
                        LocationStore.saveCoordinates(location.latitude, location.longitude)
                        LocationStore.saveCityCode(location.district)
                        AppLogger.instance.log(StringDecoder.decode(""), StringBuilder(StringDecoder.decode("")).append(result?.parentKey).toString())
                        val cityState = CityState()
                        cityState.cityIndex = 0
                        cityState.city = result
                        write(cityState, 1)
                        AnalyticsTracker.trackEvent(statusKey(true))
                    } else {
                        if (DebugSettings.instance.isDebug()) {
                            debugLog(StringDecoder.decode(""))
                        }
                        AppLogger.instance.log(StringDecoder.decode(""), StringDecoder.decode(""))
                        val cityState = CityState()
                        cityState.cityIndex = 4
                        write(cityState, 1)
                        AnalyticsTracker.trackEvent(statusKey(false), StringDecoder.decode(""))
                    }
                }
            }
        )
    }

    override fun write(state: CityState, type: Int) {
        isStopped = true
        super.write(state, type)
    }

    override fun onError() {
        isStopped = false
        timerDisposable?.dispose()
        retryCount.set(0)
        if (client == null) {
            AppLogger.instance.log(StringDecoder.decode(""), StringDecoder.decode(""))
            val cityState = CityState()
            cityState.cityIndex = 1
            write(cityState, 1)
        } else {
            try {
                debugLog(StringDecoder.decode("") + (client == null).toString())
                client?.start()
                AnalyticsTracker.trackEvent(StringDecoder.decode(""))
            } catch (throwable: Throwable) {
                AppLogger.instance.log(StringDecoder.decode(""), StringDecoder.decode(""))
                val cityState = CityState()
                cityState.cityIndex = 1
                write(cityState, 1)
            }
        }
    }

    override fun onFinish() {
        if (isStopped) {
            return
        }
        isStopped = true
        timerDisposable?.dispose()
        Logger.log(StringDecoder.decode(""), isStopped)
        client?.stop()
        AnalyticsTracker.trackEvent(StringDecoder.decode(""))
    }
}
