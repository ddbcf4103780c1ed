/*
 * Shows the saved care-people entries, each paired with the weather for its city, and lets the
 * user add, edit or delete them. Each onResume reloads the people from the database on a worker
 * thread, looks up their areas, requests weather through MenuWeatherCache and hands the joined
 * CareBean list to the adapter. Deleting a row removes the database record off the main thread,
 * then removes the row on the UI thread. The title bar's right action toggles the adapter's edit
 * mode, and updateTitleBar runs after every list or mode change so that action matches both.
 */
package com.taltavan.tomatoweather.module.care.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.log.AppLogger
import com.dordenia.database.db.AppDatabase
import com.dordenia.database.db.CityRepository
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.bean.CareBean
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.module.care.adapter.CareAdapter
import com.taltavan.tomatoweather.module.weather.MenuWeatherCache
import kotlinx.android.synthetic.main.activity_my_care.*
import kotlin.concurrent.thread

class MyCareActivity : KiiBaseActivity() {

    companion object {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, MyCareActivity::class.java))
        }
    }

    /**
     * Created in onViewInitialized and null before that, which is why later code uses null-safe
     * calls.
     */
    private var adapter: CareAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_care
    }

    override fun onViewInitialized() {
        adapter = CareAdapter().also {
            rv_care.adapter = it
        }
        rv_care.layoutManager = LinearLayoutManager(this)
        // Launched without an id, unlike the edit branch below, which passes the entry's id.
        tv_add.setOnClickAction {
            EditCarePeopleActivity.launch(this)
        }
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
                when (view.id) {
                    R.id.tv_delete -> {
                        // The delete runs off the main thread, and the row removal and title
                        // refresh are posted back to the UI thread only after the delete returns.
                        thread {
                            AppDatabase.getDatabase().carePeopleDao().delete(
                                this@MyCareActivity.adapter!!.getItem(position).carePeople
                            )
                            runOnUiThread {
                                this@MyCareActivity.adapter?.removeAt(position)
                                updateTitleBar()
                            }
                        }
                    }

                    R.id.iv_edit -> {
                        EditCarePeopleActivity.launch(
                            this@MyCareActivity, this@MyCareActivity.adapter!!.getItem(position).carePeople.id
                        )
                    }
                }
            }
        })

        // Flips edit mode, then updateTitleBar swaps the right action between the edit icon and
        // the finish text.
        title_view.setRightClickListener {
            adapter!!.editMode = !adapter!!.editMode
            updateTitleBar()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen always leaves edit mode before the list is reloaded.
        adapter?.editMode = false
        thread {
            val carePeopleList = AppDatabase.getDatabase().carePeopleDao().getAll()

            // With no saved people, no weather is requested and only the title bar is refreshed.
            if (carePeopleList.isEmpty()) runOnUiThread { updateTitleBar() }
            else {
                // For example, two people in city A and one in city B give the ids [A, A, B], and
                // the duplicates are passed on unchanged.
                val cityIds = carePeopleList.map { it.cityId }.toTypedArray()
                AppLogger.log(StringDecoder.decode("1LOG14+7"), cityIds)
                val areaInfo = AppDatabase.getDatabase().getSecondDao().getCitiesByIds(cityIds)
                val cityRecordList = areaInfo.map { CityRepository.toCityRecord(it) }
                // The error callback is empty, so a failed request leaves the current list as it
                // was.
                MenuWeatherCache.requestMenus(cityRecordList)?.subscribe({

                    val dataList = ArrayList<CareBean>()
                    carePeopleList.forEach { carePeople ->
                        val weather = it.find { it.cityId == carePeople.cityId }
                        if (weather != null) {
                            val findLatitudeInfo = areaInfo.find { it.zipCode == weather.cityId }
                            // If no area matches, the latitude is an empty string rather than
                            // null.
                            val latitudeStr = findLatitudeInfo?.latitude ?: ""
                            dataList.add(CareBean(carePeople, weather, latitudeStr))
                        }
                    }

                    adapter?.setList(dataList)
                    updateTitleBar()
                }, { })
            }
        }
    }

    // Edit icon when there are entries, finish text while editing, nothing when empty
    private fun updateTitleBar() {
        val items = adapter?.data
        if (items.isNullOrEmpty()) {
            title_view.setRightIcon(0)
            title_view.setRightText(null)
        } else if (adapter?.editMode == true) {
            title_view.setRightText(StringDecoder.decode("1Ji51Lio"))
            title_view.setRightIcon(0)
        } else {
            title_view.setRightText(null)
            title_view.setRightIcon(R.mipmap.ic_care_edit)
        }
    }

}
