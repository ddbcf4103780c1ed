/*
 * Consumer for page-changed events that stops any audio playback through the audio focus manager
 * and ignores the event's contents.
 */
package com.taltavan.tomatoweather.home.module.main

import com.taltavan.tomatoweather.audio.AudioFocusManager
import com.taltavan.tomatoweather.event.EventPageChanged
import io.reactivex.functions.Consumer

internal object PageChangedConsumer : Consumer<EventPageChanged> {
    override fun accept(t: EventPageChanged?) {
        AudioFocusManager.stopPlayback()
    }
}
