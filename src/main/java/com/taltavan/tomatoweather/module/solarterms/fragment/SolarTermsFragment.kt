/*
 * Builds a tabbed screen in which a ViewPager, fed by a BaseFragmentAdapter, shows four pages and
 * a tab strip is bound to that pager. The adapter gets four decoded titles, and PageFactory
 * creates each page fragment from its index. When hosted by SingleFragmentActivity, the screen
 * drops its bottom padding and shows a back arrow, and a back click in any host is passed to the
 * activity.
 */
package com.taltavan.tomatoweather.module.solarterms.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.adapter.BaseFragmentAdapter
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity
import kotlinx.android.synthetic.main.fragment_solar_terms.*

class SolarTermsFragment : HomeBaseFragment(){

    // Maps a page index to a new fragment, so the title list order must match this index order;
    // index 0 and any out-of-range index fall to the else branch.
    private object PageFactory : BaseFragmentAdapter.FragmentProvider {
        override fun getFragment(position: Int): Fragment {
            return when(position) {
                1 ->  FestivalFragment.newInstance(1)
                2 ->  SolarTermsListFragment()
                3 ->  FestivalFragment.newInstance(2)
                else -> FestivalFragment.newInstance(0)
            }
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_solar_terms
    }

    override fun onViewInitialized(view: View) {
        // The fragment's context is its host activity, so this checks which activity hosts the
        // screen.
        if (context is SingleFragmentActivity) {
            // Standalone host: drop the bottom padding and show the back button
            ll_container.setPadding(ll_container.paddingLeft, ll_container.paddingTop, ll_container.paddingRight, 0)
            title_view.setShowLeftBack(true)
        }
        // The activity is null-checked, so a click that arrives after the fragment is detached
        // does nothing.
        title_view.setLeftClickListener { activity?.onBackPressed() }
        // The four titles are matched by position to PageFactory's indexes 0 to 3.
        val fragmentAdapter = BaseFragmentAdapter(childFragmentManager,
                listOf(StringDecoder.decode("1LOZ1oyv3b+x16aT"), StringDecoder.decode("1YqV1Yun3b+x16aT"), StringDecoder.decode("2by31ICs"), StringDecoder.decode("2by317G/06KW")),
                PageFactory)
        vp_container.adapter = fragmentAdapter
        // Called after the adapter is set, so the tabs are built from the pager's current adapter.
        tab_title.setupWithViewPager(vp_container)
    }
}
