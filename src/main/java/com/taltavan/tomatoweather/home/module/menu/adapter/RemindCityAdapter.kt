/*
 * Shows the given MenuCity items as selectable rows, each with the city's subtitle and a checked
 * or unchecked icon. A row is checked when its menuItemText equals that of selectedCity.
 * selectedCity starts from the constructor argument, and any later assignment redraws every row so
 * the checked icon moves.
 */
package com.taltavan.tomatoweather.home.module.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter

class RemindCityAdapter(context: Context, select: MenuCity?) : BaseRecyclerAdapter<MenuCity, RemindCityAdapter.CityViewHolder>(context) {

    /**
     * Null means no row is checked; a full notifyDataSetChanged refreshes both the old and the new
     * selected rows in one pass.
     */
    var selectedCity: MenuCity? = select
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.remind_city_select_item, parent, false)
        return CityViewHolder(view)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        bindCity(holder, getItem(position))
    }

    private fun bindCity(holder: CityViewHolder, city: MenuCity?) {
        // A null item skips binding entirely, so the row's views are left untouched.
        city ?: return
        // The currently selected city shows the checked icon
        if (selectedCity != null && selectedCity!!.menuItemText == city.menuItemText) {
            holder.iconView?.setImageResource(R.mipmap.icon_selected)
        } else {
            holder.iconView?.setImageResource(R.mipmap.icon_non_select)
        }
        holder.nameView?.text = city.subtitle
    }

    class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView? = itemView.findViewById(R.id.remind_city_select_item_image)
        val nameView: TextView? = itemView.findViewById(R.id.remind_city_select_item_text)
    }

}
