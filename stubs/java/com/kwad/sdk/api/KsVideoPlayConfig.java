package com.kwad.sdk.api;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. How a full-screen video plays. */
public class KsVideoPlayConfig {
    public final boolean showLandscape;
    public boolean videoSoundEnable = true;

    private KsVideoPlayConfig(boolean showLandscape) {
        this.showLandscape = showLandscape;
    }

    public void setVideoSoundEnable(boolean enable) {
        videoSoundEnable = enable;
    }

    public static class Builder {
        private boolean showLandscape;

        public Builder showLandscape(boolean landscape) {
            showLandscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(showLandscape);
        }
    }
}
