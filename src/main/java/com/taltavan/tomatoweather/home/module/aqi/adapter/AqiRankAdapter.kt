/*
 * Binds a ranked list of city air quality entries into rows, each showing its rank, its city and
 * province names, its AQI value and a level badge styled through AqiHelper. updateData stores the
 * selected city id, replaces the list through setData and then reloads the located city from
 * CityManager. Each row reads those two fields to decide whether to highlight itself and whether
 * to show the location icon.
 */
package com.taltavan.tomatoweather.home.module.aqi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.aqi.objects.AqiRankData
import com.taltavan.tomatoweather.module.weather.background.AqiHelper

class AqiRankAdapter(context: Context, data: MutableList<AqiRankData.AqiRankItem>?) :
	BaseRecyclerAdapter<AqiRankData.AqiRankItem, AqiRankAdapter.AqiRankViewHolder>(context, data) {

	/**
	 * Located city, reloaded on every updateData; while it is null, no row shows the location
	 * icon.
	 */
	private var currentLocation: MenuCity? = null

	/**
	 * Id of the row to highlight, compared directly with each entry's cityId.
	 */
	private var selectedCityId: String? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AqiRankViewHolder {
		val itemView: View = LayoutInflater.from(getContext()).inflate(R.layout.item_aqi_rank_city, parent, false)
		return AqiRankViewHolder(itemView)
	}

	override fun onBindViewHolder(holder: AqiRankViewHolder, position: Int) {
		super.onBindViewHolder(holder, position)
		bindItem(holder, position)
	}

	@SuppressLint("SetTextI18n")
	private fun bindItem(holder: AqiRankViewHolder, position: Int) {
		// When getItem yields null, the row keeps whatever an earlier bind set.
		val entity: AqiRankData.AqiRankItem = getItem(position) ?: return
		// Rank comes from the list position, so list order alone defines the ranking: position 0
		// shows 1, position 4 shows 5.
		holder.rankView2?.text = "${position + 1}"
		holder.cityNameView?.text = entity.cityName ?: ""
		holder.provinceNameView?.text = entity.provinceName ?: ""
		if (entity.aqiValue != null) {
			holder.aqiValueView?.text = "${entity.aqiValue}"
			holder.levelView?.setTextColor(AqiHelper.getAqiLevelColor(entity.aqiValue!!))
			holder.levelView?.text = AqiHelper.getLevelLabel(entity.aqiValue!!, true)
			holder.levelView?.setBackgroundResource(AqiHelper.getAqiLevelDrawable(entity.aqiValue!!))
		} else {
			holder.aqiValueView?.text = StringDecoder.decode("AQ==")
			holder.levelView?.setTextColor(AqiHelper.getAqiLevelColor(0))
			holder.levelView?.text = AqiHelper.getLevelLabel(0, true)
			holder.levelView?.setBackgroundResource(AqiHelper.getAqiLevelDrawable(0))
		}

		// 高亮当前选中的城市
		if (!entity.cityName.isNullOrEmpty() && selectedCityId == entity.cityId) {
			holder.itemView.setBackgroundColor(
				Color.parseColor(StringDecoder.decode("EnAGdHF+cw==")))
		} else {
			// Transparent is set explicitly so that recycled rows lose an earlier highlight.
			holder.itemView.setBackgroundColor(Color.TRANSPARENT)
		}

		// 定位城市的标识中分隔后的第二段与城市 id 相同时显示定位图标
		val locationKey: String? = currentLocation?.badge?.split(StringDecoder.decode("HA=="))?.get(1)
		// The icon shows only when a located city exists, the name is non-empty and the ids match;
		// otherwise GONE frees its space.
		if (currentLocation == null || entity.cityName.isNullOrEmpty() || entity.cityId != locationKey) {
			holder.rankView?.visibility = View.GONE
		} else {
			holder.rankView?.visibility = View.VISIBLE
		}
	}

	fun updateData(entityList: MutableList<AqiRankData.AqiRankItem>?, selectedCityId: String?) {
		this.selectedCityId = selectedCityId
		setData(entityList)
		currentLocation = CityManager.instance.findLocatedCity()
	}

	/**
	 * Looks up each child view once per inflated row, and binding skips any view the layout lacks.
	 */
	class AqiRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val rankView: ImageView? = itemView.findViewById(R.id.item_aqi_rank_iv_location)
		val rankView2: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_rank_count)
		val cityNameView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_city_name)
		val provinceNameView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_province_name)
		val levelView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_level)
		val aqiValueView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_aqi_value)
	}
}
