package com.qq.e.comm.pi;

/** Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves. The price data bound to an ad. */
public interface AdData {
    int getECPM();

    String getECPMLevel();
}
