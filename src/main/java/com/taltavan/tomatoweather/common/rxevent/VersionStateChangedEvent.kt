package com.taltavan.tomatoweather.common.rxevent

/**
 * Posted when the update-check switch changes.
 */
class VersionStateChangedEvent
