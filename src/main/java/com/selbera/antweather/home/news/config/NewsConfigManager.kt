/*
 * Stores the news channel list as raw JSON text in preferences and parses it back with Gson on
 * read.
 */
package com.selbera.antweather.home.news.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordenia.common.storage.PreferenceHelper
import com.selbera.antweather.home.news.objects.NewsChannel
import org.json.JSONArray

/**
 * Keeps the news channels that the server config hands out.
 */
object NewsConfigManager {

    private const val channelsKey = "news_config_channels"

    fun saveNewsConfig(channels: JSONArray?) {
        // A null array leaves the stored list unchanged.
        if (channels != null) {
            PreferenceHelper.putString(channelsKey, channels.toString())
        }
    }

    fun getChannelList(): List<NewsChannel>? {
        val json = PreferenceHelper.getString(channelsKey)
        // Missing text and unparsable JSON both yield null, so callers cannot tell them apart. An
        // empty array "[]" yields an empty list.
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson<List<NewsChannel>>(json, object : TypeToken<List<NewsChannel>>() {}.type)
        } catch (e: Throwable) {
            null
        }
    }
}
