package com.heytap.msp.mobad.api.ad;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. Bidding results an ad is told. */
public interface IBidding {
    void notifyRankWin(int winPrice);

    void notifyRankLoss(int reason, String winnerId, int winPrice);

    void setBidECPM(int price);

    /** The ad's price in fen. */
    int getECPM();
}
