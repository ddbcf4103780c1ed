package com.obraren.sceneadsdk.baidu.nativead;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class BaiduVideoNativeAd extends NativeAd<NativeResponse> {

    private final Context context;
    protected XNativeView nativeView;

    public BaiduVideoNativeAd(Context activity, NativeResponse data, IAdListener adListener) {
        super(data, adListener);
        this.context = activity;
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public void doRegister(@NonNull ViewGroup conteinerView, @NonNull View needCheckClickView) {
        boolean hasMethod = false;
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            hasMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!hasMethod){
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> viewList = new ArrayList<>();
            viewList.add(needCheckClickView);
            doRegister(conteinerView, viewList);

        }

    }

    @Override
    protected void doRegister(@NonNull ViewGroup conteinerView, @NonNull List<View> needCheckClickViews) {

        if (mNativeAdObj != null && needCheckClickViews != null && needCheckClickViews.size() > 0) {
            if (conteinerView == null) {
                View view = needCheckClickViews.get(0);
                if (view instanceof ViewGroup) {
                    conteinerView = (ViewGroup) view;
                } else {
                    if (view.getParent() != null) {
                        conteinerView = (ViewGroup) view.getParent();
                    } else {
                        conteinerView = null;
                    }
                }
            }
            final View finalConteinerView = conteinerView;
            mNativeAdObj.registerViewForInteraction(conteinerView, needCheckClickViews, needCheckClickViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    mNativeAdObj.recordImpression(finalConteinerView);

                    notifyAdShow();
                }

                @Override
                public void onADStatusChanged() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                }

                @Override
                public void onAdClick() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    notifyAdClick();
                }

                @Override
                public void onAdUnionClick() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                }

                @Override
                public void onADExposureFailed(int i) {

                }

            });
        }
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
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        LogUtils.logi(null, StringDecoder.decode("") + mNativeAdObj.getBaiduLogoUrl());
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }
    @Override
    public View getAdvancedView() {
        if (TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) ||
                mNativeAdObj.getDuration() <= 0) {
            LogUtils.logi(null, StringDecoder.decode(""));
            return null;
        }
        if (nativeView == null) {
            nativeView = new XNativeView(context);
            nativeView.setShowProgress(true);
            nativeView.setProgressBarColor(Color.GRAY);
            nativeView.setProgressBackgroundColor(Color.BLACK);
            nativeView.setProgressHeightInDp(1);
            nativeView.setNativeItem(mNativeAdObj);
            nativeView.render();
        }
        return nativeView;
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public String getBtnText() {
        int res = isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return AdCoreContext.getContext().getResources().getString(res);
    }
}
