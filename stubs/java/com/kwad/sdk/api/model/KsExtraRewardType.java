package com.kwad.sdk.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Kuaishou union ad SDK (KSAdSDK), which no registry serves. The kinds of extra reward (an int). */
@Retention(RetentionPolicy.SOURCE)
public @interface KsExtraRewardType {
}
