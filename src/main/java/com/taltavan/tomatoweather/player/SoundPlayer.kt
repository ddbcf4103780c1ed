/*
 * Plays audio from a file path or an app asset through one MediaPlayer created at construction.
 * Each play call resets, prepares synchronously, applies the looping flag, starts, then posts
 * event code 0. Events go through a main-looper Handler, so listener callbacks run on the main
 * thread. Player exceptions are caught, so callers get false or no event instead of a throw.
 */
package com.taltavan.tomatoweather.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dordenia.common.AppConfig

class SoundPlayer : MediaPlayer.OnCompletionListener {

    /**
     * Only read when a play call starts, so changing it affects the next playback, not the current
     * one.
     */
    var looping: Boolean = false
    var listener: Listener? = null
    private var mediaPlayer: MediaPlayer? = null
    private val handler = PlayerHandler()

    init {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener(this)
    }

    // Delivers playback events to the listener on the main thread
    private inner class PlayerHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            // Codes come from postEvent callers: 0 start, 2 stop, 3 completion; other codes are
            // ignored.
            when (msg?.what) {
                0 -> listener?.onStart()
                1 -> listener?.onPause()
                2 -> listener?.onStop()
                3 -> listener?.onComplete()
            }
        }
    }

    private fun postEvent(what: Int) {
        handler.sendEmptyMessage(what)
    }

    /**
     * A null player or an exception from an invalid player state both give false.
     */
    fun isPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying
        } catch (t: Throwable) { null } ?: false
    }

    fun playFile(path: String?): Boolean {
        if (path == null || path.isNullOrEmpty()) {
            return false
        }
        try {
            // Returns the player to idle so a new source can be set even mid-playback.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(path)
            // Blocks the caller until ready; any failure skips start and the event and returns
            // false.
            mediaPlayer?.prepare()
            mediaPlayer?.setVolume(1f, 1f)
            mediaPlayer?.isLooping = looping
            mediaPlayer?.start()
            postEvent(0)
            return true
        } catch (t: Throwable) {}
        return false
    }

    fun reset() {
        try {
            mediaPlayer?.reset()
        } catch (t: Throwable) {}
    }

    /**
     * MediaPlayer does not call this while looping is on, so event 3 only follows non-looping
     * playback.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        postEvent(3)
    }

    fun stop() {
        try {
            // Event 2 is posted only if stop does not throw.
            mediaPlayer?.stop()
            postEvent(2)
        } catch (t: Throwable) {}
    }

    interface Listener {

        fun onStop() {}
        fun onPause() {}
        /**
         * The only member without a default body, so every Listener must implement it.
         */
        fun onComplete()
        fun onStart() {}
    }

    fun playAsset(path: String?): Boolean {
        if (path == null || path.isNullOrEmpty()) {
            return false
        }
        try {
            mediaPlayer?.reset()
            var assetFileDescription = AppConfig.context.assets.openFd(path!!)
            // Offset and length are passed because the asset descriptor can point inside a larger
            // packaged file.
            mediaPlayer?.setDataSource(assetFileDescription.fileDescriptor, assetFileDescription.startOffset, assetFileDescription.length)
            mediaPlayer?.prepare()
            mediaPlayer?.setVolume(1f, 1f)
            mediaPlayer?.isLooping = looping
            mediaPlayer?.start()
            postEvent(0)
            return true
        } catch (t: Throwable) {}
        return false
    }
}
