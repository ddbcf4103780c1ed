package com.vivo.mobilead.model;

/** Stand-in for the vivo ad SDK, which no registry serves. Start-up options: media id, debug flag and the media's controller. */
public class VAdConfig {
    public final String mediaId;
    public final boolean debug;
    public final VCustomController customController;

    private VAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        debug = builder.debug;
        customController = builder.customController;
    }

    public static class Builder {
        private String mediaId;
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController controller) {
            customController = controller;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
