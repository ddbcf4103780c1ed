/*
 * Shows a confirm dialog with a title, a message, a positive button and an optional negative
 * button, built from dialog_common_style_layout. The setters store values on the fragment and
 * return it for chaining. initView reads the texts and the button flag only once, when the view is
 * created, so they must be set before that; listeners, in contrast, are read at click time. A null
 * title or null button text falls back to a string resource.
 */
package com.taltavan.tomatoweather.common.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.common.utils.DrawableUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

class CommonDialog: BaseDialogFragment() {

    //监听
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null
    //缓存视图
    private var cachedViews : HashMap<Any?, Any?>? = null

    //内容
    private var content: String? = null

    //positive按钮文字
    private var positiveText:String? = null
    //negative按钮文字
    private var negativeText:String? = null

    //显示的title
    private var title:String? = null

    //显示negative按钮
    private var showNegativeButton : Boolean = true

    /**
     * The value is only stored here, so it appears only if set before initView runs; null leaves
     * the message view empty.
     */
    fun setContent(content: String?):CommonDialog {
        this.content = content
        return this
    }


    fun setPositiveListener(positiveListener: View.OnClickListener?): CommonDialog {
        this.positiveListener = positiveListener
        return this
    }

    /**
     * Passing false hides the negative button with GONE, so it takes no space in the layout.
     */
    fun setShowNegativeButton(showNegativeButton: Boolean): CommonDialog {
        this.showNegativeButton = showNegativeButton
        return this
    }

    /**
     * Each view lookup is nullable, so an id missing from the layout only skips that part of the
     * binding instead of failing.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        val titleTextView: TextView? = view.findViewById(R.id.common_dialog_title_view)
        val contentTextView: TextView? = view.findViewById(R.id.common_dialog_content_view)
        val positiveTextView: TextView? = view.findViewById(R.id.dialog_protocol_positive_view)
        val negativeTextView: TextView? = view.findViewById(R.id.dialog_protocol_negative_view)

        // The listener is fetched inside the click callback, so one set after initView is still
        // used, and a null listener makes the click do nothing.
        positiveTextView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                positiveListener?.onClick(v)
            }
        })
        negativeTextView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                negativeListener?.onClick(v)
            }
        })

        titleTextView?.text = title ?: DrawableUtils.getString(R.string.common_dialog_title_string)
        contentTextView?.text = content
        positiveTextView?.text = positiveText ?: DrawableUtils.getString(R.string.common_dialog_positive_string)
        negativeTextView?.text = negativeText ?: DrawableUtils.getString(R.string.common_dialog_negative_string)
        negativeTextView?.visibility = if(showNegativeButton) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int = R.layout.dialog_common_style_layout

    /*
     * 清理缓存
     */
    override fun clearViewCache() {
        cachedViews?.clear()
    }

    /*
     * 视图销毁时
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached views only after the base class has torn the view down.
        clearViewCache()
    }




}
