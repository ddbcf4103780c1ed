/*
 * Shows pre-alert weather warnings as rows of item_alert, each with a title text and an icon. The
 * list itself is held by BaseRecyclerAdapter. onBindViewHolder lets the base class bind first,
 * then fills the views through bindAlert. The text and the drawable both come from
 * WeatherAlertHelper.
 */
package com.taltavan.tomatoweather.home.module.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.module.weather.background.WeatherAlertHelper
import com.taltavan.tomatoweather.module.weather.objects.weather.PreAlert

class PreAlertAdapter(context: Context, data: List<PreAlert>?) :
    BaseRecyclerAdapter<PreAlert, PreAlertAdapter.AlertViewHolder>(context, data?.toMutableList()) {

    class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val alertText: TextView? = itemView.findViewById(R.id.tvAlert)
        val iconView: ImageView? = itemView.findViewById(R.id.ivAlert)
    }

    override fun onBindViewHolder(viewHolder: AlertViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        bindAlert(viewHolder, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.item_alert, parent, false)
        return AlertViewHolder(view)
    }

    private fun bindAlert(viewHolder: AlertViewHolder, preAlert: PreAlert?) {
        // A null alert skips binding, so a recycled row keeps its earlier text and icon.
        preAlert?.run {
            viewHolder.alertText?.text = WeatherAlertHelper.getAlertTitle(this, true)
            // The icon depends only on the alert's level, not on its type.
            viewHolder.iconView?.setImageResource(WeatherAlertHelper.getIconRes(level))
        }
    }
}
