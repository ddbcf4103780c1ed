package com.vivo.mobilead.nativead;

import android.app.Activity;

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
        PlaceholderAd.post(() -> {
            List<NativeResponse> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, params.adCount); i++) {
                list.add(new NativeResponse(listener));
            }
            listener.onADLoaded(list);
        });
    }
}
