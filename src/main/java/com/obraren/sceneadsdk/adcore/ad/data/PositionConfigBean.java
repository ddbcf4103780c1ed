/*
 * Holds one ad position's config as fastjson reads it from the server. It has identity and
 * strategy fields, limits such as the eCPM cap and show limit, and two lists of ad source items:
 * waterfall items in adConfig and bidding items in bidConfigs. Each item carries its own copy of
 * the position's identity and limit fields. The class is a plain bean with a getter and setter per
 * field, and isEmpty is the only method that computes anything.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Config of one ad position from the server: its strategy, limits, and the ad sources to load
 * (waterfall items in adConfig, bidding items in bidConfigs).
 */
public class PositionConfigBean {
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String cpAdPosId;
    private String adPosName;
    /**
     * An absent type reads as 0, as does every int field of this class except the eCPM limit.
     */
    private int adPositionType;
    private String adPositionTypeName;
    /**
     * Starts at Integer.MAX_VALUE rather than 0, so a reply that omits it leaves the largest int
     * instead of zero.
     */
    private int ecpmLimit = Integer.MAX_VALUE;
    private int muted;
    /**
     * Both lists start empty, so a fresh bean has non-null lists. A setter call with null can
     * still make them null, and isEmpty allows for that.
     */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();
    /**
     * Plain int with no default, so an absent show limit reads as 0.
     */
    private int showLimit;
    private String limitStg;
    private String adPoolId;
    private String adPoolName;
    /**
     * These flags are false unless set.
     */
    private boolean usePreStg;
    private boolean localCacheConfig;
    private boolean cache;

    /** True when the position has no ad source to load. */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // True only when both lists are missing or empty. For example, an empty adConfig with one
        // bidding item gives false, while a null adConfig with empty bidConfigs gives true.
        // Because this is an is-getter, fastjson would otherwise write it out as a property; the
        // annotation keeps it out of serialized JSON.
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    /**
     * Any int is accepted; nothing here checks for zero or negative values.
     */
    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public int getMuted() {
        return muted;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    /**
     * Returns the live list, so a caller's changes alter this config.
     */
    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null.
     */
    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    /**
     * Works like setAdConfig: the list is kept by reference and null is allowed, in which case
     * isEmpty depends on adConfig alone.
     */
    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public String getAdPoolId() {
        return adPoolId;
    }

    public void setAdPoolId(String adPoolId) {
        this.adPoolId = adPoolId;
    }

    public String getAdPoolName() {
        return adPoolName;
    }

    public void setAdPoolName(String adPoolName) {
        this.adPoolName = adPoolName;
    }

    public boolean isUsePreStg() {
        return usePreStg;
    }

    public void setUsePreStg(boolean usePreStg) {
        this.usePreStg = usePreStg;
    }

    public boolean isLocalCacheConfig() {
        return localCacheConfig;
    }

    public void setLocalCacheConfig(boolean localCacheConfig) {
        this.localCacheConfig = localCacheConfig;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * One ad source of a position: platform, its ad id and type, and the position facts copied in
     * from the position config.
     */
    public static class PositionConfigItem {
        private String adPlatform;
        private String adId;
        /**
         * Like every item int except maxShowCount and ecpmLimit, this reads as 0 when absent.
         */
        private int adType;
        private int adStyle;
        private boolean useIcon;
        /**
         * A Double, unlike the int fields, so it stays null when the reply has no third-party
         * eCPM, and unboxing it unchecked would throw.
         */
        private Double thirdEcpm;
        private String recordShowCountKey;
        /**
         * Defaults to Integer.MAX_VALUE, so an item with no configured cap reads as the largest
         * int.
         */
        private int maxShowCount = Integer.MAX_VALUE;
        private int priorityS;
        /**
         * Spelled with ID in capitals, unlike the other id fields; the getter and setter names
         * match that spelling.
         */
        private String adProductID;
        private String adPositionID;
        /**
         * From here down, the fields repeat the outer class's position-level fields by name and
         * type, including the eCPM default. Nothing in this class copies them over, so they stay
         * at their defaults until set.
         */
        private String vAdPosId;
        private String vadPosName;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;
        private String adPositionTypeName;
        /**
         * Has the same Integer.MAX_VALUE default as the outer eCPM limit, so an item and a
         * position that both omit it agree.
         */
        private int ecpmLimit = Integer.MAX_VALUE;
        private int muted;

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        public boolean isUseIcon() {
            return useIcon;
        }

        public void setUseIcon(boolean useIcon) {
            this.useIcon = useIcon;
        }

        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        /**
         * Accepts null, which clears the eCPM.
         */
        public void setThirdEcpm(Double thirdEcpm) {
            this.thirdEcpm = thirdEcpm;
        }

        public String getRecordShowCountKey() {
            return recordShowCountKey;
        }

        public void setRecordShowCountKey(String recordShowCountKey) {
            this.recordShowCountKey = recordShowCountKey;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        /**
         * No range check is made; 0 or a negative value is stored as given.
         */
        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public void setPriorityS(int priorityS) {
            this.priorityS = priorityS;
        }

        public String getAdProductID() {
            return adProductID;
        }

        public void setAdProductID(String adProductID) {
            this.adProductID = adProductID;
        }

        public String getAdPositionID() {
            return adPositionID;
        }

        public void setAdPositionID(String adPositionID) {
            this.adPositionID = adPositionID;
        }

        public String getVAdPosId() {
            return vAdPosId;
        }

        public void setVAdPosId(String vAdPosId) {
            this.vAdPosId = vAdPosId;
        }

        public String getVadPosName() {
            return vadPosName;
        }

        public void setVadPosName(String vadPosName) {
            this.vadPosName = vadPosName;
        }

        public String getStgId() {
            return stgId;
        }

        public void setStgId(String stgId) {
            this.stgId = stgId;
        }

        public String getStgName() {
            return stgName;
        }

        public void setStgName(String stgName) {
            this.stgName = stgName;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getCpAdPosId() {
            return cpAdPosId;
        }

        public void setCpAdPosId(String cpAdPosId) {
            this.cpAdPosId = cpAdPosId;
        }

        public String getAdPosName() {
            return adPosName;
        }

        public void setAdPosName(String adPosName) {
            this.adPosName = adPosName;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        /**
         * Holds the item's own copy of the position type, so changing it here leaves the outer
         * config's value untouched.
         */
        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public String getAdPositionTypeName() {
            return adPositionTypeName;
        }

        public void setAdPositionTypeName(String adPositionTypeName) {
            this.adPositionTypeName = adPositionTypeName;
        }

        public int getEcpmLimit() {
            return ecpmLimit;
        }

        /**
         * Sets the item-level eCPM limit. Any int is stored, independent of the position's own
         * value.
         */
        public void setEcpmLimit(int ecpmLimit) {
            this.ecpmLimit = ecpmLimit;
        }

        public int getMuted() {
            return muted;
        }

        /**
         * Stored as given, as an int flag, with nothing limiting it to 0 or 1.
         */
        public void setMuted(int muted) {
            this.muted = muted;
        }
    }
}
