package com.dordenia.common.storage

import android.content.Context
import android.content.SharedPreferences
import com.dordenia.common.AppConfig

/**
 * SharedPreferences file of the app (name, or prefName when no name is given).
 */
internal class PreferenceStore(prefName: String, name: String?) {

    /**
     * A null name opens the prefName file. The context must be available when the store is built.
     */
    private val prefs: SharedPreferences =
        AppConfig.getContext().getSharedPreferences(name ?: prefName, Context.MODE_PRIVATE)

    /** Stores an Int. */
    fun putInt(key: String?, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    /** Stores a String. */
    fun putString(key: String?, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    /** Stores a Long. */
    fun putLong(key: String?, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    /**
     * commit writes synchronously and returns whether the value was saved.
     */
    fun putBoolean(key: String?, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    // A key last written with another type reads as the default.
    fun getBoolean(key: String?, defValue: Boolean): Boolean = prefs.all[key] as? Boolean ?: defValue

    /**
     * Only a stored Int matches; a value stored as a Long reads as defValue here.
     */
    fun getInt(key: String?, defValue: Int): Int = prefs.all[key] as? Int ?: defValue

    fun getLong(key: String?, defValue: Long): Long = prefs.all[key] as? Long ?: defValue

    fun getString(key: String?, defValue: String?): String? = prefs.all[key] as? String ?: defValue

    fun get(key: String?): Any? = prefs.all[key]

    fun remove(key: String?): Boolean = prefs.edit().remove(key).commit()

    /**
     * True for a value of any type stored under the key.
     */
    fun hasValidKey(key: String): Boolean = prefs.contains(key)
}
