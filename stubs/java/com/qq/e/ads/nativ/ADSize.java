package com.qq.e.ads.nativ;

/** Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves. The requested size of a template ad, in dp (-2 = wrap content). */
public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
