/*
 * Builds Gson instances whose Int, Long, Float and Double values go through the package's own type
 * adapters instead of Gson's built-in handling.
 */
package com.dordenia.common.http.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Description: 构造Gson对象
 */
object GsonFactory {

    /**
     * Exposes the singleton as a static field so Java callers can write GsonFactory.instance.
     */
    @JvmField
    val instance = this

    /**
     * Each call builds and returns a new Gson, so callers that want to reuse one must keep it
     * themselves.
     */
    fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Int::class.java, IntegerGsonAdapter())
            .registerTypeAdapter(Long::class.java, LongGsonAdapter())
            .registerTypeAdapter(Float::class.java, FloatGsonAdapter())
            .registerTypeAdapter(Double::class.java, DoubleGsonAdapter())
            .create()
    }
}
