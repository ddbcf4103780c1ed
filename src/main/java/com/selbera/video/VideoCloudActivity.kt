/*
 * Hosts a cloud video player screen that switches between portrait and full-screen landscape,
 * driven both by a full-screen button callback and by device tilt. onViewInitialized builds the
 * CloudVideoView, gives it the frame image URLs from the launching intent, reads the current
 * orientation, then starts an OrientationEventListener. The flags userToggled, landscape,
 * portraitOrientation and reverseLandscapeAllowed are shared by onFullScreenClick and the
 * listener, so a button press is not undone by the next sensor reading. Lifecycle callbacks pause,
 * resume and release the player.
 */
package com.selbera.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.OrientationEventListener
import android.widget.RelativeLayout
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.utils.ActivityUtils

class VideoCloudActivity : KiiBaseActivity(), CloudVideoView.PlayerListener {

    companion object {

        @JvmStatic
        fun start(context: Context?, frameImages: java.util.ArrayList<String>?) {
            context?.let {
                val intent = Intent(it, VideoCloudActivity::class.java)
                // The extra is only added for a non-empty list, so an empty list reaches the
                // player as null.
                if(null != frameImages && !frameImages.isEmpty()) {
                    intent.putStringArrayListExtra("frame_images", frameImages)
                }
                ActivityUtils.startActivity(it, intent)
            }
        }
    }

    private var playerController: CloudVideoView? = null

    private var orientationListener: OrientationEventListener? = null
    /**
     * Set by a button press and cleared once the sensor reports a range matching the chosen mode,
     * after which tilt drives rotation again.
     */
    private var userToggled = false
    private var landscape = false
    private var portraitOrientation = true
    /**
     * Cleared when the button returns to portrait and restored only by an upright reading, so
     * landscape tilts are ignored in between.
     */
    private var reverseLandscapeAllowed = true

    private fun setFrameImages(frameImages: ArrayList<String>?) {
        playerController?.setImageUrls(frameImages)
    }

    private fun updateLandscape() {
        landscape = resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun setupOrientationListener() {

        orientationListener = object : OrientationEventListener(this) {

            // Angle ranges: near upright -> portrait, 240..310 -> landscape, 50..80 -> reverse landscape
            @SuppressLint("SourceLockedOrientationActivity")
            override fun onOrientationChanged(orientation: Int) {
                // While the player reports full screen enabled, every sensor reading is ignored.
                if(playerController?.isFullScreenEnabled() == true) return

                // For example, 30 or 340 counts as upright. 50 also lies in 50..80, but this
                // branch is checked first, so 50 means portrait. Readings outside all three
                // ranges, such as 150, change nothing.
                if ((orientation in 20..50) || orientation in 320..350) {
                    if (userToggled) {
                        // After the button switched to landscape, portraitOrientation is false, so
                        // upright readings keep the manual choice until a landscape reading sets
                        // it true again.
                        if (landscape && !portraitOrientation) return
                        reverseLandscapeAllowed = true
                        userToggled = false
                        landscape = false
                    } else if (landscape) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        setScreenMode(false)
                        landscape = false
                        userToggled = false
                    }
                } else if (orientation >= 240 && orientation <= 310) {
                    if (userToggled) {
                        // After the button returned to portrait, landscape tilts are ignored until
                        // an upright reading restores reverseLandscapeAllowed.
                        if (!landscape && !reverseLandscapeAllowed) return
                        portraitOrientation = true
                        userToggled = false
                        landscape = true
                    } else if (!landscape || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        setScreenMode(true)
                        landscape = true
                        userToggled = false
                    }
                } else if (orientation in 50..80) {
                    if (userToggled) {
                        if (!landscape && !reverseLandscapeAllowed) return
                        portraitOrientation = true
                        userToggled = false
                        landscape = true
                    } else if (!landscape || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        setScreenMode(true)
                        landscape = true
                        userToggled = false
                    }
                }
            }
        }
        orientationListener?.enable()
    }

    override fun onViewInitialized() {
        if(isFinishing) return

        val frameImages: ArrayList<String>? = intent?.getStringArrayListExtra("frame_images")

        // If construction throws, playerController stays null and later safe calls on it do
        // nothing.
        try {
            playerController = CloudVideoView(this)
            playerController?.setListener(this)
            playerController?.setContainer(findViewById<RelativeLayout>(R.id.rlContainer))
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }

        setFrameImages(frameImages)
        // Seeds landscape from the real configuration so the first sensor reading is compared
        // against the actual state.
        updateLandscape()
        setupOrientationListener()
    }

    fun setScreenMode(isFullScreen: Boolean) {
        playerController?.setFullScreen(isFullScreen)
    }

    override fun provideContentView(): Int = R.layout.activity_video_cloud

    override fun onBack() {
        ActivityStack.finishActivity(this)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onFullScreenClick() {
        userToggled = true

        // Example: from portrait, a press gives landscape with userToggled true and
        // portraitOrientation false. A second press gives portrait with reverseLandscapeAllowed
        // false.
        if (!landscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setScreenMode(true)
            landscape = true
            portraitOrientation = false
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            setScreenMode(false)
            landscape = false
            reverseLandscapeAllowed = false
        }
    }

    override fun onDestroy() {
        // super.onDestroy runs first. If any step throws, the remaining steps are skipped and the
        // error is only printed.
        try {
            super.onDestroy()
            orientationListener?.disable()
            playerController?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // The player pauses and resumes with the activity's visibility.
        playerController?.pause()
    }

    override fun onResume() {
        super.onResume()
        playerController?.play()
    }
}
