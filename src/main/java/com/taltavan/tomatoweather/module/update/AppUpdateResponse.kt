package com.taltavan.tomatoweather.module.update

import java.io.Serializable

/**
 * The update server's answer about the newest version: its name, the APK size in bytes and the
 * release notes.
 */
class AppUpdateResponse : Serializable {
    var versionName: String? = null
    var fileSize: Long = 0
    var updateDesc: String? = null
}
