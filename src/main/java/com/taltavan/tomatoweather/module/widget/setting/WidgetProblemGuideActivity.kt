/*
 * Shows two grids of guide entries, four columns each. One grid comes from
 * WidgetGuides.getWidgetGuides and the other from getProblemGuides, and each has its own
 * ProblemGuideAdapter. Tapping an entry starts WidgetImageGuideActivity, passing that entry's
 * title and imageId through createArguments, so the next screen shows that entry's title and
 * images. ProblemGuideAdapter inflates an item with a name and an icon and fills them from
 * WidgetGuideData. The back control closes this screen through ActivityStack.
 */
package com.taltavan.tomatoweather.module.widget.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.app.stack.ActivityStack
import com.dordenia.common.utils.ActivityUtils
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.BaseRecyclerAdapter
import com.taltavan.tomatoweather.common.click.ThrottledClickListener
import com.taltavan.tomatoweather.module.widget.setting.objects.WidgetGuideData

class WidgetProblemGuideActivity : KiiBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_problem_guide
    }

    override fun getStatusHolderView(): View? {
        return findViewById<View>(R.id.widget_problem_guide_status_holder_view)
    }

    override fun initViews() {
        // Back closes this screen.
        findViewById<View>(R.id.widget_problem_guide_title_back_view)?.setOnClickListener(BackClickListener())

        // The adapter is built even when the RecyclerView is missing from the layout. In that case
        // its click listener is attached to an adapter that nothing displays.
        val widgetGuideAdapter =
            ProblemGuideAdapter(this, WidgetGuides.getWidgetGuides())
        findViewById<RecyclerView>(R.id.widget_problem_guide_recycler_view_1)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(this, 4)
            recyclerView.adapter = widgetGuideAdapter
        }
        // getItem returns a nullable item. A null result, for example for a position the list does
        // not hold, makes the tap do nothing.
        widgetGuideAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val widgetGuideData = widgetGuideAdapter.getItem(position)
                if (widgetGuideData != null) {
                    // imageId is passed as the id list. If it is null or empty, the next screen
                    // shows only the title and no images.
                    ActivityUtils.startActivity(
                        this@WidgetProblemGuideActivity,
                        WidgetImageGuideActivity::class.java,
                        WidgetImageGuideActivity.createArguments(widgetGuideData.title, widgetGuideData.imageId)
                    )
                }
            }
        })

        // The second grid repeats the first grid's setup with the problem guide list. Its click
        // handler reads from problemGuideAdapter, not widgetGuideAdapter.
        val problemGuideAdapter =
            ProblemGuideAdapter(this, WidgetGuides.getProblemGuides())
        findViewById<RecyclerView>(R.id.widget_problem_guide_recycler_view_2)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(this, 4)
            recyclerView.adapter = problemGuideAdapter
        }
        problemGuideAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val widgetGuideData = problemGuideAdapter.getItem(position)
                if (widgetGuideData != null) {
                    ActivityUtils.startActivity(
                        this@WidgetProblemGuideActivity,
                        WidgetImageGuideActivity::class.java,
                        WidgetImageGuideActivity.createArguments(widgetGuideData.title, widgetGuideData.imageId)
                    )
                }
            }
        })
    }

    internal class BackClickListener : ThrottledClickListener() {

        override fun onThrottledClick(v: View?) {
            ActivityStack.finishFirstOf(WidgetProblemGuideActivity::class.java)
        }

    }

    /**
     * The possibly null data list is handed unchanged to BaseRecyclerAdapter, whose getItem
     * supplies each entry when binding and on click.
     */
    private class ProblemGuideAdapter(context: Context, dataList: MutableList<WidgetGuideData>?) :
        BaseRecyclerAdapter<WidgetGuideData, ProblemGuideAdapter.GuideViewHolder>(context, dataList) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            // attachToRoot is false so the RecyclerView can add the item view itself. The parent
            // is still passed so the item's layout params are resolved.
            return GuideViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_widget_problem_guide, parent, false))
        }

        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            bindData(holder, getItem(position))
        }

        private fun bindData(holder: GuideViewHolder, widgetGuideData: WidgetGuideData?) {
            // A null item leaves the holder's views as they were.
            if (widgetGuideData == null) {
                return
            }

            if (holder.nameView != null) {
                holder.nameView?.text = widgetGuideData.name
            }

            if (holder.iconView != null) {
                holder.iconView?.setImageResource(widgetGuideData.iconId)
            }
        }

        /**
         * Both views are looked up once per holder. Either one is null if the item layout lacks
         * that id, and bindData then skips that view.
         */
        internal class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val nameView: TextView? = itemView.findViewById(R.id.widget_problem_guide_item_text_view)
            val iconView: ImageView? = itemView.findViewById(R.id.widget_problem_guide_item_image_view)

        }

    }

}
