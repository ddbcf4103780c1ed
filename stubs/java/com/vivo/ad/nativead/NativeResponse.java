package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.BiddingRecord;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

/**
 * Stand-in for the vivo ad SDK, which no registry serves.
 * The placeholder self-render ad: titled "Ad", an image ad (material mode 1) without images, no
 * app. Registering the container makes a tap on it a click and counts as shown once on screen.
 */
public class NativeResponse extends BiddingRecord {
    private final NativeAdListener listener;

    public NativeResponse(String adId, NativeAdListener listener) {
        super(adId);
        this.listener = listener;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public List<String> getImgUrl() {
        return Collections.emptyList();
    }

    public String getAdMarkUrl() {
        return null;
    }

    /** 4 = video. */
    public int getMaterialMode() {
        return 1;
    }

    /** 2 = app download. */
    public int getAdType() {
        return 1;
    }

    public int getAPPStatus() {
        return 0;
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (container == null) {
            return;
        }
        container.setOnClickListener(v -> listener.onClick(this));
        if (clickView != null) {
            clickView.setOnClickListener(v -> listener.onClick(this));
        }
        PlaceholderAd.whenShown(container, () -> listener.onAdShow(this));
    }
}
