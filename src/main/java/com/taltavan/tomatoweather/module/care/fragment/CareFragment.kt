/*
 * Shows a swipeable pager of weather pages for the user's cared-for people and reloads it on every
 * resume. onViewInitialized creates the adapter and wires the title and edit buttons. onResume
 * reads the saved people on a background thread and passes the list to the adapter on the UI
 * thread. If the adapter field is still null, that update is dropped.
 */
package com.taltavan.tomatoweather.module.care.fragment

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dordenia.database.bean.CarePeople
import com.dordenia.database.db.AppDatabase
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.widget.TitleView
import com.taltavan.tomatoweather.home.HomeBaseFragment
import com.taltavan.tomatoweather.home.HomeController
import com.taltavan.tomatoweather.home.citylist.CityManager
import com.taltavan.tomatoweather.module.care.activity.EditCarePeopleActivity
import com.taltavan.tomatoweather.module.care.activity.MyCareActivity
import com.taltavan.tomatoweather.module.care.adapter.CareWeatherAdapter
import kotlin.concurrent.thread

class CareFragment : HomeBaseFragment() {

    /**
     * Null until onViewInitialized assigns it, so any earlier update from onResume is skipped.
     */
    private var weatherAdapter: CareWeatherAdapter? = null

    override fun getLayoutId(): Int {
        return com.taltavan.qingnuanweather.R.layout.fragment_care
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new thread, so returning to the fragment repeatedly runs one query
        // per resume.
        thread {
            val carePeopleList = AppDatabase.getDatabase()
                .carePeopleDao().getAll().toMutableList()
            // Captured before the fallback entry is added, so the adapter still learns the stored
            // list was empty even though it receives one entry.
            val emptyState = carePeopleList.isEmpty()
            if (emptyState) {
                // No saved people: fall back to the last city
                val lastCity = CityManager.instance.lastCity ?: return@thread
                carePeopleList.add(CarePeople(StringDecoder.decode("1pGF16GE"), lastCity.menuItem))
            }
            // Adapter updates must happen on the UI thread; the update is skipped if the
            // fragment has detached before the query finishes.
            activity?.runOnUiThread {
                weatherAdapter?.updateList(carePeopleList, emptyState)
            }
        }
    }

    override fun onViewInitialized(view: View) {
        weatherAdapter = CareWeatherAdapter()
        requireView().findViewById<ViewPager2>(R.id.vp_care_weather).adapter = weatherAdapter
        // Keeps three pages on each side of the current one alive instead of rebuilding them while
        // swiping.
        requireView().findViewById<ViewPager2>(R.id.vp_care_weather).offscreenPageLimit = 3
        requireView().findViewById<TitleView>(R.id.title_view).setRightClickListener {
            MyCareActivity.start(requireContext())
        }
        requireView().findViewById<TitleView>(R.id.title_view).setLeftClickListener {
            // The event is sent only when the host context implements HomeController; otherwise
            // the click does nothing.
            if (context is HomeController) {
                (context as HomeController).onEvent(StringDecoder.decode("RVdXbVhXWFA="))
            }
        }
        // Edits made in the opened activity appear on return because onResume reloads the list.
        requireView().findViewById<ImageView>(R.id.iv_edit).setOnClickAction {
            EditCarePeopleActivity.launch(requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
