/*
 * Inflates view_constellation into this layout and, once in init, fills its icon, name and date
 * from XML attributes; setSelect later toggles the selection marker.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.R as AppR
import com.taltavan.tomatoweather.common.files.ViewVisibility

class ConstellationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.view_constellation, this)

        // Attributes are read by the indexes 0, 1 and 2, which must match their order in the
        // ConstellationView styleable.
        val typedArray = context.obtainStyledAttributes(attrs, AppR.styleable.ConstellationView)
        with(typedArray) {
            //设置星座图片
            val resourceId = getResourceId(0, 0)
            val ivIcon = findViewById<ImageView>(AppR.id.iv_constellation)
            ivIcon.setImageResource(resourceId)
            //设置星座名称
            val name = getString(2) ?: ""
            val tvName = findViewById<TextView>(AppR.id.tv_constellation)
            tvName.text = name
            //设置日期
            val date = getString(1) ?: ""
            val tvDate = findViewById<TextView>(AppR.id.tv_constellation_period)
            tvDate.text = date

            // Recycling must come after every read, because the array can't be used afterwards.
            recycle()
        }
    }

    /**
     * Works at any time after construction, because init has already inflated the marker view.
     */
    fun setSelect(isSelect: Boolean) {
        val ivSelect = findViewById<ImageView>(AppR.id.iv_select)
        // The iv_select view is shown when isSelect is true.
        ViewVisibility.setInvisible(!isSelect, ivSelect)
    }
}
