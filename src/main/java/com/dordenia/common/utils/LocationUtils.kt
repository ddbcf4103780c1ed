/*
 * Reports whether location is switched on and forwards Activity starts to IntentUtils.
 */
package com.dordenia.common.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager

object LocationUtils {
    /** True when the system location service has GPS or network location on. */
    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean {
        // A null context or missing service gives false; either the GPS or the network provider
        // suffices, so network-only mode counts as enabled.
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean = IntentUtils.startActivitySafely(context, intent)
}
