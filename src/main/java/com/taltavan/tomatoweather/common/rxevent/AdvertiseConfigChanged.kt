package com.taltavan.tomatoweather.common.rxevent

import java.io.Serializable

/**
 * An ad slot's config changed (the user closed its ad); slot tells which one.
 */
class AdvertiseConfigChanged(val slot: Int) : Serializable
