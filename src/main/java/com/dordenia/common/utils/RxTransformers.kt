/*
 * Hands out the one IoMainTransformer cast to the caller's type; it only switches schedulers, so
 * the items themselves are not changed.
 */
package com.dordenia.common.utils

import io.reactivex.ObservableTransformer

object RxTransformers {

    // 将Observable的事件，在IO线程开始，并返回到主线程
    @Suppress("UNCHECKED_CAST")
    fun <T> ioToMain(): ObservableTransformer<T, T> = IoMainTransformer as ObservableTransformer<T, T>

}
