/*
 * Declares the Retrofit calls for listing and sending feedback and keeps one service for both.
 * getComments posts form fields and returns one page of results. submit posts a multipart form of
 * text parts plus an optional picture part. The service is built on first request from
 * RetrofitHelper's base service.
 */
package com.zalnevan.feedback.network

import com.dordenia.common.download.RetrofitHelper
import com.zalnevan.feedback.objects.FeedbackContentResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/** Feedback API of the base host: pages of the user's feedback, and sending a new one. */
object FeedbackApi {

    interface FeedbackService {
        @FormUrlEncoded
        @POST("feedback/list")
        fun getComments(@FieldMap params: Map<String, String>): Observable<FeedbackContentResult>

        @Multipart
        @POST("feedback/submit")
        fun submit(@PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>, @Part image: MultipartBody.Part?): Observable<String>
    }

    /**
     * lazy builds the service on first access and returns that instance afterwards.
     */
    private val service: FeedbackService by lazy { RetrofitHelper.createBaseService(FeedbackService::class.java) }

    fun service(): FeedbackService = service
}
