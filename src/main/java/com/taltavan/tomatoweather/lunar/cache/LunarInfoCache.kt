package com.taltavan.tomatoweather.lunar.cache

import android.util.SparseArray
import com.blankj.utilcode.util.GsonUtils
import com.dordenia.common.log.AppLogger
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.event.EventBus
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.rxevent.LunarInfoRequestComplete
import com.taltavan.tomatoweather.lunar.api.LunarApi
import com.taltavan.tomatoweather.module.lunar.objects.LunarRequestResult
import com.taltavan.tomatoweather.module.lunar.objects.LunarRequestResult.LunarInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * 农历数据本地缓存
 */
object LunarInfoCache {
    val instance: LunarInfoCache
        get() = this

    val configVersionKey =StringDecoder.decode("")

    private val lunarInfoCache = SparseArray<LunarInfo>()

    fun loadLunarInfo(timeMills: Long, dayCount: Int, completionCallback: CompletionCallback? = null) {
        val observer = RangeLoadSubscriber(
                completionCallback
        )
        LunarApi.getApi()
                .getLunarInfo(buildDateRangeParams(timeMills, dayCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun getLunarInfo(timeMills: Long) : LunarInfo? {
        return lunarInfoCache.get(timeMills.toDateKey())
    }

    fun getLunarInfoAsync(timeMills: Long, lunarInfoCallback: LunarInfoCallback?) {
        val info = getLunarInfo(timeMills)
        if (info != null) {
            lunarInfoCallback?.onLunarInfo(timeMills.toDateKey(), info)
            return
        }

        val observer = DayLoadSubscriber(
                timeMills,
                lunarInfoCallback
        )
        LunarApi.getApi()
                .getLunarInfo(buildDayParams(timeMills))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    private fun buildDateRangeParams(timeMills: Long, daysCount: Int) : Map<String, String> {
        val params: MutableMap<String, String> = mutableMapOf()
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timeMills
        }
        val dateBuilder = StringBuilder()
        for (i in 0 until daysCount) {
            if (dateBuilder.isNotEmpty()) {
                dateBuilder.append(StringDecoder.decode(""))
            }
            dateBuilder.append(calendar.toDateKey().toString())
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        params[StringDecoder.decode("")] = dateBuilder.toString()
        return params
    }

    private fun buildDayParams(timeMills: Long) : Map<String, String> {
        val params: MutableMap<String, String> = mutableMapOf()
        params[StringDecoder.decode("")] = timeMills.toDateKey().toString()
        return params
    }

    private fun Long.toDateKey() : Int {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = this@toDateKey
        }
        return calendar.toDateKey()
    }
    
    private fun Calendar.toDateKey() : Int {
        return get(Calendar.YEAR) * 10000 + (get(Calendar.MONTH) + 1) * 100 + get(Calendar.DAY_OF_MONTH)
    }

    interface CompletionCallback {
        fun onComplete(success: Boolean)
    }

    class RangeLoadSubscriber(private val completionCallback: CompletionCallback?) : HttpObserver<LunarRequestResult>() {
        public override fun onNext(entity: LunarRequestResult) {
            cacheResults(entity, completionCallback)
            requestToday()
        }

        public override fun onHttpError(errCode: Int, errMessage: String?) {
            cacheResults(null, completionCallback)
        }
    }

    private fun cacheResults(entity: LunarRequestResult?, completionCallback: CompletionCallback?) {
        entity?.lunarInfoList?.forEach {
            cacheInfo(it.millisecond.toDateKey(), it)
        }

        if (entity != null && entity.lunarInfoList?.isNotEmpty() == true) {
            AppLogger.instance.log(StringDecoder.decode(""), GsonUtils.toJson(entity))
            EventBus.instance.post(LunarInfoRequestComplete())
            completionCallback?.onComplete(true)
        } else {
            completionCallback?.onComplete(false)
        }
    }

    interface LunarInfoCallback {
        fun onLunarInfo(timeMills : Int, lunarInfo: LunarInfo?)
    }

    class DayLoadSubscriber(private val timeMills: Long, private val lunarInfoCallback: LunarInfoCallback?) : HttpObserver<LunarRequestResult>() {
        public override fun onNext(entity: LunarRequestResult) {
            dispatchDay(timeMills, entity, lunarInfoCallback)
        }

        public override fun onHttpError(errCode: Int, errMessage: String?) {
            dispatchDay(timeMills, null, lunarInfoCallback)
        }
    }

    private fun dispatchDay(timeMills: Long, entity: LunarRequestResult?, lunarInfoCallback: LunarInfoCallback?) {
        var info: LunarInfo? = null
        val targetTimeKey = timeMills.toDateKey()
        entity?.lunarInfoList?.forEach {
            val cacheKey = it.millisecond.toDateKey()
            cacheInfo(cacheKey, it)
            if (cacheKey == targetTimeKey) {
                info = it
            }
        }
        lunarInfoCallback?.onLunarInfo(targetTimeKey, info)
    }

    private fun cacheInfo(key: Int, info: LunarInfo?) {
        if (info == null) {
            return
        }
        lunarInfoCache.put(key, info)
    }

    // Copies a stored preference value under configVersionKey
    private fun requestToday() {
        PreferenceHelper.putString(configVersionKey, PreferenceHelper.getString(StringDecoder.decode("")))
    }
}
