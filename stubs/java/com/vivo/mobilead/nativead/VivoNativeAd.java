package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;

/** Stand-in for the vivo ad SDK, which no registry serves. loadAd hands back as many placeholder self-render ads as the params ask for. */
public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(params.positionId, () -> {
            List<NativeResponse> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, params.adCount); i++) {
                list.add(new NativeResponse(params.positionId, listener));
            }
            listener.onADLoaded(list);
        }, () -> listener.onNoAD(new AdError(-1, "no fill")));
    }
}
