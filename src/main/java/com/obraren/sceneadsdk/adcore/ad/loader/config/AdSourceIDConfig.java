package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * Ids of one ad platform delivered by the server.
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    @Override
    public String toString() {
        // appSecret is left out, so logging this object does not print it.
        return "AdSourceIDConfig{platform=" + platform + ", appId=" + appId + ", appKey=" + appKey + "}";
    }
}
