/*
 * Holds the row id from the intent and the picked city id as state. For a nonzero row id, loadData
 * reads the person and their city on a background thread and fills the form on the UI thread. A
 * city chosen in ChooseProvinceActivity arrives as a BeanWrapper event that sets cityId and the
 * city label. save validates the form, inserts or updates on a background thread, and finishes on
 * the UI thread. The event registration is removed in onDestroy.
 */
package com.taltavan.tomatoweather.module.care.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.event.EventBus
import com.dordenia.common.utils.ToastUtils2
import com.dordenia.database.bean.CarePeople
import com.dordenia.database.db.AppDatabase
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.rxevent.BeanWrapper
import com.taltavan.tomatoweather.common.widget.TitleView
import com.taltavan.tomatoweather.module.citys.ChooseProvinceActivity
import io.reactivex.functions.Consumer
import kotlin.concurrent.thread

/**
 * Adds a person to care about, or edits one (by row id): a nickname and a city picked through the
 * city picker in selection mode; saving writes the Room row and closes the screen.
 */
class EditCarePeopleActivity : KiiBaseActivity() {

    companion object {
        private const val EXTRA_ROW_ID = "care_people_row_id"

        /**
         * The default row id of 0 means adding a new person.
         */
        fun launch(context: Context, rowId: Long = 0L) {
            context.startActivity(Intent(context, EditCarePeopleActivity::class.java).putExtra(EXTRA_ROW_ID, rowId))
        }
    }

    private var rowId = 0L
    private var cityId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_edit_care_people

    override fun readArguments(bundle: Bundle?) {
        // A missing bundle or extra reads as 0, which selects add mode.
        rowId = bundle?.getLong(EXTRA_ROW_ID) ?: 0L
    }

    override fun initViews() {
        findViewById<TitleView>(R.id.title_view).setLeftClickListener { finish() }
        findViewById<TextView>(R.id.tv_city).setOnClickAction {
            ChooseProvinceActivity.start(this, StringDecoder.decode(""))
        }
        findViewById<TextView>(R.id.tv_save).setOnClickAction { save() }
    }

    override fun onRegisterEvents() {
        EventBus.register(this, BeanWrapper::class.java, Consumer {
            // cityId takes the bean's zipCode, and the label takes its latitude field, the same
            // field loadData shows for a stored person's city.
            cityId = it.cityBean.zipCode
            findViewById<TextView>(R.id.tv_city).text = it.cityBean.latitude
        })
    }

    override fun loadData() {
        if (rowId == 0L) return
        thread {
            // A row id with no stored person leaves the form empty.
            val people = AppDatabase.getDatabase().carePeopleDao().getById(rowId).firstOrNull() ?: return@thread
            val city = AppDatabase.getDatabase().getSecondDao().getCityById(people.cityId).firstOrNull()
            // If the city lookup found nothing, the label gets null text while cityId still holds
            // the stored id.
            runOnUiThread {
                cityId = people.cityId
                findViewById<EditText>(R.id.et_nickname).setText(people.nickname)
                findViewById<TextView>(R.id.tv_city).text = city?.latitude
            }
        }
    }

    private fun save() {
        val nickname = findViewById<EditText>(R.id.et_nickname).text.toString().trim()
        val city = cityId
        // A nickname that is blank after trimming, or a missing city, stops the save with a toast.
        if (nickname.isEmpty() || city.isNullOrEmpty()) {
            ToastUtils2.showShort(getString(R.string.care_people_incomplete))
            return
        }
        thread {
            val dao = AppDatabase.getDatabase().carePeopleDao()
            val people = CarePeople(nickname, city)
            if (rowId == 0L) {
                dao.insert(people)
            } else {
                // Setting the id to rowId before update makes the write apply to the row being
                // edited.
                people.id = rowId
                dao.update(people)
            }
            // The screen closes only after the insert or update call has returned.
            runOnUiThread { finish() }
        }
    }

    override fun onDestroy() {
        EventBus.unregister(this)
        super.onDestroy()
    }
}
