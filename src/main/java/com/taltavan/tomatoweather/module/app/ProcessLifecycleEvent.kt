package com.taltavan.tomatoweather.module.app

/**
 * Process-wide lifecycle events that ProcessLifecycleTracker dispatches.
 */
enum class ProcessLifecycleEvent {
    /**
     * There is no destroy event; the list ends at ON_STOP.
     */
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP
}
