package com.taltavan.tomatoweather.common.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Base of the app's popups: inflates the subclass's layout as content, [width] pixels wide.
 */
abstract class BasePopupWindow(protected val context: Context, width: Float) :
    PopupWindow(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT) {

    /**
     * This runs during construction, before subclass fields are initialised, so getLayoutId and
     * initViews must not rely on them.
     */
    init {
        // Inflated without a parent, so the layout params of the root view are dropped.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        isOutsideTouchable = true
        initViews()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()
}
