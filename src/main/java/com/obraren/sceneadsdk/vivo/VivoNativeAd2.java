package com.obraren.sceneadsdk.vivo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.vivocore.R;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd2 extends NativeAd<NativeResponse> {

    public VivoNativeAd2(NativeResponse nativeObj, IAdListener listener) {
        super(nativeObj, listener);
    }

    private VivoNativeAdContainer findAdContainer(ViewGroup clickView) {
        ViewParent NativeAdContainer = clickView.getParent();
        int depth = 5; //向上递归5次，用于查找VivoNativeAdContainer容器
        for (int i = 0; i <= depth; i++) {
            if (NativeAdContainer instanceof VivoNativeAdContainer) {
                return (VivoNativeAdContainer) NativeAdContainer;
            } else {
                if (NativeAdContainer == null) {
                    break;
                } else {
                    // 没找到往上抛，再接着找
                    NativeAdContainer = NativeAdContainer.getParent();
                }
            }
        }
        return null;
    }

    @Override
    public void doRegister(@NonNull ViewGroup clickView, @NonNull View view) {
        // Only registers here when the base NativeAd has no list-based doRegister
        boolean versionHigher = false;
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            versionHigher = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!versionHigher) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> adClickViewList = new ArrayList<>();
            adClickViewList.add(view);
            this.doRegister(clickView, adClickViewList);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup clickView, @NonNull List<View> view) {
        if (clickView == null || view == null || view.size() == 0) {
            return;
        }
        VivoNativeAdContainer container = findAdContainer(clickView);
        if (getAdvancedView() != null && getAdvancedView() instanceof NativeVideoView) {
            mNativeAdObj.registerView(container, null, (NativeVideoView) getAdvancedView());
            ((NativeVideoView) getAdvancedView()).start();//需要开始播放
        } else {
            mNativeAdObj.registerView(container, null, null);
        }
        if (container != null) {
            try {
                int count = container.getChildCount();
                for (int i = 0; i < count; i++) {
                    View itemVi = container.getChildAt(i);
                    if (itemVi instanceof TextView) {
                        container.getChildAt(i).setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_vivo_vivo_ad_tag;
    }

    @Override
    public String getAdTagUrl() {
        if (mNativeAdObj.getAdMarkUrl() != null) {
            return mNativeAdObj.getAdMarkUrl();
        } else {
            return null;
        }
    }

    @Override
    public View getAdvancedView() {
        if (mNativeAdObj.getMaterialMode() == 4) {
            if (videoView == null) {
                videoView = new NativeVideoView(AdCoreContext.getContext());
                videoView.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPlay() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoCompletion() {

                    }

                    @Override
                    public void onVideoError(VivoAdError vivoAdError) {
                    }

                    @Override
                    public void onVideoCached() {
                    }
                });
            }
            return videoView;
        } else {
            return null;
        }
    }

    private NativeVideoView videoView;

    @Override
    public String getBtnText() {
        String actionText = "";
        if (mNativeAdObj.getAdType() == 2) {
            int status = mNativeAdObj.getAPPStatus();
            switch (status) {
                case 0:
                    actionText = StringDecoder.decode("");
                    break;
                case 1:
                    actionText = StringDecoder.decode("");
                    break;
                default:
                    break;
            }
        }
        if (TextUtils.isEmpty(actionText)) {
            actionText = StringDecoder.decode("");
        }
        return actionText;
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
    public List<String> getImageUrlList() {
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<String> urlList = ((NativeResponse) mNativeAdObj).getImgUrl();
            if (urlList != null) {
                for (String url : urlList) {
                    mImageUrlList.add(url);
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.getAdType() == 2;
    }
}
