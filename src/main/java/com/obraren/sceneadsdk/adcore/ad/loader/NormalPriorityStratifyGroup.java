package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * Waterfall tier of a load for showing.
 */
public class NormalPriorityStratifyGroup extends PriorityStratifyGroup {
    public NormalPriorityStratifyGroup(StratifyGroupParams params) {
        // All behaviour is inherited; only the type differs.
        super(params);
    }
}
