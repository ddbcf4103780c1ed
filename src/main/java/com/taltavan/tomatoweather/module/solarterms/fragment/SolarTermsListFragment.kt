/*
 * Shows the SolarTermAdapter items in a RecyclerView laid out as a three-column grid with spacing
 * decoration.
 */
package com.taltavan.tomatoweather.module.solarterms.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dordenia.common.app.KiiBaseFragment
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.widget.GridItemDecoration
import com.taltavan.tomatoweather.module.solarterms.adapter.SolarTermAdapter
import kotlinx.android.synthetic.main.fragment_solar_terms_list.*

class SolarTermsListFragment : KiiBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_solar_terms_list
    }

    override fun onViewInitialized(view: View) {
        rv_data.layoutManager = GridLayoutManager(context, 3)
        // The decoration's column count must equal the layout manager's span count of 3, or the
        // spacing will not line up with the columns.
        rv_data.addItemDecoration(GridItemDecoration(3))
        rv_data.adapter = SolarTermAdapter()
    }
}
