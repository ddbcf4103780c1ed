package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * Bidding tier of a load for showing.
 */
public class NormalBiddingStratifyGroup extends BiddingStratifyGroup {
    public NormalBiddingStratifyGroup(StratifyGroupParams params) {
        // All behaviour is inherited; only the type differs.
        super(params);
    }
}
