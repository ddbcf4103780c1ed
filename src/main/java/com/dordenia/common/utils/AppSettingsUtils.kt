/*
 * Opens the system app details settings screen, starting it through ActivityUtils so a failed
 * start returns instead of throwing.
 */
package com.dordenia.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object AppSettingsUtils {
    /** Opens the system settings page of the given package. */
    @JvmStatic
    fun openAppDetails(context: Context?, packageName: String?) {
        // A null context does nothing.
        val ctx = context ?: return
        // A null packageName opens this app's own page, built as "package:" plus ctx.packageName.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + (packageName ?: ctx.packageName)))
        ActivityUtils.startActivity(ctx, intent)
    }
}
