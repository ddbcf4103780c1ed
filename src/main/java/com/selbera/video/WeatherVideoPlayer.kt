/*
 * Wraps a CustomVideoView in an inflated overlay that adds play/pause, a seek bar with time
 * labels, a fullscreen toggle, a loading indicator and a back button. A caller attaches it with
 * setContainer, registers a PlayerListener and then calls playUrl; the video view reports back
 * through onPlayerStateChanged, which drives loading, error, completion and reset handling. A
 * Handler runs two messages: a one-second progress refresh that reschedules itself, and a delayed
 * hide of the controls. showControlsFor restarts both, while hideControls and release cancel them.
 * Audio focus follows the playing state, because every play/pause icon refresh also requests or
 * abandons focus.
 */
package com.selbera.video

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.selbera.video.widget.CustomVideoView
import com.dordenia.common.app.AppConfig
import com.dordenia.common.utils.DimenUtils
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2

import java.util.Locale

/**
 * Acts as the video view's state listener, and exposes PlayerListener callbacks for the back
 * button and for taps after playback has completed.
 */
class WeatherVideoPlayer(context: Context) : CustomVideoView.VideoPlayerStateListener {

    interface PlayerListener {
        fun onPlayEnd()
        fun onReplayClick()
    }

    companion object {
        // 消息类型
        private const val MSG_UPDATE_SEEK = 0x1001
        /**
         * MSG_UPDATE_SEEK repeats every second until it is removed. MSG_HIDE_CONTROL fires once,
         * after the delay passed to showControlsFor.
         */
        private const val MSG_HIDE_CONTROL = 0x1002

        // 自动消失时长
        private const val AUTO_HIDE_TIME = 5 * 1000L
    }

    // 布局参数
    private var screenWidth: Int = 0
    /**
     * Width of the non-fullscreen video: the screen width minus 20 dp, rounded to pixels.
     */
    private var contentWidth = 0
    /**
     * Height of the non-fullscreen video, from 255 dp.
     */
    private var smallHeight = 0

    /** 根视图 **/
    private var rootView: View? = null
    /** 父容器 **/
    private var rootContainer: ViewGroup? = null
    /** 视频控制回调器 **/
    private var listener: PlayerListener? = null

    /** 播放视图 **/
    private var videoView: CustomVideoView? = null
    /** 逻辑控制 **/
    private var handler: Handler? = null
    /** 音频控制 **/
    private var audioManager: AudioManager? = null

    /** 来源 **/
    private val context: Context = context

    /** 全屏视图的容器 **/
    private var fullscreenContainer: View? = null
    /** 是否播放结束 **/
    private var completed = false
    /** 是否是全屏 **/
    private var fullscreen = false
    /** 展示顶部/底部控制条目 **/
    private var controlsVisible = false
    /** 是否需要重置进度条 **/
    private var needsReset = false
    /** 是否正在拖动进度条 **/
    private var seeking = false
    /** 上层控制 **/
    private var topControl: View? = null
    /** 下层控制 **/
    private var bottomControl: View? = null

    /** 待播放的视频 **/
    private var videoUrl: String? = null

    /** 插件布局与加载视图 **/
    private var pluginLayout: View? = null
    /**
     * The max is set to 100 in bindViews, and nothing in this class updates it afterwards.
     */
    private var loadingProgress: ProgressBar? = null
    private var loadingView: View? = null

    /** 控制栏 **/
    private var playPauseButton: ImageView? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var seekBar: SeekBar? = null
    private var fullscreenButton: ImageView? = null

    init {
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.lib_view_weather_video, null)

        val dm = DisplayMetrics()
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        // Example: with widthPixels 1080 and density 3, 20*3+0.5 = 60.5 truncates to 60, so
        // contentWidth = 1020.
        contentWidth = screenWidth - (20 * dm.density + 0.5f).toInt()
        smallHeight = DimenUtils.dpToPx(255f).toInt()

        bindViews(rootView)

