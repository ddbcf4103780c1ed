package com.obraren.content.info;

/** Stand-in for the content SDK's feed request parameters (see com.obraren.content.ContentSdk). */
public final class InfoParams {
    final String position;
    final String localCity;
    final InfoListener listener;

    private InfoParams(Builder builder) {
        position = builder.position;
        localCity = builder.localCity;
        listener = builder.listener;
    }

    public static Builder newBuilder(String position) {
        return new Builder(position);
    }

    public static final class Builder {
        private final String position;
        private String localCity;
        private InfoListener listener;

        Builder(String position) {
            this.position = position;
        }

        public Builder localCity(String city) {
            localCity = city;
            return this;
        }

        public Builder listener(InfoListener infoListener) {
            listener = infoListener;
            return this;
        }

        public InfoParams build() {
            return new InfoParams(this);
        }
    }
}
