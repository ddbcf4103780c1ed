/*
 * Offers a static key-value API over a single lazily created PreferenceHelper. Every companion
 * function calls getOrCreate() and forwards to that helper's PreferenceStore, which is opened with
 * DebugSettings.AppConfig.prefName and a null name. Callers never build an instance. The set*
 * functions and getStringValue are aliases for put* and getString.
 */
package com.dordenia.common.storage

import com.dordenia.common.DebugSettings

class PreferenceHelper private constructor(name: String? = null) {

    companion object {
        /**
         * Volatile lets the unlocked first check in getOrCreate see an instance that another
         * thread has fully published.
         */
        @Volatile
        private var current: PreferenceHelper? = null
        private fun getOrCreate(): PreferenceHelper {
            // The second null check inside the lock stops two threads that arrive first at the
            // same time from each creating a store.
            return current ?: synchronized(this) {
                current ?: PreferenceHelper().also {
                    current = it
                }
            }
        }

        /**
         * The field holds the companion object, not a PreferenceHelper, so Java code can call
         * PreferenceHelper.instance.getInt(...).
         */
        @JvmField
        val instance = this

        fun setInt(key: String?, value: Int): Boolean = putInt(key, value)

        fun setString(key: String?, value: String?): Boolean = putString(key, value)

        fun setBoolean(key: String?, value: Boolean): Boolean = putBoolean(key, value)

        fun getStringValue(key: String?, defValue: String? = null): String? = getString(key, defValue)

        /** The stored value of any type, or defValue when the key is absent. */
        fun get(key: String?, defValue: Any?): Any? = getOrCreate().store.get(key) ?: defValue

        fun remove(key: String?): Boolean = getOrCreate().store.remove(key)

        fun putInt(key: String?, value: Int): Boolean {
            return getOrCreate().store.putInt(key, value)
        }

        fun putString(key: String?, value: String?): Boolean {
            return getOrCreate().store.putString(key, value)
        }

        fun getBoolean(key: String?, defValue: Boolean = false): Boolean {
            return getOrCreate().store.getBoolean(key, defValue)
        }

        fun getInt(key: String?, defValue: Int = 0): Int {
            return getOrCreate().store.getInt(key, defValue)
        }

        fun getLong(key: String?, defValue: Long = 0L): Long {
            return getOrCreate().store.getLong(key, defValue)
        }

        fun putLong(key: String?, value: Long): Boolean {
            return getOrCreate().store.putLong(key, value)
        }

        fun getString(key: String?, defValue: String? = null): String? {
            return getOrCreate().store.getString(key, defValue)
        }

        fun putBoolean(key: String?, value: Boolean): Boolean {
            return getOrCreate().store.putBoolean(key, value)
        }

        /**
         * A null key returns false before getOrCreate runs, so it never creates the helper.
         */
        fun hasValidKey(key: String?): Boolean {
            return key?.let {
                return@let getOrCreate().store.hasValidKey(it)
            } ?: false
        }
    }

    private val store = PreferenceStore(DebugSettings.AppConfig.prefName, name)
}
