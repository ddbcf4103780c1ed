/*
 * Retrofit interface that posts weather notification settings as form fields with a token header
 * and returns an Observable of RegIdBean. A single instance is built lazily from the push Retrofit
 * setup and shared.
 */
package com.taltavan.tomatoweather.push

import com.dordenia.common.download.RetrofitHelper
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface NotificationApi {
    @POST("api/notification/weather/setting")
    @FormUrlEncoded
    fun setWeatherSetting(@Header("ctoken") token: String,
                          @FieldMap params: Map<String, String>?): Observable<RegIdBean>

    companion object {
        // Volatile, so a thread that reads outside the lock sees a fully published instance.
        @Volatile
        private var instance: NotificationApi? = null

        // Lazily creates the service once, with double-checked locking
        fun getService(): NotificationApi {
            return instance ?: synchronized(this) {
                instance ?: RetrofitHelper.instance.createPushService<NotificationApi>(NotificationApi::class.java).also { instance = it }
            }
        }
    }
}
