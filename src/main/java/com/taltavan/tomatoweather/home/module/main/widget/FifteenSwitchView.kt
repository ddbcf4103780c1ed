/*
 * Two-state mode switch for the 15-day view, backed by a switch button in its inflated layout. The
 * mode is always 0 or 1. Toggling the button goes through the select methods, which store the new
 * mode and notify the listener only when the value actually changes. setCurrentMode sets the mode
 * from code and then syncs the button to it.
 */
package com.taltavan.tomatoweather.home.module.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.taltavan.qingnuanweather.R
import kotlinx.android.synthetic.main.fifteen_view_switch_layout.view.*
import kotlin.jvm.JvmOverloads

/**
 * 15天视图的模式切换控件
 */
class FifteenSwitchView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mode = 0
    private var modeChangedListener: OnModeChangedListener? = null

    interface OnModeChangedListener {
        // 模式切换时回调
        fun onModeChanged(mode: Int)
    }

    init {
        initView(context)
    }

    /**
     * stateChanged is read before mode is assigned, so selecting the mode that is already current
     * does not notify the listener again.
     */
    private fun selectFirstMode() {
        val stateChanged = (mode != 0)
        mode = 0
        if (stateChanged) {
            modeChangedListener?.onModeChanged(mode)
        }
    }

    private fun selectSecondMode() {
        val stateChanged = (mode != 1)
        mode = 1
        if (stateChanged) {
            modeChangedListener?.onModeChanged(mode)
        }
    }

    private fun initView(context: Context?) {
        orientation = HORIZONTAL
        inflate(context, R.layout.fifteen_view_switch_layout, this)
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectSecondMode()
            } else {
                selectFirstMode()
            }
        }
    }

    private fun updateSwitchState() {
        switchButton.isChecked = (mode == 1)
    }

    /**
     * Any nonzero input is stored as 1; for example, 5 becomes 1. The mode is assigned before the
     * button is synced, so if the check listener fires, the select method sees no change and the
     * mode listener is not called for this programmatic set.
     */
    fun setCurrentMode(mode: Int) {
        this.mode = if (mode == 0) 0 else 1
        updateSwitchState()
    }

    fun setOnModeChangedListener(listener: OnModeChangedListener?) {
        this.modeChangedListener = listener
    }

}
