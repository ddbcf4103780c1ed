/*
 * Drives the side-menu city list: it keeps the rows, the selected city id, an edit-mode flag and
 * one listener, and binds each row's controls from them. When no city in the incoming list reports
 * isEnabled and edit mode is off, a placeholder entry for the located city is put at index 0;
 * entering edit mode strips it and leaving edit mode puts it back if still needed. Drags swap rows
 * in place and deletes remove them, and both report back through MenuCityListener so the owner can
 * persist the change.
 */
package com.taltavan.tomatoweather.home.module.menu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dordenia.common.app.DebugSettings
import com.dordenia.common.log.AppLogger
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.module.weather.background.WeatherBackground
import java.util.Collections

class MenuCityAdapter(
    context: Context,
    data: MutableList<MenuCity>?
) : BaseRecyclerAdapter<MenuCity, MenuCityAdapter.MenuViewHolder>(context, data) {

    /**
     * Callbacks to the owning screen; onCitiesChanged always receives the list with the
     * placeholder entry filtered out, so the owner never stores it.
     */
    interface MenuCityListener {
        fun onCityDeleted(item: MenuCity?, position: Int)
        fun onRemindClicked(item: MenuCity?)
        fun onCitiesChanged(cities: List<MenuCity>?)
        fun onDragStart(holder: RecyclerView.ViewHolder?)
    }

    companion object {
        // Marker for the placeholder entry of the located city
        @JvmField
        val pushEnabled = StringDecoder.decode("V1deV29UWlZSRVhZW21WVFRS")
    }

    /**
     * Compared with each row's menuItemText during binding to decide which row is highlighted.
     */
    private var selectedCityId: String? = null
    private var listener: MenuCityListener? = null

    
    /**
     * Edit-mode flag: true while the list is being edited, which shows delete, remind and drag
     * controls and hides weather data.
     */
    private var isInteractionDisabled: Boolean = false

    fun setListener(listener: MenuCityListener?) {
        this.listener = listener
    }
    
    fun updateCities(allCities: List<MenuCity>?, currentCityId: String?) {
        this.selectedCityId = currentCityId
        setData(updateCitiesData(allCities)?.toMutableList())
    }

    /**
     * Matches rows by menuItem rather than identity, so every row carrying the same menuItem is
     * redrawn and logged, not just the first one.
     */
    fun refreshCity(city: MenuCity) {
        val des = StringDecoder.decode("1LOG26eV0YuU2Y+P05K/")
        getData()?.forEachIndexed { index, item ->
            if (item.menuItem == city.menuItem) {
                notifyItemChanged(index)
                AppLogger.instance.log(des, StringDecoder.decode("1Iq115ez0L2E16eG") + index)
            }
        }
    }
    
    
    fun selectCity(cityIdAndLocate: String?) {
        // Skips the full rebind when the selection has not changed.
        if (selectedCityId != cityIdAndLocate) {
            selectedCityId = cityIdAndLocate
            notifyDataSetChanged()
        }
    }

    
    override fun isInteractionDisabled(): Boolean {
        return isInteractionDisabled
    }
    
    
    /**
     * Set the flag before touching the data, because the rebinds triggered below read it to choose
     * which controls to show.
     */
    fun setEditMode(isEditing: Boolean) {
        this.isInteractionDisabled = isEditing
        updateCurrentCityForEditMode(isEditing)
    }
    
    
    fun isEditing(): Boolean {
        return isInteractionDisabled
    }
    
    
    /**
     * Keeps the placeholder row in step with the mode: editing removes it unless a real enabled
     * city is the first enabled match, and leaving edit mode adds it back when no enabled city
     * exists. In the other cases only the row visuals change, so a full rebind is enough.
     */
    private fun updateCurrentCityForEditMode(isEditing: Boolean) {
        val currentData = getData()
        if (currentData == null) return
        
        val currentCity = getCurrentCity(currentData)
        if (isEditing) {
            
            if (currentCity != null && currentCity.menuItem != pushEnabled) {
                
                notifyDataSetChanged()
            } else {
                
                setData(removeCurrentCity(currentData)?.toMutableList())
            }
        } else {
            
            if (currentCity != null) {
                
                notifyDataSetChanged()
            } else {
                
                setData(addCurrentCity(currentData)?.toMutableList())
            }
        }
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a copy when an enabled city
     * exists or edit mode is on, and prepends the placeholder in all other cases. For example, [A,
     * B] with neither enabled and editing off becomes [placeholder, A, B].
     */
    private fun updateCitiesData(allCities: List<MenuCity>?): List<MenuCity>? {
        if (allCities == null || allCities.isEmpty()) {
            return null
        }
        
        var currentCity = getCurrentCity(allCities)
        if (currentCity != null || isInteractionDisabled) {
            
            val filterCity = mutableListOf<MenuCity>()
            filterCity.addAll(allCities)
            return filterCity
        }
        
        
        return addCurrentCity(allCities)
    }

    /**
     * Always returns a new list, which is empty for null input.
     */
    private fun removeCurrentCity(allCities: List<MenuCity>?): List<MenuCity> {
        val filterCity = mutableListOf<MenuCity>()
        allCities?.forEach {
            if (it.menuItem != pushEnabled) {
                filterCity.add(it)
            }
        }
        return filterCity
    }

    /**
     * Null input gives an empty list without a placeholder; otherwise the placeholder always lands
     * at index 0.
     */
    private fun addCurrentCity(allCities: List<MenuCity>?): List<MenuCity> {
        val filterCity = mutableListOf<MenuCity>()
        allCities?.let {
            filterCity.addAll(allCities)
            filterCity.add(0, createCurrentCity())
        }
        return filterCity
    }

    private fun createCurrentCity(): MenuCity {
        val city = MenuCity()
        city.displayName = StringDecoder.decode("1p2+172L0Jup1Yy7")
        city.subtitle = StringDecoder.decode("1p2+172L0Jup1Yy7")
        city.enabledFlag = StringDecoder.decode("AA==")
        city.menuItem = pushEnabled
        return city
    }

    /**
     * Returns the first entry whose isEnabled is true, scanning in list order, or null if there is
     * none.
     */
    private fun getCurrentCity(allCities: List<MenuCity>?): MenuCity? {
        allCities?.forEach {
            if (it.isEnabled) {
                return it
            }
        }
        return null
    }

    /**
     * Yields "night~day" followed by the unit, or an empty string if either value is missing. For
     * example, day "25" and night "18" give "18~25" plus the unit.
     */
    fun formatTemperature(
        tempDay: String?,
        tempNight: String?,
        temperatureUnit: String = StringDecoder.decode("07K2")
    ): String {
        return if (tempDay.isNullOrEmpty() || tempNight.isNullOrEmpty()) "" else "${tempNight}~${tempDay}${temperatureUnit}"
    }

    // Drag to reorder; the located city keeps the first position
    fun moveItem(from: Int, to: Int): Boolean {
        AppLogger.instance.log(
            StringDecoder.decode("2ZCz1auu0Jup1Yy7"),
            StringDecoder.decode("1pGO17qQ0Y+1"),
            from,
            to
        )
        
        // While an enabled city exists, nothing may be dropped into position 0; returning false
        // tells the caller the move was refused.
        val currentCity = getCurrentCity(getData())
        if (currentCity != null && to == 0) {
            return false
        }
        
        // The adapter is told about the move before the backing list changes; Collections.swap
        // equals a move only when from and to are adjacent, as in one-step drag updates. Swap
        // failures are swallowed and printed only in debug builds.
        notifyItemMoved(from, to)
        getData()?.let {
            try {
                Collections.swap(it, from, to)
            } catch (e: Throwable) {
                if (DebugSettings.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
        AppLogger.instance.log(StringDecoder.decode("2ZCz1auu0Jup1Yy7"), getData()?.get(1)?.displayName)
        
        
        // The placeholder is stripped so only real cities are reported as the new order.
        val citiesForSave = removeCurrentCity(getData())
        listener?.onCitiesChanged(citiesForSave)
        
        return true
    }

    @SuppressLint("RecyclerView", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.container?.let {
            // The first row gets the top-item background so the list's top edge is styled
            // differently.
            if (position == 0) {
                it.setBackgroundResource(R.drawable.app_weather_common_item_top_bg)
            } else {
                it.setBackgroundResource(R.drawable.app_weather_common_item_bg)
            }
        }
        bindCity(holder, getItem(position))
        holder.sortDragView?.setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves the touch unconsumed, so only ACTION_DOWN is used here to
            // start the drag.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    listener?.onDragStart(holder)
                }
                return false
            }
        })
        holder.deleteView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                // layoutPosition is read at click time because the bound position can be stale
                // after moves or deletions.
                deleteCity(holder.layoutPosition)
            }
        })
        holder.remindButton?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                AppLogger.instance.log(
                    StringDecoder.decode("2ZCz1auu0Jup1Yy7"),
                    "$position" + StringDecoder.decode("HBsYHw==") + "${getItem(1)?.displayName}" + StringDecoder.decode(
                        "HBsYHw=="
                    ) + holder.layoutPosition
                )
                // The remind target is resolved from layoutPosition at click time; the captured
                // position is used only in the log text.
                listener?.onRemindClicked(getItem(holder.layoutPosition))
            }
        })
    }

    /**
     * removeItem returns null when nothing was removed, in which case no callback or refresh
     * happens; a full refresh follows because row backgrounds depend on position.
     */
    private fun deleteCity(position: Int) {
        val item = removeItem(position)
        item?.let {
            listener?.onCityDeleted(item, position)
            notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n", "Range")
    private fun bindCity(holder: MenuViewHolder?, city: MenuCity?) {
        if (holder == null || city == null) {
            return
        }
        // Rows are identified as the placeholder by the marker value, not by position.
        val isCurrentCity = (city.menuItem == pushEnabled)
        holder.container?.isSelected = city.menuItemText == selectedCityId
        if (holder.container?.isSelected == true) {
            holder.container?.setBackgroundColor(Color.parseColor(StringDecoder.decode("EnAGdHF+cw==")))
        } else {
            holder.container?.setBackgroundColor(Color.WHITE)
        }
        // The remind flag shows only for real cities outside edit mode whose isVisible is true.
        if (isCurrentCity || isInteractionDisabled || !city.isVisible) {
            holder.remindFlag?.visibility = View.GONE
        } else {
            holder.remindFlag?.visibility = View.VISIBLE
        }
        holder.deleteView?.visibility =
            if (isInteractionDisabled && !isCurrentCity) View.VISIBLE else View.GONE
        holder.cityName?.text = city.subtitle
        holder.locationView?.visibility = if (city.isEnabled && !isCurrentCity) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.locationTag?.visibility = if (isCurrentCity) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.remindButton?.visibility =
            if (isInteractionDisabled && !isCurrentCity) View.VISIBLE else View.GONE
        // INVISIBLE instead of GONE keeps the handle's space, so rows without a handle stay
        // aligned.
        holder.sortDragView?.visibility =
            if (isInteractionDisabled && !isCurrentCity && !city.isEnabled) View.VISIBLE else View.INVISIBLE
        holder.weatherIcon?.visibility =
            if (isInteractionDisabled || isCurrentCity) View.GONE else View.VISIBLE
        holder.weatherTemp?.visibility =
            if (isInteractionDisabled || isCurrentCity) View.GONE else View.VISIBLE

        // The placeholder row never gets remind, temperature or icon data bound.
        if (!isCurrentCity) {
            if (isInteractionDisabled) {
                // A city with isVisible already set shows a disabled button with the "is remind"
                // text; other cities show an enabled "set remind" button.
                holder.remindButton?.isEnabled = !city.isVisible
                holder.remindButton?.setText(if (city.isVisible) {
                    R.string.menu_city_item_is_remind_city
                } else {
                    R.string.menu_city_item_set_remind_city
                })
            } else {
                // The temperature and icon are cleared when data is missing, so a recycled row
                // does not keep the values from an earlier city.
                holder.weatherTemp?.text = formatTemperature(
                    city.url?.toString(),
                    city.title?.toString()
                )
                // Glide must clear the view when there is no code, or a pending load from the
                // row's earlier city could still finish into it.
                holder.weatherIcon?.let { imageView ->
                    val code = city.menuCode
                    if (code != null) {
                        Glide.with(getContext())
                            .load(WeatherBackground.buildWeatherUrl(code.toString()))
                            .into(imageView)
                    } else {
                        Glide.with(getContext()).clear(imageView)
                        imageView.setImageDrawable(null)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.menu_city_item_normal_view, parent, false)
        return MenuViewHolder(inflate)
    }

    /**
     * Looks up each child view once when the row is created; the fields are nullable so binding
     * skips any view the layout lacks.
     */
    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View? = itemView.findViewById(R.id.menu_city_item_container)
        val cityName: TextView? = itemView.findViewById(R.id.menu_city_item_city_name)
        val locationView: ImageView? = itemView.findViewById(R.id.menu_city_item_location_view)
        val locationTag: ImageView? = itemView.findViewById(R.id.menu_city_item_location_tag)
        val remindFlag: View? = itemView.findViewById(R.id.menu_city_item_remind_city_flag)
        val weatherIcon: ImageView? = itemView.findViewById(R.id.menu_city_item_weather_icon)
        val weatherTemp: TextView? = itemView.findViewById(R.id.menu_city_item_weather_temp)
        val deleteView: View? = itemView.findViewById(R.id.menu_city_item_delete_view)
        val sortDragView: View? = itemView.findViewById(R.id.menu_city_item_sort_drag_view)
        val remindButton: TextView? = itemView.findViewById(R.id.menu_city_item_remind_button)
    }
}
