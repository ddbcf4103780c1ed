package com.obraren.sceneadsdk.statistics.codec;

/**
 * 统计模块的字符串解码入口
 */

public class StatisticsStrings {

    public static String decode(String code) {
        return com.taltavan.tomatoweather.StringDecoder.decode(code);
    }
}
