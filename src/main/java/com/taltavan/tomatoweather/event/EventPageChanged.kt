package com.taltavan.tomatoweather.event

/**
 * The weather page of another city came into view.
 */
class EventPageChanged
