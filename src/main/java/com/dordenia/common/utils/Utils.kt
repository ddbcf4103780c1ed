/*
 * Forwards top-Activity checks to ActivityUtils and short toasts to ToastUtils2.
 */
package com.dordenia.common.utils

import android.content.Context

object Utils {
    @JvmStatic
    fun isActivityTop(context: Context?, clazz: Class<*>): Boolean = ActivityUtils.isActivityTop(context, clazz)

    @JvmStatic
    fun showToast(context: Context?, text: String?) = ToastUtils2.showShort(text, context)
}
