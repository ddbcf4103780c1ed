package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall tier: its loaders load one after another until one has an ad.
 */
public abstract class PriorityStratifyGroup extends LoaderStratifyGroup {
    protected BiddingStratifyGroup biddingGroup;

    protected PriorityStratifyGroup(StratifyGroupParams params) {
        super(params);
    }

    /** The bidding tier of the same load, whose best price this tier's ads compete with. */
    public void linkBiddingGroup(BiddingStratifyGroup biddingGroup) {
        this.biddingGroup = biddingGroup;
    }

    @Override
    public void load() {
        // A tier with no loaders passes straight to the next tier.
        if (firstLoader == null) {
            next();
        } else {
            firstLoader.load();
        }
    }

    @Override
    void onLoaderSuccess(AdLoader loader) {
        // When the bidding tier has a winner, this loader is reported as losing to it; its ad is
        // still taken.
        AdLoader bidWinner = biddingGroup == null ? null : biddingGroup.getWinner();
        if (bidWinner != null && bidWinner != loader) {
            loader.biddingECPMLoss(bidWinner);
        }
        succeed(loader);
    }

    @Override
    void onLoaderFail(AdLoader loader) {
        // On failure the next loader of this tier loads; after the last one, the next tier.
        AdLoader next = loader.getNextLoader();
        if (next != null) {
            next.load();
        } else {
            next();
        }
    }
}
