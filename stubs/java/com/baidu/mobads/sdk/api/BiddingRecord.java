package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu Mobads union SDK, which no registry serves.
 * Keeps the bidding results an ad is told (they are only recorded) and its price level: the
 * placeholder ad carries no price, so the level is empty.
 */
public class BiddingRecord {
    public String winPrice;
    public String lossReason;

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
        winPrice = price;
    }

    public void biddingFail(String reason) {
        lossReason = reason;
    }
}
