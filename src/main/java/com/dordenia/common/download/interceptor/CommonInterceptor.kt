/*
 * OkHttp interceptor that reads the package name and version name from PackageManager on each
 * request and sets them as headers before passing the request on.
 */
package com.dordenia.common.download.interceptor

import com.dordenia.common.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the app's package and version to every request as headers. */
class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val context = AppConfig.getContext()
        val versionName = try {
            // If the lookup fails, the version header is left out and the request still proceeds.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        val request = chain.request().newBuilder()
            .header("package", context.packageName)
            .apply { versionName?.let { header("version", it) } }
            .build()
        return chain.proceed(request)
    }
}
