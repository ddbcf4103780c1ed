/*
 * A callback that receives either a composition, which may still be null, or a failure message.
 */
package com.taltavan.tomatoweather.module.synopticbg

import com.airbnb.lottie.LottieComposition

/**
 * Receives the outcome of SynopticAnimationLoader.loadAnimation.
 */
interface VideoPlayer {
    fun onResult(composition: LottieComposition?)
    fun onFailed(msg: String)
}
