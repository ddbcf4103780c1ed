package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK, which no registry serves. (the SDK spells its success callback "suceess"). */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
