package com.taltavan.tomatoweather.location

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dordenia.common.AppConfig
import com.dordenia.common.callback.CityResultCallback
import com.dordenia.common.extension.nullIfBlank
import com.dordenia.common.log.AppLogger
import com.dordenia.common.log.ErrorLogger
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
import io.reactivex.functions.Consumer
import logs.OperationLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LocationFetcher(
    private val context: Context,
    listener: CityStateListener,
    private val timeout: Long
) : AbstractCacheWriter(listener) {

    private var locationClient: AMapLocationClient? = null

    private val retryCount = AtomicInteger()
    private var timerDisposable: Disposable? = null
    private var stopped = false
    val isStopped: Boolean get() = stopped

    private val locationListener: AMapLocationListener = AMapLocationListener { amapLocation ->
        if (isStopped) {
            return@AMapLocationListener
        }

        if (amapLocation != null && amapLocation.errorCode == 0) {
            val message = buildString {
                append(StringDecoder.decode(""))
                append(amapLocation.cityCode).append("-").append(amapLocation.adCode)
                append(StringDecoder.decode(""))
                    .append(amapLocation.province)
                append(StringDecoder.decode(""))
                    .append(amapLocation.city)
                append(StringDecoder.decode(""))
                    .append(amapLocation.district)
                append(StringDecoder.decode(""))
                    .append(amapLocation.aoiName)
                append(StringDecoder.decode(""))
                    .append(amapLocation.road)
                append(StringDecoder.decode(""))
                    .append(amapLocation.address)
                append(StringDecoder.decode(""))
                    .append(amapLocation.street)
                append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(amapLocation.streetNum)
                append(StringDecoder.decode(""))
                    .append(amapLocation.buildingId)
                append(StringDecoder.decode(""))
                    .append(amapLocation.poiName)
            }
            OperationLog.record(StringDecoder.decode(""), message)

            if (isValidLocation(amapLocation)) {
                if (retryCount.get() > 0) {
                    OperationLog.record(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }

                saveLocation(amapLocation)
            } else {
                AnalyticsTracker.trackEvent(statusKey(false), StringDecoder.decode(""))
                // retry request location
                if (retryCount.getAndIncrement() < 1) {
                    timerDisposable?.dispose()
                    var delay =
                        PreferenceHelper.getLong(StringDecoder.decode(""))
                    if (!AppConfig.isDebug() || delay <= 0 || delay >= 6000) {
                        delay = 2000
                    }
                    OperationLog.record(
                        StringDecoder.decode(""),
                        delay.toString() + StringDecoder.decode("")
                    )
                    timerDisposable =
                        Observable.timer(delay, TimeUnit.MILLISECONDS)
                            .subscribe(Consumer {
                                if (isStopped) {
                                    return@Consumer
                                }
                                locationClient?.stopLocation()
                                locationClient?.onDestroy()

                                setupClient()
                                locationClient?.startLocation()
                                AnalyticsTracker.sendTrack(StringDecoder.decode(""))
                            })
                } else {
                    val cityState = CityState()
                    cityState.cityIndex = 4; write(cityState, 0)
                    OperationLog.record(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }
            }
        } else {
            handleErrorCode(amapLocation?.errorCode)
            AnalyticsTracker.trackEvent(statusKey(false), amapLocation?.errorCode?.toString())
        }
    }

    init {
        try {
            setupClient()
        } catch (t: Throwable) {
            ErrorLogger.log(StringDecoder.decode(""), Log.getStackTraceString(t))
        }
    }

    private val errorCodes = arrayOf(2, 4, 13, 18, 19)

    private fun handleErrorCode(code: Int?) {
        val cityIndex = when {
            errorCodes.contains(code) -> 2
            code == 12 -> 3
            else -> {
                AppLogger.log(code?.toString())
                1
            }
        }
        val cityState = CityState()
        OperationLog.record(
            StringDecoder.decode(""),
            StringDecoder.decode("") + cityIndex +
                    StringDecoder.decode("") + code
        )
        cityState.cityIndex = cityIndex
        write(cityState, 0)
    }

    // 需要有省份、城市或区县，以及 AOI/POI 名称
    private fun isValidLocation(location: AMapLocation): Boolean {
        return !(location.province.isNullOrEmpty()
                || (location.city.isNullOrEmpty() && location.district.isNullOrEmpty())
                || (location.aoiName.nullIfBlank() ?: location.poiName).isNullOrBlank())
    }

    private fun statusKey(success: Boolean): String {
        return if (retryCount.get() > 0) {
            StringDecoder.decode(if (success) "" else "")
        } else {
            StringDecoder.decode(if (success) "" else "")
        }
    }

    /**
     * 保存定位信息
     */
    private fun saveLocation(location: AMapLocation) {
        if (AppConfig.isDebug()) {
            AppLogger.log(StringDecoder.decode("") + location)
        }
        var element: MenuCity? = null
        LocationSaver.save(
            StringDecoder.decode(""),
            location.province,
            location.city,
            location.district,
            object : CityResultCallback {
                override fun onResult(data: Any?, status: Int) {
                    element = data as MenuCity?
                    element?.parentKey = location.aoiName.nullIfBlank()
                        ?: location.poiName.nullIfBlank()
                    if (null != element) {
                        LocationStore.saveCoordinates(location.latitude, location.longitude)
                        LocationStore.saveCityCode(location.district)
                        val lastLine = StringDecoder.decode("") + element?.displayName
                        OperationLog.record(StringDecoder.decode(""), lastLine)
                        val cityState = CityState()
                        cityState.cityIndex = 0; cityState.city = element;
                        write(cityState, 0)
                        AnalyticsTracker.sendTrack(statusKey(true))
                    } else {
                        if (AppConfig.isDebug()) {
                            AppLogger.log(StringDecoder.decode(""))
                        }
                        OperationLog.record(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                        val cityState = CityState()
                        cityState.cityIndex = 4; write(cityState, 0)
                        AnalyticsTracker.trackEvent(statusKey(false), StringDecoder.decode(""))
                    }
                }
            })
    }

    override fun write(cityState: CityState, front: Int) {
        stopped = true
        super.write(cityState, front)
    }

    @Throws(Exception::class)
    fun setupClient() {
        locationClient = AMapLocationClient(context)
        locationClient?.setLocationListener(locationListener)

        val clientOption = AMapLocationClientOption()
        // 设置定位模式为 高精度模式，Battery_Saving 为低功耗模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 设置定位请求超时时间
        clientOption.setHttpTimeOut(if (timeout <= 0) 10000L else timeout)
        // 单次定位请求
        clientOption.setOnceLocation(true)
        // 单次定位最新
        clientOption.setOnceLocationLatest(true)
        // 设置是否开启缓存
        clientOption.setLocationCacheEnable(false)
        locationClient?.setLocationOption(clientOption)
    }

    override fun onError() {
        stopped = false
        retryCount.set(0)
        timerDisposable?.dispose()
        if (null == locationClient) {
            OperationLog.record(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            val cityState = CityState()
            cityState.cityIndex = 1
            write(cityState, 0)
        } else {
            try {
                locationClient?.startLocation()
                AnalyticsTracker.sendTrack(StringDecoder.decode(""))
            } catch (t: Throwable) {
                OperationLog.record(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                val cityState = CityState()
                cityState.cityIndex = 1
                write(cityState, 0)
            }
        }
    }

    fun simulateLocation() {
        val location = AMapLocation("")
        location.province = StringDecoder.decode("")
        location.city = StringDecoder.decode("")
        location.district = StringDecoder.decode("")
        location.aoiName = StringDecoder.decode("")
        location.longitude = 111.576182
        location.latitude = 35.49045
        saveLocation(location)
    }

    fun simulateOtherLocation() {
        val location = AMapLocation("")
        location.province = StringDecoder.decode("")
        location.city = StringDecoder.decode("")
        location.district = StringDecoder.decode("")
        location.aoiName = StringDecoder.decode("")
        location.longitude = 120.646171
        location.latitude = 27.779321
        saveLocation(location)
    }

    override fun onFinish() {
        if (stopped) {
            return
        }
        stopped = true
        timerDisposable?.dispose()
        locationClient?.stopLocation()
        AnalyticsTracker.sendTrack(StringDecoder.decode(""))
    }
}