        // Both message kinds run on this handler, so removeMessages in hideControls,
        // showControlsFor and release can cancel any pending refresh or hide.
        handler = object : Handler() {
            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_UPDATE_SEEK -> {
                        updateProgress()
                        // Rescheduling here keeps the refresh going once a second until
                        // hideControls or release removes the message.
                        sendEmptyMessageDelayed(MSG_UPDATE_SEEK, 1000)
                    }
                    MSG_HIDE_CONTROL -> {
                        // Hiding happens only while the video is playing, so paused or finished
                        // playback keeps the controls on screen.
                        if (videoView != null && videoView?.isPlaying == true) {
                            hideControls()
                        }
                    }
                }
            }
        }
    }

    private fun bindViews(view: View?) {
        if (rootView == null) {
            return
        }

        videoView = view?.findViewById(R.id.lib_video_view_frame)
        topControl = view?.findViewById(R.id.weather_video_top_control)
        bottomControl = view?.findViewById(R.id.weather_video_bottom_control)

        view?.findViewById<View>(R.id.weather_video_back_button)
            ?.setOnClickListener { onBackClick() }
        // Any touch-down on the root shows the controls. Returning fullscreen consumes the touch
        // only in fullscreen mode, so in the small layout it still reaches other handlers.
        view?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showControls()
            }
            return@setOnTouchListener fullscreen
        }

        pluginLayout = rootView?.findViewById(R.id.plugin_layout)
        val pluginTipTextView =  rootView?.findViewById<TextView>(R.id.plugin_tip_textview)
        loadingProgress = rootView?.findViewById(R.id.plugin_loading_progress)
        val pluginLoadingTextView = rootView?.findViewById<TextView>(R.id.plugin_loading_text)
        loadingProgress?.setMax(100)
        pluginLayout?.visibility = View.GONE

        loadingView = rootView?.findViewById(R.id.weather_video_loading_bar)
        playPauseButton = rootView?.findViewById(R.id.weather_video_play_pause_button)
        currentTimeView = rootView?.findViewById(R.id.weather_video_time_current)
        totalTimeView = rootView?.findViewById(R.id.weather_video_time_all)
        seekBar = rootView?.findViewById(R.id.weather_video_seek_bar)
        fullscreenButton = rootView?.findViewById(R.id.weather_video_fullscreen)
        fullscreenContainer = rootView?.findViewById(R.id.rlFullScreen)

        // A max of 1000 gives the per-mille resolution that the seek and progress formulas divide
        // by.
        seekBar?.max = 1000

        videoView?.setVideoPlayerStateListener(this)
        // Tapping the video toggles the overlay. controlsVisible decides which way it goes.
        videoView?.setOnClickListener {
            if (controlsVisible) {
                hideControls()
            } else {
                showControls()
            }
        }

        playPauseButton?.setOnClickListener {
            togglePlayPause()
        }
        fullscreenContainer?.setOnClickListener {
            // Replay is reported only after the state-4 branch has set completed; otherwise the
            // tap does nothing.
            if (isCompleted()) {
                listener?.onReplayClick()
            }
        }

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic updates from updateProgress also fire this callback, so ignoring
                // them stops the refresh loop from seeking the video.
                if (!fromUser) {
                    return
                }
                if (videoView == null) {
                    return
                }
                val duration = videoView!!.duration.toLong()
                // Example: duration 200000 ms and progress 250 give 50000 ms, which is shown as
                // "00:50".
                val newPosition = (duration * progress) / 1000L
                videoView!!.seekTo(newPosition.toInt())
                currentTimeView?.text = formatTime(newPosition)
                totalTimeView?.text = formatTime(duration)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                seeking = true
                // The controls stay up for a minute during the drag, and seeking stops
                // updateProgress from moving the thumb under the finger.
                showControlsFor(60 * 1000L)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                // The toast only warns when there is no network; the seek issued in
                // onProgressChanged is not undone.
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    ToastUtils2.showToast("网络连接异常，请稍后再试")
                }
                seeking = false
                // Clearing seeking before showControls lets the restarted refresh loop pick up the
                // new position at once.
                showControls()
            }
        })
    }

    private fun updatePlayPauseIcon() {
        if (playPauseButton == null) {
            return
        }
        if (videoView != null) {
            // Besides swapping the icon, this branch takes audio focus and hides the loading view.
            // The paused branch gives focus up. Because showControls and hideControls both end
            // here, focus tracks playback whenever the overlay changes.
            if (videoView!!.isPlaying) {
                requestAudioFocus()
                hideLoadingView()
                playPauseButton?.setBackgroundResource(R.mipmap.icon_cloud_pause)
            } else {
                releaseAudioFocus()
                playPauseButton?.setBackgroundResource(R.mipmap.icon_cloud_play)
            }
        }
    }

    private fun togglePlayPause() {
        if (videoView != null) {
            if (videoView!!.isPlaying) {
                videoView!!.pause()
            } else {
                // needsReset is set by state 0, so the next play rewinds to zero before starting.
                if (needsReset) {
                    needsReset = false
                    resetProgress()
                }
                // The URL is set again on every resume. This reuses videoUrl stored by playUrl.
                videoView!!.setVideoUrl(videoUrl)
                videoView!!.start()
                // The refresh loop starts directly, so progress moves even if the controls are
                // hidden.
                handler?.sendEmptyMessage(MSG_UPDATE_SEEK)
            }
        }
        updatePlayPauseIcon()
    }

    /**
     * Lazily fetches the AudioManager from the application context; release nulls it, so the next
     * focus call fetches it again here. Returns false if the lookup threw.
     */
    private fun ensureAudioManager(): Boolean {
        if (audioManager == null) {
            try {
                val appCtx = AppConfig.getAppContext()
                audioManager = appCtx
                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return audioManager != null
    }

    private fun updateProgress() {
        if (videoView == null) {
            return
        }
        // While the user drags, the thumb belongs to the user; the next tick after the drag
        // updates the display.
        if (seeking) {
            return
        }
        val currentPosition = videoView!!.currentPosition.toLong()
        val duration = videoView!!.duration.toLong()

        if (seekBar != null) {
            if (duration > 0) {
                // Example: position 30000 ms of 120000 ms gives 30000*1000/120000 = 250 on the
                // 0..1000 bar.
                val progress = (currentPosition * 1000L / duration)
                seekBar?.progress = progress.toInt()
            } else {
                seekBar?.progress = 0
            }

            val percent = videoView!!.bufferPercentage
            // Converts the 0..100 buffer percentage to the 0..1000 bar scale, so 40% becomes 400.
            seekBar?.secondaryProgress = percent * 10
        }
        currentTimeView?.text = formatTime(currentPosition)
        totalTimeView?.text = formatTime(duration)
    }

    private fun requestAudioFocus() {
        if (audioManager != null || ensureAudioManager()) {
            try {
                // Requests transient focus on the music stream without a focus-change listener, so
                // this class gets no callback when focus is lost.
                audioManager?.requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun resetProgress() {
        if (videoView == null) {
            return
        }
        if (seeking) {
            return
        }

        // Only the current position is rewound; the total-time label is refreshed from the current
        // duration.
        val duration = videoView!!.duration.toLong()
        if (seekBar != null) {
            seekBar?.progress = 0
            videoView!!.seekTo(0)
            val percent = videoView!!.bufferPercentage
            seekBar?.secondaryProgress = percent * 10
        }
        currentTimeView?.text = formatTime(0)
        totalTimeView?.text = formatTime(duration)
    }

    private fun releaseAudioFocus() {
        // Focus is kept while the video is still playing, so a call from a state where playback
        // continues does not drop audio focus.
        if (videoView != null && videoView!!.isPlaying) {
            return
        }
        if (audioManager != null || ensureAudioManager()) {
            try {
                audioManager?.abandonAudioFocus(null)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun onBackClick() {
        // Playback is torn down before the listener is told it ended, so the listener sees a
        // stopped player.
        release()
        listener?.onPlayEnd()
    }

    private fun applyFullscreenLayout(fullscreen: Boolean) {
        if (videoView == null) {
            return
        }

        // Posting defers the layout change to the video view's message queue. The fullscreen
        // parameter here shadows the field of the same name.
        videoView?.post {
            // Fullscreen fills the parent; otherwise the size is contentWidth by smallHeight. In
            // both cases the video is centred.
            val layoutParams = RelativeLayout.LayoutParams(
                if (fullscreen) RelativeLayout.LayoutParams.MATCH_PARENT else contentWidth,
                if (fullscreen) RelativeLayout.LayoutParams.MATCH_PARENT else smallHeight
            )
            videoView?.layoutParams = layoutParams
            val params = videoView?.layoutParams as RelativeLayout.LayoutParams?
            params?.addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    private fun beforeRelease() {
    }

    /**
     * 是否播放结束
     */
    fun isCompleted(): Boolean {
        return completed
    }

    /**
     * 隐藏控制层
     */
    fun hideControls() {
        topControl?.visibility = View.INVISIBLE
        bottomControl?.visibility = View.INVISIBLE

        // Stopping the refresh along with the hide means time labels do not update while the
        // overlay is hidden; showControlsFor restarts the loop.
        handler?.run { 
            removeMessages(MSG_UPDATE_SEEK)
            removeMessages(MSG_HIDE_CONTROL)
        }
        controlsVisible = false
        updatePlayPauseIcon()
    }

    /**
     * 设置父容器
     */
    fun setContainer(container: ViewGroup?) {
        if (container == null || rootView == null) {
            return
        }

        // setContainer must be called before playUrl or setFullscreen(true), since both return
        // early without a container.
        rootContainer = container
        val parent = rootView?.parent as ViewGroup?
        parent?.removeView(rootView)
        // The view is detached from any previous parent first, because a view can have only one
        // parent. Index 0 places it beneath the container's other children.
        rootContainer?.addView(rootView, 0)
    }

    /**
     * 设置Listener
     */
    fun setVideoListener(listener: PlayerListener?) {
        this.listener = listener
    }

    /**
     * 隐藏加载视图
     */
    private fun hideLoadingView() {
        loadingView?.visibility = View.INVISIBLE
    }

    override fun onPlayerStateChanged(state: Int, message: String?) {
        when (state) {
            // Each state number selects a fixed reaction: 2 hides loading, 1 reports an error and
            // releases, 4 marks completion, 3 shows controls, and 0 rewinds on the next play.
            2 -> {
                hideLoadingView()
            }
            1 -> {
                showPlayError()
            }
            4 -> {
                showControls()
                hideLoadingView()
                completed = true
            }
            3 -> {
                showControls()   // 显示操作条
            }
            0 -> {
                // Leaves fullscreen, pauses, refreshes the icon and progress, and then flags
                // needsReset for togglePlayPause.
                if (fullscreen) {
                    setFullscreen(false)
                }
                videoView?.pause()
                updatePlayPauseIcon()
                updateProgress()
                needsReset = true
            }
        }
    }

    /**
     * 显示加载视图
     */
    private fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * 显示错误提示
     */
    private fun showPlayError() {
        ToastUtils2.showToast("视频播放失败!")
        // An error releases the player, which also cancels the handler loops and drops audio
        // focus.
        release()
    }

    /**
     * 显示控制视图
     */
    fun showControls() {
        showControlsFor(AUTO_HIDE_TIME)
    }

    /**
     * 设置全屏
     */
    fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            // Without a container, entering fullscreen is ignored and the flag stays unchanged.
            // Leaving fullscreen always applies.
            if (rootContainer == null) {
                return
            }
            applyFullscreenLayout(true)
            this.fullscreen = true
            fullscreenButton?.setImageResource(R.mipmap.icon_video_no_fullscreen)
        } else {
            applyFullscreenLayout(false)
            this.fullscreen = false
            fullscreenButton?.setImageResource(R.mipmap.icon_video_fullscreen)
        }

        // Waits 100 ms before refreshing the icon and audio focus; the exception is caught and
        // printed.
        handler?.postDelayed({
            try {
                updatePlayPauseIcon()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }, 100)
    }

    /**
     * 播放
     */
    fun playUrl(url: String?) {
        if (Build.VERSION.SDK_INT < 14) {
            return
        }

        try {
            if (rootContainer == null) {
                return
            }
            // Each new URL starts in the small layout, with the loading view shown until state 2
            // or a playing icon refresh hides it.
            applyFullscreenLayout(false)
            videoUrl = url

            pluginLayout?.visibility = View.GONE
            videoView?.setVideoUrl(url)
            showLoadingView()
            videoView?.start()
            showControls()  // 显示操作条
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 显示控制栏若干时间后自动隐藏
     */
    fun showControlsFor(milliseconds: Long) {
        topControl?.visibility = View.VISIBLE
        bottomControl?.visibility = View.VISIBLE

        handler?.run { 
            // Removing before sending keeps a single refresh chain; otherwise each call would add
            // a chain that reschedules itself, multiplying updates.
            removeMessages(MSG_UPDATE_SEEK)
            sendEmptyMessage(MSG_UPDATE_SEEK)
            removeMessages(MSG_HIDE_CONTROL)
            // Any earlier hide is cancelled, so the newest duration wins.
            sendEmptyMessageDelayed(MSG_HIDE_CONTROL, milliseconds)
        }
        controlsVisible = true
        updatePlayPauseIcon()
    }

    /**
     * 暂停播放
     */
    fun pause() {
        if (videoView == null) {
            return
        }

        try {
            // Pausing only when playing avoids calling pause on a stopped view. The icon refresh
            // that follows also abandons audio focus.
            if (videoView!!.isPlaying) {
                videoView!!.pause()
            }
            updatePlayPauseIcon()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 格式化时分秒
     */
    fun formatTime(milliseconds: Long): String? {
        // Example: 3725000 ms is 3725 s, giving hours 1, minutes 2 and seconds 5, which formats as
        // "1:02:05". 65000 ms has no hours and formats as "01:05".
        var totalSeconds = milliseconds / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(
                Locale.getDefault(),
                "%d:%02d:%02d", hours, minutes, seconds
            )
        } else {
            String.format(
                Locale.getDefault(),
                "%02d:%02d", minutes, seconds
            )
        }
    }

    /**
     * 释放播放器
     */
    fun release() {
        if (videoView == null) {
            return
        }

        try {
            beforeRelease()
            // The URL is cleared before stopPlayback, and audio focus is given up once playback
            // has stopped.
            videoView?.setVideoUrl(null)
            videoView?.stopPlayback()
            releaseAudioFocus()
            // All handler messages and callbacks are removed, so no updates or hides run after
            // release until playback starts again.
            handler?.run { 
                removeCallbacksAndMessages(null)
            }
            // Dropping the manager makes the next requestAudioFocus or releaseAudioFocus fetch it
            // again through ensureAudioManager.
            audioManager = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
