/*
 * Vertical card that inflates its own layout into itself and sets up the RecyclerView inside it as
 * a three-column grid with a horizontal item decoration. The grid is attached to an adapter that
 * is created once, at construction.
 */
package com.taltavan.tomatoweather.home.module.fifteen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.home.module.fifteen.adapter.FifteenDailyDetailAdapter
import com.taltavan.tomatoweather.home.module.forty.widget.HorizontalItemDecoration

class FifteenDailyDetailCardView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var adapter: FifteenDailyDetailAdapter? = null

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        // With a null context nothing is inflated and the adapter field stays null.
        context ?: return
        orientation = VERTICAL
        inflate(context, R.layout.fifteen_daily_detail_card_view, this)
        // Replaces any layout params set so far with full width and content height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        adapter = FifteenDailyDetailAdapter(context, null)

        // The same view is looked up three times; if the id is absent, each step is skipped
        // without error.
        findViewById<RecyclerView>(com.taltavan.tomatoweather.R.id.fifteen_daily_cond_recycler_view)?.run {
            addItemDecoration(HorizontalItemDecoration(3))
        }
        findViewById<RecyclerView>(com.taltavan.tomatoweather.R.id.fifteen_daily_cond_recycler_view)?.run {
            layoutManager = GridLayoutManager(context, 3)
        }
        findViewById<RecyclerView>(com.taltavan.tomatoweather.R.id.fifteen_daily_cond_recycler_view)?.run {
            // The qualified name is needed because inside run the bare name adapter refers to the
            // RecyclerView's own property.
            adapter = this@FifteenDailyDetailCardView.adapter
        }
    }

}
