package com.obraren.content;

/** Stand-in for the content SDK's third-party key set (see {@link ContentSdk}). */
public final class ContentKeyConfig {
    private final String csjAppId;
    private final String csjPartner;
    private final String csjSecureKey;

    private ContentKeyConfig(Builder builder) {
        csjAppId = builder.csjAppId;
        csjPartner = builder.csjPartner;
        csjSecureKey = builder.csjSecureKey;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String csjAppId;
        private String csjPartner;
        private String csjSecureKey;

        public Builder csjAppId(String value) {
            csjAppId = value;
            return this;
        }

        public Builder csjPartner(String value) {
            csjPartner = value;
            return this;
        }

        public Builder csjSecureKey(String value) {
            csjSecureKey = value;
            return this;
        }

        public ContentKeyConfig build() {
            return new ContentKeyConfig(this);
        }
    }
}
