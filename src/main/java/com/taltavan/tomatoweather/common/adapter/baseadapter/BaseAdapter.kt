/*
 * An adapter built on BaseProviderMultiAdapter with load-more support. Its provider's convert
 * forwards to the adapter's own convert, and by default every position maps to that single type.
 * Item types are registered from the init block, so overrides of initItemTypes or
 * getDefaultLayoutId run before subclass fields are initialized.
 */
package com.taltavan.tomatoweather.common.adapter.baseadapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseAdapter<T>(data: MutableList<T>? = null) :
    BaseProviderMultiAdapter<T>(data), LoadMoreModule {

    init {
        initItemTypes()
    }

    fun addItemType(type: Int, layoutResId: Int) {
        addItemProvider(object : LayoutItemProvider<T>(type, layoutResId) {
            override fun convert(helper: BaseViewHolder, item: T) {
                this@BaseAdapter.convert(helper, item)
            }
        })
    }

    open fun initItemTypes() {
        addItemType(BASE_ITEM_TYPE, getDefaultLayoutId())
    }

    override fun getItemType(data: List<T>, position: Int): Int {
        return BASE_ITEM_TYPE
    }

    protected open fun getDefaultLayoutId(): Int = 0

    companion object {
        private const val BASE_ITEM_TYPE = -0xff
    }
}
