/*
 * Shows an exit-confirmation dialog whose width follows the screen. Its confirm, cancel and close
 * views each dismiss the dialog and then forward the click to a listener, if one is set. initView
 * wires these views through ThrottledClickListener. Outside debug builds, and only when ads are
 * enabled, it also asks BannerAdManager to fill the ad container and report back through
 * adListener. A separate flag is inverted on each dismiss() call.
 */
package com.taltavan.tomatoweather.home.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.adbanner.AdCallback
import com.taltavan.tomatoweather.adbanner.BannerAdManager
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.config.AppConfig
import com.taltavan.tomatoweather.common.text.TimestampStore

class HomeExitDialog : BaseDialogFragment(){
    override fun getLayoutId(): Int = R.layout.app_exit_dialog_view

    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    private var shouldExit = false
    /**
     * Starts true, so it is false after one dismiss() call and true again after a second.
     */
    private var isDismissable = true


    /**
     * Synchronized on this instance, so the read in the return always sees the caller's own
     * inversion.
     */
    @Synchronized
    fun toggleDismissable(): Boolean {
        this.isDismissable = !isDismissable
        return isDismissable
    }

    /**
     * The flag changes only after the base class has finished dismissing.
     */
    override fun dismiss() {
        super.dismiss()
        toggleDismissable()
    }


    /**
     * For example, on a 1080 px screen at density 3, 16dp is 48 px, so the width is 1080 - 96 =
     * 984 px; toInt drops any fraction.
     */
    override fun getDialogWidth(): Int {
        //dialog的宽度为屏幕的宽度-2*16dp(两端的padding)
        return (DimenUtils.getScreenWidth() - 2 * DimenUtils.dpToPx(16f)).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {


        val adContainer = view.findViewById<ViewGroup>(R.id.app_exit_dialog_advertise_container)
                val tvConfirm = view.findViewById<View>(R.id.app_exit_dialog_confirm_view)
                val tvCancel = view.findViewById<View>(R.id.app_exit_dialog_cancel_view)

                // The close view behaves like the cancel view. The ?. calls skip a view missing
                // from the layout or a listener left null.
                view.findViewById<View>(R.id.ll_exit_close)?.setOnClickListener(object : ThrottledClickListener() {
                    override fun onThrottledClick(view: View?) {
                        // The allowing-state-loss variant does not throw if the host has already
                        // saved its state. The dialog closes before the listener runs.
                        dismissAllowingStateLoss()
                        this@HomeExitDialog.cancelListener?.onClick(view)
                    }
                })

                tvConfirm?.setOnClickListener(object : ThrottledClickListener() {
                    override fun onThrottledClick(view: View?) {
                        dismissAllowingStateLoss()
                        this@HomeExitDialog.confirmListener?.onClick(view)
                    }
                })

                tvCancel?.setOnClickListener(object : ThrottledClickListener() {
                    override fun onThrottledClick(view: View?) {
                        dismissAllowingStateLoss()
                        this@HomeExitDialog.cancelListener?.onClick(view)
                    }
                })

                val adLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                adLayoutParams.gravity = Gravity.CENTER_VERTICAL

                // Both conditions must hold. The manager gets the container, the current activity
                // (which may be null if the fragment is detached), a decoded string, the listener,
                // and the values true and 0.
                if (!TimestampStore.isDebug() && AppConfig.isAdEnabled()) {
                    BannerAdManager(
                        adContainer,
                        activity,
                        StringDecoder.decode("AwYFAgM="),
                        adListener, true, 0
                    ).loadAdIfAgreed()
                }

    }


    /**
     * Initialized when the fragment is constructed, so it is already non-null when initView passes
     * it on. Its close and failure callbacks do nothing.
     */
    private val adListener = object: AdCallback() {
        override fun onAdClosed() {
        }

        override fun onAdLoaded() {
            // Only set here; nothing in this class reads it, so a loaded ad never closes the dialog by
            // itself.
            shouldExit = true
        }

        override fun onAdFailed() {
        }

    }

}
