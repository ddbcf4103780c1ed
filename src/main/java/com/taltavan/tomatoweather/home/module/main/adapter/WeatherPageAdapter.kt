/*
 * Creates each page through the factory and gives every instantiated page the shared
 * WeatherPageView. Live pages are tracked in a SparseArray by position, so findFragment reaches
 * the page the pager currently holds. The page count is kept apart from CityManager and is synced
 * only by updateFragments. Because getItemPosition always answers POSITION_NONE, that sync
 * rebuilds every page.
 */
package com.taltavan.tomatoweather.home.module.main.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.home.module.main.CityWeatherFrag
import com.taltavan.tomatoweather.home.module.main.WeatherPageView

/**
 * One CityWeatherFrag per saved city; updateFragments rebuilds the pages after the list changed.
 */
class WeatherPageAdapter(
    fm: FragmentManager,
    private val factory: FragmentFactory,
    private val pageView: WeatherPageView,
    private var count: Int
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    interface FragmentFactory {
        fun createFragment(position: Int): CityWeatherFrag
    }

    private val fragments = SparseArray<CityWeatherFrag>()

    override fun getCount(): Int = count

    override fun getItem(position: Int): Fragment = factory.createFragment(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Both new pages and pages restored by FragmentStatePagerAdapter pass through here, so
        // every page gets the page view either way.
        val fragment = super.instantiateItem(container, position) as CityWeatherFrag
        fragment.setWeatherPageView(pageView)
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removed before the page is torn down, so findFragment returns null for destroyed
        // positions.
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    // every page is made anew on a change, since the city at a position may differ
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /**
     * Null for any position the pager has not instantiated, such as pages beyond the offscreen
     * limit.
     */
    fun findFragment(position: Int): CityWeatherFrag? = fragments.get(position)

    fun updateFragments() {
        // The count is read before notifyDataSetChanged, so getCount already reflects the new list
        // when the pager asks.
        count = CityManager.cityCount
        notifyDataSetChanged()
    }
}
