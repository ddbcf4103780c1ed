/*
 * Singleton view of the cached GlobalConfigBean. Each getter rereads AdCacheStore, so a newly
 * stored config applies at once, and a missing config reads as a fresh bean with its defaults.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdCacheStore;

import java.math.BigDecimal;

/**
 * Reads the cached global ad config.
 */
public class EcpmAdjustConfig {
    private static final EcpmAdjustConfig INSTANCE = new EcpmAdjustConfig();

    public static EcpmAdjustConfig getInstance() {
        return INSTANCE;
    }

    private static GlobalConfigBean config() {
        GlobalConfigBean bean = AdCacheStore.getGlobalConfig();
        // With no stored config, every flag is false, both prices are 0, and the threshold and
        // stratify config are null.
        return bean == null ? new GlobalConfigBean() : bean;
    }

    public static boolean isAdjustEnabled() {
        return config().adjustEnabled;
    }

    public static Double getAdjustThreshold() {
        // Can return null, because the field is a Double and no threshold may have been set.
        return config().adjustThreshold;
    }

    /** Limits of a position type, or the defaults. */
    public GlobalConfigBean.PositionLimit getGlobalConfig(int positionType) {
        GlobalConfigBean bean = config();
        if (bean.configs != null) {
            for (GlobalConfigBean.PositionLimit limit : bean.configs) {
                if (limit.positionType == positionType) {
                    return limit;
                }
            }
        }
        // No match, or no list at all, gives a new limit with a 30-minute expiry, a 3000 ms wait
        // and positionType 0.
        return new GlobalConfigBean.PositionLimit();
    }

    public GlobalConfigBean.StratifyConfig getStratifyConfig() {
        return config().stratifyConfig;
    }

    public BigDecimal getLossAdjustPrice() {
        // valueOf takes the double's shortest string form, so 0.1 stays 0.1 rather than its full
        // binary expansion.
        return BigDecimal.valueOf(config().lossAdjustPrice);
    }

    public BigDecimal getWinAdjustPrice() {
        return BigDecimal.valueOf(config().winAdjustPrice);
    }

    public boolean isPrimeRitEnabled() {
        return config().primeRitEnabled;
    }

    /** 1 = server-to-server bidding. */
    public int getBiddingMode() {
        return config().biddingMode;
    }
}
