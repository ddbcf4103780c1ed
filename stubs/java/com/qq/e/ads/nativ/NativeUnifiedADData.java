package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.BiddingRecord;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Tencent GDT (YouLiangHui) union SDK, which no registry serves.
 * The placeholder self-render ad: titled "Ad", an image ad without images. Binding makes the
 * click views report clicks and counts as exposure once the container is on screen.
 */
public class NativeUnifiedADData extends BiddingRecord {
    private NativeADEventListener eventListener;
    private boolean exposed;

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    /** 1 = image ad, 2 = video ad. */
    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                             List<View> clickViews) {
        PlaceholderAd.clicks(clickViews, () -> {
            if (eventListener != null) {
                eventListener.onADClicked();
            }
        });
        PlaceholderAd.whenShown(container, this::expose);
    }

    private void expose() {
        if (!exposed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * Only onVideoInit fires and nothing plays, unlike the SDK, which plays the video in
     * mediaView.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        listener.onVideoInit();
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
