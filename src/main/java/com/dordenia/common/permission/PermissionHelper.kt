/*
 * Checks and requests Android runtime permissions for a FragmentActivity. It keeps fixed groups
 * for location, storage and phone state. The has* helpers all go through hasPermissions. It checks
 * ContextCompat first and asks RxPermissions only when that check fails. requestPermissions first
 * checks whether the permissions are already granted. If not, it requests them through
 * RxPermissions and turns the combined result into exactly one PermissionCallback call.
 * requestPermissionsWithCode is the one path that instead relies on the activity's own
 * request-code result handling.
 */
package com.dordenia.common.permission

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.dordenia.common.config.DebugSettings

object PermissionHelper {
    private val locationPermissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private val storagePermissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val phonePermissions: Array<String> = arrayOf(
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Returns the stored array itself, not a copy, so changing it changes every later location
     * check and request; the same holds for the storage and phone getters.
     */
    fun getLocationPermissions(): Array<String> {
        return locationPermissions
    }

    fun getStoragePermissions(): Array<String> {
        return storagePermissions
    }

    fun getPhonePermissions(): Array<String> {
        return phonePermissions
    }

    @JvmStatic
    fun hasPermissions(activity: FragmentActivity?, permissions: Array<String>): Boolean {
        // Without an activity, the permissions count as not granted.
        if (activity == null) {
            return false
        }
        // Every permission must report PERMISSION_GRANTED. If even one does not, RxPermissions is
        // asked as a second opinion.
        var hasAll = true
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(activity, it) != PERMISSION_GRANTED) {
                hasAll = false
            }
        }
        if (hasAll) {
            return true
        }

        // If RxPermissions throws, the method falls through and returns false.
        try {
            return RxPermissions(activity).run {
                permissions.all { isGranted(it) }
            }
        } catch (throwable: Throwable) {
            if (DebugSettings.debug) {
                throwable.printStackTrace()
            }
        }
        return false
    }

    @JvmStatic
    fun requestPermissionsWithCode(activity: FragmentActivity?, permissions: Array<String>, requestCode: Int): Boolean {
        if (activity != null) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
                return true
            } catch (throwable: Throwable) {
                if (DebugSettings.debug) {
                    throwable.printStackTrace()
                }
            }
        }
        return false
    }

    @JvmStatic
    fun hasStoragePermissions(activity: FragmentActivity?): Boolean {
        return hasPermissions(activity, storagePermissions)
    }

    @JvmStatic
    fun hasLocationPermissions(activity: FragmentActivity?): Boolean {
        return hasPermissions(activity, locationPermissions)
    }

    @JvmStatic
    fun hasPhonePermissions(activity: FragmentActivity?): Boolean {
        return hasPermissions(activity, phonePermissions)
    }

    @JvmStatic
    fun requestStoragePermissions(activity: FragmentActivity?, callback: PermissionCallback?) {
        requestPermissions(activity, storagePermissions, callback)
    }

    @JvmStatic
    fun requestLocationPermissions(activity: FragmentActivity?, callback: PermissionCallback?) {
        requestPermissions(activity, locationPermissions, callback)
    }

    @JvmStatic
    fun requestPhonePermissions(activity: FragmentActivity?, callback: PermissionCallback?) {
        requestPermissions(activity, phonePermissions, callback)
    }

    @JvmStatic
    fun requestPermissions(activity: FragmentActivity?, permissions: Array<String>, callback: PermissionCallback?) {
        // Stays false for a null activity or a thrown exception, and the final check turns either
        // case into onDenied.
        var requestSuccess = false
        if (activity != null) {
            try {
                // Permissions that are already granted report onGranted at once, without showing a
                // dialog.
                if (hasPermissions(activity, permissions)) {
                    callback?.onGranted(permissions)

                } else {
                    // requestEachCombined emits one merged result. It is granted only if all
                    // permissions are granted. For example, if fine location is granted but coarse
                    // location is denied and a rationale may be shown, the result goes to
                    // onShowRationale. If neither grant nor rationale applies, it goes to
                    // onDenied.
                    RxPermissions(activity).requestEachCombined(*permissions)
                        .subscribe({
                            if (it != null && it.granted) {
                                callback?.onGranted(permissions)

                            } else if (it != null && it.shouldShowRequestPermissionRationale) {
                                callback?.onShowRationale(permissions)
                            } else {
                                callback?.onDenied(permissions)
                            }
                        }, {
                            // An error in the request stream is reported as a denial.
                            callback?.onDenied(permissions)
                        })
                }
                // This only records that the request was started. The callbacks arrive later, from
                // the subscription.
                requestSuccess = true
            } catch (throwable: Throwable) {
                if (DebugSettings.debug) {
                    throwable.printStackTrace()
                }
            }
        }
        if (!requestSuccess) {
            callback?.onDenied(permissions)
        }
    }
}
