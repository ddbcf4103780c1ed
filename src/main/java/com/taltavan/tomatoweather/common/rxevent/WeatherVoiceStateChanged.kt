package com.taltavan.tomatoweather.common.rxevent

import java.io.Serializable

/**
 * The weather voice broadcast's state: 0 playing, 1 paused, 2 stopped.
 */
class WeatherVoiceStateChanged(val state: Int) : Serializable
