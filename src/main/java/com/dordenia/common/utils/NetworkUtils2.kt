/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, using
 * the older NetworkInfo API.
 */
package com.dordenia.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/** Connectivity state from the system ConnectivityManager. */
object NetworkUtils2 {

    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context?): NetworkInfo? {
        // Uses the application context; a null context gives null here, so every check below
        // returns false.
        val cm = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo
    }

    /**
     * The == true comparison turns a missing active network into false.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    /** True when the active connection is a cellular one. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isMobileNetwork(context: Context?): Boolean =
        activeNetwork(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true
}
