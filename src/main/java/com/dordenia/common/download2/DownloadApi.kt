/*
 * Retrofit endpoint that GETs an arbitrary URL and streams the response body instead of buffering
 * it in memory.
 */
package com.dordenia.common.download2

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApi {

    @Streaming
    @GET
    fun downloadFile(@Url url : String?): Observable<ResponseBody>;

}
