/*
 * Plays one video, whose URL arrives in the launch intent, and switches between a portrait layout
 * and a landscape fullscreen mode. At start the activity reads the URL. On a mobile network it
 * asks through a dialog before playing. It then builds the player into the container view and
 * starts an orientation listener. The sensor callback and onReplayClick share fullScreen,
 * manualRotate and the two enabled flags. A tap marks the change as manual, and sensor rotation is
 * held back until the device is physically turned to match. The activity closes when playback ends
 * or back is pressed.
 */
package com.selbera.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.widget.RelativeLayout
import com.selbera.video.widget.WifiTipDialog
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils2
import com.dordenia.common.utils.NetworkUtils2
import com.dordenia.common.utils.ToastUtils2

class WeatherVideoActivity : KiiBaseActivity(), WeatherVideoPlayer.PlayerListener {
    companion object {
        /**
         * Starts the activity through ActivityUtils2. A null context returns without doing
         * anything, and a null or empty url adds no extra, so readVideoUrl later sees null.
         */
        @JvmStatic
        fun launch(context: Context?, url: String?) {
            if (context == null) return
            val intent = Intent(context, WeatherVideoActivity::class.java)
            if (!url.isNullOrEmpty()) {
                intent.putExtra("video_url", url)
            }
            ActivityUtils2.startActivity(context, intent)
        }
    }

    /**
     * Overwritten by readVideoUrl, which sets null when no extra was given; loadVideo passes the
     * value on unchanged.
     */
    private var videoUrl: String? = ""
    private var player: WeatherVideoPlayer? = null
    private var orientationListener: OrientationEventListener? = null

