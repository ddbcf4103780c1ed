/*
 * Builds OkHttp clients that share one interceptor chain and differ only in their timeouts. Each
 * client gets its own fresh common and network interceptors. It also gets a body-logging
 * interceptor when debug mode is on at the moment the client is built. Because each access makes a
 * separate client with its own connection pool, a caller that wants to reuse connections must keep
 * the returned instance.
 */
package com.dordenia.common.download

import com.dordenia.common.DebugSettings
import com.dordenia.common.download.interceptor.CommonInterceptor
import com.dordenia.common.download.interceptor.NetworkInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {

    // Every access builds a new client
    val defaultClient: OkHttpClient
        get() = createDefaultClient()
    val shortTimeoutClient: OkHttpClient
        get() = createShortTimeoutClient()

    /**
     * All three timeouts are 20 seconds. Application interceptors run in the order they are added:
     * common, then network, then logging. So the logger sees the request as the two earlier
     * interceptors pass it on.
     */
    private fun createDefaultClient(): OkHttpClient {
        return OkHttpClient
            .Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .apply {
                addInterceptor(createCommonInterceptor())
                addInterceptor(createNetworkInterceptor())
                // The debug flag is read each time a client is built, so a change to it shows up
                // on the next access to either property.
                if (DebugSettings.isDebugMode()) {
                    addInterceptor(createLoggingInterceptor())
                }
            }
            .build()
    }

    /**
     * Uses the same chain as the default client but with 4-second timeouts, so a stalled host
     * fails after about four seconds per phase instead of twenty.
     */
    private fun createShortTimeoutClient(): OkHttpClient {
        return OkHttpClient
                .Builder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(4, TimeUnit.SECONDS)
                .writeTimeout(4, TimeUnit.SECONDS)
                .apply {
                    addInterceptor(createCommonInterceptor())
                    addInterceptor(createNetworkInterceptor())
                    if (DebugSettings.isDebugMode()) {
                        addInterceptor(createLoggingInterceptor())
                    }
                }
                .build()
    }

    private fun createLoggingInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // Both callers add this interceptor only in debug mode, so the level resolves to BODY,
        // which logs headers and full bodies.
        interceptor.setLevel(if (DebugSettings.isDebugMode()) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        })
        return interceptor
    }

    private fun createCommonInterceptor(): Interceptor {
        return CommonInterceptor()
    }

    private fun createNetworkInterceptor(): Interceptor {
        return NetworkInterceptor()
    }
}
