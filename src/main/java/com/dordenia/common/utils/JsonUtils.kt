package com.dordenia.common.utils

import org.json.JSONArray
import org.json.JSONObject

/** Reads from an org.json object that may be null or lack the key, giving the default instead. */
object JsonUtils {

    @JvmStatic
    fun getInt(json: JSONObject?, key: String?, defValue: Int): Int =
        if (json != null && key != null && json.has(key)) json.optInt(key, defValue) else defValue

    @JvmStatic
    fun getString(json: JSONObject?, key: String?): String? =
        if (json != null && key != null && json.has(key) && !json.isNull(key)) json.optString(key) else null

    @JvmStatic
    fun getJsonObject(json: JSONObject?, key: String?): JSONObject? = if (key == null) null else json?.optJSONObject(key)

    @JvmStatic
    fun getJsonArray(json: JSONObject?, key: String?): JSONArray? = if (key == null) null else json?.optJSONArray(key)
}
