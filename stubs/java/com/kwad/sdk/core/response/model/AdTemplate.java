package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. The ads of one response. */
public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}
