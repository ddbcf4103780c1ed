/*
 * RecyclerView adapter that shows one row per item, each with a title, an icon and a description.
 * The base adapter receives a copy of the given list, made with toMutableList. onCreateViewHolder
 * inflates the row layout, finds its three views once and applies the main typeface to the title.
 * onBindViewHolder lets the base class bind first, then fills the holder from getItem(position).
 */
package com.taltavan.tomatoweather.home.module.fifteen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.font.TypefaceHelper

class FifteenDailyDetailAdapter(context: Context, data: List<DailyDetailItem>?)
    : BaseRecyclerAdapter<FifteenDailyDetailAdapter.DailyDetailItem, FifteenDailyDetailAdapter.DailyDetailHolder>(context, data?.toMutableList()) {

    /**
     * A null item returns early and leaves the holder's views as they were, so a recycled row
     * keeps whatever it last showed.
     */
    private fun bindItem(viewHolder: DailyDetailHolder, item: DailyDetailItem?) {
        if (item == null) {
            return
        }

        viewHolder.titleView?.text = item.title
        viewHolder.iconView?.setImageResource(item.iconRes)
        viewHolder.descView?.text = item.desc
    }

    override fun onBindViewHolder(viewHolder: DailyDetailHolder, position: Int) {
        // The base class binds first, so the values set below are applied after anything it sets.
        super.onBindViewHolder(viewHolder, position)

        val item = getItem(position)
        bindItem(viewHolder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): DailyDetailHolder {
        val itemView = LayoutInflater.from(getContext()).inflate(R.layout.forty_life_index_view,
                parent, false)
        val holder = DailyDetailHolder(itemView)
        // The title typeface is set here, once per holder, because it does not depend on the item.
        holder.titleView?.typeface = TypefaceHelper.mainTypeface
        return holder
    }

    /**
     * iconRes is passed straight to setImageResource as a drawable resource id.
     */
    class DailyDetailItem {
        val title: String? = null
        val desc: String? = null
        val iconRes: Int = 0
    }

    /**
     * The views are nullable, so binding uses safe calls, and a field whose id is missing from the
     * layout is simply skipped.
     */
    class DailyDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.forty_life_index_title_view)
        val iconView: ImageView? = itemView.findViewById(R.id.forty_life_index_icon_view)
        val descView: TextView? = itemView.findViewById(R.id.forty_life_index_desc_view)
    }

}
