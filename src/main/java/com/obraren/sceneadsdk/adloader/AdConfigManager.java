package com.obraren.sceneadsdk.adloader;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.taltavan.tomatoweather.StringDecoder;

import java.lang.ref.SoftReference;

public class AdConfigManager {
    private static volatile AdConfigManager instance;

    public interface ClickEyeCallback {
        void onStart(int duration);
        void onEnd();
    }

    private SoftReference<CSJSplashAd> splashAdRef;
    private int[] location = new int[2];
    private int containerWidth;
    private int containerHeight;
    private int clickEyeWidth;
    private int clickEyeHeight;
    private boolean clickEyeEnabled = false;//点睛开关

    private int gravity;
    private int marginLeft;
    private int marginTop;
    private int animationDuration;

    static {
        StringDecoder.decode("");
    }

    private AdConfigManager(){
        Application context = AdCoreContext.getApplication();
        marginLeft = ScreenUtils.dpToPx(context, 16);
        marginTop = ScreenUtils.dpToPx(context, 100);
        gravity = 1;
        animationDuration = 300;
    }

    private void updateClickEyeSize(Context context){
        int shortScreenSize = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        if (splashAdRef != null
                && splashAdRef.get() != null
                && splashAdRef.get().getSplashClickEyeSizeToDp() != null){
            clickEyeWidth = ScreenUtils.dpToPx(context, splashAdRef.get().getSplashClickEyeSizeToDp()[0]);
            clickEyeHeight = ScreenUtils.dpToPx(context, splashAdRef.get().getSplashClickEyeSizeToDp()[1]);
        }else {
            clickEyeWidth = Math.round(shortScreenSize * 0.3f);
            clickEyeHeight = Math.round(clickEyeWidth * 16 / 9f);
        }
    }

    public static AdConfigManager getInstance(){
        if (instance == null){
            synchronized (AdConfigManager.class){
                if (instance == null){
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void bindSplashAd(CSJSplashAd splashAd, View splashView,View  mSplashContainer){
        splashAdRef = new SoftReference<>(splashAd);
        splashView.getLocationOnScreen(location);
        containerWidth = mSplashContainer.getWidth();
        containerHeight = mSplashContainer.getHeight();
        updateClickEyeSize(AdCoreContext.getApplication());
    }

    public ViewGroup showClickEye(View clickEyeView, ViewGroup decorView, ClickEyeCallback callback){
        if (clickEyeView == null || decorView == null){
            return null;
        }
        //点睛view位置
        int[] clickEyeViewLocation = new int[2];
        clickEyeView.getLocationOnScreen(clickEyeViewLocation);

        Context context = decorView.getContext();

        int maxWidth = clickEyeView.getWidth();
        int maxHeight = clickEyeView.getHeight();
        int splashContainerWidth = decorView.getWidth();
        int splashContainerHeight = decorView.getHeight();
        //宽度适配
        if (splashContainerWidth == 0){
            splashContainerWidth = containerWidth;
        }
        //高度适配
        if (splashContainerHeight == 0){
            splashContainerHeight = containerHeight;
        }

        //缩放比
        float scaleX = clickEyeWidth / (float)maxWidth;
        float scaleY = clickEyeHeight / (float)maxHeight;
        float x = gravity == 0 ? marginLeft : (splashContainerWidth - marginLeft - clickEyeWidth);
        float y = splashContainerHeight - marginTop - clickEyeHeight ;

        //将clickEyeView移到decorView中
        ScreenUtils.removeFromParent(clickEyeView);
        decorView.addView(clickEyeView, new FrameLayout.LayoutParams(maxWidth, maxHeight));
        //包裹点睛view的容器
        FrameLayout parentLayout = new FrameLayout(context);

        //锁定锚点
        clickEyeView.setPivotX(0);
        clickEyeView.setPivotY(0);
        ViewPropertyAnimator animator = clickEyeView.animate();
        animator
                .scaleX(scaleX)
                .scaleY(scaleY)
                .x(x)
                .y(y)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null){
                            callback.onStart(animationDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //移除并复原clickEyeView
                        ScreenUtils.removeFromParent(clickEyeView);
                        clickEyeView.setScaleX(1);
                        clickEyeView.setScaleY(1);
                        clickEyeView.setX(0);
                        clickEyeView.setY(0);

                        //获取到decorView在屏幕中的坐标
                        int[] rootViewLocation = new int[2];
                        decorView.getLocationOnScreen(rootViewLocation);

                        //获取clickEyeView在容器内位置,设置parent View
                        float parentX = (x - rootViewLocation[0] + clickEyeViewLocation[0]);
                        float parentY = (y - rootViewLocation[1] + clickEyeViewLocation[1]);

                        //添加到容器
                        parentLayout.addView(clickEyeView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight);

                        decorView.addView(parentLayout, params);
                        parentLayout.setTranslationX(parentX);
                        parentLayout.setTranslationY(parentY);
                        if (callback != null){
                            callback.onEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        return parentLayout;
    }


    public void setClickEyeEnabled(boolean clickEyeEnabled) {
        this.clickEyeEnabled = clickEyeEnabled;
    }

    public boolean getClickEyeEnabled() {
        return clickEyeEnabled;
    }

    public void clearSplashAd() {
        splashAdRef = null;
    }

}
