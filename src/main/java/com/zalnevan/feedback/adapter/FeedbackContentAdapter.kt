/*
 * Shows feedback entries in a RecyclerView, with an optional header view at the first position and
 * an optional footer view at the last, each counted as one extra row. setContentList,
 * setHeaderView and setFooterView change the stored state and notify RecyclerView, while
 * getItemCount and getItemViewType work out the row layout from that state. getItem and
 * toDataIndex map a position back to a list entry. Header and footer rows wrap the stored views
 * directly; content rows inflate the item layout and are filled in onBindViewHolder with text, up
 * to four images and an optional reply.
 */
package com.zalnevan.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.feedback.R
import com.zalnevan.feedback.helper.DateUtils
import com.zalnevan.feedback.objects.FeedbackContentEntity
import com.dordenia.common.image.load

class FeedbackContentAdapter(private val context: Context) : RecyclerView.Adapter<FeedbackContentAdapter.FeedbackContentViewHolder>() {

    /**
     * Null counts as an empty list; it is replaced only through setContentList, which refreshes
     * every row.
     */
    private var contentList: List<FeedbackContentEntity>? = null
    /**
     * Both are changed only through their setters so that the matching notify call fires;
     * onCreateViewHolder asserts that the view for its type is non-null.
     */
    private var headerView: View? = null
    private var footerView: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackContentViewHolder {
        return when (viewType) {
            // The stored view becomes the row as it is, without inflating; getItemViewType returns
            // this type only while the view is set.
            TYPE_HEADER -> FeedbackContentViewHolder(headerView!!)
            TYPE_FOOTER -> FeedbackContentViewHolder(footerView!!)
            else -> {
                FeedbackContentViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.feedback_content_list_item, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 3 entries with both a header and a footer give 5 rows.
        var count = contentList?.size ?: 0
        if (headerView != null) {
            count += 1
        }
        if (footerView != null) {
            count += 1
        }

        return count
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0 && headerView != null) {
            return TYPE_HEADER
        }
        // Checked after the header, so with no header, no entries and a footer, position 0 is the
        // footer.
        if (position == itemCount - 1  && footerView != null) {
            return TYPE_FOOTER
        }

        return TYPE_DEFAULT
    }

    override fun onBindViewHolder(viewHolder: FeedbackContentViewHolder, position: Int) {
        // getItem returns null for header and footer rows, so their holders are left unbound.
        getItem(position)?.let {
            viewHolder.contentText?.text = it.content
            viewHolder.timeText?.text = it.commentTimeString

            val images = it.images
            // Each visibility is set in both branches because holders are reused and would
            // otherwise keep the previous row's state.
            if (images.isNullOrEmpty()) {
                viewHolder.imageContainer?.visibility = View.GONE
            } else {
                viewHolder.imageContainer?.visibility = View.VISIBLE
                // Each found image slot is filled from the same index of images; a null result
                // hides the slot as INVISIBLE so it keeps its space, unlike the GONE container
                // when there are no images.
                for (i in 0 until viewHolder.imageViews.size) {
                    val image =  DateUtils.getItemAt(i, images)
                    if (image == null) {
                        viewHolder.imageViews[i].visibility = View.INVISIBLE
                    } else {
                        viewHolder.imageViews[i].visibility = View.VISIBLE
                        viewHolder.imageViews[i].load(image.imageUrl, placeHolder = R.mipmap.feedback_picture_error)
                    }
                }
            }

            val reply = it.replyContent
            if (reply == null) {
                viewHolder.replyContainer?.visibility = View.GONE
            } else {
                viewHolder.replyContainer?.visibility = View.VISIBLE
                viewHolder.replyName?.text = reply.replier
                viewHolder.replyTime?.text = reply.replyTimeString
                viewHolder.replyContent?.text = reply.content
            }
        }
    }

    fun setContentList(list: List<FeedbackContentEntity>?) {
        contentList = list
        notifyDataSetChanged()
    }

    fun setHeaderView(view: View?) {
        val hadHeader = headerView != null
        headerView = view
        // An added header is an insert at 0, a cleared one a removal and a replaced one a change.
        when {
            // Clearing a header that was never set sends no notification.
            !hadHeader -> if (view != null) notifyItemInserted(0)
            view == null -> notifyItemRemoved(0)
            else -> notifyItemChanged(0)
        }
    }

    fun setFooterView(view: View?) {
        val hadFooter = footerView != null
        footerView = view
        // itemCount already reflects the new footer here. Example with a header and 3 entries:
        // adding gives 5 rows and inserts at 4; removing gives 4 rows, and 4 is the old footer
        // position being removed.
        when {
            !hadFooter -> if (view != null) notifyItemInserted(itemCount - 1)
            view == null -> notifyItemRemoved(itemCount)
            else -> notifyItemChanged(itemCount - 1)
        }
    }

    fun getItem(position: Int): FeedbackContentEntity? {
        return when (position) {
            // Without a header, position 0 is the first entry; with one, it is the header row and
            // has no entry.
            0 -> if (headerView == null) contentList?.getOrNull(toDataIndex(position)) else null
            else -> {
                val index = toDataIndex(position)
                // Footer and out-of-range positions fall outside the list and give null.
                if (index >= 0 && contentList != null && index < contentList!!.size) {
                    contentList!![index]
                } else {
                    null
                }
            }
        }
    }

    // Maps an adapter position to an index in contentList, skipping the header row.
    private fun toDataIndex(position: Int): Int {
        // Zero and negative positions map to 0; getItem reaches this with 0 only when there is no
        // header.
        if (position <= 0) {
            return 0
        }

        var index = position
        if (headerView != null) {
            index -= 1
        }

        return index
    }

    /**
     * Shared by content, header and footer rows, so every lookup is nullable: a header or footer
     * view without these ids gets null fields and an empty imageViews.
     */
    class FeedbackContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val contentText: TextView? = itemView.findViewById(R.id.feedback_list_item_comment_content)
        val imageContainer: View? = itemView.findViewById<View>(R.id.feedback_list_item_image_container)
        val imageViews = mutableListOf<ImageView>()

        val timeText: TextView? = itemView.findViewById(R.id.feedback_list_item_comment_time)

        val replyContainer: View? = itemView.findViewById(R.id.feedback_list_item_reply_container)
        val replyName: TextView? = itemView.findViewById(R.id.feedback_list_item_reply_name)
        val replyTime: TextView? = itemView.findViewById(R.id.feedback_list_item_reply_time)
        val replyContent: TextView? = itemView.findViewById(R.id.feedback_list_item_reply_content)

        /**
         * Only slots found in the layout are added, in order one to four, and onBindViewHolder
         * fills exactly these.
         */
        init {
            itemView.findViewById<ImageView>(R.id.feedback_list_item_image_view1)?.let {
                imageViews.add(it)
            }
            itemView.findViewById<ImageView>(R.id.feedback_list_item_image_view2)?.let {
                imageViews.add(it)
            }
            itemView.findViewById<ImageView>(R.id.feedback_list_item_image_view3)?.let {
                imageViews.add(it)
            }
            itemView.findViewById<ImageView>(R.id.feedback_list_item_image_view4)?.let {
                imageViews.add(it)
            }
        }
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val TYPE_DEFAULT = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_FOOTER = 2
    }
}
