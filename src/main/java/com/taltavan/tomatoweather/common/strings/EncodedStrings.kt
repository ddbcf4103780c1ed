package com.taltavan.tomatoweather.common.strings

import com.taltavan.tomatoweather.StringDecoder

/**
 * 字符串常量类
 *
 * 用于存放解码后的字符串常量
 */
object EncodedStrings {

    // 解码结果未被使用
    init {
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
        StringDecoder.decode("")
    }

    /** 解码后的字符串数组 */
    val strings = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    // 解码结果未被使用
    init {
        StringDecoder.decode("")
        StringDecoder.decode("")
    }
}
