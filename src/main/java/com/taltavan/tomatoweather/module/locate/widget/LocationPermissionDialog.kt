package com.taltavan.tomatoweather.module.locate.widget

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.common.utils.DimenUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

class LocationPermissionDialog: BaseDialogFragment() {
    interface PermissionDialogListener {
        fun onCancel()
        fun onConfirm()
    }

    private var listener: PermissionDialogListener? = null

    override fun getDialogWidth(): Int {
        return (DimenUtils.getScreenWidth() - DimenUtils.dp2px(45F) * 2).toInt()
    }

    fun setDialogListener(listener: PermissionDialogListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_location
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val cancelView = view.findViewById<View>(R.id.dialog_location_tv_cancel_view)
        cancelView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                listener?.onCancel()
                dismissAllowingStateLoss()
            }
        })

        val confirmView = view.findViewById<View>(R.id.dialog_location_tv_confirm_view)
        confirmView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })

        // update texts
        val spanUtils = SpanUtils.with(view.findViewById<TextView>(R.id.tv_set_permission_hint))
        spanUtils
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode("") + StringUtils.getString(com.qq.e.R.string.app_name)
                + StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()
    }

}
