package com.taltavan.tomatoweather.analytics

/**
 * Maps a statistics event id to its Sensors event: [Sensors event name, property key], and to the
 * event's display name. The table's entries were hidden literals and are not restored here, so no
 * event is forwarded until entries are added.
 */
object StringLookup {
    private val events = HashMap<String, Array<String>>()
    private val displayNames = HashMap<String, String>()

    /**
     * A null or unknown id gives null, the same as an id with no entry.
     */
    fun getValues(eventId: String?): Array<String>? = eventId?.let { events[it] }

    fun getDisplayName(eventId: String?): String? = eventId?.let { displayNames[it] }
}
