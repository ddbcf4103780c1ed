package com.taltavan.tomatoweather.api

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {

    @POST("active/register")
    fun register(@Header("ctoken") ctoken:String): Observable<String>

    @FormUrlEncoded
    @POST("note/index")
    fun postNote(@Field("event") event: String
                 , @Field("content") content: String): Observable<String>
}
