package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

/**
 * Stand-in for the Baidu Mobads union SDK, which no registry serves.
 * The placeholder feed ad: titled "Ad", an image ad without images, no video. Registering makes
 * the click views report clicks and counts as exposure once the container is on screen.
 */
public class XAdNativeResponse extends BiddingRecord implements NativeResponse {
    public boolean impressionRecorded;

    @Override
    public String getTitle() {
        return "Ad";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getBrandName() {
        return "Ad";
    }

    @Override
    public String getBaiduLogoUrl() {
        return null;
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        PlaceholderAd.clicks(clickViews, listener::onAdClick);
        PlaceholderAd.whenShown(container, listener::onADExposed);
    }

    @Override
    public void recordImpression(View view) {
        impressionRecorded = true;
    }

    /** The placeholder has no video to fetch. */
    public void preloadVideoMaterial() {
    }
}
