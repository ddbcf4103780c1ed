package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK, which no registry serves.
 * Keeps the bidding results an ad is told (they are only recorded) and its price: the
 * placeholder ad carries none, so getPrice is 0.
 */
public class BiddingRecord {
    public Integer winPrice;
    public int lossReason;
    public Integer lossWinnerPrice;

    public int getPrice() {
        return 0;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int reason, int winnerPrice) {
        lossReason = reason;
        lossWinnerPrice = winnerPrice;
    }
}
