package com.kwad.sdk.api;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. The stand-in needs no start-up, so its load manager is always there. */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
