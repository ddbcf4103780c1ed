package com.kwad.sdk.core.response.model;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. The advertiser data of an ad. */
public class AdInfo {
    public AdBaseInfo adBaseInfo = new AdBaseInfo();

    public static class AdBaseInfo {
        public String appName;
        public String corporationName;
        public String appPackageName;
        public String productName;
        public String adDescription;
    }
}
