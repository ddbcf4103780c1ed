/*
 * Binds each ToolsModule to a row that shows its name and a nested four-column grid of its tools.
 * Taps in any module's grid are forwarded to the one onToolClick callback on this adapter.
 */
package com.taltavan.tomatoweather.module.tools.adapter

import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.bean.ToolsBean
import com.taltavan.tomatoweather.bean.ToolsModule
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter
import com.taltavan.tomatoweather.common.font.TypefaceHelper

/**
 * 功能模块
 */
class ToolsModuleAdapter : BaseAdapter<ToolsModule>() {

    /**
     * This is read when a tool is tapped, not when a row is bound, so it can be set at any time.
     * While it is null, taps do nothing.
     */
    var onToolClick: ((ToolsBean) -> Unit)? = null

    override fun getDefaultLayoutId(): Int {
        return R.layout.item_tools_module
    }

    override fun convert(holder: BaseViewHolder, item: ToolsModule) {
        val moduleTitle = holder.getView<TextView>(R.id.tv_module_title)
        moduleTitle.typeface = TypefaceHelper.mainTypeface
        moduleTitle.text = item.name
        val toolsRecyclerView = holder.getView<RecyclerView>(R.id.rv_tools)
        toolsRecyclerView.isNestedScrollingEnabled = false
        toolsRecyclerView.layoutManager = GridLayoutManager(context, 4)
        // A new inner adapter is made on every bind, so a recycled row never keeps the tools of
        // the module it showed before.
        val toolsAdapter = ToolsAdapter()
        toolsRecyclerView.adapter = toolsAdapter
        toolsAdapter.setList(item.list)
        // The position is an index into this module's inner list, so the item is read from
        // toolsAdapter rather than from the outer adapter.
        toolsAdapter.setOnItemClickListener { adapter, _, position ->
            onToolClick?.invoke(toolsAdapter.getItem(position))
        }
    }
}
