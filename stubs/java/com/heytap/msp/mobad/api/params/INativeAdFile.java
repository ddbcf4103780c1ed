package com.heytap.msp.mobad.api.params;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. One image of a self-render ad. */
public interface INativeAdFile {
    String getUrl();
}
