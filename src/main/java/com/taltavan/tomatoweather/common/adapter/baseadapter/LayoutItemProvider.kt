package com.taltavan.tomatoweather.common.adapter.baseadapter

import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * Provider fixed to one view type and layout resource; both overrides are final so subclasses only
 * supply convert.
 */
abstract class LayoutItemProvider<T>(
    private val viewType: Int,
    private val layoutId: Int
) : BaseItemProvider<T>() {

    final override fun kllzdtefsfkccoswgswsoyjlcpjjjj(): Int {
        return viewType
    }

    final override fun qdejlfphpeptchobneicqmmzqpyjrx(): Int {
        return layoutId
    }
}
