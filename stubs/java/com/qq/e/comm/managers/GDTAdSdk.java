package com.qq.e.comm.managers;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

/** Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves. init keeps the app id; the manager hands out this install's buyer id for S2S bids. */
public class GDTAdSdk {
    private static final GDTAdSdk MANAGER = new GDTAdSdk();
    private static Context context;
    private static String appId;
    private String buyerId;

    public static void init(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
    }

    public static GDTAdSdk getGDTAdManger() {
        return MANAGER;
    }

    public synchronized String getBuyerId(Map<String, Object> extra) {
        if (buyerId == null) {
            buyerId = UUID.randomUUID().toString();
        }
        return buyerId;
    }
}
