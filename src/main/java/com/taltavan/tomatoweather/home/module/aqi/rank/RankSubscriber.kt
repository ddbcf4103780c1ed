/*
 * Passes a rank request's outcome to an optional callback: HTTP errors go to onError, each
 * received value to onSuccess, and both are dropped when the callback is null.
 */
package com.taltavan.tomatoweather.home.module.aqi.rank

import com.dordenia.common.download.HttpObserver
import com.taltavan.tomatoweather.home.module.aqi.objects.AqiRankData

class RankSubscriber(private val callback: RankApi.AqiRankCallback?) : HttpObserver<AqiRankData>() {

    override fun onHttpError(code: Int, message: String?) {
        callback?.onError(code, message)
    }

    override fun onNext(data: AqiRankData) {
        callback?.onSuccess(data)
    }

}
