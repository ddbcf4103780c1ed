package com.taltavan.tomatoweather.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.dordenia.common.utils.DimenUtils

/**
 * Base of the app's plain dialogs: the subclass names its layout and fills it; the dialog spans the
 * screen width less the left/right margin and sits at the chosen position (1 centre, 2 bottom,
 * 3 top).
 */
abstract class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = com.taltavan.qingnuanweather.R.style.dialog
) : Dialog(context, themeResId) {

    private var marginLR = 0
    /**
     * Any value other than 2 or 3 centres the dialog.
     */
    private var showGravity = 1

    abstract fun getLayoutById(): Int

    abstract fun initViewAndData(savedInstanceState: Bundle?)

    /**
     * Read only in onCreate, so margin and gravity must be set before the first show.
     */
    fun setMarginLR(dp: Int) {
        marginLR = dp
    }

    fun setShowGravity(gravity: Int) {
        showGravity = gravity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutById())
        window?.let {
            // The margin counts on both sides: if DimenUtils.dp(16) gives 48 px, a 1080 px wide
            // screen gives 984 px.
            val width = context.resources.displayMetrics.widthPixels - 2 * DimenUtils.dp(marginLR.toFloat()).toInt()
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(
                when (showGravity) {
                    2 -> Gravity.BOTTOM
                    3 -> Gravity.TOP
                    else -> Gravity.CENTER
                }
            )
        }
        // Runs after setContentView, so subclasses can find their views here.
        initViewAndData(savedInstanceState)
    }
}
