package com.vivo.mobilead.nativead;

/** Stand-in for the vivo ad SDK, which no registry serves. One native ad request: position and ad count. */
public class NativeAdParams {
    public final String positionId;
    public final int adCount;

    private NativeAdParams(Builder builder) {
        positionId = builder.positionId;
        adCount = builder.adCount;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
