package com.kwad.sdk.api;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. One image of a self-render ad. */
public interface KsImage {
    String getImageUrl();
}
