/*
 * Shows a red-packet banner that stays hidden until show passes its checks, then loads an image
 * and opens a link in WebViewActivity when tapped. show chooses the home-condition or general
 * image and link from AdConfig and stores them in fields that the click handler reads. The view
 * becomes visible only outside debug mode, with both values non-empty and the page id absent from
 * the shared closeIds set.
 */
package com.taltavan.tomatoweather.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dordenia.common.image.GlideLoader
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.text.AdConfig
import com.taltavan.tomatoweather.common.text.TimestampStore
import com.taltavan.tomatoweather.module.web.WebViewActivity

class RedPacketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        val ID_HOME_FRAG = StringDecoder.decode("AQYE")
        @JvmField
        val ID_FORTY_FRAG = StringDecoder.decode("AQYH")
        @JvmField
        val ID_AIR_FRAG = StringDecoder.decode("AQYG")

        @JvmField
        val ID_FIFTEEN_DAY_PAGE = StringDecoder.decode("AQYB")
        @JvmField
        val ID_HOME_CONDITION = StringDecoder.decode("AQYA")
        /**
         * Shared by every instance through the companion object, so show stays hidden for any page
         * id in this set, whichever view is asked.
         */
        private val closeIds = HashSet<String>()

    }

    private var pageId: String? = null
    private var imageUrl: String? = null
    private var mLink: String? = null


    /**
     * The view starts GONE, and the click handler reads mLink only when tapped, so it opens
     * whatever link the latest show call stored.
     */
    init {
        View.inflate(context, com.taltavan.qingnuanweather.R.layout.view_red_packet, this)
        setVisibility(View.GONE)
        setOnClickAction{
            WebViewActivity.launcher.launch(context,mLink)

        }
    }

    /**
     * 展示红包
     */
    fun show(pageId:String){
        this.pageId=pageId
        this.imageUrl = if (pageId == ID_HOME_CONDITION)
            AdConfig.homeRedPacketImageUrl
        else
            AdConfig.redPacketImageUrl
        this.mLink = if (pageId == ID_HOME_CONDITION)
            AdConfig.homeRedPacketLink
        else
            AdConfig.redPacketLink
        // These checks run after the fields are set, and none of them sets the view back to GONE,
        // so a view that is already visible stays visible.
        if (TimestampStore.isDebug()) {
            return
        }
        if (imageUrl.isNullOrEmpty() || mLink.isNullOrEmpty()) {
            return
        }
        if (closeIds.contains(pageId)) {
            return
        }
        this.setVisibility(View.VISIBLE)
        GlideLoader.loadImage(findViewById(R.id.iv_red_packet), this.imageUrl)

    }
}
