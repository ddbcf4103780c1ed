package com.obraren.sceneadsdk.vivo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public abstract class BaseSplashAdLoader extends AdLoader {

    protected Activity activity;

    private double ecpmValue = Double.MIN_VALUE;

    public BaseSplashAdLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem positionItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adResource, positionItem, adListener, params, sceneAdId);

        this.activity = ActivityUtils.getActivityByContext(context);
        // 传入的 context 不是 activity 时，退而使用栈顶的 activity
        if (this.activity == null) {
            this.activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    public boolean isSupportCache() {
        return this.activity != null;
    }

    // 竞价失败通知中上报的状态码
    final int getBiddingStatus() {
        if (ecpmValue == -1) {
            return 3;
        } else if (ecpmValue == Double.MIN_VALUE) {
            if (isBiddingType()) {
                return 2;
            }
            return 10001;
        }
        return 1;
    }

    final boolean isBiddingType() {
        return property == 5;
    }

    final double parseEcpm(@Nullable String priceStr) {
        if (priceStr == null || priceStr.isEmpty()) {
            ecpmValue = -1;
        } else {
            try {
                ecpmValue = Double.parseDouble(priceStr);
                ecpmValue = ecpmValue / 100;
            } catch (Exception e) {
                ecpmValue = -2;
            }
        }
        return ecpmValue;
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return new VivoNativeAdRender(render);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return new InteractionAdRenderWrapper(render);
    }
}
