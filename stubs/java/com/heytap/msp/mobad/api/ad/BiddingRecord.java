package com.heytap.msp.mobad.api.ad;

import adstub.PlaceholderAd;

/**
 * Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. An ad's price comes from its
 * id; the bidding results it is told (its bid, a win, a loss) go to the network's server.
 */
public class BiddingRecord implements IBidding {
    protected final String adId;

    public BiddingRecord(String adId) {
        this.adId = adId;
    }

    @Override
    public void notifyRankWin(int winPrice) {
        PlaceholderAd.notice("win", adId, winPrice);
    }

    @Override
    public void notifyRankLoss(int reason, String winnerId, int winPrice) {
        PlaceholderAd.notice("loss", adId, winPrice);
    }

    @Override
    public void setBidECPM(int price) {
        PlaceholderAd.notice("bid", adId, price);
    }

    @Override
    public int getECPM() {
        return PlaceholderAd.price(adId);
    }
}
