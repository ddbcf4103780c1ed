/*
 * A title bar inflates its layout into itself, then reads XML attributes for the title, right
 * icon, right text and back-button visibility. It applies the last three through the same public
 * setters that callers can use later. The right side can show an icon, text or extra views added
 * to a container. Click handlers attach to the back image and the right area. Each setter looks up
 * its child view by id on every call.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.R.id
import com.taltavan.tomatoweather.R.styleable
import com.taltavan.tomatoweather.common.files.ViewVisibility
import com.taltavan.tomatoweather.common.click2.setOnClickAction

class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_title, this)

        // All attribute reads below must happen before recycle at the end, which releases the
        // array.
        val typeArr = context.obtainStyledAttributes(attrs, styleable.TitleView)

        // Attribute indices: 0 right icon, 1 right text, 2 show left back, 3 title
        val title = typeArr.getString(3) ?: ""
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = title

        // A value of 0 means no icon was given, and setRightIcon treats 0 as its hide case.
        val rightIcon = typeArr.getResourceId(0, 0)
        setRightIcon(rightIcon)
        val rightText = typeArr.getString(1)
        setRightText(rightText)
        // The back button is shown by default when the attribute is absent.
        val showLeftBack = typeArr.getBoolean(2, true)
        setShowLeftBack(showLeftBack)
        typeArr.recycle()
    }

    /**
     * Repeated calls add more views to the container instead of replacing earlier ones.
     */
    fun addRightView(v: View, width: Int = FrameLayout.LayoutParams.WRAP_CONTENT, height: Int = FrameLayout.LayoutParams.WRAP_CONTENT) {
        findViewById<FrameLayout>(R.id.fl_right_container).addView(v, width, height)
        findViewById<FrameLayout>(R.id.fl_right_container).visibility = View.VISIBLE
    }

    fun setLeftClickListener(clickListener: (View) -> Unit) {
        findViewById<ImageView>(R.id.common_iv_back).setOnClickAction { clickListener.invoke(it) }
    }

    fun setRightClickListener(clickListener: (View) -> Unit) {
        findViewById<FrameLayout>(R.id.fl_right).setOnClickAction { clickListener.invoke(it) }
    }

    fun setRightIcon(rightIcon: Int) {
        ViewVisibility.setGone(rightIcon == 0, findViewById<ImageView>(R.id.iv_right_icon))
        // For 0 no image is set, so the previous image stays on the hidden view.
        if (rightIcon != 0)
            findViewById<ImageView>(R.id.iv_right_icon).setImageResource(rightIcon)
    }

    fun setRightText(rightText: String?) {
        ViewVisibility.setGone(rightText.isNullOrBlank(), findViewById<TextView>(R.id.tv_right))
        // Blank text such as "  " counts as absent, so the old text is kept while the view is
        // hidden.
        if (!rightText.isNullOrBlank())
            findViewById<TextView>(R.id.tv_right).text = rightText
    }

    fun setShowLeftBack(isShow: Boolean) {
        ViewVisibility.setGone(!isShow, findViewById<ImageView>(R.id.common_iv_back))
    }

}
