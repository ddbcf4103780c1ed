package com.taltavan.tomatoweather.common.refresh

import com.blankj.utilcode.util.TimeUtils
import com.dordenia.common.log.AppLogger
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.files.DateUtils
import com.taltavan.tomatoweather.common.text.TimestampStore
import java.util.Calendar

/**
 * 刷新策略规则
 */
object RefreshPolicy {

    /** 设置重试次数  */
    fun setRetryCount(count: Int) {
        PreferenceHelper.putInt(StringDecoder.decode(""), count)
    }

    /**
     * 获取重试次数
     */
    val retryCount: Int
        get() = PreferenceHelper.getInt(StringDecoder.decode(""), 4)

    /**
     * 将三个开关标记全部重置为 false
     */
    fun resetFlags() {
        PreferenceHelper.putBoolean(StringDecoder.decode(""), false)
        PreferenceHelper.putBoolean(StringDecoder.decode(""), false)
        PreferenceHelper.putBoolean(StringDecoder.decode(""), false)
    }

    /**
     * 设置检测次数
     */
    fun setCheckCount(count: Int) {
        PreferenceHelper.putInt(StringDecoder.decode(""), count)
    }

    /**
     * 获取检测次数
     */
    val checkCount: Int
        get() = PreferenceHelper.getInt(StringDecoder.decode(""), 0)

    /**
     * 获取距离上次刷新天气数据的天数
     */
    val daysSinceLastRefresh: Int
        get() {
            val pattern = StringDecoder.decode("")
            // 1. 上次刷新时间
            val s0lastRefreshTime =
                TimeUtils.millis2String(
                    TimestampStore.instance.secondaryTime,
                    pattern
                )
            // 2. 获取当前时间
            val currentTime = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(pattern))
            // 3. 计算天数差
            val p = DateUtils.daysBetween(
                s0lastRefreshTime,
                currentTime,
                pattern
            ).also { AppLogger.put(StringDecoder.decode(""), it) }
            return p
        }

    /**
     * 根据上次刷新时间和各开关计算刷新状态
     */
    fun getRefreshState(): Int =
        if (Calendar.getInstance().apply {
                timeInMillis = TimestampStore.instance.secondaryTime
                AppLogger.put(StringDecoder.decode(""), get(Calendar.HOUR_OF_DAY))
            }[Calendar.HOUR_OF_DAY] != 23 && daysSinceLastRefresh > 0) {
            when {
                isWidgetEnabled -> 4
                isFeatureOn -> 3
                else -> 2
            }
        } else {
            4
        }

    /**
     * 更新刷新模式，仅在当前模式为 1 且新模式为 2 或 3 时写入
     */
    fun applyRefreshMode(mode: Int) {
        if (getRefreshState() == 0) {
            return
        }
        if (refreshMode == 1 && (mode == 2 || mode == 3)) {
            PreferenceHelper.putInt(StringDecoder.decode(""), mode)
        }
    }

    /**
     * 将刷新模式重置为 1
     */
    fun resetRefreshMode() {
        PreferenceHelper.putInt(StringDecoder.decode(""), 1)
    }

    /**
     * 获取当前刷新模式
     */
    val refreshMode: Int
        get() = PreferenceHelper.getInt(StringDecoder.decode(""), 1)

    /**
     * 是否开启自动刷新
     */
    val isAutoRefreshOn: Boolean
        get() = PreferenceHelper.getBoolean(
            StringDecoder.decode(""),
            true
        ).apply { AppLogger.put(StringDecoder.decode(""), this) }

    val isWidgetEnabled: Boolean
        get() = PreferenceHelper.getBoolean(
            StringDecoder.decode(""),
            true
        ).apply { AppLogger.put(StringDecoder.decode(""), this) }

    fun enableFeatureIfIdle() {
        if (!isFeatureOn && daysSinceLastRefresh < 1) {
            PreferenceHelper.putBoolean(
                StringDecoder.decode(""), true
            )
        }
    }

    fun enableAutoRefreshIfDue() {
        if (!isAutoRefreshOn && daysSinceLastRefresh <= 1) {
            PreferenceHelper.putBoolean(StringDecoder.decode(""), true)
        }
    }

    val isFeatureOn: Boolean
        get() = PreferenceHelper.getBoolean(
            StringDecoder.decode(""),
            true
        ).apply { AppLogger.put(StringDecoder.decode(""), this) }

    /** After the user acts on the weather: re-opens the switches that are due. */
    fun ensureStartupFlag() {
        enableFeatureIfIdle()
        enableWidgetIfIdle()
    }

    /**
     * 开关关闭且当天已刷新时，重新打开开关
     */
    fun enableWidgetIfIdle() {
        AppLogger.put(StringDecoder.decode(""))
        if (!isWidgetEnabled && daysSinceLastRefresh < 1) {
            PreferenceHelper.putBoolean(StringDecoder.decode(""), true)
        }
    }
}
