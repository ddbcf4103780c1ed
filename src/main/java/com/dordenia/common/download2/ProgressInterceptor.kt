/*
 * OkHttp interceptor that swaps each response body for a ProgressResponseBody wrapper, keeping
 * status and headers; a response with no body keeps a null body.
 */
package com.dordenia.common.download2

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val body = originalResponse.body()?.let {
            ProgressResponseBody(it)
        }
        return originalResponse.newBuilder().body(body).build()
    }
}
