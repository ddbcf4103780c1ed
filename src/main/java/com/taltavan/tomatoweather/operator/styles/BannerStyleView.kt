package com.taltavan.tomatoweather.operator.styles

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dordenia.common.image.load
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.operator.model.OperatorAdver

/**
 * Banner style: the slot's image with its name over it and a close mark in the top-right corner.
 */
internal class BannerStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), AdverBinder {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val titleView = TextView(context)
    private val closeView = TextView(context).apply { text = "×" }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.START))
        addView(closeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun setAdCloseListener(listener: OnClickListener?) {
        closeView.setOnClickListener(listener)
    }

    override fun bindData(data: OperatorAdver?, city: MenuCity?) {
        titleView.text = data?.name
        data?.iconUrl?.let { imageView.load(it) }
    }
}
