/*
 * Shows weather life indexes and ad entries together in one RecyclerView list. setLiveIndexes and
 * setAdvers each rebuild their own cached list of wrapper items. Each then hands the combined list
 * to the base adapter through setData, so updating one kind keeps the other. Every row uses the
 * same layout. bindItem fills the image, title and description from whichever object the row's
 * type selects. homeMode decides which life-index text goes in the description.
 */
package com.taltavan.tomatoweather.home.module.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordenia.common.image.load
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.module.weather.background.LiveIndexHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.LiveIndex
import com.taltavan.tomatoweather.operator.model.OperatorAdver

/**
 * 生活指数适配器
 */

class LifeIndexAdapter(context: Context, data: List<LifeIndexItem>?)
    : BaseRecyclerAdapter<LifeIndexAdapter.LifeIndexItem, LifeIndexAdapter.LivingIndexViewHolder>(context, data?.toMutableList()) {
    /**
     * Wraps one row. Only the field that matches type is set, liveIndex for type 0 and adver for
     * type 1.
     */
    class LifeIndexItem {
        // 0-生活指数；1-广告
        var type = 0
        var liveIndex: LiveIndex? = null
        var adver: OperatorAdver? = null
    }

    class LivingIndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView? = itemView.findViewById(R.id.live_index_item_image_view)
        val titleView: TextView? = itemView.findViewById(R.id.live_index_item_title_view)
        val descView: TextView? = itemView.findViewById(R.id.live_index_item_desc_view)
    }

    private val liveIndexItems = ArrayList<LifeIndexItem>()
    private val adverItems = ArrayList<LifeIndexItem>()
    /**
     * Read only while binding. setHomeMode does not re-bind rows already on screen, so set it
     * before data arrives.
     */
    private var homeMode = true

    fun setHomeMode(homeMode: Boolean) {
        this.homeMode = homeMode
    }

    override fun onBindViewHolder(viewHolder: LivingIndexViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        bindItem(viewHolder, getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // A missing item reports type 0. onCreateViewHolder ignores viewType, so both kinds
        // inflate the same layout anyway.
        return getItem(position)?.type ?: 0
    }

    fun setLiveIndexes(data: List<LiveIndex>?) {
        // Null or empty input returns early and keeps the previous indexes, so this method cannot
        // empty the list.
        if (data.isNullOrEmpty()) return
        liveIndexItems.clear()
        for (item in data!!) {
            liveIndexItems.add(LifeIndexItem().apply {
                this.type = 0
                this.liveIndex = item
            })
        }
        // Indexes always come before ads. With 3 indexes and 2 ads, positions 0 to 2 are indexes
        // and 3 to 4 are ads.
        val list = ArrayList<LifeIndexItem>().apply {
            addAll(liveIndexItems)
            addAll(adverItems)
        }
        setData(list)
    }

    fun setAdvers(data: List<OperatorAdver>?) {
        // Same early return as setLiveIndexes, so existing ads stay when the input is null or
        // empty.
        if (data.isNullOrEmpty()) return
        adverItems.clear()
        for (item in data!!) {
            adverItems.add(LifeIndexItem().apply {
                this.type = 1
                this.adver = item
            })
        }
        val list = ArrayList<LifeIndexItem>().apply {
            addAll(liveIndexItems)
            addAll(adverItems)
        }
        setData(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LivingIndexViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_living_index_other, parent, false)
        return LivingIndexViewHolder(view)
    }

    private fun bindItem(viewHolder: LivingIndexViewHolder, data: LifeIndexItem?) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        data?:return
        if (data.type == 0) {
            data.liveIndex?.run {
                viewHolder.imageView?.setImageResource(LiveIndexHelper.getIconRes(this))
                // In home mode the description shows the index status; otherwise it shows the
                // index title.
                viewHolder.descView?.text = if (homeMode) status else title
                viewHolder.titleView?.text = name
            }
        } else {
            // Ad rows swap roles: the ad name goes in the description view and its desc in the
            // title view. The icon loads from a URL, with a placeholder image.
            data.adver?.run {
                viewHolder.imageView?.load(iconUrl, R.mipmap.icon_placeholder)
                viewHolder.descView?.text = name
                viewHolder.titleView?.text = desc
            }
        }
    }
}
