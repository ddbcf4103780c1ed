package com.taltavan.tomatoweather.entry.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dordenia.common.DebugSettings
import com.dordenia.common.permission.PermissionHelper
import com.dordenia.common.permission.WCPermissionCallback
import com.dordenia.common.resource.DrawableUtils
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.PackageUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.common.widget.CommonDialog

class StoragePermissionRequester(private val activity: FragmentActivity) {

    interface PermissionCallback {
        fun onResult()
    }

    private var callback: PermissionCallback? = null

    fun setPermissionCallback(callback: PermissionCallback?) {
        this.callback = callback
    }

    fun requestStoragePermission() {
        PermissionHelper.requestStoragePermissions(activity, object : WCPermissionCallback {
            override fun onGranted(permissions: Array<String>) {
                AnalyticsTracker.sendTrack(StringDecoder.decode(""))
                callback?.onResult()
            }

            override fun onShowRationale(permissions: Array<String>) {
                AnalyticsTracker.sendTrack(StringDecoder.decode(""))
                recordFirstRequestTime()
                callback?.onResult()
            }

            override fun onDenied(permissions: Array<String>) {
                AnalyticsTracker.sendTrack(StringDecoder.decode(""))
                recordFirstRequestTime()
                callback?.onResult()
            }
        })
    }

    private fun recordFirstRequestTime() {
        val key = StringDecoder.decode("")
        if (PreferenceHelper.getLong(key, 0L) <= 0L) {
            PreferenceHelper.putLong(key, System.currentTimeMillis())
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 12345) {
            if (PermissionHelper.hasStoragePermissions(activity)) {
                checkAndRequestPermissions()
            } else {
                showSettingsDialog()
            }
        }
    }

    private fun showSettingsDialog() {
        val dialog = CommonDialog()
        dialog.setContent(DrawableUtils.getString(R.string.permission_storage_settings))
        dialog.setShowNegativeButton(false)
        dialog.setCancelOnTouchOutside(false)
        dialog.setPositiveListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                dialog.dismissAllowingStateLoss()
                openAppSettings()
            }
        })
        if (!activity.isFinishing && !isStateSaved(activity)) {
            dialog.show(activity.supportFragmentManager, StringDecoder.decode(""))
        } else {
            checkAndRequestPermissions()
        }
    }

    private fun isStateSaved(activity: FragmentActivity): Boolean {
        return activity.supportFragmentManager.isStateSaved
    }

    private fun checkAndRequestPermissions() {
        if (AppUtils.isPreMarshmallow()) {
            if (PermissionHelper.hasPhonePermissions(activity)) {
                requestStoragePermission()
            } else if (!PermissionHelper.requestPermissionsWithCode(activity, PermissionHelper.getPhonePermissions(), 54321)) {
                requestStoragePermission()
            }
        } else {
            PermissionHelper.requestPhonePermissions(activity, object : WCPermissionCallback {
                override fun onGranted(permissions: Array<String>) {
                    requestStoragePermission()
                }

                override fun onShowRationale(permissions: Array<String>) {
                    requestStoragePermission()
                }

                override fun onDenied(permissions: Array<String>) {
                    requestStoragePermission()
                }
            })
        }
    }

    private fun openAppSettings() {
        val intent = Intent(StringDecoder.decode(""))
        val uri = Uri.parse(StringDecoder.decode("") + PackageUtils.getPackageName(activity))
        intent.data = uri
        activity.startActivityForResult(intent, 12345)
    }

    private fun resolvePermissionType(permissions: Array<String>, grantResults: IntArray): PermissionType {
        var type = PermissionType.DENIED
        try {
            val length = permissions.size
            // each flag turns false once a permission of its group was not granted
            var storageAllDenied = true
            var phoneAllDenied = true
            var gpsAllDenied = true
            for (i in 0 until length) {
                if (i < grantResults.size && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHelper.getStoragePermissions().contains(permissions[i])) {
                        storageAllDenied = false
                    } else if (PermissionHelper.getPhonePermissions().contains(permissions[i])) {
                        phoneAllDenied = false
                    } else if (PermissionHelper.getLocationPermissions().contains(permissions[i])) {
                        gpsAllDenied = false
                    }
                }
            }
            if (storageAllDenied && phoneAllDenied && gpsAllDenied) {
                type = PermissionType.GRANTED
            } else if (!storageAllDenied && !phoneAllDenied && !gpsAllDenied) {
                type = PermissionType.DENIED
            } else if (storageAllDenied || phoneAllDenied || gpsAllDenied) {
                type = PermissionType.PART_DENIED
            }
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
        return type
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 21423) {
            val result = resolvePermissionType(permissions, grantResults)
            dispatchResult(result)
        }
    }

    private fun dispatchResult(type: PermissionType) {
        when (type) {
            PermissionType.PART_DENIED -> {
                callback?.onResult()
            }
            PermissionType.DENIED -> {
                callback?.onResult()
            }
            PermissionType.GRANTED -> {
                callback?.onResult()
            }
            else -> {
                callback?.onResult()
            }
        }
    }

    companion object {
        init {
            StringDecoder.decode("")
        }
    }
}
