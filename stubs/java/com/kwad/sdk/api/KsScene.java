package com.kwad.sdk.api;

import java.util.Map;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. One ad request: position, count, width, reward callback extras and a bid response. */
public class KsScene {
    public final long posId;
    public final int adNum;
    public final int width;
    public final Map<String, String> rewardCallbackExtraData;
    public final String bidResponse;

    private KsScene(Builder builder) {
        posId = builder.posId;
        adNum = builder.adNum;
        width = builder.width;
        rewardCallbackExtraData = builder.rewardCallbackExtraData;
        bidResponse = builder.bidResponse;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;
        private Map<String, String> rewardCallbackExtraData;
        private String bidResponse;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extra) {
            rewardCallbackExtraData = extra;
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
