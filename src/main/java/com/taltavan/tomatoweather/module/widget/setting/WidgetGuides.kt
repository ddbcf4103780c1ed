package com.taltavan.tomatoweather.module.widget.setting

import com.taltavan.qingnuanweather.R
import com.taltavan.tomatoweather.StringDecoder
import com.taltavan.tomatoweather.module.widget.setting.objects.WidgetGuideData

object WidgetGuides {
    private val widgetGuides: MutableList<WidgetGuideData> = mutableListOf()
    private val problemGuides: MutableList<WidgetGuideData> = mutableListOf()

    init {
        val oppo = WidgetGuideData()
        oppo.iconId = R.mipmap.appwidget_icon_oppo
        oppo.name = StringDecoder.decode("")
        oppo.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_oppo_1,
            R.mipmap.appwidget_problem_fix_oppo_2,
            R.mipmap.appwidget_problem_fix_oppo_3,
            R.mipmap.appwidget_problem_fix_oppo_4,
            R.mipmap.appwidget_problem_fix_oppo_5,
            R.mipmap.appwidget_problem_fix_oppo_6,
            R.mipmap.appwidget_problem_fix_oppo_7,
            R.mipmap.appwidget_problem_fix_oppo_8
        )
        oppo.title = StringDecoder.decode("")
        widgetGuides.add(oppo)

        val vivo = WidgetGuideData()
        vivo.iconId = R.mipmap.appwidget_icon_vivo
        vivo.name = StringDecoder.decode("")
        vivo.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_vivo_1,
            R.mipmap.appwidget_problem_fix_vivo_2,
            R.mipmap.appwidget_problem_fix_vivo_3,
            R.mipmap.appwidget_problem_fix_vivo_4,
            R.mipmap.appwidget_problem_fix_vivo_5,
            R.mipmap.appwidget_problem_fix_vivo_6,
            R.mipmap.appwidget_problem_fix_vivo_7,
            R.mipmap.appwidget_problem_fix_vivo_8
        )
        vivo.title = StringDecoder.decode("")
        widgetGuides.add(vivo)

        val huawei = WidgetGuideData()
        huawei.iconId = R.mipmap.appwidget_icon_huawei
        huawei.name = StringDecoder.decode("")
        huawei.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_huawei_1,
            R.mipmap.appwidget_problem_fix_huawei_2,
            R.mipmap.appwidget_problem_fix_huawei_3,
            R.mipmap.appwidget_problem_fix_huawei_4,
            R.mipmap.appwidget_problem_fix_huawei_5
        )
        huawei.title = StringDecoder.decode("")
        widgetGuides.add(huawei)

        val mi = WidgetGuideData()
        mi.iconId = R.mipmap.appwidget_icon_mi
        mi.name = StringDecoder.decode("")
        mi.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_mi_1,
            R.mipmap.appwidget_problem_fix_mi_2,
            R.mipmap.appwidget_problem_fix_mi_3,
            R.mipmap.appwidget_problem_fix_mi_4,
            R.mipmap.appwidget_problem_fix_mi_5,
            R.mipmap.appwidget_problem_fix_mi_6
        )
        mi.title = StringDecoder.decode("")
        widgetGuides.add(mi)

        val x360 = WidgetGuideData()
        x360.iconId = R.mipmap.appwidget_icon_360
        x360.name = StringDecoder.decode("")
        x360.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_360_1,
            R.mipmap.appwidget_problem_fix_360_2,
            R.mipmap.appwidget_problem_fix_360_3,
            R.mipmap.appwidget_problem_fix_360_4
        )
        x360.title = StringDecoder.decode("")
        problemGuides.add(x360)

        val baidu = WidgetGuideData()
        baidu.iconId = R.mipmap.appwidget_icon_baidu
        baidu.name = StringDecoder.decode("")
        baidu.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_baidu_1,
            R.mipmap.appwidget_problem_fix_baidu_2,
            R.mipmap.appwidget_problem_fix_baidu_3,
            R.mipmap.appwidget_problem_fix_baidu_4
        )
        baidu.title = StringDecoder.decode("")
        problemGuides.add(baidu)

        val lbe = WidgetGuideData()
        lbe.iconId = R.mipmap.appwidget_icon_lbe
        lbe.name = StringDecoder.decode("")
        lbe.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_lbe_1,
            R.mipmap.appwidget_problem_fix_lbe_2,
            R.mipmap.appwidget_problem_fix_lbe_3
        )
        lbe.title = StringDecoder.decode("")
        problemGuides.add(lbe)

        val liebao = WidgetGuideData()
        liebao.iconId = R.mipmap.appwidget_icon_liebao
        liebao.name = StringDecoder.decode("")
        liebao.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_liebao_1,
            R.mipmap.appwidget_problem_fix_liebao_2,
            R.mipmap.appwidget_problem_fix_liebao_3,
            R.mipmap.appwidget_problem_fix_liebao_4
        )
        liebao.title = StringDecoder.decode("")
        problemGuides.add(liebao)

        val tencent = WidgetGuideData()
        tencent.iconId = R.mipmap.appwidget_icon_tencent
        tencent.name = StringDecoder.decode("")
        tencent.imageId = arrayListOf(
            R.mipmap.appwidget_problem_fix_tencent_1,
            R.mipmap.appwidget_problem_fix_tencent_2,
            R.mipmap.appwidget_problem_fix_tencent_3,
            R.mipmap.appwidget_problem_fix_tencent_4,
            R.mipmap.appwidget_problem_fix_tencent_5
        )
        tencent.title = StringDecoder.decode("")
        problemGuides.add(tencent)
    }

    fun getHelpAddGuideIds(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.appwidget_help_add_guide_1,
            R.mipmap.appwidget_help_add_guide_2,
            R.mipmap.appwidget_help_add_guide_3,
            R.mipmap.appwidget_help_add_guide_4,
            R.mipmap.appwidget_help_add_guide_5,
            R.mipmap.appwidget_help_add_guide_6
        )
    }

    fun getWidgetGuides(): MutableList<WidgetGuideData> = widgetGuides

    fun getProblemGuides(): MutableList<WidgetGuideData> = problemGuides
}
