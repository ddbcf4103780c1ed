/*
 * Adapts a TTNativeAd into the SDK's NativeAd result type, which the superclass keeps in
 * mNativeAdObj. Registration hands the ad's views to the TTNativeAd along with a download listener
 * built from the AdLoader. It also attaches an interaction listener that turns clicks and
 * impressions into notifyAdClick and notifyAdShow. The getters read the title, description, icon,
 * images, button text and source straight from the wrapped object.
 */
package com.obraren.sceneadsdk.adloader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.R;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲原生广告转换
 *
 */
public class CsjNativeAd extends NativeAd<TTNativeAd> {

    /**
     * Passed to the new AdDownloadListener created on each registration by the list overload.
     */
    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd nativeAd, IAdListener listener, AdLoader adLoader) {
        super(nativeAd, listener);
        this.adLoader = adLoader;
    }

    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View view) {
        boolean hasDeclaredMethod = false;
        // Uses reflection to check whether NativeAd itself declares a method with the decoded name
        // taking a ViewGroup and a List. getDeclaredMethod does not see inherited or subclass
        // methods, so only NativeAd's own declarations count.
        String methodName = StringDecoder.decode("Q1NSW0NMUEdlWFRB");
        try {
            NativeAd.class.getDeclaredMethod(methodName, ViewGroup.class, List.class);
            hasDeclaredMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // This overload registers anything only when that lookup fails: it logs a warning and
        // forwards the single view as a one-element list to the list overload.
        if (!hasDeclaredMethod) {
            LogUtils.logw(null,
                    StringDecoder.decode("2ZmQ1bmw06mf1YmNZnZ714m514m80KGd1rS00Yi01oKV1K2o0Lqc1rOP0LWL"));
            ArrayList<View> list = new ArrayList<>();
            list.add(view);
            doRegister(container, list);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> view) {
        // Nothing is registered without a wrapped ad or at least one view.
        if (mNativeAdObj == null || view == null || view.size() <= 0) {
            return;
        }
        ViewGroup clickView = container;
        // With no container, the first view becomes the click container if it is a ViewGroup,
        // otherwise its parent. A detached view therefore leaves clickView null.
        if (clickView == null) {
            View v = view.get(0);
            if (v instanceof ViewGroup) {
                clickView = (ViewGroup) v;
            } else {
                clickView = v.getParent() != null ? (ViewGroup) v.getParent() : null;
            }
        }
        // Both lists are fresh copies of the same views, so every view counts as both a normal and
        // a creative click area. Later changes to the caller's list do not reach the SDK.
        List<View> clickViews = new ArrayList<>(view);
        List<View> creativeViews = new ArrayList<>(view);
        mNativeAdObj.setDownloadListener(new AdDownloadListener(adLoader));
        // A normal click and a creative click both report through the same notifyAdClick.
        mNativeAdObj.registerViewForInteraction(clickView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public void unRegisterView() {
        // Exceptions thrown by destroy are swallowed here, so they do not reach the caller.
        try {
            mNativeAdObj.destroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("cmV/");
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getAdView();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public boolean isIsApp() {
        // interaction type 4 marks a download ad
        return mNativeAdObj.getInteractionType() == 4;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getIconUrl() {
        TTImage image = mNativeAdObj.getIcon();
        return image != null ? image.getImageUrl() : null;
    }

    @Override
    public List<String> getImageUrlList() {
        // The URL list is built on the first call and reused afterwards. A null image list yields
        // an empty list rather than null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            //获取原生广告的组图列表
            List<TTImage> imageList = mNativeAdObj.getImageList();
            if (imageList != null) {
                for (TTImage image : imageList) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        String buttonText = mNativeAdObj.getButtonText();
        // A null or empty button text from the ad falls back to a fixed default label.
        return TextUtils.isEmpty(buttonText) ? StringDecoder.decode("16mQ1ayz3ZqV17Kz") : buttonText;
    }
}
