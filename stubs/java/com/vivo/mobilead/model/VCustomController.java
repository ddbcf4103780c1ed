package com.vivo.mobilead.model;

/** Stand-in for the vivo ad SDK, which no registry serves. What the media lets the SDK read. */
public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();
}
