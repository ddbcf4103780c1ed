/*
 * Wraps a unified native ad object from the ad SDK as the app's NativeAd, exposing its texts,
 * icon, images and source type, and binding it to the caller's views. Registration runs through
 * doRegister: the single-view form can wrap its view in a list and pass it to the list form. The
 * list form finds or creates a NativeAdContainer, binds the ad, and sends SDK click, exposure and
 * error events to the base listener and to statistics. A MediaView exists only after
 * getAdvancedView has been called on a video ad, so that call must come before registration for
 * video to be bound.
 */
package com.obraren.sceneadsdk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生广告
 */
public class GdtNativeAd extends NativeAd<NativeUnifiedADData> {

    /**
     * Side of the square placeholder view, 15dp converted to pixels once when the class loads.
     */
    private static final int placeholderSizePx = PxUtils.dip2px(15.0F);

    /**
     * Null until a caller supplies one or doRegister builds a default, which is then kept for
     * later bindings.
     */
    private VideoOption videoOption;
    /**
     * Created lazily by getAdvancedView and bound to the video player only in doRegister.
     */
    private MediaView mediaView;
    private final String positionId;
    private final String sceneId;
    private final String adUnitId;

    /**
     * Same as the full constructor with no video option, so a default VideoOption is built if a
     * media view is later bound.
     */
    public GdtNativeAd(NativeUnifiedADData nativeUnifiedADData, String positionId, String sceneId, String adUnitId, IAdListener listener) {
        this(nativeUnifiedADData, null, positionId, sceneId, adUnitId, listener);
    }

