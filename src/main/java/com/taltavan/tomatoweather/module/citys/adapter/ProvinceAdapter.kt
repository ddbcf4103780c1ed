/*
 * Renders CityBean items as one-text rows inflated from item_city, writing each item's latitude
 * field into tvCity after the base adapter's own binding step.
 */
package com.taltavan.tomatoweather.module.citys.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordenia.database.bean.CityBean
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter

class ProvinceAdapter(context: Context, data: MutableList<CityBean>?) : BaseRecyclerAdapter<CityBean, ProvinceAdapter.ProvinceViewHolder>(context, data) {

    /**
     * The second argument is never read, so every row inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ProvinceViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_city, parent, false)
        return ProvinceViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProvinceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        bindProvince(holder, getItem(position))
    }

    private fun bindProvince(holder: ProvinceViewHolder?, city: CityBean?) {
        // A null item or field passes null to setText rather than skipping the call, so the row's
        // earlier text is replaced.
        holder?.cityView?.setText(city?.latitude)
    }

    class ProvinceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cityView: TextView? = itemView.findViewById(R.id.tvCity)
    }
}