    /**
     * True while the player is fullscreen in landscape or reverse landscape; the sensor callback
     * checks it so the same state is not applied again.
     */
    private var fullScreen = false
    /**
     * Set by onReplayClick. While it is true, the sensor callback forces no orientation and only
     * waits for the device to reach the chosen mode, then clears it.
     */
    private var manualRotate = false
    /**
     * onReplayClick clears one of these for the orientation it just left, so a manual switch is
     * not undone until the device reaches the new orientation and the callback sets the flag back
     * to true.
     */
    private var portraitEnabled = true
    private var landscapeEnabled = true

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_weather
    }

    /**
     * The URL must be read before prepareVideo, because setupPlayer may run at once and load
     * videoUrl.
     */
    override fun onInitializeView() {
        readVideoUrl()
        prepareVideo()
        setupOrientationListener()
    }

    private fun releasePlayer() {
        player?.let {
            it.release()
        }
    }

    private fun pausePlayer() {
        player?.let {
            it.pause()
        }
    }

    /**
     * On a mobile network, playback waits for the dialog: continue builds the player, and cancel
     * closes this activity through ActivityStack. Touching outside cannot dismiss the dialog.
     */
    private fun prepareVideo() {
        if (NetworkUtils2.isMobileNetwork(this)) {
            val dialog = WifiTipDialog()
            dialog.setOutsideCancelable(false)
            dialog.setListener(object : WifiTipDialog.WifiTipListener {
                override fun onContinue() {
                    setupPlayer()
                }

                override fun onCancel() {
                    ActivityStack.finishFirstOf(WeatherVideoActivity::class.java)
                }
            })
            dialog.show(supportFragmentManager, "wifi_dialog")
        } else {
            setupPlayer()
        }
    }

    private fun readVideoUrl() {
        val intent = getIntent()
        videoUrl = intent?.getStringExtra("video_url")
    }

    private fun setupOrientationListener() {
        orientationListener = object : OrientationEventListener(this) {
            @SuppressLint("SourceLockedOrientationActivity")
            override fun onOrientationChanged(orientation: Int) {
                // Nothing happens without a player, or while isCompleted() reports false.
                player?.let {
                    if (!it.isCompleted()) {
                        return
                    }
                    // Angles 20–50 and 320–350 count as upright, 240–310 as landscape and 50–80 as
                    // reverse landscape. 50 lands in the upright band because that band is tested
                    // first; any other angle, including ORIENTATION_UNKNOWN (-1), changes nothing.
                    if ((orientation in 20..50) || (orientation in 320..350)) {
                        // 手动旋转设置
                        if (manualRotate) {
                            // Example: a tap to fullscreen leaves fullScreen true and
                            // portraitEnabled false, so a reading of 330 changes nothing. Once the
                            // device reaches 270, portraitEnabled becomes true and manualRotate
                            // false, and a later 330 reading returns to portrait through the
                            // non-manual branch.
                            if (fullScreen) {
                                if (portraitEnabled) {
                                    landscapeEnabled = true
                                    fullScreen = false
                                    manualRotate = false
                                }
                            } else {
                                landscapeEnabled = true
                                fullScreen = false
                                manualRotate = false
                            }
                        } else {
                            if (fullScreen) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                setPlayerFullScreen(false)
                                fullScreen = false
                                manualRotate = false
                            }
                        }
                    } else if ((orientation in 240..310)) {
                        // 手动旋转设置
                        if (manualRotate) {
                            if (fullScreen) {
                                portraitEnabled = true
                                fullScreen = true
                                manualRotate = false
                            } else {
                                if (landscapeEnabled) {
                                    portraitEnabled = true
                                    fullScreen = true
                                    manualRotate = false
                                }
                            }
                        } else {
                            // Turning between 270 and 60 flips straight between landscape and
                            // reverse landscape, while a repeated landscape reading is skipped
                            // because the orientation is already set.
                            if (!fullScreen || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                setPlayerFullScreen(true)
                                fullScreen = true
                                manualRotate = false
                            }
                        }
                    } else if (orientation in 50..80) {
                        // 手动旋转设置
                        if (manualRotate) {
                            if (fullScreen) {
                                portraitEnabled = true
                                fullScreen = true
                                manualRotate = false
                            } else {
                                if (landscapeEnabled) {
                                    portraitEnabled = true
                                    fullScreen = true
                                    manualRotate = false
                                }
                            }
                        } else {
                            if (!fullScreen || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                setPlayerFullScreen(true)
                                fullScreen = true
                                manualRotate = false
                            }
                        }
                    }
                }
            }
        }
        orientationListener?.enable()
    }

    private fun setupPlayer() {
        try {
            // If construction throws, player stays null and the safe call in loadVideo does
            // nothing. A failure in setVideoListener or setContainer still leaves a player that
            // loadVideo uses.
            player = WeatherVideoPlayer(this)
            player?.setVideoListener(this)
            player?.setContainer(findViewById<RelativeLayout>(R.id.rl_video_container))
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        loadVideo(videoUrl)
    }

    private fun loadVideo(videoUrl: String?) {
        player?.playUrl(videoUrl)
    }

    private fun setPlayerFullScreen(fullScreenMode: Boolean) {
        player?.setFullscreen(fullScreenMode)
    }

    /**
     * Closes the activity as soon as the player reports that playback has ended.
     */
    override fun onPlayEnd() {
        ActivityStack.finishActivity(this)
    }

    /**
     * Toggles fullscreen on a tap instead of the sensor, marking the change as manual and
     * disabling the orientation just left.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onReplayClick() {
        try {
            manualRotate = true
            if (!fullScreen) {
                // isInMultiWindowMode exists only from API 24. In split-screen, the tap shows a
                // toast saying fullscreen is unsupported and stays in portrait. Landscape is
                // disabled there, so the next upright reading resets the flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isInMultiWindowMode) {
                        ToastUtils2.showToast("分屏模式下，不支持切换全屏")
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        setPlayerFullScreen(false)
                        fullScreen = false
                        landscapeEnabled = false
                    } else {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        setPlayerFullScreen(true)
                        fullScreen = true
                        portraitEnabled = false
                    }
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setPlayerFullScreen(true)
                    fullScreen = true
                    portraitEnabled = false
                }
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                setPlayerFullScreen(false)
                fullScreen = false
                landscapeEnabled = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the player and disables the orientation listener, so sensor callbacks no longer
     * change this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        orientationListener?.disable()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back releases the player and finishes through ActivityStack. It returns true so the
        // default back handling does not run, and onDestroy then calls releasePlayer a second
        // time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releasePlayer()
            ActivityStack.finishActivity(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback whenever the activity leaves the foreground.
        pausePlayer()
    }
}
