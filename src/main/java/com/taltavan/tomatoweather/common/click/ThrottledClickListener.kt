package com.taltavan.tomatoweather.common.click

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.abs

/**
 * 防抖点击监听器基类
 * 在指定时间间隔内只响应一次点击事件，防止快速连续点击
 */
abstract class ThrottledClickListener(
    private val intervalMillis: Long = 600
) : View.OnClickListener {

    private var lastClickTime = 0L

    @SensorsDataInstrumented
    final override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (abs(now - lastClickTime) < intervalMillis) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        lastClickTime = now
        onThrottledClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    abstract fun onThrottledClick(v: View?)
}
