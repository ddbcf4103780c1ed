/*
 * Shows a top-styled hint dialog that explains why one permission is requested. The permissionType
 * passed to the constructor picks which explanation and permission label appear. Margin and
 * gravity are set in init, getLayoutById supplies the layout, and initViewAndData fills two text
 * views for that type.
 */
package com.taltavan.tomatoweather.common.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder

/**
 * 权限提示弹窗
 */
class PermissionHintDialog(
    context: Context,
    val permissionType: Int
) : BaseDialog(context, com.taltavan.qingnuanweather.R.style.dialog_top) {

    /**
     * These are the values permissionType is matched against; callers pass one of them when
     * building the dialog.
     */
    companion object {
        // 定位权限
        const val PERMISSION_LOCATION = 1
        // 存储权限
        const val PERMISSION_STORAGE = 2
        // 电话权限
        const val PERMISSION_PHONE = 3
    }

    init {
        setMarginLR(20)
        setShowGravity(3)
    }

    override fun getLayoutById(): Int {
        return com.taltavan.qingnuanweather.R.layout.dialog_permission_hint
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        // A permissionType other than 1, 2 or 3 matches no branch, so both text views keep
        // whatever text the layout defines.
        when (permissionType) {
            PERMISSION_LOCATION -> {
                // Each branch decodes its explanation and permission name through StringDecoder
                // when the dialog is shown, so the text is not stored as plain literals.
                findViewById<TextView>(R.id.tv_explain).text = StringDecoder.decode("2biC17+u0oeN1Law0JaZ3oWh1p+v07OH34S507yh1Yiu156i0Yi+1K640Iqy3ZGc1YGl")
                findViewById<TextView>(R.id.tv_permission).text = StringDecoder.decode("2Kq12pa50qGA2Z6B0Y+934ib146Q0LSd")
            }
            PERMISSION_STORAGE -> {
                findViewById<TextView>(R.id.tv_explain).text = StringDecoder.decode("1YiK1oq20JGa14Gi3bG83qya1oCk0ZGI34S50Ly72ZmY26+L06ee17uT0JaZ3oWh")
                findViewById<TextView>(R.id.tv_permission).text = StringDecoder.decode("2Kq12pa50qGA2Z6B0J+o3bed1ayy36yi")
            }
            PERMISSION_PHONE -> {
                findViewById<TextView>(R.id.tv_explain).text = StringDecoder.decode("1JKc1ICs3Je32ZyQ07yY0bW03I2907q42a+b3JGp1L6z1K6o0Ke/2Z6806Sd")
                findViewById<TextView>(R.id.tv_permission).text = StringDecoder.decode("2Kq12pa50qGA2Z6B3ZyO3ZGy146Q0LSd")
            }
        }
    }
}
