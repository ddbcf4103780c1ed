package com.taltavan.tomatoweather.widget.audio.player

import com.dordenia.common.event.EventBus
import com.taltavan.tomatoweather.common.rxevent.WeatherVoiceStateChanged
import com.taltavan.tomatoweather.player.SoundPlayer as ClipPlayer

/**
 * Plays a list of sound files one after another (the spoken weather report), on top of the
 * single-clip player; with looping on, the list starts over after its last clip. Its state goes
 * out as WeatherVoiceStateChanged (0 playing, 2 stopped).
 */
class SoundPlayer {
    private val clipPlayer = ClipPlayer()
    private var clips: List<String> = emptyList()
    private var index = 0
    private var looping = false
    private var autoRelease = false
    private var playing = false
    var tag: String? = null
        private set

    init {
        clipPlayer.listener = object : ClipPlayer.Listener {
            override fun onComplete() {
                playNext()
            }
        }
    }

    fun setAutoRelease(autoRelease: Boolean) {
        this.autoRelease = autoRelease
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun prepare(clips: List<String>, tag: String?) {
        this.clips = ArrayList(clips)
        this.tag = tag
        index = 0
    }

    fun start() {
        playing = clips.isNotEmpty()
        index = 0
        if (playing) EventBus.post(WeatherVoiceStateChanged(0))
        playCurrent()
    }

    private fun playCurrent() {
        while (playing && index < clips.size) {
            if (clipPlayer.playFile(clips[index])) {
                return
            }
            index++
        }
        finish()
    }

    private fun playNext() {
        if (!playing) return
        index++
        if (index >= clips.size && looping) {
            index = 0
        }
        playCurrent()
    }

    private fun finish() {
        if (playing) EventBus.post(WeatherVoiceStateChanged(2))
        playing = false
        if (autoRelease) {
            release()
        }
    }

    fun stop() {
        if (playing) EventBus.post(WeatherVoiceStateChanged(2))
        playing = false
        clipPlayer.stop()
    }

    fun release() {
        clipPlayer.reset()
    }

    fun isPlaying(): Boolean = playing
}
