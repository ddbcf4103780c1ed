/*
 * Runs background work through RxJava, opens the app's system details settings screen and closes
 * resources, with failures printed only when AppConfig.isDebug is true.
 */
package com.dordenia.common.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dordenia.common.config.AppConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Closeable

object AdConfigManager {
    /**
     * Runs block on the IO scheduler and returns at once; its result is discarded, nothing is
     * emitted, and an exception thrown by block reaches the error callback, which prints it only
     * in debug mode.
     */
    fun <T> runOnIo(block: () -> T) {
        Observable.create<T> {
            block.invoke()
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { if (AppConfig.isDebug) it.printStackTrace() })
    }

    fun <T> execute(block: () -> T) = runOnIo(block)

    /** Opens the system settings page of this app. */
    fun openConfigPage(activity: Activity?) {
        activity ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        ActivityUtils.startActivity(activity, intent)
    }

    /**
     * A null closeable is ignored, and any Throwable from close() is swallowed.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Throwable) {
            if (AppConfig.isDebug) ignored.printStackTrace()
        }
    }
}
