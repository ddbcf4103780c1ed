package com.selbera.video.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/**
 * VideoView that plays a URL and reports its states to one listener: 0 playback finished,
 * 1 error, 2 first frame shown, 3 buffering (controls should show), 4 prepared.
 */
class CustomVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    interface VideoPlayerStateListener {
        fun onPlayerStateChanged(state: Int, msg: String?)
    }

    private var stateListener: VideoPlayerStateListener? = null
    private var videoUrl: String? = null

    init {
        // The MediaPlayer is only reachable here, so the info listener is set again on every
        // prepare.
        setOnPreparedListener { player ->
            player.setOnInfoListener { _, what, _ ->
                when (what) {
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> notifyState(2, null)
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> notifyState(3, null)
                }
                // False leaves the info event to VideoView's own handling.
                false
            }
            notifyState(4, null)
        }
        setOnCompletionListener { notifyState(0, null) }
        setOnErrorListener { _, what, extra ->
            notifyState(1, "error $what, $extra")
            // True marks the error handled, so VideoView shows no error dialog and the completion
            // listener is not called.
            true
        }
    }

    private fun notifyState(state: Int, msg: String?) {
        stateListener?.onPlayerStateChanged(state, msg)
    }

    fun setVideoPlayerStateListener(listener: VideoPlayerStateListener?) {
        stateListener = listener
    }

    /** Sets the source; the same URL again keeps the current position, null forgets it. */
    fun setVideoUrl(url: String?) {
        // The same URL does not reload, so playback position is kept.
        if (url == videoUrl) return
        videoUrl = url
        // A null URL only clears the stored one; the loaded video stays, and setting the old URL
        // again reloads it from the start.
        if (url != null) {
            setVideoURI(Uri.parse(url))
        }
    }
}
