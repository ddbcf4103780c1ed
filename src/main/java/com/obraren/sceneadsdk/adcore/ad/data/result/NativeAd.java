package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-rendered (native) ad of a platform: its texts and images, and the views it binds to.
 */
public abstract class NativeAd<T> {
    protected T mNativeAdObj;
    protected List<String> mImageUrlList;
    protected IAdListener mAdListener;
    /**
     * This is set by the first show that reaches a listener. Later shows are not passed on.
     */
    private boolean showNotified;

    public NativeAd(T nativeAdObj, IAdListener listener) {
        this.mNativeAdObj = nativeAdObj;
        this.mAdListener = listener;
    }

    public void setAdListener(IAdListener listener) {
        this.mAdListener = listener;
    }

    /** Binds the ad to its container; clicks on the view open the ad. */
    public void doRegister(@NonNull ViewGroup container, @NonNull View view) {
        // Wraps the single view in a list so it can use the platform's multi-view register.
        List<View> views = new ArrayList<>();
        views.add(view);
        doRegister(container, views);
    }

    protected abstract void doRegister(@NonNull ViewGroup container, @NonNull List<View> views);

    /**
     * Does nothing here. The loader calls it when an interstitial dialog closes and when the
     * loader is destroyed.
     */
    public void unRegisterView() {
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract String getBtnText();

    public abstract String getSourceType();

    public String getSource() {
        return null;
    }

    /** Drawable id of the platform's ad tag, or 0. */
    public int getAdTag() {
        return 0;
    }

    public String getAdTagUrl() {
        return null;
    }

    /** A view the platform renders itself (video, template), or null. */
    public View getAdvancedView() {
        return null;
    }

    public boolean isIsApp() {
        return false;
    }

    public void notifyAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    public void notifyAdShow() {
        // Only the first show is passed on. A show that arrives while no listener is set is not
        // marked, so a later one still goes out.
        if (!showNotified && mAdListener != null) {
            showNotified = true;
            mAdListener.onAdShowed();
        }
    }

    public void notifyAdClose() {
        if (mAdListener != null) {
            mAdListener.onAdClosed();
        }
    }
}
