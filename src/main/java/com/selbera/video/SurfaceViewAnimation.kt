/*
 * Plays bitmap frames through a main-looper handler. start rewinds and posts tick, which draws the
 * next frame and reposts itself every gapTime until the frames run out. The current index is
 * shared by tick, the seek methods and the surface callbacks. Drawing needs a live surface, but
 * the index still advances without one, so surfaceCreated redraws the current frame. Losing the
 * surface during playback pauses it and reports onStopped.
 */
package com.selbera.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * Plays a set of bitmaps (keyed by frame index) as an animation on a SurfaceView, one frame per
 * gap time; each frame is drawn centred and scaled to fit.
 */
class SurfaceViewAnimation @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    interface OnFrameFinisedListener {
        /** The last frame was shown. */
        fun onFinished()

        /** Playback stopped because the surface went away. */
        fun onStopped()

        /** Frame index (0-based) now shown. */
        fun onFrameChanged(index: Int)

        /** Playback went back to the first frame. */
        fun onRewound()
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * drawFrame clamps indexes to 0..size-1, so only keys in that range are ever drawn. For
     * example, keys {0, 1, 5} give size 3: frame 2 draws nothing and key 5 is never shown.
     */
    private var frames: Map<Int, Bitmap> = emptyMap()
    private var gapTime = 100L
    /**
     * -1 means nothing has been drawn yet; tick always draws current + 1.
     */
    private var current = -1
    private var running = false
    private var surfaceReady = false
    private var listener: OnFrameFinisedListener? = null

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            // With 10 frames, after index 9 the next tick sees 10 >= 10 and stops. onFinished
            // fires one gap after the last frame appears.
            if (current + 1 >= frames.size) {
                running = false
                listener?.onFinished()
                return
            }
            drawFrame(current + 1)
            handler.postDelayed(this, gapTime)
        }
    }

    init {
        holder.addCallback(this)
    }

    fun setBitmapArrays(bitmaps: HashMap<Int, Bitmap>) {
        // The map is copied, so the caller's later changes have no effect. A running tick is not
        // stopped: it continues from frame 0 of the new set.
        frames = HashMap(bitmaps)
        current = -1
    }

    fun setGapTime(millis: Int) {
        gapTime = millis.toLong()
    }

    fun setOnFrameFinisedListener(listener: OnFrameFinisedListener?) {
        this.listener = listener
    }

    /** Plays from the first frame. */
    fun start() {
        // Removing pending ticks first keeps a start during playback from running two tick chains.
        handler.removeCallbacks(tick)
        current = -1
        listener?.onRewound()
        running = true
        handler.post(tick)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    /** Plays on from the frame shown; from the first one when the last was reached. */
    fun resume() {
        // At the end of the frames, resume restarts from the first frame, which also fires
        // onRewound.
        if (current + 1 >= frames.size) {
            start()
            return
        }
        running = true
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    /**
     * These three methods clamp the index and leave the running state alone. nextFrame on the last
     * frame just redraws it.
     */
    fun seekTo(index: Int) = drawFrame(index)

    fun showFrame(index: Int) = drawFrame(index)

    fun nextFrame() = drawFrame(current + 1)

    /**
     * After release, frames is empty, so a later start finishes on its first tick with no listener
     * left to tell.
     */
    fun release() {
        pause()
        listener = null
        frames = emptyMap()
    }

    private fun drawFrame(index: Int) {
        // coerceIn(0, -1) would throw on an empty map, hence this early return.
        if (frames.isEmpty()) return
        val frame = index.coerceIn(0, frames.size - 1)
        current = frame
        // The listener hears of the frame change even when the bitmap is missing or the surface is
        // not ready.
        listener?.onFrameChanged(frame)
        val bitmap = frames[frame] ?: return
        if (!surfaceReady) return
        // lockCanvas returns null when the surface is not valid; in that case the frame is
        // skipped.
        val canvas = holder.lockCanvas() ?: return
        try {
            canvas.drawColor(Color.BLACK)
            // For a 1080x1920 view and a 540x540 bitmap, scale = min(2, 3.56) = 2, giving a
            // 1080x1080 rect at left 0, top 420.
            val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
            val w = (bitmap.width * scale).toInt()
            val h = (bitmap.height * scale).toInt()
            val left = (width - w) / 2
            val top = (height - h) / 2
            canvas.drawBitmap(bitmap, null, Rect(left, top, left + w, top + h), null)
        } finally {
            holder.unlockCanvasAndPost(canvas)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        // A recreated surface starts blank, so the last drawn frame is painted again.
        if (current >= 0) drawFrame(current)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (current >= 0) drawFrame(current)
    }

    /**
     * Playback stays paused after the surface goes; it only continues through resume or start.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        if (running) {
            pause()
            listener?.onStopped()
        }
    }
}
