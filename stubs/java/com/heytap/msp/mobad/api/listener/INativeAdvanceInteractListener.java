package com.heytap.msp.mobad.api.listener;

/** Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves. */
public interface INativeAdvanceInteractListener {
    void onClick();

    void onShow();

    void onError(int code, String msg);
}
