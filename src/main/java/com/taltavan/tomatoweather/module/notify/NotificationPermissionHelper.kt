package com.taltavan.tomatoweather.module.notify

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.dordenia.common.log.AppLogger
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.alert.AlertManager
import com.taltavan.tomatoweather.common.CallbackQueue
import com.taltavan.tomatoweather.module.notify.widget.NotificationTipDialog

class NotificationPermissionHelper {

    private fun getAppUid(context: Context?): Int {
        if (context == null) return 0
        return context.applicationInfo?.uid ?: 0
    }

    private fun openAppDetailsSettings(activity: FragmentActivity) {
        try {
            val intent = Intent(StringDecoder.decode(""))
            val uri = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent, REQUEST_CODE_DETAILS)
        } catch (e: Exception) {
            AlertManager.getInstance().next()
        }
    }

    fun showNotificationTipIfNeeded(activity: FragmentActivity?) {
        if (activity == null) return
        try {
            val allEnabled = NotificationHelper.areAllChannelsEnabled(activity)
            AppLogger.log(StringDecoder.decode(""), allEnabled)
            if (!allEnabled && NotifyTipStore.isTimeToShow()) {
                val dialog = NotificationTipDialog()
                dialog.setCancelOnTouchOutside(false)
                dialog.setActionListener(object : NotificationTipDialog.ActionListener {
                    override fun onCancel() {
                        AlertManager.getInstance().next()
                    }
                    override fun onConfirm() {
                        requestNotificationPermission(activity)
                    }
                })
                AlertManager.getInstance().enqueue(TipDialogCallback(dialog, activity))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun requestNotificationPermission(activity: FragmentActivity) {
        try {
            if (Build.BRAND == StringDecoder.decode("")) {
                openAppDetailsSettings(activity)
            } else {
                val intent = Intent()
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= Build.VERSION_CODES.O) {
                    intent.action = StringDecoder.decode("")
                    intent.putExtra(StringDecoder.decode(""), activity.packageName)
                    intent.putExtra(StringDecoder.decode(""), getAppUid(activity))
                } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.action = StringDecoder.decode("")
                    intent.putExtra(StringDecoder.decode(""), activity.packageName)
                    intent.putExtra(StringDecoder.decode(""), getAppUid(activity))
                } else {
                    intent.action = StringDecoder.decode("")
                    val uri = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
                    intent.data = uri
                }
                activity.startActivityForResult(intent, REQUEST_CODE_ALL)
            }
        } catch (e: Exception) {
            openAppDetailsSettings(activity)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_ALL || requestCode == REQUEST_CODE_DETAILS) {
            AlertManager.getInstance().next()
        }
    }

    private class TipDialogCallback(
        private val dialog: NotificationTipDialog,
        private val activity: FragmentActivity
    ) : CallbackQueue.Callback2 {
        override fun invoke() {
            dialog.show(activity.supportFragmentManager, StringDecoder.decode(""))
            NotifyTipStore.recordShowTime()
        }
    }

    companion object {
        private const val REQUEST_CODE_ALL: Int = 3022
        private const val REQUEST_CODE_DETAILS: Int = 3021
    }
}
