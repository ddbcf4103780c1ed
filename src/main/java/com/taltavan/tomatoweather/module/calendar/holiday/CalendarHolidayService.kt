/*
 * Declares Retrofit endpoints for a year's holiday data (form-encoded POST) and for the daily star
 * JSON as a raw string, all reached through one lazily built shared instance from getService().
 */
package com.taltavan.tomatoweather.module.calendar.holiday

import com.dordenia.common.download.RetrofitHelper
import com.taltavan.tomatoweather.bean.CalendarHolidayBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 节假日相关 - 数据请求接口
 */
interface CalendarHolidayService {

    @FormUrlEncoded
    @POST("lunar/holiday")
    fun getHolidays(@Field("year") year: String): Observable<CalendarHolidayBean>

    /**
     * The absolute URL overrides the Retrofit base URL for this call only.
     */
    @GET("http://cdn.weather.example/star/today.json")
    fun getStarToday(): Observable<String>

    // 内部 service 管理类
    companion object {
        @Volatile
        private var service: CalendarHolidayService? = null

        fun getService(): CalendarHolidayService {
            // The volatile read skips the lock once the service is built, and the second check
            // inside synchronized stops racing threads from each creating a service.
            return service ?: synchronized(this) {
                service ?: RetrofitHelper.createBaseService(CalendarHolidayService::class.java).also {
                    service = it
                }
            }
        }
    }

}
