package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

/**
 * Stand-in for the OPPO/HeyTap mobad SDK, which no registry serves.
 * loadAd hands back one placeholder self-render ad, titled "Ad", without images. Binding makes
 * the click views report clicks and counts as shown once the container is on screen.
 */
public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.load(posId, () -> {
            List<INativeAdvanceData> list = new ArrayList<>();
            list.add(new Data(posId));
            listener.onAdSuccess(list);
        }, () -> listener.onAdFailed(-1, "no fill"));
    }

    public void destroyAd() {
    }

    private static class Data extends BiddingRecord implements INativeAdvanceData {
        private INativeAdvanceInteractListener interactListener;

        Data(String adId) {
            super(adId);
        }

        @Override
        public String getTitle() {
            return "Ad";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.emptyList();
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.emptyList();
        }

        @Override
        public String getClickBnText() {
            return "View";
        }

        @Override
        public int getInteractionType() {
            return 1;
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            interactListener = listener;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            PlaceholderAd.clicks(clickViews, () -> {
                if (interactListener != null) {
                    interactListener.onClick();
                }
            });
            PlaceholderAd.whenShown(container, () -> {
                if (interactListener != null) {
                    interactListener.onShow();
                }
            });
        }

        @Override
        public void release() {
            interactListener = null;
        }
    }
}
