package com.taltavan.tomatoweather.module.update

import java.io.Serializable

/**
 * The update server's answer about the newest version: its code and name, the APK size in bytes,
 * the release notes and where to download the APK.
 */
class AppUpdateResponse : Serializable {
    var versionCode: Int = 0
    var versionName: String? = null
    var fileSize: Long = 0
    var updateDesc: String? = null
    var downloadUrl: String? = null
}
