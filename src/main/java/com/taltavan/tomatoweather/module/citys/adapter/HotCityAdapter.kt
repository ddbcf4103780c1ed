/*
 * Renders HotCityBean items as city-name rows from item_hot_city, and gives position 0 a distinct
 * look. Each bind runs the base adapter's binding, fetches the item, then sets icon visibility,
 * background and name together in bindItem.
 */
package com.taltavan.tomatoweather.module.citys.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ResourceUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.module.citys.objects.HotCityBean

class HotCityAdapter(context: Context, data: MutableList<HotCityBean>?) : BaseRecyclerAdapter<HotCityBean, HotCityAdapter.HotCityViewHolder>(context, data) {

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): HotCityViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_hot_city, parent, false)
        return HotCityViewHolder(view)
    }

    override fun onBindViewHolder(holder: HotCityViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        bindItem(holder, getItem(position), position)
    }

    private fun bindItem(holder: HotCityViewHolder?, hotCityBean: HotCityBean?, position: Int) {
        // Both branches set the icon and background on every bind because holders are reused.
        // Without the else, a holder that once showed row 0 would carry its location icon and
        // selector into other rows.
        if (position == 0) {
            holder?.locationIcon?.visibility = View.VISIBLE
            holder?.container?.background = ResourceUtils.getDrawable(R.drawable.selector_item_city_location)
        } else {
            holder?.locationIcon?.visibility = View.GONE
            holder?.container?.background = ResourceUtils.getDrawable(R.drawable.selector_item_city)
        }
        holder?.cityView?.setText(hotCityBean?.cityName)
    }


    class HotCityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cityView: TextView? = itemView.findViewById(R.id.tvCity)
        val locationIcon: ImageView? = itemView.findViewById(R.id.ivLocation)
        /**
         * Declared non-null, so building the holder throws if the inflated row has no view with
         * this id, while the two lookups above just yield null.
         */
        val container: LinearLayout = itemView.findViewById(com.meishu.sdk.R.id.ll_container)
    }
}
