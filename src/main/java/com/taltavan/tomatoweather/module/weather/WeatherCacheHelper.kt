/*
 * Caches WeatherObject per city in a companion-level map shared by every instance, and on disk
 * through ObjectStore. Save timestamps go to PreferenceHelper. getWeather tries memory first and
 * falls back to disk. saveWeather writes memory, disk and two timestamps in turn. Null, empty or
 * invalid input is dropped by each writer rather than raising an error.
 */
package com.taltavan.tomatoweather.module.weather

import com.dordenia.common.DebugSettings
import com.dordenia.common.storage.ObjectStore
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.utils.AdConfigManager
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject

class WeatherCacheHelper {

    companion object {
        private val cacheKeyPrefix = StringDecoder.decode("VV9GWW9PUFRHWVREalFRW11QbFpUT2o=")
        private val memoryCache: HashMap<String, WeatherObject> = HashMap()
    }

    private fun loadFromDisk(cityId: String?): WeatherObject? {
        return when {
            cityId.isNullOrEmpty() -> null
            else -> {
                val cacheKey = getCacheKey(cityId)
                // A disk hit is not copied into memoryCache, so later reads keep going to disk
                // until putInMemory stores the city.
                ObjectStore.getObject(cacheKey) as WeatherObject?
            }
        }
    }

    private fun getFromMemory(cityId: String?): WeatherObject? {
        if (cityId.isNullOrEmpty()) {
            return null
        }

        return memoryCache[cityId]
    }

    private fun saveTimestampToDisk(cityId: String?, value: Long) {
        cityId?.let {
            val cacheKey = getCacheKey(it)
            PreferenceHelper.putLong(cacheKey, value)
        }
    }

    private fun saveWeatherToDiskFile(cityId: String?, weatherObject: WeatherObject?) {
        // Invalid objects never reach disk, so an older valid file for the city stays in place.
        if(cityId.isNullOrEmpty() || weatherObject == null || !weatherObject.isValid()) {
            return
        }

        AdConfigManager.execute {
            val cacheKey = getCacheKey(cityId)
            ObjectStore.putObject(cacheKey, weatherObject)
        }
    }

    /**
     * The same key string names the ObjectStore entry and the PreferenceHelper timestamp; for city
     * "123" both use the prefix followed by "123".
     */
    private fun getCacheKey(cityId: String): String = cacheKeyPrefix + cityId

    fun getWeather(cityId: String?): WeatherObject? {
        // Exceptions from either store, including a failed cast of the disk object, are swallowed
        // and reported as a miss (null).
        return try {
            when {
                cityId == null -> null
                else -> getFromMemory(cityId) ?: loadFromDisk(cityId)
            }
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * Works for both city ids and the timeKey passed to saveWeather, since both go through
     * getCacheKey; a null id gives 0.
     */
    fun getLastSaveTime(cityId: String?): Long {
        cityId?.let {
            val cacheKey = getCacheKey(cityId)
            return PreferenceHelper.getLong(cacheKey)
        }

        return 0L
    }

    @Synchronized
    fun putInMemory(cityId: String?, weatherObject: WeatherObject?) {
        // A rejected object leaves any earlier entry for the city untouched.
        if (cityId.isNullOrEmpty() || weatherObject == null || !weatherObject.isValid()) {
            return
        }

        try {
            memoryCache.put(cityId, weatherObject)
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    fun saveWeather(cityId: String?, weatherObject: WeatherObject?, timeKey: String?) {
        putInMemory(cityId, weatherObject)
        saveWeatherToDiskFile(cityId, weatherObject)
        // timeKey is keyed like a city id, so getLastSaveTime(timeKey) reads it back; a null
        // timeKey is skipped. Each timestamp is taken separately, so the two values can differ
        // slightly.
        saveTimestampToDisk(timeKey, System.currentTimeMillis())
        saveTimestampToDisk(cityId, System.currentTimeMillis())
    }
}
