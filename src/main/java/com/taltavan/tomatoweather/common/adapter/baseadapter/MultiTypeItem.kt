/*
 * A list entry that pairs a view type with optional data and an extra value.
 */
package com.taltavan.tomatoweather.common.adapter.baseadapter

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiTypeItem<T>(
    override val itemType: Int, val data: T? = null, val extra: Any? = null
) : MultiItemEntity
