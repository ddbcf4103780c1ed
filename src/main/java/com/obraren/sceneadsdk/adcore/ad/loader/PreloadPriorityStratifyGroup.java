package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * Waterfall tier of a preload (the ad is kept for a later show).
 */
public class PreloadPriorityStratifyGroup extends PriorityStratifyGroup {
    public PreloadPriorityStratifyGroup(StratifyGroupParams params) {
        // All behaviour is inherited; only the type differs.
        super(params);
    }
}
