/*
 * Forwards package name lookup to AppUtils.getPackageName.
 */
package com.dordenia.common.utils

import android.content.Context

object PackageUtils {
    @JvmStatic
    fun getPackageName(context: Context?): String? = AppUtils.getPackageName(context)
}
