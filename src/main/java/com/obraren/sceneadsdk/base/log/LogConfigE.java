/*
 * Each topic pairs a stable value, which is the key LogSwitchManager stores when the topic is
 * switched on, with a readable description.
 */
package com.obraren.sceneadsdk.base.log;

/**
 * Log topics of the SDK that can be switched on in the debug page.
 */
public enum LogConfigE {
    /**
     * Values must stay unique: LogSwitchManager keys its set by value, so two constants that
     * shared one would always switch on together.
     */
    USER_TAG("user", "user"),
    AD_LOAD("ad_load", "ad loading"),
    HIGH_ECPM("high_ecpm", "high eCPM pool"),
    AD_SOURCE("ad_source", "ad sources"),
    NET_REQUEST("net_request", "network requests"),
    AD_STATIST_LOG("ad_statist", "ad statistics"),
    AD_STAT_UPLOAD_TAG("ad_stat_upload", "statistics upload"),
    RECORD_AD_SHOW_COUNT("record_show_count", "ad show counts"),
    INNER_SENSORS_DATA("inner_sensors", "inner analytics"),
    WIND_CONTROL("wind_control", "risk control"),
    PUSH("push", "push"),
    BEHAVIOR("behavior", "user behaviour"),
    PLUGIN("plugin", "plugins"),
    AD_LOADER_INTERCEPT("ad_loader_intercept", "loader interception");

    private final String value;
    private final String desc;

    LogConfigE(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * This is the string isEnabled expects, for example "ad_load" for AD_LOAD.
     */
    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
