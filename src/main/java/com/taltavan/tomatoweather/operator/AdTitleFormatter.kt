/*
 * Substitutes city fields into an ad title by replacing three decoded placeholder tokens in turn
 * with the city's label, hint and displayName.
 */
package com.taltavan.tomatoweather.operator

import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.StringDecoder

/**
 * 广告标题占位符格式化：用当前城市的信息替换运营位文案
 */
object AdTitleFormatter {
    /**
     * 格式化广告标题
     * - 将 label、hint、displayName 三个宏替换为 MenuCity 的相应值
     * - 标题为空或未提供城市直接返回原始标题
     */
    fun formatTitle(title: String?, city: MenuCity?): String? {
        if (title.isNullOrEmpty() || city == null) {
            return title
        }
        var fixdTitle_ = title
        // Each replacement runs only when that city field is non-null, so a null field leaves its
        // token in the title.
        city.label?.let { fixdTitle_ = fixdTitle_?.replace(StringDecoder.decode("Sk1FQF9OXFtQVExL"), it) }
        city.hint?.let { fixdTitle_ = fixdTitle_?.replace(StringDecoder.decode("Sk1WW0RBSEg="), it) }
        city.displayName?.let { fixdTitle_ = fixdTitle_?.replace(StringDecoder.decode("Sk1RW0NMR1xQRUxL"), it) }
        return fixdTitle_
    }
}
