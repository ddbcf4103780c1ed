package com.vivo.mobilead.unified.base;

import adstub.PlaceholderAd;

/**
 * Stand-in for the vivo ad SDK, which no registry serves.
 * An ad's price comes from its id; the bidding results it is told go to the network's server.
 */
public class BiddingRecord {
    protected final String adId;

    public BiddingRecord(String adId) {
        this.adId = adId;
    }

    public int getPrice() {
        return PlaceholderAd.price(adId);
    }

    public void sendWinNotification(int price) {
        PlaceholderAd.notice("win", adId, price);
    }

    public void sendLossNotification(int reason, int winnerPrice) {
        PlaceholderAd.notice("loss", adId, winnerPrice);
    }
}
