/*
 * Shows a list of InfoData news items in a RecyclerView, inflating one item_news_info row for
 * each. Binding a row runs three steps in order. extractImageUrl picks the image urls.
 * bindInfoData sets the bottom texts and the ad and download views based on the item's type.
 * bindCommonViews then reads the adapter fields to fill the title, images, play icon and bottom
 * texts. The fields are shared by all rows, so each bind has to finish these steps before the next
 * item is bound. Tapping a row's dislike icon removes that item and redraws the whole list.
 */
package com.taltavan.tomatoweather.home.module.news

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.DebugSettings
import com.dordenia.common.image.load
import com.obraren.content.info.InfoData
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

/**
 * toMutableList builds a new list, so removals made through the dislike icon do not change the
 * caller's list. A null list is passed to the base adapter as null.
 */
class NewsFlowItemAdapter(
    context: Context,
    data: List<InfoData>?
) : BaseRecyclerAdapter<InfoData, NewsFlowItemAdapter.NewsItemViewHolder>(context, data?.toMutableList()) {

    /**
     * Holds working state for the item being bound. These fields are overwritten on each bind and
     * are only read between bindInfoData and bindCommonViews.
     */
    private var firstImageUrl: String? = null
    private var secondImageUrl: String? = null
    private var thirdImageUrl: String? = null
    private var videoPlayCountText: String? = null
    private var bottomFirst: String? = null
    private var title: String? = null
    private var type: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): NewsItemViewHolder {
        return NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_news_info, parent, false))
    }

    /**
     * removeItem comes from BaseRecyclerAdapter. The list is redrawn only when it returns a
     * removed item, so a position that no longer exists leaves the views as they are.
     */
    private fun refreshIfPresent(pos: Int) {
        val data = removeItem(pos)
        if (data != null) {
            notifyDataSetChanged()
        }
    }

    /**
     * A null item, for example when getItem finds nothing at the position, leaves the recycled row
     * exactly as it was last bound.
     */
    private fun bindItem(holder: NewsItemViewHolder, data: InfoData?, position: Int) {
        if (data == null) return
        try {
            bindInfoData(data, holder, position)
            // The impression is reported only after binding succeeds, because a throw inside
            // bindInfoData skips this line. Throwables are swallowed here, and the stack trace is
            // printed only in debug builds.
            data.onImpression(holder.itemView)
        } catch (t: Throwable) {
            if (DebugSettings.AppConfig.isDebug) {
                t.printStackTrace()
            }
        }
    }

    private fun bindInfoData(data: InfoData, holder: NewsItemViewHolder, position: Int) {
        // infoType is turned into a string and compared case-insensitively with decoded constants.
        // A type that matches none of them leaves bottomFirst and videoPlayCountText as they are.
        type = data.infoType.toString()
        title = data.title
        extractImageUrl(data)
        // This branch covers items that carry an app brand name and download data. The bottom ad
        // label is always shown for them.
        if (StringDecoder.decode("cHI=").equals(type, true)) {
            bottomFirst = data.appBrandName
            // An empty or null brand name is replaced by a decoded default label, so
            // bottomFirstText still shows something.
            if (TextUtils.isEmpty(bottomFirst)) {
                bottomFirst = StringDecoder.decode("1oSL27Cx07ub2bym")
            }
            videoPlayCountText = ""
            holder.bottomAdText?.visibility = View.VISIBLE
            // bottomContainer and appDownloadContainer are opposites. isAppDownload set to true
            // shows the download container and hides the regular bottom row.
            holder.bottomContainer?.visibility = if (data.isAppDownload) View.GONE else View.VISIBLE
            holder.appDownloadContainer?.visibility = if (data.isAppDownload) View.VISIBLE else View.GONE
            if (data.isAppDownload) {
                holder.adDownloadIcon?.visibility = View.VISIBLE
                // Randomly generated visit count for download items
                holder.adVisitCountText?.text = (40000..100000).random().toString()
                holder.adVisitCountText?.visibility = View.VISIBLE
                holder.downloadButton?.visibility = View.VISIBLE
            } else {
                holder.adVisitCountText?.visibility = View.GONE
                holder.downloadButton?.visibility = View.GONE
                holder.adDownloadIcon?.visibility = View.GONE
            }

        } else {
            // For every other type, all the ad and download views are hidden. This matters because
            // a recycled row may have been showing them for an earlier ad item.
            holder.bottomAdText?.visibility = View.GONE
            holder.adVisitCountText?.visibility = View.GONE
            holder.downloadButton?.visibility = View.GONE
            holder.appDownloadContainer?.visibility = View.GONE
            holder.bottomContainer?.visibility = View.VISIBLE
            if (StringDecoder.decode("X1NCQQ==").equals(type, true)) {
                bottomFirst = data.author
                videoPlayCountText = ""
            } else if (StringDecoder.decode("WFtUVVU=").equals(type, true)) {
                bottomFirst = data.author
                videoPlayCountText = ""
            } else if (StringDecoder.decode("R19RV18=").equals(type, true)) {
                bottomFirst = data.author
                // Only this type gets a play count. The same decoded constant sets showPlayIcon in
                // bindCommonViews, so the play icon and the count appear together.
                videoPlayCountText = formatPlayCount(data.videoPlayCount)
            }
        }
        bindCommonViews(holder, position)
    }

    /**
     * The three cases are tried in order. Three or more small images give the three-image layout.
     * Otherwise the first large image is used, and if there is none, the video thumbnail. For
     * example, two small images and one large image fall through to the large-image case.
     */
    private fun extractImageUrl(data: InfoData) {
        val images = data.images
        val smallImages = data.smallImages
        when {
            smallImages != null && smallImages.size > 2 -> {
                firstImageUrl = smallImages[0]
                secondImageUrl = smallImages[1]
                thirdImageUrl = smallImages[2]
            }

            images != null && images.isNotEmpty() -> {
                firstImageUrl = images[0]
                // Second and third are set to empty strings rather than null. bindCommonViews
                // checks them with TextUtils.isEmpty, so either value selects the single big
                // picture.
                thirdImageUrl = ""
                secondImageUrl = thirdImageUrl
            }

            else -> {
                firstImageUrl = data.videoThumbImage
                thirdImageUrl = ""
                secondImageUrl = thirdImageUrl
            }
        }
    }

    /**
     * A decoded prefix is followed by the count. Negative counts show 0 and counts below 10000 are
     * shown in full. Larger counts are shown as ten-thousands plus one digit of thousands. For
     * example, 25300 gives 2, then the decoded separator, then 5, then the decoded suffix. 9999
     * gives the prefix followed by 9999.
     */
    private fun formatPlayCount(playCount: Int): String {
        val text = StringBuilder(StringDecoder.decode("16SY1KSGDxU="))
        if (playCount < 0) {
            text.append(0)
        } else if (playCount < 10000) {
            text.append(playCount)
        } else {
            text.append(playCount / 10000)
            val remain = playCount % 10000
            // The separator and thousands digit are left out when the count divides exactly by
            // 10000. For example, 30000 gives the prefix, 3 and the suffix.
            if (remain > 0) {
                text.append(StringDecoder.decode("Hw=="))
                text.append(remain / 1000)
            }
            text.append(StringDecoder.decode("1Y6y"))
        }
        return text.toString()
    }


    /**
     * Reads type, title, image urls, bottomFirst and videoPlayCountText as bindInfoData left them.
     * Every view is shown or hidden in both branches, so a recycled row keeps nothing from its
     * earlier item.
     */
    private fun bindCommonViews(holder: NewsItemViewHolder?, pos: Int) {
        try {
            if (holder == null) return
            StringDecoder.decode("UFI=").equals(type, true)
            val showPlayIcon = StringDecoder.decode("R19RV18=").equals(type, true)
            if (TextUtils.isEmpty(title)) {
                holder.topTextView?.visibility = View.GONE
            } else {
                holder.topTextView?.visibility = View.VISIBLE
                holder.topTextView?.text = title
            }
            // Three-image layout when all three urls are present, otherwise a single big picture
            if (!TextUtils.isEmpty(secondImageUrl) && !TextUtils.isEmpty(thirdImageUrl)) {
                holder.leftImage?.apply {
                    load(firstImageUrl)
                }
                holder.midImage?.apply {
                    load(secondImageUrl)
                }
                holder.rightImage?.apply {
                    load(thirdImageUrl)
                }
                holder.bigPicImage?.visibility = View.GONE
                holder.leftImage?.visibility = View.VISIBLE
                holder.midImage?.visibility = View.VISIBLE
                holder.rightImage?.visibility = View.VISIBLE
            } else {
                holder.bigPicImage?.visibility = View.VISIBLE
                holder.bigPicImage?.apply {
                    load(firstImageUrl)
                }
                holder.leftImage?.visibility = View.GONE
                holder.midImage?.visibility = View.GONE
                holder.rightImage?.visibility = View.GONE
            }

            // This uses the same type check as the play-count branch in bindInfoData.
            holder.videoPlayImage?.visibility = if (showPlayIcon) View.VISIBLE else View.GONE
            if (TextUtils.isEmpty(bottomFirst)) {
                holder.bottomFirstText?.visibility = View.GONE
            } else {
                holder.bottomFirstText?.visibility = View.VISIBLE
                holder.bottomFirstText?.text = bottomFirst
            }

            if (TextUtils.isEmpty(videoPlayCountText)) {
                holder.bottomSecondText?.visibility = View.GONE
            } else {
                holder.bottomSecondText?.visibility = View.VISIBLE
                holder.bottomSecondText?.text = videoPlayCountText
            }
            // A new listener replaces the old one on every bind and captures the position from
            // that bind. Because refreshIfPresent calls notifyDataSetChanged, every row is rebound
            // afterwards, so the captured positions match the list again. ThrottledClickListener
            // limits how often onThrottledClick runs for repeated taps.
            holder.dislikeIcon?.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    try {
                        refreshIfPresent(pos)
                    } catch (t: Throwable) {
                        if (DebugSettings.AppConfig.isDebug) {
                            t.printStackTrace()
                        }
                    }
                }
            })
        } catch (t: Throwable) {
            if (DebugSettings.AppConfig.isDebug) {
                t.printStackTrace()
            }
        }
    }

    /**
     * The base adapter's binding runs first. bindItem then fills the row for the item at this
     * position.
     */
    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        bindItem(holder, getItem(position), position)
    }

    /**
     * Each view is looked up once per holder. findViewById gives null when the inflated layout
     * lacks an id, which is why every use in the adapter goes through a safe call.
     */
    class NewsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topTextView: TextView? = itemView.findViewById(R.id.top_text_view)
        val leftImage: ImageView? = itemView.findViewById(R.id.image_left)
        val midImage: ImageView? = itemView.findViewById(R.id.image_mid)
        val rightImage: ImageView? = itemView.findViewById(R.id.image_right)
        val bigPicImage: ImageView? = itemView.findViewById(R.id.image_big_pic)
        val videoPlayImage: ImageView? = itemView.findViewById(R.id.video_play)
        val bottomContainer: View? = itemView.findViewById(R.id.bottom_container)
        val bottomFirstText: TextView? = itemView.findViewById(R.id.bottom_first_text)
        val bottomSecondText: TextView? = itemView.findViewById(R.id.bottom_second_text)
        val dislikeIcon: ImageView? = itemView.findViewById(R.id.dislike_icon)
        val adDownloadIcon: ImageView? = itemView.findViewById(R.id.iv_news_ad_download)
        val bottomAdText: TextView? = itemView.findViewById(R.id.bottom_ad_text)
        val adVisitCountText: TextView? = itemView.findViewById(R.id.bottom_ad_download_visit_count)
        val downloadButton: TextView? = itemView.findViewById(R.id.btn_download)
        val appDownloadContainer: View? = itemView.findViewById(R.id.app_download_container)

        init {
            val appName: TextView? = itemView.findViewById(R.id.app_name)
            val appVersion: TextView? = itemView.findViewById(R.id.app_version)
            val privacyLink: TextView? = itemView.findViewById(R.id.privacy_link)
            val permissionLink: TextView? = itemView.findViewById(R.id.permission_link)
            val appPublisher: TextView? = itemView.findViewById(R.id.app_publisher)
        }
    }
}
