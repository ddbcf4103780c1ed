/*
 * Pager adapter whose page count and titles come from the titles list, while each page's fragment
 * is requested from the provider by position. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only
 * the page in view.
 */
package com.taltavan.tomatoweather.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager of titled pages whose fragments come from a provider, one per position.
 */
class BaseFragmentAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val provider: FragmentProvider
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    interface FragmentProvider {
        fun getFragment(position: Int): Fragment
    }

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for the position, so the
     * provider is not asked on every visit.
     */
    override fun getItem(position: Int): Fragment = provider.getFragment(position)

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
