/*
 * Binds each ChinaColorCity hit to a row whose text view shows colorMsg parsed as HTML. The markup
 * around the matched keyword is rendered as styling rather than shown as text. A missing item or
 * message binds an empty string.
 */
package com.taltavan.tomatoweather.module.citys.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.module.citys.bean.ChinaColorCity

/**
 * Adapter for city search hits, each row showing the highlighted region text.
 */
class SearchResultAdapter(context: Context, data: MutableList<ChinaColorCity>?) : BaseRecyclerAdapter<ChinaColorCity, SearchResultAdapter.SearchViewHolder>(context, data) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result, parent, false)
        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.cityView?.text = Html.fromHtml(getItem(position)?.colorMsg ?: "")
    }

    class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is null when the row layout has no tvCity view, and binding then sets nothing.
         */
        val cityView: TextView? = itemView.findViewById(R.id.tvCity)
    }
}
