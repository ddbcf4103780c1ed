/*
 * Adapts a Heytap native advance ad to the SDK's NativeAd. Text, icon, images and button text come
 * from the ad data, and registration binds that data to the NativeAdvanceContainer found around
 * the given container. Clicks and shows from Heytap become the base class's click and show
 * notices, and Heytap errors become error stats tagged with this ad's ids. unRegisterView releases
 * the ad data.
 */
package com.obraren.sceneadsdk.heytap;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * OPPO原生广告
 */
public class OppoNativeAd extends NativeAd<INativeAdvanceData> {

    /**
     * sceneAdId and positionId are used only in the error stat; sourceType also answers
     * getSourceType.
     */
    private final String sceneAdId;
    private final String sourceType;
    private final String positionId;

    public OppoNativeAd(INativeAdvanceData data, String sceneAdId, String sourceType, String positionId, IAdListener listener) {
        super(data, listener);
        this.sceneAdId = sceneAdId;
        this.sourceType = sourceType;
        this.positionId = positionId;
    }

    /**
     * The NativeAdvanceContainer the render wrapper put around the template, looked up among the
     * container itself and up to six ancestors.
     */
    private NativeAdvanceContainer findAdContainer(ViewGroup container) {
        ViewParent parent = container;
        for (int i = 0; i <= 6 && parent != null; i++) {
            if (parent instanceof NativeAdvanceContainer) {
                return (NativeAdvanceContainer) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        NativeAdvanceContainer advanceContainer = findAdContainer(container);
        // No container was found, so nothing is bound and no click or show will be reported for
        // this ad.
        if (advanceContainer == null) {
            return;
        }
        mNativeAdObj.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onClick() {
                notifyAdClick();
            }

            @Override
            public void onShow() {
                notifyAdShow();
            }

            @Override
            public void onError(int code, String msg) {
                // Reports the error as type 1, with the code and the message joined into one text.
                StatisticsManager.getIns(AdCoreContext.getContext()).doAdErrorStat(1, sceneAdId, sourceType, positionId,
                        code + StringDecoder.decode("") + msg);
            }
        });
        mNativeAdObj.bindToView(container.getContext(), advanceContainer, clickViews);
    }

    @Override
    public void unRegisterView() {
        mNativeAdObj.release();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        List<INativeAdFile> icons = mNativeAdObj.getIconFiles();
        // The first icon's URL, or null when there are no icon files.
        return icons == null || icons.isEmpty() ? null : icons.get(0).getUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once, on the first call, and cached in the base class's list; later calls return
        // that same list.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<INativeAdFile> images = mNativeAdObj.getImgFiles();
            // No image files give an empty list, not null.
            if (images != null) {
                for (INativeAdFile image : images) {
                    mImageUrlList.add(image.getUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getClickBnText();
    }

    @Override
    public boolean isIsApp() {
        // True only when Heytap's interaction type is 2.
        return mNativeAdObj.getInteractionType() == 2;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public String getSource() {
        // The same text as getTitle.
        return mNativeAdObj.getTitle();
    }
}
