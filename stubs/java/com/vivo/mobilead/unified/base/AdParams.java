package com.vivo.mobilead.unified.base;

/** Stand-in for the vivo ad SDK, which no registry serves. One ad request: position, banner refresh, fetch timeout, WeChat app id. */
public class AdParams {
    public final String positionId;
    public final int refreshIntervalSeconds;
    public final int fetchTimeout;
    public final String wxAppid;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        fetchTimeout = builder.fetchTimeout;
        wxAppid = builder.wxAppid;
    }

    public static class Builder {
        private final String positionId;
        private int refreshIntervalSeconds;
        private int fetchTimeout = 3000;
        private String wxAppid;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeout(int millis) {
            fetchTimeout = millis;
            return this;
        }

        public Builder setWxAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
