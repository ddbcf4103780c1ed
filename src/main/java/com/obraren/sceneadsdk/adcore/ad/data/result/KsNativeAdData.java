/*
 * Adapts a Kuaishou native ad object to the NativeAd contract. Texts and the icon are read
 * straight from the platform object on each call. Registering views wires the platform's
 * interaction callbacks to the base class's click and show notifications.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A Kuaishou native ad.
 */
public class KsNativeAdData extends NativeAd<KsNativeAd> {

    public KsNativeAdData(KsNativeAd nativeAd, IAdListener listener) {
        super(nativeAd, listener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> views) {
        // The Kuaishou SDK reports clicks and impressions through this listener. notifyAdShow in
        // the base class passes only the first show on to the ad listener, so a repeated platform
        // show callback reaches it once.
        mNativeAdObj.registerViewForInteraction(container, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public String getTitle() {
        // The platform's app name serves as the title.
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is built on the first call and then reused. A null platform image list leaves
        // it empty rather than null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<KsImage> images = mNativeAdObj.getImageList();
            if (images != null) {
                for (KsImage image : images) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getActionDescription();
    }

    @Override
    public String getSourceType() {
        return "KuaiShou";
    }
}
