package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Global ad config of the server: per position type limits, stratify (quota) rules and bidding
 * price adjustment.
 */
public class GlobalConfigBean {
    public List<PositionLimit> configs;
    public StratifyConfig stratifyConfig;
    public double lossAdjustPrice;
    public double winAdjustPrice;
    public boolean primeRitEnabled;
    public int biddingMode;
    public boolean adjustEnabled;
    /**
     * A Double, so an unset threshold stays null, unlike the primitive fields above, which fall
     * back to 0 or false.
     */
    public Double adjustThreshold;

    /** Limits of one position type: cache expiry (minutes) and wait time of a tier (ms). */
    public static class PositionLimit {
        public int positionType;
        /**
         * These defaults hold for any limit built here rather than read from the server, as for an
         * unknown position type.
         */
        public int cacheExpireTime = 30;
        public int waitTime = 3000;
    }

    public static class StratifyConfig {
        public StratifyRule rule;
        public boolean enabled;
        public Map<Integer, Integer> positionLimits = new HashMap<>();

        public StratifyRule getRule() {
            return rule;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Map<Integer, Integer> getPositionLimits() {
            // Never returns null. The empty map given for a null field is a fresh one, so entries
            // put into it are lost.
            return positionLimits == null ? new HashMap<>() : positionLimits;
        }

        /** Remaining-quota threshold and the daily quota of four platforms. */
        public static class StratifyRule {
            public int threshold;
            public int quota0;
            public int quota1;
            public int quota2;
            public int quota3;
        }
    }
}
