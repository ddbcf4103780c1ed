package com.taltavan.tomatoweather.module.locate.manager

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dordenia.common.permission.PermissionCallback
import com.dordenia.common.permission.PermissionHelper
import com.dordenia.common.storage.PreferenceHelper
import com.blankj.utilcode.util.ActivityUtils
import com.dordenia.common.utils.LocationUtils
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.common.dialog.PermissionHintDialog
import com.taltavan.tomatoweather.common.dialog.TouristsModeDialog
import com.taltavan.tomatoweather.common.files.StartupInitializer
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.common.text.TimestampStore
import com.taltavan.tomatoweather.entry.protocol.ProtocolConfig
import com.taltavan.tomatoweather.module.locate.widget.LocationPermissionDialog
import com.taltavan.tomatoweather.module.locate.widget.LocationServiceDialog

/**
 * 定位权限与位置服务对话框管理器
 *
 * 负责处理定位相关的权限申请流程、位置服务开启引导以及相关提示对话框的展示。
 * 集成了游客模式协议确认逻辑。
 */
class LocationDialogManager {
    /**
     * 权限提示对话框
     */
    private var permissionHintDialog: PermissionHintDialog? = null
    /**
     * 定位就绪监听器
     */
    private var listener: OnLocationReadyListener? = null

    /**
     * 展示位置服务引导对话框
     *
     * @param activity 目标 Activity
     */
    private fun showLocationServiceDialog(activity: FragmentActivity) {
        val dialog = LocationServiceDialog()
        dialog.setCancelOnTouchOutside(false)
        dialog.setDialogListener(object : LocationServiceDialog.ServiceDialogListener {
            override fun onCancel() {
                ToastUtils2.showShort(StringDecoder.decode(""))
            }

            override fun onConfirm() {
                val intent = Intent(StringDecoder.decode(""))
                ActivityUtils.startActivity(activity, intent)
            }
        })
        dialog.show(activity.supportFragmentManager, StringDecoder.decode(""))
    }

    /**
     * 跳转到外部页面以开启定位权限
     *
     * @param activity 目标 Activity
     */
    private fun redirectForPermission(activity: FragmentActivity) {
        startPermissionIntent(activity)
    }

    private companion object {
        const val REQUEST_CODE_PERMISSION = 0x5406
    }

    private fun startPermissionIntent(activity: FragmentActivity) {
        val intent = Intent(StringDecoder.decode(""))
        intent.data = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
        activity.startActivityForResult(intent, REQUEST_CODE_PERMISSION)
    }

    /**
     * 如果需要，发起定位权限申请并展示权限提示对话框
     *
     * 触发条件：距记录的时间已超过 lbs_time 秒，尚未展示过该提示，且尚未获取定位权限。
     *
     * @param activity 调用该方法的 Activity
     */
    fun showPermissionHintIfNeeded(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        val leftTime: Long = System.currentTimeMillis() - TimestampStore.instance.secondaryTime
        if (leftTime < AppConfig.getPermissionConfig().lbs_time * 1000) {
            return
        }
        if (!PreferenceHelper.getBoolean(StringDecoder.decode(""))
            && !PermissionHelper.hasLocationPermissions(activity)
        ) {
            PreferenceHelper.putBoolean(StringDecoder.decode(""), true)
            requestLocationPermission(activity)
            permissionHintDialog = PermissionHintDialog(activity, 1)
            if (permissionHintDialog != null) {
                permissionHintDialog!!.show()
            }
        }
    }

    /**
     * 发起定位权限申请流程
     *
     * 此流程包含协议检查、网络检查、位置服务状态检查以及最终的权限申请回调分发。
     *
     * @param activity 调用该方法的 Activity
     */
    fun requestLocationPermission(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }

        if (!ProtocolConfig.isProtocolAccepted()) {
            val touristsModeDialog = TouristsModeDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            touristsModeDialog.positiveClickListener = {
                StartupInitializer.instance.initialize(activity)
            }
            touristsModeDialog.show()
            return
        }

        if (!NetworkUtils2.isNetworkConnected(activity)) {
            ToastUtils2.showShort(StringDecoder.decode(""))
            return
        }

        try {
            if (!LocationUtils.isLocationEnabled(activity)) {
                showLocationServiceDialog(activity)
            } else if (!PermissionHelper.hasLocationPermissions(activity)) {
                val nowTime: Long = System.currentTimeMillis()
                val lastShowTime: Long = PreferenceHelper
                    .getLong(StringDecoder.decode(""), 0L)
                val leftTime: Long = nowTime - lastShowTime
                if (leftTime < 3 * 60 * 1000L) {
                    showLocationPermissionDialog(activity)
                    return
                }
                PreferenceHelper
                    .putLong(StringDecoder.decode(""), System.currentTimeMillis())

                PermissionHelper.requestLocationPermissions(activity, object : PermissionCallback {
                    override fun onGranted(permissions: Array<String>) {
                        AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                        if (permissionHintDialog != null) {
                            permissionHintDialog!!.dismiss()
                        }
                        if (listener != null) {
                            listener!!.onLocationReady()
                        }
                    }

                    override fun onShowRationale(permissions: Array<String>) {
                        AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                        if (permissionHintDialog != null) {
                            permissionHintDialog!!.dismiss()
                        }
                        ToastUtils2.showShort(StringDecoder.decode(""))
                    }

                    override fun onDenied(permissions: Array<String>) {
                        AnalyticsTracker.trackEvent(StringDecoder.decode(""))
                        if (permissionHintDialog != null) {
                            permissionHintDialog!!.dismiss()
                        }
                        showLocationPermissionDialog(activity)
                    }
                })
            } else {
                if (listener != null) {
                    listener!!.onLocationReady()
                }
            }
        } catch (e: Exception) {
            ToastUtils2.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 处理跳转返回后的结果
     */
    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (PermissionHelper.hasLocationPermissions(activity)) {
                if (listener != null) {
                    listener!!.onLocationReady()
                }
            }
        }
    }

    /**
     * 设置定位就绪监听器
     */
    fun setListener(listener: OnLocationReadyListener?) {
        this.listener = listener
    }

    /**
     * 展示定位权限申请对话框
     */
    fun showLocationPermissionDialog(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        val dialog = LocationPermissionDialog()
        dialog.setCancelOnTouchOutside(false)
        dialog.setDialogListener(object : LocationPermissionDialog.PermissionDialogListener {
            override fun onCancel() {
                ToastUtils2.showShort(StringDecoder.decode(""))
            }

            override fun onConfirm() {
                redirectForPermission(activity)
            }
        })
        dialog.show(activity.supportFragmentManager, StringDecoder.decode(""))
    }

    /**
     * 定位状态变更回调接口
     */
    interface OnLocationReadyListener {
        /**
         * 当定位服务及权限均已就绪时触发
         */
        fun onLocationReady()
    }
}
