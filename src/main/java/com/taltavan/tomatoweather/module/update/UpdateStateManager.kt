/*
 * Decides when an update check should run and stores whether updates are enabled.
 * shouldCheckUpdate combines two sources: an in-memory session guard that only markChecked sets,
 * and a persisted timestamp that only saveLastCheckTime writes. A caller that wants both throttles
 * must call both methods after a check. setUpdateEnabled posts a VersionStateChangedEvent when the
 * stored flag flips.
 */
package com.taltavan.tomatoweather.module.update

import com.dordenia.common.event.EventBus
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.rxevent.VersionStateChangedEvent

object UpdateStateManager {

    private val enabledPrefKey = StringDecoder.decode("QkZqU0BIal1SQm5YUEVvTUVRUkVUaV5XSQ==")

    private val lastCheckTimeKey = StringDecoder.decode("QkZqU0BIalZfWFJdakdAXFRBVm5dV0FXQmdBXF5Ubl1QSw==")

    /**
     * Held in memory only, so both session fields start over with each new process.
     */
    private var hasCheckedThisSession = false
    private var lastCheckTime = 0L

    fun shouldCheckUpdate(): Boolean {
        val intervalDays = AdConfig.updateIntervalDays()
        // A non-positive interval turns off throttling: every call returns true, even before the
        // session guard is consulted.
        if (intervalDays <= 0) return true

        // Skip if already checked in this session within the last day (86400000 ms)
        val now = System.currentTimeMillis()
        if (hasCheckedThisSession && kotlin.math.abs(now - lastCheckTime) <= 86400000L) {
            return false
        }

        return isCheckExpired()
    }

    private fun isCheckExpired(): Boolean {
        val intervalDays = AdConfig.updateIntervalDays()
        val lastTime = PreferenceHelper.getLong(lastCheckTimeKey)
        // Example: an interval of 2 days gives 172800000 ms, so a check saved 50 hours (180000000
        // ms) ago counts as expired.
        return System.currentTimeMillis() - lastTime > intervalDays * 86400000L
    }

    fun markChecked() {
        hasCheckedThisSession = true
        lastCheckTime = System.currentTimeMillis()
    }

    fun isUpdateEnabled(): Boolean {
        return PreferenceHelper.getBoolean(enabledPrefKey, false)
    }

    fun setUpdateEnabled(enabled: Boolean) {
        val old = isUpdateEnabled()
        PreferenceHelper.putBoolean(enabledPrefKey, enabled)
        // Writing the same value again stays silent, so listeners only hear real changes.
        if (old != enabled) {
            EventBus.post(VersionStateChangedEvent())
        }
    }

    fun saveLastCheckTime() {
        PreferenceHelper.putLong(lastCheckTimeKey, System.currentTimeMillis())
    }
}
