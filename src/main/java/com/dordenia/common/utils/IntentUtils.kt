/*
 * Wraps Intent launching for URLs, deep links, installed apps and APK files so each entry point
 * returns a Boolean. Every start goes through startActivitySafely. That hands off to
 * ActivityUtils.startActivity, which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, and
 * maps ActivityNotFoundException to false. canResolve checks ahead of time whether any Activity
 * would take an Intent. The remaining short functions are other names for canHandleUrl, openUrl,
 * startActivitySafely and isPackageInstalled.
 */
package com.dordenia.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.dordenia.common.AppConfig
import java.io.File

/** Opening URLs, deep links, other apps and APK files without crashing when nothing handles them. */
object IntentUtils {

    /**
     * Always queries the app context's PackageManager; on Android 11 and later the answer also
     * depends on the manifest's package visibility queries.
     */
    private fun canResolve(intent: Intent): Boolean =
        intent.resolveActivity(AppConfig.getContext().packageManager) != null

    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean = try {
        ActivityUtils.startActivity(context, intent)
    } catch (e: ActivityNotFoundException) {
        false
    }

    @JvmStatic
    fun startIntent(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)

    @JvmStatic
    fun startIntentSafely(context: Context?, intent: Intent?): Boolean = startActivitySafely(context, intent)

    /** True when some app can open this URL (web page or deep link). */
    @JvmStatic
    fun canHandleUrl(url: String?): Boolean {
        // A null or empty URL gives false without querying the PackageManager.
        if (url.isNullOrEmpty()) return false
        return canResolve(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JvmStatic
    fun isDeepLinkResolvable(url: String?): Boolean = canHandleUrl(url)

    @JvmStatic
    fun canOpenDeepLink(url: String?): Boolean = canHandleUrl(url)

    @JvmStatic
    fun openUrl(context: Context?, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return startActivitySafely(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JvmStatic
    fun openDeepLink(context: Context?, url: String?): Boolean = openUrl(context, url)

    /** A link that leaves the web page for an app (any scheme but http/https). */
    @JvmStatic
    fun isIntentUrl(url: String?): Boolean {
        // A URL with no scheme, such as a relative path, gives false; tel: or mailto: links give
        // true.
        val scheme = url?.let { Uri.parse(it).scheme }?.lowercase() ?: return false
        return scheme != "http" && scheme != "https"
    }

    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            (context ?: AppConfig.getContext()).packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean = isPackageInstalled(context, packageName)

    @JvmStatic
    fun launchApp(context: Context?, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val ctx = context ?: AppConfig.getContext()
        // A package with no launcher Activity gives false and nothing is started.
        val intent = ctx.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        return startActivitySafely(ctx, intent)
    }

    /** Hands a downloaded APK to the system installer. */
    @JvmStatic
    fun installApk(context: Context?, path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val ctx = context ?: AppConfig.getContext()
        val file = File(path)
        if (!file.exists()) return false
        val uri = try {
            // From Android 7.0 a file must be shared as a FileProvider content URI; the authority
            // packageName + ".fileprovider" must match the manifest's provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
        } catch (e: IllegalArgumentException) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths, which becomes false.
            return false
        }
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return startActivitySafely(ctx, intent)
    }
}
