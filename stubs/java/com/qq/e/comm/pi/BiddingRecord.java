package com.qq.e.comm.pi;

/**
 * Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves.
 * Keeps the bidding notices an ad receives (they are only recorded), and its price: the
 * placeholder ad carries none, so getECPM is -1 and getECPMLevel null, as for an ad without a bid.
 */
public class BiddingRecord implements IBidding, AdData {
    public Integer winPrice;
    public Integer lossPrice;
    public int lossReason;
    public String winner;

    @Override
    public void sendWinNotification(int price) {
        winPrice = price;
    }

    @Override
    public void sendLossNotification(int price, int reason, String winner) {
        lossPrice = price;
        lossReason = reason;
        this.winner = winner;
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }
}
