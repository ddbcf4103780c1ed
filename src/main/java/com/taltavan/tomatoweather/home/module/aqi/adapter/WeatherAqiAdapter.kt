/*
 * Shows a list of air-quality entries in a RecyclerView. Each AqiItem holds a name, value, color
 * and description. onCreateViewHolder inflates one row layout into a WeatherAqiHolder, which looks
 * up its views once, and onBindViewHolder copies the item at a position into those views.
 */
package com.taltavan.tomatoweather.home.module.aqi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.home.module.aqi.widget.RoundCornerView

/**
 * A null data list is passed to the base adapter as null; a non-null one is copied into a new
 * mutable list, so later changes to the caller's list don't reach the adapter.
 */
class WeatherAqiAdapter(context: Context, data: List<AqiItem>?
    ) : BaseRecyclerAdapter<WeatherAqiAdapter.AqiItem, WeatherAqiAdapter.WeatherAqiHolder>(context, data?.toMutableList()) {

    class AqiItem {
        var name: String? = null

        var value: String? = null

        /**
         * Color int given to the row's rounded-corner view; it is 0 unless set.
         */
        var color: Int = 0

        var desc: String? = null

        // Intentionally does nothing.
        fun ignore(s: String?) {

        }
    }

    class WeatherAqiHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the inflated row lacks an id, which is why every binding
         * step uses a safe call.
         */
        val nameView: TextView? = itemView.findViewById(R.id.aqi_item_name)

        val valueView: TextView? = itemView.findViewById(R.id.aqi_item_value)

        val colorView: RoundCornerView? = itemView.findViewById(R.id.aqi_item_color_view)

        // The description view id comes from the ad SDK's resources.
        val descView: TextView? = itemView.findViewById(com.meishu.sdk.R.id.tv_desc)
    }

    override fun onBindViewHolder(viewHolder: WeatherAqiHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        val item = getItem(position)
        // When the item is null, no view is touched, so a recycled row keeps the text and color it
        // was last bound with.
        if (item != null) {
            viewHolder.nameView?.setText(item.name)
            viewHolder.valueView?.setText(item.value)
            viewHolder.colorView?.setRoundCornerColor(item.color)
            viewHolder.descView?.setText(item.desc)
        }
    }

    /**
     * The second argument is not used; every row comes from the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): WeatherAqiHolder {
        // attachToRoot is false so RecyclerView adds the row itself, while parent still supplies
        // the layout params.
        val view: View = LayoutInflater.from(getContext()).inflate(
            R.layout.weather_aqi_item,
            parent,
            false
        )

        return WeatherAqiHolder(view)
    }
}
