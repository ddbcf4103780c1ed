package com.dordenia.database.region

/**
 * Province (short name) to its two-digit administrative division code, the id provinces have in
 * the city table.
 */
object ProvinceCodeTable {

    /**
     * Keys are short names without suffixes. The linked map keeps iteration in ascending code
     * order, 11 through 82.
     */
    private val codes: Map<String, String> = linkedMapOf(
        "北京" to "11", "天津" to "12", "河北" to "13", "山西" to "14", "内蒙古" to "15",
        "辽宁" to "21", "吉林" to "22", "黑龙江" to "23", "上海" to "31", "江苏" to "32",
        "浙江" to "33", "安徽" to "34", "福建" to "35", "江西" to "36", "山东" to "37",
        "河南" to "41", "湖北" to "42", "湖南" to "43", "广东" to "44", "广西" to "45",
        "海南" to "46", "重庆" to "50", "四川" to "51", "贵州" to "52", "云南" to "53",
        "西藏" to "54", "陕西" to "61", "甘肃" to "62", "青海" to "63", "宁夏" to "64",
        "新疆" to "65", "台湾" to "71", "香港" to "81", "澳门" to "82"
    )

    /**
     * Returns the shared map itself, read-only through this type.
     */
    @JvmStatic
    fun getCodeMap(): Map<String, String> = codes
}
