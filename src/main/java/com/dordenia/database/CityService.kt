package com.dordenia.database

import com.dordenia.database.bean.CityUpdateData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** City-data API of the base host: the city changes published after the given version. */
interface CityService {
    /**
     * Path is relative to the Retrofit base URL. For example, version 5 requests
     * city/update?version=5.
     */
    @GET("city/update")
    fun getCityUpdates(@Query("version") version: Int): Observable<CityUpdateData>
}