    /**
     * The ids are kept only to tag error statistics reported from the ad's event listener.
     */
    public GdtNativeAd(NativeUnifiedADData nativeUnifiedADData, VideoOption videoOption, String positionId, String sceneId, String adUnitId, IAdListener listener) {
        super(nativeUnifiedADData, listener);
        this.positionId = positionId;
        this.sceneId = sceneId;
        this.adUnitId = adUnitId;
        this.videoOption = videoOption;
    }

    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View ignored) {
        // Only forward to the list variant when the base class does not declare it
        boolean needExecute = false;
        // The decoded name is looked up reflectively on NativeAd with a (ViewGroup, List)
        // signature.
        String methodName = StringDecoder.decode("Q1NSW0NMUEdlWFRB");
        try {
            // getDeclaredMethod sees only methods declared directly on NativeAd, not inherited
            // ones, and throws when there is no match.
            NativeAd.class.getDeclaredMethod(methodName,
                    ViewGroup.class, List.class);
            needExecute = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Reached only when the lookup threw, and then the single view becomes a one-element list
        // for the list form.
        if (!needExecute) {
            LogUtils.logw(null, StringDecoder.decode("2ZmQ1bmw06mf1YmNZnZ714m514m80KGd1rS00Yi01oKV1K2o0Lqc1rOP0LWL"));
            ArrayList<View> viewList = new ArrayList<>();
            viewList.add(ignored);
            doRegister(container, viewList);
        }
    }

    /**
     * The clicked view is not used; only the target's own click handling runs.
     */
    private static void performViewClick(View targetView, View clickedView) {
        targetView.performClick();
    }

    /**
     * Walks up from the container's parent looking for an existing NativeAdContainer, giving up at
     * the top of the hierarchy.
     */
    private NativeAdContainer findAdContainer(ViewGroup container) {
        ViewParent parent = container.getParent();
        // The loop runs for i = 0 to 5, so at most six ancestors are checked, from the direct
        // parent up to the sixth level.
        int efficacyCount = 5;
        for (int i = 0; i <= efficacyCount; i++) {
            if (parent instanceof NativeAdContainer) {
                return (NativeAdContainer) parent;
            }

            if (parent == null) {
                return null;
            }
            parent = parent.getParent();
        }

        return null;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> ignored) {
        // Nothing to bind without a container or without views.
        if (container == null || ignored == null || ignored.size() == 0) {
            return;
        }
        Context context = container.getContext();
        NativeAdContainer nativeAdContainer = findAdContainer(container);
        List<View> bindViews = ignored;
        // Without an existing container, one is created inside the caller's container and the
        // caller's views are not bound directly.
        if (nativeAdContainer == null) {

            nativeAdContainer = new NativeAdContainer(context);
            // The -1 width and height are MATCH_PARENT, so the new container covers the caller's
            // container.
            container.addView(nativeAdContainer, -1, -1);

            // A small placeholder inside the container receives the clicks of the first view
            View placeholderView = new View(context);
            ArrayList<View> clickView = new ArrayList<>();
            clickView.add(placeholderView);
            nativeAdContainer.addView(placeholderView, placeholderSizePx, placeholderSizePx);

            // Only the first view gets the forwarding listener.
            // Setting this listener replaces any click listener the view already had.
            ignored.get(0).setOnClickListener(
                    v -> performViewClick(placeholderView, v)
            );
            // Only the placeholder is registered as a click view, so the SDK sees clicks through
            // it rather than through the caller's views.
            bindViews = clickView;
        }

        LogUtils.logi(null, StringDecoder.decode("VVlnV1dRRkFWQxFVWVtTU2NcVkYR") + ignored.size());

        // The null argument leaves the layout params of the container choice to the SDK.
        mNativeAdObj.bindAdToView(context, nativeAdContainer, null, bindViews);
        // Clicks and exposures are reported through the base class's notify methods, and errors
        // only go to statistics.
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADError(AdError adError) {
                // The message is the error code, a fixed decoded separator and the error text.
                String msg = adError.getErrorCode() + StringDecoder.decode("HHFxZn5ZQVxFVHBSFV1eeXFwQUNeRA8S") + adError.getErrorMsg();
                StatisticsManager.getIns(AdCoreContext.getContext()).doAdErrorStat(
                        1,
                        positionId,
                        sceneId,
                        adUnitId,
                        msg);
            }

            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADStatusChanged() {

            }
        });

        // True only if getAdvancedView returned a MediaView before this call.
        if (mediaView != null) {
            if (videoOption == null) {
                videoOption = new VideoOption.Builder().build();
            }
            mNativeAdObj.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoStop() {

                }
            });
        }
    }

    @Override
    public View getAdvancedView() {
        // Pattern type 2 is the video ad
        if (mNativeAdObj.getAdPatternType() == 2) {
            // The same MediaView is returned on every call, so the view the caller placed is the
            // one doRegister binds.
            if (mediaView == null) {
                mediaView = new MediaView(AdCoreContext.getContext());
            }
            return mediaView;
        }
        return null;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getTitle() {
        // The app name from the app info wins when present and non-empty; otherwise the ad title
        // is used.
        if (mNativeAdObj.getAppMiitInfo() != null && !TextUtils.isEmpty(mNativeAdObj.getAppMiitInfo().getAppName())) {
            return mNativeAdObj.getAppMiitInfo().getAppName();
        }
        return mNativeAdObj.getTitle();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("dnJh");
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is built once and cached in mImageUrlList, so later changes to the ad's image
        // list are not picked up.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<String> imgList = mNativeAdObj.getImgList();
            // With no multi-image list, the single image URL becomes the only entry.
            if (imgList == null || imgList.isEmpty()) {
                mImageUrlList.add(mNativeAdObj.getImgUrl());
            } else {
                mImageUrlList.addAll(imgList);
            }
        }
        return mImageUrlList;
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }

    /**
     * Always the same decoded label, whatever the ad.
     */
    @Override
    public String getBtnText() {
        return StringDecoder.decode("16mQ1ayz3ZqV17Kz");
    }

    @Override
    public void unRegisterView() {
        if (mNativeAdObj != null) {
            // Exceptions from destroy are swallowed so unregistering never throws.
            try {
                mNativeAdObj.destroy();
            } catch (Exception ignored) {
            }
        }
    }
}
