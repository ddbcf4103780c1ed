/*
 * Data holder that is filled while an ad loads and shows, then read for reporting. It has a few
 * plain public fields plus private fields behind getter and setter pairs. Each setter only stores
 * its argument and each getter returns it. Nothing is checked or derived, and unset fields keep
 * Java defaults: null for strings, 0 for numbers.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * Statistics of one ad load: position, source, the ad's app and texts, and error details.
 */
public class StatisticsAdBean {
    public String positionId;
    public String adPlatform;
    public String adId;
    /**
     * adType and errorCode default to 0, so a stored 0 cannot be told apart from a value that was
     * never set.
     */
    public int adType;
    public String content;
    public String message;
    public int errorCode;
    /** Why the loader was left out of this load (1 quota left, 2 position limit, 3 platform quota, 4 show count). */
    public int filterReason;
    /**
     * The private fields from here on are reached only through their accessor pairs below, unlike
     * the public fields above.
     */
    private String sessionId;
    private int stratifyBestWaiting;
    /**
     * Kept as a double, so fractional eCPM values are stored as given.
     */
    private double adPoolCachePlacementEcpm;
    private String adReflectionAbnormalClassName;
    private String adAppName;
    private String adAppDeveloperName;
    private String adAppPackageName;
    private String adDesc;
    private String adTitle;
    /**
     * Two separate request ids are kept, one for the CSJ platform and one for the placement, and
     * either may stay null.
     */
    private String csjRequestId;
    private String placementRequestId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setStratifyBestWaiting(int stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public int getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public double getAdPoolCachePlacementEcpm() {
        return adPoolCachePlacementEcpm;
    }

    public void setAdReflectionAbnormalClassName(String adReflectionAbnormalClassName) {
        this.adReflectionAbnormalClassName = adReflectionAbnormalClassName;
    }

    public String getAdReflectionAbnormalClassName() {
        return adReflectionAbnormalClassName;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public void setAdAppDeveloperName(String adAppDeveloperName) {
        this.adAppDeveloperName = adAppDeveloperName;
    }

    public String getAdAppDeveloperName() {
        return adAppDeveloperName;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public String getAdAppPackageName() {
        return adAppPackageName;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }

    public String getCsjRequestId() {
        return csjRequestId;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }

    public String getPlacementRequestId() {
        return placementRequestId;
    }
}
