package com.dordenia.common.utils

import android.content.Context
import com.dordenia.common.download.DownloadManager
import com.dordenia.common.download2.DownloadConfig
import com.dordenia.common.download2.DownloadListener2
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.storage.StorageDirType
import java.io.File
import java.util.UUID

/**
 * The app's identity as web pages (cookies) and the push API (client token) see it, and APK
 * downloads started from web pages.
 */
class AppIdentity private constructor() {

    /** Client token of this install. */
    val clientToken: String
        get() = userId(null)

    companion object {
        private const val KEY_USER_ID = "common_install_user_id"
        private const val APK_MIME = "application/vnd.android.package-archive"

        @JvmField
        val instance = AppIdentity()

        @JvmStatic
        fun packageName(context: Context?): String = AppUtils.getPackageName(context) ?: ""

        @JvmStatic
        fun versionName(context: Context?): String = AppInfoUtils.getVersionName(context) ?: ""

        @JvmStatic
        fun channel(context: Context?): String = AppInfoUtils.getChannel(context)

        /** Random id made on first use and kept for the life of the install. */
        @JvmStatic
        fun userId(context: Context?): String {
            // Once stored, the first id is returned on every later call.
            PreferenceHelper.getString(KEY_USER_ID, null)?.let { return it }
            // A 36-character UUID without its 4 hyphens gives 32 hex characters.
            val id = UUID.randomUUID().toString().replace("-", "")
            // The putString result is ignored. If the write is lost, the next call makes a
            // different id.
            PreferenceHelper.putString(KEY_USER_ID, id)
            return id
        }

        /**
         * Downloads an APK link inside the app and opens the installer when done; false for any
         * other link, which the caller hands to the browser.
         */
        @JvmStatic
        fun tryDownloadApk(context: Context?, url: String?, mimeType: String?): Boolean {
            if (context == null || url.isNullOrEmpty()) return false
            // Either the MIME type says APK or the path before the query ends in .apk, for example
            // "x/b.APK?v=1".
            if (mimeType != APK_MIME && !url.substringBefore('?').endsWith(".apk", ignoreCase = true)) return false
            // The callbacks keep the application context, not the caller's context.
            val appContext = context.applicationContext
            DownloadManager.download(DownloadConfig(url, null, object : DownloadListener2 {
                override fun onSuccess(file: File) {
                    IntentUtils.installApk(appContext, file.absolutePath)
                }

                override fun onError(errMsg: String?) {
                    ToastUtils2.showShort(errMsg, appContext)
                }
            }, StorageDirType.DIR_EXTERNAL_STORAGE))
            // Returns true once the download is handed over; the result arrives later through the
            // listener.
            return true
        }
    }
}
