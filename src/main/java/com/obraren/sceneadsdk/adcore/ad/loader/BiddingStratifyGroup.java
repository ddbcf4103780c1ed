/*
 * Runs one bidding tier: load starts every loader at once, and each answer, success or failure,
 * bumps a shared counter. Only when the count reaches the number of loaders does the tier pick the
 * winner by getEcpmByProperty. The winner is told it won, with the runner-up passed along, and the
 * other successful loaders are told they lost to it. The winner then goes to the worker; with no
 * success the chain moves on to the next tier.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The bidding tier: all its loaders load at once; when all have answered, the highest eCPM wins
 * and the others are told they lost.
 */
public abstract class BiddingStratifyGroup extends LoaderStratifyGroup {
    private final List<AdLoader> succeeded = new ArrayList<>();
    private int answered;
    private AdLoader winner;

    protected BiddingStratifyGroup(StratifyGroupParams params) {
        super(params);
    }

    @Override
    public void add(AdLoader loader) {
        loader.property = 5;
        super.add(loader);
    }

    AdLoader getWinner() {
        return winner;
    }

    @Override
    public void load() {
        if (loaders.isEmpty()) {
            next();
            return;
        }
        // Iterates a copy of the list, so the loop does not depend on the list staying unchanged
        // while loaders start.
        for (AdLoader loader : new ArrayList<>(loaders)) {
            loader.load();
        }
    }

    @Override
    void onLoaderSuccess(AdLoader loader) {
        succeeded.add(loader);
        answered();
    }

    @Override
    void onLoaderFail(AdLoader loader) {
        answered();
    }

    private void answered() {
        answered++;
        if (answered < loaders.size()) {
            return;
        }
        for (AdLoader loader : succeeded) {
            // Strict greater-than means that on equal prices the loader that succeeded first stays
            // the winner.
            if (winner == null || loader.getEcpmByProperty() > winner.getEcpmByProperty()) {
                winner = loader;
            }
        }
        if (winner == null) {
            next();
            return;
        }
        AdLoader second = null;
        for (AdLoader loader : succeeded) {
            if (loader != winner && (second == null || loader.getEcpmByProperty() > second.getEcpmByProperty())) {
                second = loader;
            }
        }
        winner.biddingECPMWin(second);
        for (AdLoader loader : succeeded) {
            if (loader != winner) {
                loader.biddingECPMLoss(winner);
            }
        }
        succeed(winner);
    }
}
