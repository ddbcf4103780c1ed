/*
 * An item provider whose view type and layout resource are fixed when it is built, with final
 * getters, so subclasses only bind rows.
 */
package com.taltavan.tomatoweather.common.adapter.baseadapter

import com.chad.library.adapter.base.provider.BaseItemProvider

abstract class LayoutItemProvider<T>(
    private val viewType: Int,
    private val layoutRes: Int
) : BaseItemProvider<T>() {

    final override val itemViewType: Int
        get() = viewType

    final override val layoutId: Int
        get() = layoutRes
}
