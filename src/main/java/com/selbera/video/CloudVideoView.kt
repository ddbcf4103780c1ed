/*
 * Plays a list of remote images as a frame-by-frame animation inside an inflated layout, with
 * overlay controls for play/pause, seeking, frame stepping, back and full screen. A caller
 * attaches the view with setContainer, then calls setImageUrls, which resets the caches, sizes the
 * animation view, shows the loading bar and starts one Glide load per URL. Each loaded bitmap is
 * stored under its URL index, and startPlayback hands the whole map to SurfaceViewAnimation once
 * every index is filled. The seek bar, buttons and animation callbacks keep currentFrame, playing
 * and the seek bar progress in step. A Handler auto-hides the controls, and release tears down the
 * animation view and that Handler.
 */
package com.selbera.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.selbera.video.widget.SingleClickListener
import com.dordenia.common.DebugSettings
import com.dordenia.common.log.AppLogger
import com.dordenia.common.utils.DimenUtils

/**
 * Owns no Activity; all views are inflated from the given context, which is also used for Glide
 * and for reading display metrics.
 */
class CloudVideoView(
        /**
         * 上下文
         */
        private val context: Context) {
    /**
     * 根布局
     */
    private var rootView: View? = null

    /**
     * 屏幕宽
     */
    private var screenWidth = 0
    /**
     * 屏幕高
     */

    private var screenHeight = 0
    /**
     * 带边距的宽度
     */

    private var widthWithMargin = 0
    /**
     * 最小高
     */

    private var minWidth = 0
    /**
     * 竖屏高度
     */

    private var portraitHeight = 0
    /**
     * 横屏宽
     */

    private var landscapeWidth = 0

    /**
     * Image url
     */
    val imageUrls = ArrayList<String>()

    /**
     * Bitmap
     */
    val bitmapCache = HashMap<Int, Bitmap>()

    /**
     * handler
     */
    private var handler: Handler? = null

    /**
     * animation view
     */
    private var animationView: SurfaceViewAnimation? = null

    /**
     * Top overlay bar, shown and hidden together with bottomControl by showControls and
     * hideControls.
     */
    private var topControl: View? = null

    /**
     * 返回按钮
     */
    private var backButton: ImageView? = null

    /**
     * 全屏
     */
    private var fullScreenButton: ImageView? = null

    /**
     * 底部
     */
    private var bottomControl: View? = null

    /**
     * 进度条
     */
    private var progressSeekBar: SeekBar? = null

    /**
     * 开始播放文字
     */
    private var frameStartText: TextView? = null

    /**
     * 结束播放文字
     */
    private var frameEndText: TextView? = null

    /**
     * 播放按钮
     */
    private var playButton: ImageView? = null

    /**
     * Bound and set to GONE in bindViews, and hidden again by setImageUrls before loading.
     */
    private var pluginLayout: View? = null
    /**
     * Its max is fixed at 100 in bindViews.
     */
    private var loadingProgress: ProgressBar? = null

    /**
     * 加载中
     */
    private var loadingBar: View? = null

    /**
     * 上一帧
     */
    private var preFrameButton: ImageView? = null

    /**
     * 下一帧
     */
    private var nextFrameButton: ImageView? = null

    /**
     * 控制栏是否显示
     */
    private var controlsVisible = false

    /**
     * 播放器监听
     */
    private var listener: PlayerListener? = null

    /**
     * 是否播放中
     */
    private var playing = false

    /**
     * currentFrame
     */
    private var currentFrame = 0

    /**
     * 父容器
     */
    private var parentContainer: ViewGroup? = null

    /**
     * 当前是否全屏
     */
    private var fullScreen = false

    /**
     * 是否全屏
     */
    private var fullScreenEnabled = false

    /**
     * seek to progress
     * @param seekBar dragging progress bar seek bar
     */
    private fun seekToProgress(seekBar: SeekBar?) {
        // Called from onStopTrackingTouch, which clears seeking first, so the guard below passes
        // there.
        if (seekBar != null) {
            if (!seeking) {
                // Takes the frame from where the user released the thumb.
                currentFrame = seekBar.progress
                // onStartTrackingTouch already called pausePlayback, so playing is false after a
                // drag and this branch ends in pausePlayback.
                if (playing) {
                    play()
                } else {
                    pausePlayback()
                }
            }
        }
    }

    /**
     * 是否拖着SeekBar
     */
    private var seeking = false

    /**
     * checkPlayButton
     */
    private fun checkPlayButton() {
        if (playButton == null) {
        }
    }

    /**
     * Message codes for the handler; showControls, hideControls and release remove them by these
     * values.
     */
    companion object {
        /**
         * 自动隐藏控制栏的handler的key
         */
        private const val WHAT_HIDE_CONTROLS = 4098

        /**
         * 当前播放进度的handler的key
         */
        private const val WHAT_CURRENT_PROGRESS = 4097
    }

    /**
     * bindViews must run before setupListeners, because the listeners are attached to the view
     * fields that bindViews fills in.
     */
    init {
        handler = object : Handler() {

            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    WHAT_CURRENT_PROGRESS -> {
                        // Only reschedules itself once a second; the loop runs until showControls,
                        // hideControls or release removes the message.
                        sendEmptyMessageDelayed(WHAT_CURRENT_PROGRESS, 1000)
                    }
                    // Skipped after release has cleared animationView.
                    WHAT_HIDE_CONTROLS -> if (animationView != null) {
                        hideControls()
                    }
                }
            }
        }

        // Inflated with no parent, so it gets its real layout params only when setContainer adds
        // it to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.lib_view_cloud_video, null)

        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // Converts 20dp by hand and rounds; for example, density 3.0 gives 60.5, truncated to 60,
        // so a 1080 px screen yields 1020.
        this.widthWithMargin = screenWidth - (20 * displayMetrics.density + 0.5f).toInt()

        // Despite its name, applyLayoutParams uses this as the view height in portrait mode.
        this.minWidth = DimenUtils.dpToPx(250f).toInt()
        // Derived from the screen height, but applyLayoutParams uses it as the view width in
        // landscape mode.
        this.portraitHeight = screenHeight - DimenUtils.dpToPx(180f).toInt()
        // Derived from the screen width, but applyLayoutParams uses it as the view height in
        // landscape mode.
        this.landscapeWidth = screenWidth - DimenUtils.dpToPx(30f).toInt()

        bindViews(rootView)
        setupListeners()
    }

    /**
     * 显示控制栏
     */
    private fun scheduleHideControls() {
        // Shows the controls and hides them again after 5000 ms unless another call restarts the
        // timer.
        this.showControls(5000)
    }

    /**
     * 显示控制栏
     * @param delay delayMillis.
     */
    private fun showControls(delay: Long) {
        topControl?.visibility = View.VISIBLE
        bottomControl?.visibility = View.VISIBLE

        // Each message is removed before it is sent, so repeated taps never stack timers and the
        // hide delay always counts from the latest call.
        handler?.removeMessages(WHAT_CURRENT_PROGRESS)
        handler?.sendEmptyMessage(WHAT_CURRENT_PROGRESS)
        handler?.removeMessages(WHAT_HIDE_CONTROLS)
        handler?.sendEmptyMessageDelayed(WHAT_HIDE_CONTROLS, delay)
        controlsVisible = true
        checkPlayButton()
    }

    private fun bindViews(view: View?) {
        // Checks rootView but looks views up through the argument; init passes rootView, so both
        // refer to the same view.
        if (rootView == null) return

        animationView = view?.findViewById(R.id.iv_surface_view)
        topControl = view?.findViewById(R.id.cloud_video_top_control)

        bottomControl = view?.findViewById(R.id.llCloudBottomControl)
        backButton = view?.findViewById(R.id.cloud_video_back_button)
        // Releases the animation and handler before telling the listener, through onBackClicked.
        backButton?.setOnClickListener(object : SingleClickListener() {

            override fun onSingleClick(v: View?) = onBackClicked()
        })

        /**
         * 显示或者隐藏topControl 和bottomControl
         */
        view?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only the start of a touch restarts the 5-second display; moves and ups are
                // ignored.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    scheduleHideControls()
                }
                // In full screen the touch is consumed, and with it the rest of the gesture;
                // otherwise it falls through to other handlers.
                return fullScreen
            }
        })

        pluginLayout = rootView?.findViewById(R.id.plugin_layout)
        rootView?.findViewById<TextView?>(R.id.plugin_tip_textview)
        loadingProgress = rootView?.findViewById(R.id.plugin_loading_progress)
        rootView?.findViewById<TextView?>(R.id.plugin_loading_text)
        loadingProgress?.max = 100
        pluginLayout?.visibility = View.GONE

        loadingBar = rootView?.findViewById(R.id.cloud_video_loading_bar)

        // The field is filled here, but see its declaration further down for when it is reset.
        cloudPlayLayout = rootView?.findViewById(R.id.rlCloudPlay)
        playButton = rootView?.findViewById(R.id.ivCloudPlay)
        frameStartText = rootView?.findViewById(R.id.tvCloudFrameStart)
        frameEndText = rootView?.findViewById(R.id.tvCloudFrameEnd)
        progressSeekBar = rootView?.findViewById(R.id.cloudSeekBar)
        fullScreenButton = rootView?.findViewById(R.id.ivFullScreen)
        preFrameButton = rootView?.findViewById(R.id.ivCloudPreFrame)
        nextFrameButton = rootView?.findViewById(R.id.ivCloudNextFrame)
    }

    /**
     * 隐藏控制条
     */
    fun hideControls() {
        // INVISIBLE keeps the bars' space in the layout, so the video area does not shift when
        // they hide.
        topControl?.visibility = View.INVISIBLE
        bottomControl?.visibility = View.INVISIBLE

        // Stops the once-a-second progress loop as well as any pending auto-hide.
        handler?.removeMessages(WHAT_CURRENT_PROGRESS)
        handler?.removeMessages(WHAT_HIDE_CONTROLS)
        controlsVisible = false
        checkPlayButton()
    }

    /**
     * Declared after the init block, so this initializer runs after init and sets the field back
     * to null once construction ends; the click listener that setupListeners attached during init
     * stays on the view.
     */
    private var cloudPlayLayout: RelativeLayout? = null

    /**
     * 隐藏 loading bar
     */
    private fun hideLoadingBar() {

        loadingBar?.visibility = View.INVISIBLE
    }

    /**
     * 加载全部图片
     */
    private fun loadImages() {
        // The loop index becomes the bitmapCache key, so frame order follows URL order whatever
        // order the downloads finish in.
        for (index in 0 until imageUrls.size) {
            loadImage(imageUrls[index], index)
        }
    }

    /**
     * A null URL is skipped silently, which leaves its index empty in bitmapCache.
     */
    private fun loadImage(url: String?, index: Int) {
        if (null != url) {
            try {
                val requestBuilder = Glide.with(context).asBitmap().load(url)
                requestBuilder.into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Keyed by the captured index, so a late response overwrites only its own
                        // slot.
                        bitmapCache[index] = resource
                        // Called after every success; startPlayback itself decides whether all
                        // frames are present.
                        startPlayback()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failure only hides the loading bar and stores nothing, so the cache
                        // never reaches the URL count and playback never starts.
                        hideLoadingBar()
                    }
                })
            } catch (e: Throwable) {
                // Errors thrown while building the request are printed only in debug builds and
                // otherwise ignored.
                if (DebugSettings.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 播放器事件监听
     */
    interface PlayerListener {

        /**
         * 点击全屏
         */
        fun onFullScreenClick()

        /**
         * 后退
         */
        fun onBack()
    }

    /**
     * 是否是全屏
     * @return true : 全屏；false : 竖屏
     */
    fun isFullScreenEnabled() = fullScreenEnabled

    /**
     * Entering full screen needs a container from setContainer, otherwise nothing changes; leaving
     * full screen always resizes and resets the icon.
     */
    fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            if (parentContainer != null) {
                applyLayoutParams(true)
                this.fullScreen = true
                fullScreenButton?.setImageResource(R.mipmap.icon_video_no_fullscreen)
            }
        } else {
            applyLayoutParams(false)
            this.fullScreen = false
            fullScreenButton?.setImageResource(R.mipmap.icon_video_fullscreen)
        }
        // 延迟 100 毫秒执行 checkPlayButton
        handler?.postDelayed({
            try {
                checkPlayButton()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, 100)
    }

    /**
     * 应用layoutParam
     * @param landscape 横屏
     */
    private fun applyLayoutParams(landscape: Boolean) {
        try {
            if (null == animationView) return
            // The resize is posted to the view's queue, so it runs after the current pass and not
            // inside this call.
            animationView?.post {
                var w = 0
                var h = 0
                // In landscape the size is built from the screen height and width swapped, so the
                // frames are sized as if the screen were rotated.
                if (landscape) {
                    w = portraitHeight
                    h = landscapeWidth
                } else {
                    w = widthWithMargin
                    h = minWidth
                }
                // Replaces any earlier params with a fresh set each time; the center rule is added
                // after assignment.
                val layoutParams = RelativeLayout.LayoutParams(w, h)
                animationView?.layoutParams = layoutParams
                (animationView?.layoutParams as RelativeLayout.LayoutParams?)?.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置图片url
     * @param urls urls
     */
    /*预加载数据，并且开始播放*/
    fun setImageUrls(urls: ArrayList<String>?) {
        // Old URLs and bitmaps are dropped first, so a new list never mixes with frames from an
        // earlier one.
        imageUrls.clear()
        bitmapCache.clear()

        if (urls != null && !urls.isEmpty()) {
            imageUrls.addAll(urls)
        }

        // A null or empty list leaves both collections empty and does nothing more.
        if (imageUrls.isEmpty()) return

        // API 14 or later; on older systems the URLs are stored but nothing loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // setContainer must have run first, or no images are requested.
                if (parentContainer == null) return
                applyLayoutParams(false)
                pluginLayout?.visibility = View.GONE
                showLoadingBar()
                loadImages()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置父控件
     * @param container container
     */
    fun setContainer(container: ViewGroup?) {
        // A null container or missing root view leaves the current attachment unchanged.
        if (container != null && rootView != null) {
            parentContainer = container
            // 先从原父容器中移除
            val parent = rootView?.parent as ViewGroup?
            parent?.removeView(rootView)
            // Removed from any earlier parent first, so the same view can move between containers;
            // index 0 puts it beneath the container's other children.
            parentContainer?.addView(rootView, 0)
        }
    }

    /**
     * 设置监听器
     * @param listener onFullScreenClick
     */
    fun setListener(listener: PlayerListener?) {
        // Passing null stops all back and full-screen notifications.
        this.listener = listener
    }

    /**
     * 开始播放
     */
    private fun startPlayback() {
        // Playback starts only once every URL has a bitmap. Each Glide callback calls this, so
        // with 3 URLs the first two callbacks do nothing and the third starts the animation. If
        // any load fails, onLoadFailed hides the loading bar and playback does not start.
        if (bitmapCache.size > 0 && bitmapCache.size == imageUrls.size) {
            hideLoadingBar()
            scheduleHideControls()
            progressSeekBar?.progress = 0
            // The max equals the frame count, so progress can reach imageUrls.size, which play
            // treats as the end of the animation.
            progressSeekBar?.max = imageUrls.size
            // Frame count for the end label; the start label is filled by onProgressChanged.
            frameEndText?.setText("${bitmapCache.size}")
            animationView?.setBitmapArrays(bitmapCache)
            animationView?.setGapTime(500)
            animationView?.start()
            playing = true
            playButton?.setBackgroundResource(R.mipmap.icon_cloud_pause)
        }
    }

    /**
     * 显示加载组件
     */
    private fun showLoadingBar() {

        loadingBar?.visibility = View.VISIBLE
    }

    /**
     * 设置监听
     */
    private fun setupListeners() {
        // Tapping the animation toggles the controls; showing them starts the 5-second auto-hide.
        animationView?.setOnClickListener(object : View.OnClickListener {

            @SensorsDataInstrumented
            override fun onClick(v: View) {
                if (controlsVisible) {
                    hideControls()
                } else {
                    scheduleHideControls()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        fullScreenButton?.setOnClickListener(object : View.OnClickListener {

            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Only notifies the listener; the listener is expected to call setFullScreen,
                // since this click changes no layout itself.
                listener?.onFullScreenClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        cloudPlayLayout?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (v != null) {
                    var wannaPlay: Boolean
                    // play and pausePlayback already set playing; the assignment below gives it
                    // the same value.
                    if (playing) {
                        pausePlayback()
                        wannaPlay = false
                    } else {
                        play()
                        wannaPlay = true
                    }
                    playing = wannaPlay
                }
            }
        })

        progressSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress changes are ignored until every frame has loaded.
                if (bitmapCache.size > 0 && bitmapCache.size == imageUrls.size) {
                    frameStartText?.text = "$progress"
                    currentFrame = progress
                    // Programmatic updates from onFrameChanged only refresh the label and
                    // currentFrame; only user drags seek the animation.
                    if (fromUser) {
                        AppLogger.log("mCurrentFramePos", "拖: $progress")
                        animationView?.seekTo(currentFrame)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Playback stops for the whole drag, and seekToProgress decides what happens on
                // release.
                seeking = true
                pausePlayback()
            }

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                seekToProgress(seekBar)
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })

        // Pauses first so the stepped frame stays on screen and does not get overwritten by
        // running playback.
        preFrameButton?.setOnClickListener(object : SingleClickListener() {

            override fun onSingleClick(v: View?) {
                if (v != null) {
                    pausePlayback()
                    // Steps back one from the frame last reported by the seek bar.
                    animationView?.showFrame(currentFrame - 1)
                }
            }
        })

        nextFrameButton?.setOnClickListener(object : SingleClickListener() {

            override fun onSingleClick(v: View?) {
                if (v != null) {
                    pausePlayback()
                    // Unlike the previous-frame button, this step relies on the animation view's
                    // own position, not on currentFrame.
                    animationView?.nextFrame()
                }
            }
        })

        // Each callback posts its work to a view, so the view and state changes run through the
        // view's message queue.
        animationView?.setOnFrameFinisedListener(object : SurfaceViewAnimation.OnFrameFinisedListener {

            // Reaching the last frame leaves the player paused with the play icon shown.
            override fun onFinished() {
                progressSeekBar?.post {
                    playing = false
                    pausePlayback()
                }
            }

            override fun onStopped() {
                playButton?.post {
                    playing = false
                    pausePlayback()
                }
            }

            override fun onFrameChanged(index: Int) {
                // Setting progress triggers onProgressChanged with fromUser false, which updates
                // currentFrame and the start label.
                progressSeekBar?.post { progressSeekBar?.progress = index }
            }

            override fun onRewound() {
                // A rewind resets the seek bar, and with it currentFrame, to 0.
                progressSeekBar?.post { progressSeekBar?.progress = 0 }
            }
        })
    }

    /**
     * 播放
     */
    fun play() {
        playing = true
        playButton?.setBackgroundResource(R.mipmap.icon_cloud_pause)
        // At the end frame playback restarts from the beginning; for example, with 3 URLs the seek
        // bar max is 3, so progress 3 calls start and progress 1 calls resume.
        if (currentFrame == imageUrls.size) {
            animationView?.start()
        } else {
            animationView?.resume()
        }
    }

    /**
     * 暂停
     */
    fun pause() = pausePlayback()

    /**
     * 暂停
     */
    private fun pausePlayback() {
        // Shared by the public pause, the play button, seeking, frame stepping and the finish and
        // stop callbacks.
        playing = false
        playButton?.setBackgroundResource(R.mipmap.icon_cloud_play)
        animationView?.pause()
    }

    /**
     * 点击后退按钮
     */
    private fun onBackClicked() {
        // Releases resources before the listener handles back.
        release()
        listener?.onBack()
    }

    /**
     * 释放
     */
    fun release() {
        // After the first call animationView is null, so later calls do nothing, and the null
        // handler turns the later handler calls into no-ops.
        if (animationView != null) {
            try {
                animationView?.pause()
                animationView?.release()
                animationView = null
                if (handler != null) {
                    // Clears every pending message and posted runnable, including the auto-hide
                    // and the delayed task from setFullScreen.
                    handler?.removeCallbacksAndMessages(null)
                    handler = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
