package com.obraren.content;

/** Stand-in for the content SDK's start-up parameters (see {@link ContentSdk}). */
public final class ContentParams {
    private final boolean debug;
    private final ContentKeyConfig keyConfig;

    private ContentParams(Builder builder) {
        debug = builder.debug;
        keyConfig = builder.keyConfig;
    }

    public boolean isDebug() {
        return debug;
    }

    public ContentKeyConfig getKeyConfig() {
        return keyConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean debug;
        private ContentKeyConfig keyConfig;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder keyConfig(ContentKeyConfig keyConfig) {
            this.keyConfig = keyConfig;
            return this;
        }

        public ContentParams build() {
            return new ContentParams(this);
        }
    }
}
