package com.taltavan.tomatoweather.lunar.api

import com.dordenia.common.download.RetrofitHelper
import com.taltavan.tomatoweather.module.lunar.objects.LunarRequestResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LunarApi {
    @FormUrlEncoded
    @POST("lunar/info")
    fun getLunarInfo(@FieldMap params: Map<String, String>): Observable<LunarRequestResult>

    companion object {
        @Volatile
        private var instance: LunarApi? = null

        // Lazily creates the shared service with double-checked locking
        fun getApi(): LunarApi {
            return instance ?: synchronized(this) {
                instance ?: (RetrofitHelper.instance.createBaseService(LunarApi::class.java) as LunarApi)
                    .also { instance = it }
            }
        }
    }
}
