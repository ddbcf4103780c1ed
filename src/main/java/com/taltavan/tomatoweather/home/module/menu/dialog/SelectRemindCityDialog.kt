/*
 * Dialog for picking one city from CityManager.cities, laid out in a two-column grid and starting
 * with CityManager.findSelectedCity() checked. Tapping a row only moves the adapter's selection.
 * Confirm hands the adapter's current selection to listener and then dismisses. Cancel dismisses
 * without calling listener, so the caller hears nothing.
 */
package com.taltavan.tomatoweather.home.module.menu.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.app.BaseDialogFragment
import com.dordenia.database.bean.MenuCity
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.menu.adapter.RemindCityAdapter

class SelectRemindCityDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.select_remind_city_dialog
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: RemindCityAdapter? = null
    override fun initView(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.select_remind_city_recycler_view)
        val context = view.context
        // If this returns null, the dialog opens with no row checked.
        val selectedCity = CityManager.findSelectedCity()
        adapter = RemindCityAdapter(context, selectedCity)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = GridLayoutManager(view.context, 2)
        // toMutableList hands the adapter its own copy, so later changes to CityManager.cities do
        // not show here until setData is called again.
        adapter?.setData(CityManager.cities.toMutableList())

        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position comes from the click, and only the highlight changes; nothing is
                // reported to listener until confirm.
                adapter?.selectedCity = adapter?.getItem(position)
            }
        })

        val cancelView = view.findViewById<View>(R.id.select_remind_city_cancel_view)
        cancelView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        val confirmView = view.findViewById<View>(R.id.select_remind_city_confirm_view)
        confirmView?.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                // This can pass null when no city was ever selected; if listener is unset, the
                // choice is dropped and the dialog still closes.
                listener?.onCitySelected(adapter?.selectedCity)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Must be assigned by the host before the user confirms, or the result is lost.
     */
    var listener: OnCitySelectedListener? = null

    interface OnCitySelectedListener {
        fun onCitySelected(city: MenuCity?)
    }

}
