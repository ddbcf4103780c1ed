/*
 * Base template that inflates a subclass layout and fills it from a NativeAd. setNativeDate binds
 * the texts and images and wires the close button. It registers clicks and, when a banner render
 * is set, prefers the platform's own view in the banner area. Subclasses choose views by
 * overriding the getters, and a getter that returns null just skips its part.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

import java.util.List;

/**
 * Template on a layout of the subclass: binds title, description, button, icon, image and tag,
 * registers the clicks and closes the ad with its close button.
 */
public abstract class BaseFeedRender implements INativeAdRender {
    protected final Context mContext;
    protected ViewGroup mAdContainer;
    private AdvancedBannerRender bannerRender;
    private NativeAd<?> nativeAd;

    public BaseFeedRender(Context context, ViewGroup adContainer) {
        this.mContext = context;
        // Inflated against the parent to get its layout params, but not attached to it here.
        this.mAdContainer = (ViewGroup) LayoutInflater.from(context).inflate(getAdContainerLayout(), adContainer, false);
        // Called inside this constructor, so a subclass override runs before that subclass's own
        // field initialisers.
        initBannerRender();
    }

    /** Sets up the render of the platform's own view; none by default. */
    protected void initBannerRender() {
    }

    protected void setBannerRender(AdvancedBannerRender bannerRender) {
        this.bannerRender = bannerRender;
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        this.nativeAd = nativeAd;
        // A null ad is stored, and the views keep whatever they showed before.
        if (nativeAd == null) {
            return;
        }
        setText(getAdTitleTV(), nativeAd.getTitle());
        setText(getDesTV(), nativeAd.getDescription());
        setText(getBtnTV(), nativeAd.getBtnText());
        loadImage(getIconIV(), nativeAd.getIconUrl());
        // When the platform's own view fills the banner area, the banner image is skipped.
        // Otherwise the first image URL is used, and an empty or missing list hides the banner
        // image.
        boolean advanced = bannerRender != null && bannerRender.render(nativeAd);
        if (!advanced) {
            List<String> images = nativeAd.getImageUrlList();
            loadImage(getBannerIV(), images == null || images.isEmpty() ? null : images.get(0));
        }
        ImageView tagIV = getAdTagIV();
        // A resource id of 0 means no tag, so the tag image is left as it was.
        if (tagIV != null && nativeAd.getAdTag() != 0) {
            tagIV.setImageResource(nativeAd.getAdTag());
        }
        View closeBtn = getCloseBtn();
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> {
                ViewUtils.removeParent(mAdContainer);
                nativeAd.unRegisterView();
                nativeAd.notifyAdClose();
            });
        }
        View clickView = getClickView();
        // Without a dedicated click view, the whole container takes the clicks.
        nativeAd.doRegister(mAdContainer, clickView != null ? clickView : mAdContainer);
    }

    private static void setText(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void loadImage(ImageView iv, String url) {
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            // The application context ties the Glide request to the app's lifecycle rather than to
            // an activity.
            Glide.with(mContext.getApplicationContext()).load(url).into(iv);
        }
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        ViewGroup.LayoutParams lp = mAdContainer.getLayoutParams();
        // false leaves the inflated height unchanged; only true switches it to wrap content.
        if (wrapHeight && lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void setEnableDownloadGuide(boolean enable) {
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        TextView title = getAdTitleTV();
        if (title != null && displayMarquee) {
            title.setSingleLine(true);
            // A marquee scrolls only on a single-line, selected TextView, which is why all three
            // calls are made.
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setSelected(true);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewGroup> T getAdContainer() {
        return (T) mAdContainer;
    }

    @Override
    public ImageView getIconIV() {
        // Returns null by default, so the icon is skipped unless a subclass returns a view.
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
