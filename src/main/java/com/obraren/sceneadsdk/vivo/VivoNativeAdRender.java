package com.obraren.sceneadsdk.vivo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

public class VivoNativeAdRender implements INativeAdRender {
    /**
     * 委托人
     */
    protected final INativeAdRender renderDelegate;

    /**
     * vivo原生广告的容器view
     */
    protected final VivoNativeAdContainer adContainerView;


    public VivoNativeAdRender(INativeAdRender renderDelegate) {
        this.renderDelegate = renderDelegate;
        ViewGroup delegateAdContainer = renderDelegate.getAdContainer();

        VivoNativeAdContainer container = new VivoNativeAdContainer(delegateAdContainer.getContext());
        if (delegateAdContainer.getParent() != null) {
            ViewGroup parent = (ViewGroup) delegateAdContainer.getParent();
            parent.removeView(delegateAdContainer);
            parent.addView(container);
        }
        container.addView(delegateAdContainer);
        this.adContainerView = container;
    }

    @Override
    @NonNull
    public View getClickView() {
        return renderDelegate.getClickView();
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        renderDelegate.setDisplayMarquee(displayMarquee);
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        return (T) adContainerView;
    }

    @Override
    public TextView getAdTitleTV() {
        return renderDelegate.getAdTitleTV();
    }

    @Override
    public TextView getDesTV() {
        return renderDelegate.getDesTV();
    }

    @Override
    public ImageView getIconIV() {
        return renderDelegate.getIconIV();
    }

    @Override
    public ImageView getAdTagIV() {
        return renderDelegate.getAdTagIV();
    }

    @Override
    public TextView getBtnTV() {
        return renderDelegate.getBtnTV();
    }

    @Override
    public ImageView getBannerIV() {
        return renderDelegate.getBannerIV();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return renderDelegate.getBannerContainer();
    }

    @Override
    public View getCloseBtn() {
        return renderDelegate.getCloseBtn();
    }

    @Override
    public int getAdContainerLayout() {
        return renderDelegate.getAdContainerLayout();
    }

    @Override
    public void setNativeDate(NativeAd<?> NativeData) {
        renderDelegate.setNativeDate(NativeData);
    }

    @Override
    public void setEnableDownloadGuide(boolean enable) {
        renderDelegate.setEnableDownloadGuide(enable);
    }

    @Override
    public void setWrapHeight(boolean adaptiveHeight) {
        renderDelegate.setWrapHeight(adaptiveHeight);
    }

    @Override
    public Context getContext() {
        return renderDelegate.getContext();
    }

}
