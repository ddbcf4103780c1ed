package com.qq.e.comm.pi;

/** Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves. Client-side bidding notices. */
public interface IBidding {
    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winner);
}
