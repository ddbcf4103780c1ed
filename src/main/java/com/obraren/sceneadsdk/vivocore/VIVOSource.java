package com.obraren.sceneadsdk.vivocore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

/**
 * description: vivo广告源
 *
 */
public class VIVOSource extends AdSource {
    @Override
    public void init(Context context, SceneAdParams sceneAdParams) {
        String adSourceType = StringDecoder.decode("");

        String appKey = sceneAdParams.getVivoAppId();
        if (TextUtils.isEmpty(appKey)) {
            List<String> keysByAdSource = sceneAdParams.getKeysByAdSource(adSourceType);
            if (keysByAdSource != null && keysByAdSource.size() > 0) {
                appKey = keysByAdSource.get(0);
            }
        }
        if (TextUtils.isEmpty(appKey)) {
            LogUtils.loge(null, StringDecoder.decode(""));
            initFailed();
            return;
        }
        mContext = context.getApplicationContext();
        VAdConfig construct = new VAdConfig.Builder()
                .setMediaId(appKey)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return Machine.getIMEI(mContext);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }
                })
                .build();
        VivoAdManager.getInstance().init(AdCoreContext.getContext(), construct, new VInitCallback() {
            @Override
            public void suceess() {
                initSucceed();
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                initFailed();
                LogUtils.loge(null, StringDecoder.decode("") + vivoAdError.getCode() + "   " + vivoAdError.getMsg());
            }
        });
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean isVideoAd(int adtype) {
        return false;
    }

    @Override
    public boolean canCache(int adType) {
        return true;
    }

    private Context mContext;
}
