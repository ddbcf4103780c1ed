package com.heytap.msp.mobad.api.listener;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. */
public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
