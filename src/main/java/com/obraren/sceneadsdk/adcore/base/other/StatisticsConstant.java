/*
 * String constants used as page, module and activity values in statistics reporting, grouped by
 * the screen each set serves. Each value is computed once, at class initialization, by passing an
 * encoded literal to StringDecoder.decode, so the decoder must be usable before any field of this
 * class is first read.
 */
package com.obraren.sceneadsdk.adcore.base.other;

import com.taltavan.tomatoweather.StringDecoder;

/**
 * desc   : 统计数据上报常量值
 *
 */
public class StatisticsConstant {
    /**
     * LockerScreenActivity
     */
    public final static String LockerScreen_Page = StringDecoder.decode("AQYFAgAI");
    /**
     * Passes the same encoded argument as the page value, as do both fullscreen-ad fields and the
     * plaque page and module.
     */
    public final static String LockerScreen_Module = StringDecoder.decode("AQYFAgAI");
    public final static String LockerScreen_Activity = StringDecoder.decode("BQ==");


    /**
     * 锁屏内监听事件
     */
    public static final String LockerScreen_FullAd_Page = StringDecoder.decode("AQYFAgAI");
    public static final String LockerScreen_FullAd_Module = StringDecoder.decode("AQYFAgAI");
    public static final String LockerScreen_FullAd_Activity = StringDecoder.decode("BQ==");


    /**
     * OutsideAdTablePlaqueActivity
     */
    public final static String OutsideAdTablePlaqueActivity_Page = StringDecoder.decode("AQYFAgAI");
    public final static String OutsideAdTablePlaqueActivity_Module = StringDecoder.decode("AQYFAgAI");
    public final static String OutsideAdTablePlaqueActivity_Activity = StringDecoder.decode("Bw==");

    /**
     * BqGameRewardDialog
     */
    public final static String BqGameRewardDialog_Activity = StringDecoder.decode("Ag==");

    /**
     * 通用功能引导页
     */
    public final static String COMMON_FUNCTIONS_GUIDE_ACTIVITY = StringDecoder.decode("BQYFAwc=");

}
