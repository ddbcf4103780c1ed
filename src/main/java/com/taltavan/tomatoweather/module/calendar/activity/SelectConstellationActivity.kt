/*
 * Lets the user pick one constellation from the children of cl_constellation, and saves the choice
 * only when the title's right action is tapped. initViews loads the stored index (default 0)
 * through updateSelection, then gives each child a click handler that calls updateSelection with
 * its position. The choice lives in selectedIndex until the right-click handler writes it to
 * PreferenceHelper and finishes the screen. Leaving any other way keeps the stored value
 * unchanged.
 */
package com.taltavan.tomatoweather.module.calendar.activity

import android.content.Context
import android.content.Intent

import androidx.constraintlayout.widget.ConstraintLayout

import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.storage.PreferenceHelper
import com.taltavan.tomatoweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.common.click2.setOnClickAction
import com.taltavan.tomatoweather.common.widget.ConstellationView
import com.taltavan.tomatoweather.common.widget.TitleView

class SelectConstellationActivity : KiiBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectConstellationActivity::class.java))
        }
    }

    /**
     * -1 means nothing is selected yet, so the first updateSelection call is never skipped by the
     * equality check, even when the stored index is 0.
     */
    private var selectedIndex = -1

    private fun updateSelection(index: Int) {
        // Tapping the child that is already selected returns here without touching any view.
        if (this.selectedIndex == index) {
            return
        }

        this.selectedIndex = index

        val clConstellation = findViewById<ConstraintLayout>(R.id.cl_constellation)
        for (i in 0 until clConstellation.childCount) {
            val child = findViewById<ConstraintLayout>(R.id.cl_constellation).getChildAt(i)
            // Position i counts every child, so a child that is not a ConstellationView still
            // takes up an index but is never highlighted.
            if (child is ConstellationView) {
                child.setSelect(i == index)
            }
        }
    }

    override fun getLayoutId(): Int = com.taltavan.qingnuanweather.R.layout.activity_select_constellation

    override fun initViews() {
        // preference key holding the selected constellation index
        val key = StringDecoder.decode("UllbQURdWVlSRVhZW21ZVlFQSw==")
        updateSelection(PreferenceHelper.getInt(key, 0))

        val clConstellation = findViewById<ConstraintLayout>(R.id.cl_constellation)
        for (i in 0 until clConstellation.childCount) {
            val child = findViewById<ConstraintLayout>(R.id.cl_constellation).getChildAt(i)
            // Every child gets a handler keyed to its own position, whether or not it is a
            // ConstellationView.
            child.setOnClickAction {
                updateSelection(i)
            }
        }

        val titleView = findViewById<TitleView>(R.id.title_view)
        titleView.setRightClickListener {
            // Saves the index as it stands now, so with no tap the loaded value is written back.
            PreferenceHelper.putInt(key, selectedIndex)
            finish()
        }
    }
}
