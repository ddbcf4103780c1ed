/*
 * Reports the result of a permission request to the caller, passing the array that was requested.
 */
package com.dordenia.common.permission

interface PermissionCallback {
    fun onShowRationale(permissions: Array<String>) // 只有 PermissionHelper.requestPermissions() 支持回调
    fun onDenied(permissions: Array<String>)
    fun onGranted(permissions: Array<String>)
}
