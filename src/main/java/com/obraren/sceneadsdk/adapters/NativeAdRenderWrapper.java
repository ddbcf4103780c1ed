/*
 * Wraps a native ad render so that its views sit inside a GDT NativeAdContainer. The constructor
 * moves the render's container into a new NativeAdContainer and puts that container where the old
 * one was. Every other call passes to the wrapped render, except getAdContainer, which returns the
 * new container.
 */
package com.obraren.sceneadsdk.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

public class NativeAdRenderWrapper implements INativeAdRender {

    protected final NativeAdContainer adContainerView;
    protected final INativeAdRender delegate;

    public NativeAdRenderWrapper(INativeAdRender render) {
        this.delegate = render;
        // Wrap the original container in a GDT NativeAdContainer that takes its place in the parent
        ViewGroup adContainer = render.getAdContainer();
        adContainerView = new NativeAdContainer(adContainer.getContext());
        // When the container has no parent yet, the code only wraps it, and the caller has to
        // attach the returned container itself.
        if (adContainer.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) adContainer.getParent();
            // The new container is appended at the end of the parent rather than at the old
            // container's index, and it gets default layout params instead of the old container's.
            viewGroup.removeView(adContainer);
            viewGroup.addView(adContainerView);
        }
        // This has to come after the removal above, because a view that still has a parent cannot
        // be added to another view group.
        adContainerView.addView(adContainer);
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        delegate.setNativeDate(nativeAd);
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        delegate.setWrapHeight(wrapHeight);
    }

    @Override
    public void setEnableDownloadGuide(boolean enableDownloadGuide) {
        delegate.setEnableDownloadGuide(enableDownloadGuide);
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        delegate.setDisplayMarquee(displayMarquee);
    }

    @Override
    public int getAdContainerLayout() {
        return delegate.getAdContainerLayout();
    }

    @Override
    @NonNull
    public View getClickView() {
        return delegate.getClickView();
    }

    /**
     * Callers get the GDT wrapper, not the render's own container. The unchecked cast fails at the
     * caller if it expects some other ViewGroup type.
     */
    @Override
    public <T extends ViewGroup> T getAdContainer() {
        return (T) adContainerView;
    }

    @Override
    public TextView getAdTitleTV() {
        return delegate.getAdTitleTV();
    }

    @Override
    public TextView getDesTV() {
        return delegate.getDesTV();
    }

    @Override
    public ImageView getIconIV() {
        return delegate.getIconIV();
    }

    @Override
    public ImageView getBannerIV() {
        return delegate.getBannerIV();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return delegate.getBannerContainer();
    }

    @Override
    public ImageView getAdTagIV() {
        return delegate.getAdTagIV();
    }

    @Override
    public View getCloseBtn() {
        return delegate.getCloseBtn();
    }

    @Override
    public TextView getBtnTV() {
        return delegate.getBtnTV();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }
}
