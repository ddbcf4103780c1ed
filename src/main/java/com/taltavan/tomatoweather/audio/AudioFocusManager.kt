package com.taltavan.tomatoweather.audio

import android.media.AudioManager
import com.dordenia.common.AppConfig
import com.dordenia.common.utils.ToastUtils2
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.weather.objects.weather.WeatherObject
import com.taltavan.tomatoweather.widget.audio.player.SoundPlayer
import com.taltavan.tomatoweather.voice.weathertext.WeatherSpeechBuilder

object AudioFocusManager {

    private val tag = StringDecoder.decode("")

    private val player = SoundPlayer()
    private var audioManager: AudioManager? = null

    init {
        player.setAutoRelease(true)
        initAudioManager()
    }

    private fun initAudioManager() {
        if (audioManager == null) {
            try {
                audioManager = AppConfig.context.getSystemService(StringDecoder.decode("")) as? AudioManager
            } catch (ignore: Throwable) {
            }
        }
    }

    // 音量低于最大音量的 40% 时给出提示
    private fun warnIfVolumeLow() {
        val context = AppConfig.context
        try {
            val am = context.getSystemService(StringDecoder.decode("")) as? AudioManager
            val max = am?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
            val cur = am?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
            if (cur in 0 until ((max * 0.4f).toInt())) {
                ToastUtils2.show(StringDecoder.decode(""))
            }
        } catch (ignore: Throwable) {}
    }

    private val focusListener = FocusListener

    private fun releasePlayer() {
        if (player.isPlaying()) {
            player.stop()
            player.release()
        }
    }

    fun abandonFocus() {
        if (isPlaying()) return
        try {
            audioManager?.abandonAudioFocus(focusListener)
        } catch (ignore: Throwable) {
        }
    }

    fun play(text: String?, weatherObject: WeatherObject?, loop: Boolean = false): Boolean {
        if (text.isNullOrEmpty() || weatherObject == null) {
            return false
        }
        releasePlayer()
        val sounds = WeatherSpeechBuilder.buildSpeechTexts(text, weatherObject)
        if (sounds.isNullOrEmpty()) {
            ToastUtils2.show(StringDecoder.decode(""))
            return false
        }
        requestFocus()
        player.prepare(sounds, tag)
        player.setLooping(loop)
        player.start()
        warnIfVolumeLow()
        return true
    }


    fun requestFocus() {
        initAudioManager()
        try {
            audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (ignore: Throwable) {
        }
    }

    fun stopPlayback() {
        try {
            player.stop()
        } catch (ignore: Throwable) {
        }
    }

    fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    private object FocusListener: AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    stopPlayback()
                }
            }
        }
    }

}
