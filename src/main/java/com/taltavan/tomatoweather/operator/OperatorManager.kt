package com.taltavan.tomatoweather.operator

import com.dordenia.common.app.AppConfig
import com.dordenia.common.storage.CacheStore
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.date.DateUtils
import com.taltavan.tomatoweather.operator.model.OperatorAdver

object OperatorManager {

    private fun putCacheValue(city: String, value: String) {
        val key = buildCacheKey(city)
        PreferenceHelper.putString(key, value)
    }

    private fun buildCacheKey(city: String): String {
        return StringDecoder.decode("") + city + StringDecoder.decode("")
    }

    fun getOperatorAdvers(city: String?): List<OperatorAdver>? {
        if (city.isNullOrEmpty()) {
            return null
        }

        val apis = CacheStore.get(buildCacheKey(city)) as OperatorData.OperatorAdvers?
        if (apis == null || apis.version.isNullOrEmpty()) {
            // 清除错误数据
            PreferenceHelper.remove(buildCacheKey(city))
        }

        return apis?.operations
    }

    fun shouldRequestAdvers(city: String?, adverType: String?): Boolean {
        if (city.isNullOrEmpty() || adverType.isNullOrEmpty()) {
            return false
        }

        val key = StringDecoder.decode("") + city + "_" + adverType
        val lastTimestamp = PreferenceHelper.getLong(key, 0L)
        val currentTimestamp = System.currentTimeMillis()
        return !DateUtils.isSameDay(lastTimestamp, currentTimestamp)
    }

    fun filterByCategory(operations: List<OperatorAdver>?, category: String?): List<OperatorAdver>? {
        if (operations.isNullOrEmpty() || category.isNullOrEmpty()) {
            return null
        }
        val filtered = operations.filter { it.category == category }
        return if (filtered.isNotEmpty()) filtered else null
    }

    fun recordRequestTime(city: String?, adverType: String?) {
        if (city.isNullOrEmpty() || adverType.isNullOrEmpty()) {
            return
        }
        val key = StringDecoder.decode("") + city + "_" + adverType
        PreferenceHelper.putLong(key, System.currentTimeMillis())
    }

    /** Saves the module's slots when their version differs from the cached one; true when saved. */
    fun hasOperatorChanged(module: String, apis: OperatorData.OperatorAdvers?): Boolean {
        if (apis == null || apis.version.isNullOrEmpty()) {
            return false
        }
        if (PreferenceHelper.getString(buildCacheKey(module), null) == apis.version) {
            return false
        }
        return saveAdvers(module, apis)
    }

    fun saveAdvers(city: String, apis: OperatorData.OperatorAdvers?): Boolean {
        if (apis == null) {
            return false
        }

        try {
            val newVersion = apis.version
            if (newVersion.isNullOrEmpty()) {
                return false
            }

            CacheStore.put(buildCacheKey(city), apis)
            // 记录当前缓存的版本号
            putCacheValue(city, apis.version!!)
            return true
        } catch (e: Throwable) {
            if (AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
        return false
    }
}
