/*
 * Fills a RecyclerView with life-index rows, each inflated from forty_life_index_view and showing
 * a title, an icon and a description from a LifeIndexItem. The base adapter receives its own
 * mutable copy of the given list. Null items are skipped, and missing views in the layout are
 * tolerated because every view reference is nullable and set with safe calls.
 */
package com.taltavan.tomatoweather.home.module.forty.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter

class FortyLifeIndexAdapter(context: Context, data: List<FortyLifeIndexAdapter.LifeIndexItem>?) :
    BaseRecyclerAdapter<FortyLifeIndexAdapter.LifeIndexItem, FortyLifeIndexAdapter.LifeIndexHolder>(context, data?.toMutableList()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LifeIndexHolder {
        val itemView = LayoutInflater.from(getContext())
            .inflate(R.layout.forty_life_index_view, parent, false)
        return LifeIndexHolder(itemView)
    }

    override fun onBindViewHolder(holder: LifeIndexHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // The item from getItem may be null, so it goes through bindItem, which leaves the row
        // untouched in that case.
        bindItem(holder, item)
    }

    private fun bindItem(vh: LifeIndexHolder, item: LifeIndexItem?) {
        if (item == null) {
            return
        }
        vh.titleView?.text = item.title
        vh.iconView?.setImageResource(item.iconRes)
        vh.descView?.text = item.desc
    }

    class LifeIndexHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * findViewById returns null when the layout lacks the id, so each view is nullable and its
         * binding in bindItem is skipped.
         */
        val titleView: TextView? = itemView.findViewById(R.id.forty_life_index_title_view)
        val iconView: ImageView? = itemView.findViewById(R.id.forty_life_index_icon_view)
        val descView: TextView? = itemView.findViewById(R.id.forty_life_index_desc_view)

    }

    class LifeIndexItem {
        val title: String? = null
        val iconRes = 0
        val desc: String? = null
    }

}
