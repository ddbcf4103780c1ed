/*
 * Default native template: every getter searches the inherited mAdContainer by id on each call, so
 * a view missing from the layout comes back null. It also keeps four facts of the advertised app,
 * and each setter stores one and rebuilds the description line from all four, so they may arrive
 * in any order or be updated later. The countdown drawn by BaseInteractionRender lands in
 * sceneadsdk_ad_countdown, and the banner area is handed to an AdvancedBannerRender.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;

/**
 * The SDK's own native template (used when the host gives none); it also shows the facts of the
 * advertised app (version, developer, privacy, permissions) in its description line.
 */
public class NativeAdStyle29 extends BaseInteractionRender {
    /**
     * Null until set; null and empty values are left out of the description line.
     */
    private String appVersionName;
    private String appAuthorName;
    private String appPrivacyAgreement;
    private String appPermissions;

    public NativeAdStyle29(Context context, ViewGroup container) {
        super(context, container);
    }

    public void setAdAppVersionName(String versionName) {
        appVersionName = versionName;
        // Repaints at once from the current values of all four fields.
        showAppInfo();
    }

    public void setAdAppAuthorName(String authorName) {
        appAuthorName = authorName;
        showAppInfo();
    }

    public void setAdAppPrivacyAgreement(String privacyAgreement) {
        appPrivacyAgreement = privacyAgreement;
        showAppInfo();
    }

    public void setAdAppPermissions(String permissions) {
        appPermissions = permissions;
        showAppInfo();
    }

    private void showAppInfo() {
        StringBuilder sb = new StringBuilder();
        // The order is fixed as author, version, privacy, permissions, whatever order the setters
        // are called in; author "A" and version "1.0" with the rest empty give "A | 1.0".
        for (String part : new String[]{appAuthorName, appVersionName, appPrivacyAgreement, appPermissions}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator only goes between kept parts, so a single value appears with no
                // bar.
                if (sb.length() > 0) sb.append(" | ");
                sb.append(part);
            }
        }
        TextView des = getDesTV();
        // When all four are empty the view is left as it was, keeping any earlier text and
        // visibility.
        if (des != null && sb.length() > 0) {
            des.setVisibility(View.VISIBLE);
            des.setText(sb);
        }
    }

    @Override
    public int getAdContainerLayout() {
        return R.layout.sceneadsdk_native_ad_style;
    }

    @Override
    public View getClickView() {
        // The whole container takes clicks, not only the button.
        return mAdContainer;
    }

    @Override
    public TextView getAdTitleTV() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_title);
    }

    @Override
    public TextView getDesTV() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_des);
    }

    @Override
    public ImageView getIconIV() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_icon);
    }

    @Override
    public ImageView getBannerIV() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_image);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_banner_container);
    }

    @Override
    public ImageView getAdTagIV() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_tag);
    }

    @Override
    public View getCloseBtn() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_close);
    }

    @Override
    public TextView getBtnTV() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_btn);
    }

    @Override
    public TextView getCountdownTV() {
        return mAdContainer.findViewById(R.id.sceneadsdk_ad_countdown);
    }

    @Override
    protected void initBannerRender() {
        // Wires the view found as sceneadsdk_ad_banner_container to an AdvancedBannerRender.
        setBannerRender(new com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender(getBannerContainer()));
    }
}
