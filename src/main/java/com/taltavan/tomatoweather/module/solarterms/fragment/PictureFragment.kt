/*
 * Shows a list of pictures through PictureAdapter under a title bar. When the fragment is hosted
 * by SingleFragmentActivity, it removes the container's bottom padding and shows the back arrow.
 * In every host, a left click on the title calls the activity's back handling.
 */
package com.taltavan.tomatoweather.module.solarterms.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.widget.TitleView
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.module.picture.PictureAdapter
import com.taltavan.tomatoweather.module.tools.SingleFragmentActivity

class PictureFragment : HomeBaseFragment() {
    
    companion object {
        fun newInstance(): PictureFragment {
            return PictureFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_picture
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(view: View) {
        // Only in this host is the bottom padding set to 0, while the left, top and right padding
        // are kept.
        if(context is SingleFragmentActivity){
            requireView().findViewById<LinearLayout>(R.id.ll_container).setPadding(requireView().findViewById<LinearLayout>(R.id.ll_container).paddingLeft, requireView().findViewById<LinearLayout>(R.id.ll_container).paddingTop, requireView().findViewById<LinearLayout>(R.id.ll_container).paddingRight, 0)
            requireView().findViewById<TitleView>(R.id.title_view).setShowLeftBack(true)
        }
        // After the fragment is detached, activity is null and the click does nothing.
        requireView().findViewById<TitleView>(R.id.title_view).setLeftClickListener { activity?.onBackPressed() }
        // requireContext throws if the fragment is not attached, which does not happen while the
        // view is being set up.
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_picture).layoutManager = layoutManager
        val adapterInterval = PictureAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_picture).adapter = adapterInterval
    }

}
