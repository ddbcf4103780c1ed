/*
 * Builds four Retrofit instances once, when the object is first used, and hands out service
 * proxies from them. The base, config and push instances use the default client against their
 * matching ServerUrls host. The short-timeout instance uses the 4-second client against the config
 * host. Each instance reads its URL and gets its own client at initialisation. So ServerUrls must
 * be set before this object is first touched, and later URL changes never reach these instances.
 * All four share the same converter order and the RxJava2 call adapter, so service methods may
 * return RxJava2 types.
 */
package com.dordenia.common.download

import com.dordenia.common.http.converter.PrimaryConverterFactory
import com.dordenia.common.http.converter.RespResultConverterFactory
import com.dordenia.common.http.converter.SecondaryConverterFactory
import com.dordenia.common.http.gson.GsonFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * Exposes the object to Java callers as a static field named instance.
     */
    @JvmField
    val instance = this

    /** A service on the base host. */
    fun <T> getService(serviceClass: Class<out T>): T = createBaseService(serviceClass)

    /**
     * Retrofit asks converter factories in the order they were added and uses the first one that
     * returns a converter. So the Primary and Secondary factories get first say, and the wrapped
     * Gson factory handles whatever they decline. Each instance builds its own Gson.
     */
    private val baseRetrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.baseUrl)
            .client(HttpClientFactory.defaultClient)
            .addConverterFactory(PrimaryConverterFactory())
            .addConverterFactory(SecondaryConverterFactory())
            .addConverterFactory(RespResultConverterFactory(GsonConverterFactory.create(GsonFactory.createGson())))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    private val configRetrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.configUrl)
            .client(HttpClientFactory.defaultClient)
            .addConverterFactory(PrimaryConverterFactory())
            .addConverterFactory(SecondaryConverterFactory())
            .addConverterFactory(RespResultConverterFactory(GsonConverterFactory.create(GsonFactory.createGson())))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    private val pushRetrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.pushUrl)
            .client(HttpClientFactory.defaultClient)
            .addConverterFactory(PrimaryConverterFactory())
            .addConverterFactory(SecondaryConverterFactory())
            .addConverterFactory(RespResultConverterFactory(GsonConverterFactory.create(GsonFactory.createGson())))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    private val shortTimeoutRetrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.configUrl)
            .client(HttpClientFactory.shortTimeoutClient)
            .addConverterFactory(PrimaryConverterFactory())
            .addConverterFactory(SecondaryConverterFactory())
            .addConverterFactory(RespResultConverterFactory(GsonConverterFactory.create(GsonFactory.createGson())))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * create returns a proxy whose calls resolve relative to the base host. Passing a class that
     * is not an interface throws IllegalArgumentException here.
     */
    fun <T> createBaseService(serviceClass: Class<out T>): T {
        return baseRetrofit.create(serviceClass)
    }

    fun <T> createConfigService(serviceClass: Class<out T>): T {
        return configRetrofit.create(serviceClass)
    }

    /**
     * Targets the config host, not the base host, through the 4-second client.
     */
    fun <T> createShortTimeoutService(serviceClass: Class<out T>): T {
        return shortTimeoutRetrofit.create(serviceClass)
    }

    fun <T> createPushService(serviceClass: Class<out T>): T {
        return pushRetrofit.create(serviceClass)
    }
}
