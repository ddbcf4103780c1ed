package com.dordenia.common.download.interceptor

import com.dordenia.common.AppConfig
import com.dordenia.common.utils.NetworkUtils2
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Fails a request at once when the device has no network, instead of waiting for a timeout. */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtils2.isNetworkAvailable(AppConfig.getContext())) {
            // An IOException reaches the caller as an ordinary network failure of the call.
            throw IOException("network unavailable")
        }
        return chain.proceed(chain.request())
    }
}
