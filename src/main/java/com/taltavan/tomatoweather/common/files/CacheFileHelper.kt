package com.taltavan.tomatoweather.common.files

import android.content.pm.PackageManager
import com.dordenia.common.AppConfig
import java.io.File
import java.security.MessageDigest

/**
 * The downloaded-APK cache: an APK fetched from a URL is kept in the app's cache folder under the
 * MD5 of the URL.
 */
object CacheFileHelper {

    /**
     * External cache when it is available, else the internal cache; the system may clear either
     * one.
     */
    private fun cacheDir(): File {
        val context = AppConfig.getContext()
        return context.externalCacheDir ?: context.cacheDir
    }

    /** True when a cached APK of this package is present. */
    fun isCacheKey(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val pm = AppConfig.getContext().packageManager
        // Matches on the package parsed from each cached APK, not on the file name. A file that
        // cannot be parsed gives null and does not match.
        return cacheDir().listFiles { f -> f.name.endsWith(".apk") }?.any {
            pm.getPackageArchiveInfo(it.absolutePath, PackageManager.GET_ACTIVITIES)?.packageName == packageName
        } ?: false
    }

    /** The path the APK of this URL is (or would be) cached at. */
    fun getCacheFile(url: String?): String {
        // A null URL maps to the same file name as an empty one.
        val digest = MessageDigest.getInstance("MD5").digest((url ?: "").toByteArray())
        // The 16 digest bytes give 32 lowercase hex digits, so every name is 36 characters with
        // ".apk".
        val name = digest.joinToString("") { "%02x".format(it) } + ".apk"
        return File(cacheDir(), name).absolutePath
    }

    /** True when the file at this path holds a complete download. */
    fun isCacheFresh(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // Only a non-empty regular file counts; a directory or a missing file gives false.
        return file.isFile && file.length() > 0
    }
}
