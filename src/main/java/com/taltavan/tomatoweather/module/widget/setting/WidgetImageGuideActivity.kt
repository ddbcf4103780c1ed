/*
 * Shows a screen with a title and a list of images, both read from the Bundle it was started with.
 * createArguments builds that Bundle under two private keys, and readArguments reads them back
 * into title and imageIds. readArguments has to run before initViews and loadData, or the title
 * view gets null and no images are added. initViews fills the title and wires both back controls
 * to close the screen through ActivityStack. loadData adds one ImageView per id to the content
 * container.
 */
package com.taltavan.tomatoweather.module.widget.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.image.load
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

class WidgetImageGuideActivity : KiiBaseActivity() {

    private var title: String? = null
    private var imageIds: ArrayList<Int>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_image_guide
    }

    override fun getStatusHolderView(): View? {
        return findViewById<View>(R.id.widget_image_guide_status_holder_view)
    }

    override fun initViews() {
        findViewById<View>(R.id.widget_image_guide_title_back_view)?.setOnClickListener(
            TitleBackClickListener()
        )

        val titleView = findViewById<TextView>(R.id.widget_image_guide_title_view)
        titleView?.text = title

        findViewById<TextView>(R.id.widget_image_guide_back_to_last_page)?.setOnClickListener(
            BackToLastPageClickListener()
        )
    }

    override fun loadData() {
        // With a null or empty id list, no ImageView is added, and the container keeps only what
        // the layout puts in it.
        if (imageIds == null || imageIds!!.isEmpty()) {
            return
        }

        imageIds?.forEach { imageId ->
            val containerView = findViewById<LinearLayout>(R.id.widget_image_guide_content_container)
            if (containerView != null) {
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.adjustViewBounds = true
                imageView.load(imageId)
                containerView.addView(imageView)
            }
        }
    }

    override fun readArguments(arguments: Bundle?) {
        // Either field stays null when the Bundle or its key is missing. For example,
        // createArguments(null, list) writes no title key, so title is read back as null.
        title = arguments?.getString(titleKey)
        imageIds = arguments?.getIntegerArrayList(imageIdsKey)
    }

    /**
     * Both back controls do the same thing: they close this screen.
     */
    internal class BackToLastPageClickListener : ThrottledClickListener() {

        override fun onThrottledClick(v: View?) {
            ActivityStack.finishFirstOf(WidgetImageGuideActivity::class.java)
        }

    }

    internal class TitleBackClickListener : ThrottledClickListener() {

        override fun onThrottledClick(v: View?) {
            ActivityStack.finishFirstOf(WidgetImageGuideActivity::class.java)
        }
    }

    companion object {
        /**
         * createArguments and readArguments must use these same keys, or the values written are
         * never found.
         */
        private val titleKey = StringDecoder.decode("VE5BQFFnQVxHXVQ=")
        private val imageIdsKey = StringDecoder.decode("VE5BQFFnXFhSVlRpXFY=")

        /**
         * Keys are written only for non-empty values. createArguments("", arrayListOf()) returns
         * an empty Bundle, which readArguments turns into two nulls.
         */
        fun createArguments(title: String?, imageIds: ArrayList<Int>?): Bundle {
            val arguments = Bundle()
            if (!title.isNullOrEmpty()) {
                arguments.putString(titleKey, title)
            }

            if (imageIds != null && imageIds.isNotEmpty()) {
                arguments.putIntegerArrayList(imageIdsKey, imageIds)
            }
            return arguments
        }
    }

}
