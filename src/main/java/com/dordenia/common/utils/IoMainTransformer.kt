/*
 * Runs an Observable's subscription on the RxJava io scheduler and delivers its emissions on the
 * Android main thread. One stateless object serves every element type.
 */
package com.dordenia.common.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("UNCHECKED_CAST")
internal object IoMainTransformer : ObservableTransformer<Any, Any> {
    override fun apply(it: Observable<Any>): ObservableSource<Any> {
        return it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
