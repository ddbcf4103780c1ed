/*
 * A base for dialog fragments: the subclass supplies a layout and binds it, while the base styles
 * the dialog window and guards lifecycle calls. onCreate applies a transparent no-title style,
 * then onCreateView configures the window before inflating the subclass layout and passing it to
 * initView. Width, gravity and animations come from overridable hooks, and the touch-outside flag
 * also decides whether back is blocked. Dismiss and activity-created calls catch any Throwable and
 * print it only in debug builds, and a callback set beforehand runs on dismissal.
 */
package com.dordenia.common.app

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.dordenia.common.DebugSettings
import com.dordenia.common.R
import com.dordenia.common.utils.DimenUtils

abstract class BaseDialogFragment : DialogFragment() {

    private val mainHandler = Handler(Looper.getMainLooper())

    protected open fun getDialogWidth(): Int {
        // Result is the screen width minus DimenUtils.dp(60f) truncated to Int; override to return
        // a fixed size instead.
        return DimenUtils.getScreenWidth() - DimenUtils.dp(60f).toInt()
    }

    protected open fun getGravity(): Int {
        return Gravity.CENTER_VERTICAL
    }

    protected open fun getWindowAnimations(): Int {
        // -1 means keep the style's default animations; any other value is applied as a window
        // animations style resource.
        return -1
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun initView(view: View, savedInstanceState: Bundle?)

    /**
     * Read only in setupDialog, so it must be set before onCreateView runs; later changes reach
     * neither touch-outside nor the back-key blocking.
     */
    private var cancelOnTouchOutside: Boolean = true
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Runs from onCreateView, after DialogFragment has built the dialog; if any step throws, the
     * remaining window settings are skipped.
     */
    private fun setupDialog() {
        dialog?.apply {
            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCanceledOnTouchOutside(cancelOnTouchOutside)
                window?.apply {
                    setBackgroundDrawableResource(R.color.common_transparent)
                    setDimAmount(0.5f)
                    decorView.setPadding(0, 0, 0, 0)
                    attributes.width = getDialogWidth()
                    // Height follows the inflated layout while width stays fixed by
                    // getDialogWidth.
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                    attributes.gravity = getGravity()
                    if (getWindowAnimations() != -1) {
                        setWindowAnimations(getWindowAnimations())
                    }
                }
                // 不可取消时拦截back键
                setOnKeyListener { _, keyCode, _ ->
                    !cancelOnTouchOutside && keyCode == KeyEvent.KEYCODE_BACK
                }
            } catch (e: Throwable) {
                if (DebugSettings.AppConfig.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun dismiss() {
        try {
            // Any Throwable from the framework dismissal is caught, so a failed dismissal passes
            // silently outside debug builds.
            super.dismiss()
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            super.onActivityCreated(savedInstanceState)
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_transparent_dialog_style)
        // Hook for subclasses, called once the style is set.
        onAfterCreate()
    }

    protected open fun onAfterCreate() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setupDialog()
        val createView = inflater.inflate(getLayoutId(), container, false)
        initView(createView, savedInstanceState)
        return createView
    }

    /** Drops the views a subclass keeps once its view is gone. */
    protected open fun clearViewCache() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework handling, including when the dialog is cancelled by back or a
        // touch outside.
        dismissCallback?.invoke()
    }

    fun isActive(): Boolean {
        // True only while attached to its host and not being detached or removed, so callers can
        // skip UI work on a fragment that is going away.
        return (isAdded && !isDetached && !isRemoving)
    }

    fun setCancelOnTouchOutside(cancelOutSide: Boolean) {
        this.cancelOnTouchOutside = cancelOutSide
    }

}
