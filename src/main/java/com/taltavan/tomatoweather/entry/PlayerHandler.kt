/*
 * Sends a switch request to the server on each onSwitch call, built from the refresh state in
 * RefreshPolicy, and reports the outcome to an optional VideoPlayer. requestSwitch first brings
 * RefreshPolicy's stored retry count into line with the latest state, then posts the state, mode,
 * check count and a preference flag. The call runs on the io scheduler and its result arrives on
 * the Android main thread. There a reply is applied to AppConfig and tracked, while an HTTP error
 * reports failure.
 */
package com.taltavan.tomatoweather.entry

import com.dordenia.common.download.HttpObserver
import com.dordenia.common.download.RetrofitHelper
import com.dordenia.common.log.AppLogger
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.analytics.AnalyticsTracker
import com.taltavan.tomatoweather.common.click2.BooleanUtils
import com.taltavan.tomatoweather.common.refresh.RefreshPolicy
import com.taltavan.tomatoweather.config.AppConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logs.EventLogger
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * When videoPlayer is null, replies are still applied and tracked, but no result is passed on.
 */
class PlayerHandler(private val videoPlayer: VideoPlayer?) {

    fun onSwitch() {
        doSwitch()
    }

    private fun doSwitch() {
        requestSwitch()
    }

    private fun requestSwitch() {
        val newCount = RefreshPolicy.getRefreshState()
        val oldCheckCount = RefreshPolicy.retryCount
        // When the refresh state changes, the switch flags are cleared and the stored retry count
        // follows, so this block runs once per change.
        if (newCount != oldCheckCount) {
            RefreshPolicy.resetFlags()
            RefreshPolicy.setRetryCount(newCount)
        }
        val checkCount = RefreshPolicy.checkCount
        // Mode is only sent above state 1; for example, state 1 sends 0 whatever is stored, while
        // state 2 sends RefreshPolicy.refreshMode.
        val refreshMode = if (newCount > 1) RefreshPolicy.refreshMode else 0
        AppLogger.log(StringDecoder.decode("14C91K650qGb17mB"), newCount, oldCheckCount, checkCount, refreshMode)

        val observer: HttpObserver<JSONObject> = object : HttpObserver<JSONObject>() {
            override fun onHttpError(code: Int, msg: String?) {
                finish()
                if (videoPlayer != null) {
                    videoPlayer.onResult(false)
                }
            }

            override fun onNext(result: JSONObject) {
                AppConfig.applyServerConfig(result)
                // The mode is read after applyServerConfig; only state 4 with mode 2 raises the
                // check count to 4 for later requests.
                if (newCount == 4) {
                    if (RefreshPolicy.refreshMode == 2) {
                        RefreshPolicy.setCheckCount(4)
                    }
                }
                //埋点
                AnalyticsTracker.trackStatus(newCount, RefreshPolicy.refreshMode)
                AppLogger.log(StringDecoder.decode("14C91K650qGb17mB"), RefreshPolicy.refreshMode, RefreshPolicy.checkCount)
                if (videoPlayer != null) {
                    videoPlayer.onResult(true)
                }
            }
        }
        val eventKey = StringDecoder.decode("2bGf1bSO3LK8")
        // Missing preference defaults to false, giving 0.
        val loggedSeed = if (PreferenceHelper.getBoolean(StringDecoder.decode("WEVqXFFMQEdW"), false)) 1 else 0
        BooleanUtils.toInt(loggedSeed != 0)
        EventLogger.onEvent(eventKey, loggedSeed)
        val service = RetrofitHelper.createShortTimeoutService(SwitchApi::class.java)
        // Same preference is read again, so nature matches loggedSeed unless it changes between
        // reads.
        val nature = if (PreferenceHelper.getBoolean(StringDecoder.decode("WEVqXFFMQEdW"), false)) 1 else 0
        BooleanUtils.toInt(nature != 0)
        service
            .switchAll(newCount, refreshMode, checkCount, nature)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    private fun finish() {}

    interface VideoPlayer {
        fun onResult(successful: Boolean)
    }

    /**
     * Field names differ from parameters: tag carries the state, is_seed the mode, old_tag the
     * check count.
     */
    interface SwitchApi {
        @FormUrlEncoded
        @POST("Switch/all")
        fun switchAll(@Field("tag") oldCount: Int,
                      @Field("is_seed") seed: Int,
                      @Field("old_tag") checkCount: Int,
                      @Field("nature") nature: Int): Observable<JSONObject>
    }
}
