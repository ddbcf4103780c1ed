package com.taltavan.tomatoweather.bean

import java.io.Serializable

/**
 * 各星座数据
 */
data class ConstellationData(
        val Aries: ConstellationBean, //白羊座
        val Taurus: ConstellationBean,//金牛座
        val Gemini: ConstellationBean, //双子座
        val Cancer: ConstellationBean,//巨蟹座
        val Leo: ConstellationBean, //狮子座
        val Virgo: ConstellationBean, //处女座
        val Libra: ConstellationBean, //天秤座
        val Scorpio: ConstellationBean, //天蝎座
        val Sagittarius: ConstellationBean,// 射手座
        val Capricorn: ConstellationBean, // 魔羯座
        val Aquarius: ConstellationBean,//水瓶座
        val Pisces: ConstellationBean, // 双鱼座
        var time: Long
) : Serializable
