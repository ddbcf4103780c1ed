package com.taltavan.tomatoweather.home.module.fifteen.contract

/**
 * What a day page of the fifteen-day screen tells its host.
 */
interface DailyPageListener {
    /**
     * Called when the day page resumes.
     */
    fun onRefresh()

    /**
     * Called when the day page pauses.
     */
    fun onPause()
}
