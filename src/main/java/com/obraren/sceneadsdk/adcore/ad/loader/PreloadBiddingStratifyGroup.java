package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * Bidding tier of a preload.
 */
public class PreloadBiddingStratifyGroup extends BiddingStratifyGroup {
    public PreloadBiddingStratifyGroup(StratifyGroupParams params) {
        // All behaviour is inherited; only the type differs.
        super(params);
    }
}
