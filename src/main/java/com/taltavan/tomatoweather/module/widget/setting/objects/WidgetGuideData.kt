package com.taltavan.tomatoweather.module.widget.setting.objects

/**
 * One entry of the widget guides: a vendor's icon and name, and the title and pictures of its
 * step-by-step guide.
 */
class WidgetGuideData {
    var iconId: Int = 0
    var name: String? = null
    var title: String? = null
    var imageId: ArrayList<Int>? = null
}
