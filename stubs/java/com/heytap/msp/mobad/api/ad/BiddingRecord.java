package com.heytap.msp.mobad.api.ad;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. Keeps the bidding results an ad is told; they are only recorded. */
public class BiddingRecord implements IBidding {
    public Integer winPrice;
    public int lossReason;
    public String lossWinnerId;
    public int bidPrice;

    @Override
    public void notifyRankWin(int winPrice) {
        this.winPrice = winPrice;
    }

    @Override
    public void notifyRankLoss(int reason, String winnerId, int winPrice) {
        lossReason = reason;
        lossWinnerId = winnerId;
        this.winPrice = winPrice;
    }

    @Override
    public void setBidECPM(int price) {
        bidPrice = price;
    }

    @Override
    public int getECPM() {
        return -1;
    }
}
