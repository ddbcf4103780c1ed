/*
 * Posts a form request for the air-quality rank and reports the outcome through an
 * AqiRankCallback. loadRank builds the form fields from its two optional arguments and lets
 * ParamSigner work on that map before sending it. The network call runs on the io scheduler, and
 * results go to a RankSubscriber on the main thread.
 */
package com.taltavan.tomatoweather.home.module.aqi.rank

import com.dordenia.common.download.RetrofitHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.api.ParamSigner
import com.taltavan.tomatoweather.home.module.aqi.objects.AqiRankData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object RankApi {

    interface AqiRankCallback {
        fun onError(code: Int, message: String?)

        fun onSuccess(data: AqiRankData?)
    }

    interface RankService {
        @POST("weather/rank")
        @FormUrlEncoded
        fun fetchRank(@FieldMap params: Map<String, String>): Observable<AqiRankData>
    }

    /**
     * Each argument adds its field only when non-null, so with both null the map starts empty; the
     * linked map keeps insertion order.
     */
    private fun buildParams(aid: String?, ctime: String?): MutableMap<String, String> {
        val params = linkedMapOf<String, String>()
        if (aid != null) {
            params[StringDecoder.decode("XkRRV0JnQUxDVA==")] = aid
        }
        if (ctime != null) {
            params[StringDecoder.decode("Ul9BS29RUQ==")] = ctime
        }
        return params
    }

    fun loadRank(aid: String?, ctime: String?, callback: AqiRankCallback?) {
        val subscriber = RankSubscriber(callback)
        RetrofitHelper.createBaseService(RankService::class.java)
            .fetchRank(buildParams(aid, ctime).apply {
                // Signing runs on the same map instance fetchRank receives, after both fields are
                // in.
                ParamSigner.sign(this)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }
}
