/*
 * Turns RxJava Observer callbacks into two overridable hooks, onStart and onHttpError. onSubscribe
 * stores the Disposable before calling onStart, and isCanceled reads that stored Disposable.
 * onError is final, so subclasses always receive errors as a code and a message.
 */
package com.dordenia.common.download

import com.dordenia.common.app.DebugSettings
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.UnknownException
import com.dordenia.common.log.AppLogger
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 基于Retrofit+RxJava2封装的下载
 */
abstract class HttpObserver<T> : Observer<T>, Cancelable {

    private var disposable: Disposable? = null

    override fun isCanceled(): Boolean {
        // Returns false until onSubscribe has run.
        return disposable?.isDisposed ?: false
    }

    override fun onComplete() {

    }

    final override fun onError(e: Throwable) {
        // Any throwable that is not a BaseHttpException is wrapped in UnknownException, which
        // keeps only its message.
        val baseException: BaseHttpException = e as? BaseHttpException ?: UnknownException(e.message)
        if (DebugSettings.isDebug()) {
            e.printStackTrace()
        }
        onHttpError(baseException.code, baseException.message)
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        onStart()
    }

    open fun onStart() {

    }

    open fun onHttpError(code: Int, msg: String?) {
        AppLogger.e("HTTP ERROR $code, $msg")
    }
}
