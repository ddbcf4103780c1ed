/*
 * Holds the server's bid reply as fastjson maps it: a token for loading the ad, a message, and
 * seat bids, each listing priced items with win and loss notice addresses.
 */
package com.obraren.sceneadsdk.adapters;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 广点通服务端竞价（S2S）的返回
 */
public class GdtS2SBidResponse {
    /**
     * 加载广告时传给广点通SDK的token
     */
    @JSONField(name = "token")
    public String token;

    @JSONField(name = "message")
    public String message;

    /**
     * The JSON key seatbid maps to bids, and each bid's key bid maps to its items list.
     */
    @JSONField(name = "seatbid")
    public List<Bid> bids;

    public static class Bid {
        @JSONField(name = "bid")
        public List<Item> items;

        public static class Item {
            /**
             * 价格（分）
             */
            @JSONField(name = "price")
            public String price;

            /**
             * 竞胜通知地址
             */
            @JSONField(name = "nurl")
            public String winNotifyUrl;

            /**
             * 竞败通知地址
             */
            @JSONField(name = "lurl")
            public String lossNotifyUrl;
        }
    }
}
