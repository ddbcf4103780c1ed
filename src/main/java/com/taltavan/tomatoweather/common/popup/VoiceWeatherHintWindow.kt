/*
 * Shows the voice weather hint layout in a popup, passing BasePopupWindow a size of 175 dp
 * converted through DimenUtils.
 */
package com.taltavan.tomatoweather.common.popup

import android.content.Context
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R

class VoiceWeatherHintWindow(
        context: Context
) : BasePopupWindow(context, DimenUtils.dp(175F)) {

    override fun getLayoutId(): Int = R.layout.window_voice_weather_hint

    override fun initViews() {
    }
}
