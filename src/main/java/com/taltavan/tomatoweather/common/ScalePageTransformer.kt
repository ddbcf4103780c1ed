/*
 * Scales each page vertically by 1 minus the absolute page position, never below 0.8, and logs the
 * value applied in the post-transform step.
 */
package com.taltavan.tomatoweather.common

import android.view.View
import com.dordenia.common.log.AppLogger
import kotlin.math.abs
import kotlin.math.max

class ScalePageTransformer : BasePageTransformer() {
    override fun onPreTransform(view: View, position: Float) {
        view.scaleY = 0.8f
    }

    override fun onTransform(view: View, position: Float) {
        // Position 0.1 gives 0.9; position 0.5 or beyond clamps to 0.8.
        view.scaleY = max(0.8f, 1 - abs(position))
    }

    override fun onPostTransform(view: View, position: Float) {
        val transValue = max(0.8f, 1 - abs(position))
        AppLogger.log(
            com.taltavan.tomatoweather.StringDecoder.decode("1LOG14+7"),
            transValue
        )

        view.scaleY = transValue
    }
}
