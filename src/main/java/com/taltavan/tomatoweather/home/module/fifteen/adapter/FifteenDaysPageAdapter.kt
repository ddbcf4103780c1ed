/*
 * Pages over a list of ready-made day fragments supplied by setFragments. Only the current page is
 * resumed. Each setFragments call replaces the list, and because getItemPosition always answers
 * POSITION_NONE, the pager discards its existing pages and rebuilds them from the new list.
 */
package com.taltavan.tomatoweather.home.module.fifteen.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The day pages of the fifteen-day screen.
 */
class FifteenDaysPageAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    fun setFragments(list: List<Fragment>?) {
        fragments.clear()
        list?.let { fragments.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = fragments.size

    /**
     * Returns the held instance rather than creating one, so a page keeps the state its setters
     * gave it.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
