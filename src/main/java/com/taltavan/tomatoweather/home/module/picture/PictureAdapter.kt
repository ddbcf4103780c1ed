/*
 * Shows each page string from AdConfig.getPages(), copied into a mutable list when the adapter is
 * built, as a picture row loaded through GlideLoader.
 */
package com.taltavan.tomatoweather.home.module.picture

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dordenia.common.image.GlideLoader
import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.common.adapter.baseadapter.BaseAdapter
import com.taltavan.tomatoweather.config.AppConfig.AdConfig

class PictureAdapter : BaseAdapter<String>(AdConfig.getPages().toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: String) {
        GlideLoader.load2(holder.getView(R.id.iv_picture), item)

    }

    /**
     * Every row uses this single layout.
     */
    override fun getDefaultLayoutId(): Int = R.layout.item_picture
}
