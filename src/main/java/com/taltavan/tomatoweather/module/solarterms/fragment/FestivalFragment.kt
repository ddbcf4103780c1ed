/*
 * Shows a list through FestivalAdapter, which receives an integer type. newInstance stores the
 * type in the fragment's arguments under an encoded key, and initView reads it back under the same
 * key to build the adapter.
 */
package com.taltavan.tomatoweather.module.solarterms.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.app.KiiBaseFragment
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.solarterms.adapter.FestivalAdapter

class FestivalFragment : KiiBaseFragment() {

    companion object {

        /**
         * This decodes the same literal that newInstance uses, so the key written there matches
         * the key read in initView.
         */
        private val argKey = StringDecoder.decode("RU9FVw==")

        fun newInstance(type: Int): FestivalFragment {
            val fragment = FestivalFragment()
            val bundle = Bundle()
            bundle.putInt(StringDecoder.decode("RU9FVw=="), type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_festival
    }

    /**
     * This only calls super and adds no cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(view: View) {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_data).layoutManager = layoutManager
        // If the arguments are null, or they lack the key, the type becomes 0.
        val adapterInterval = FestivalAdapter(this.arguments?.getInt(argKey) ?: 0)
        requireView().findViewById<RecyclerView>(R.id.rv_data).adapter = adapterInterval
    }
}
