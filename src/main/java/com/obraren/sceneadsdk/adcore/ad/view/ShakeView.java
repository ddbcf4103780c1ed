package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.DelayedTaskUtils;
import com.obraren.sceneadsdk.utils.PxUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class ShakeView extends LinearLayout {
    private LottieAnimationView animationView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animationView.cancelAnimation();
            setVisibility(GONE);
        }
    };

    public ShakeView(Context context) {
        this(context, null);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));

        animationView = findViewById(R.id.lottie_anim_view);
        TextView tvTitle = findViewById(R.id.tv_title);

        animationView.setAnimation(StringDecoder.decode(""));
    }

    private void applyScale(int width, int height) {
        int preferredWidth = PxUtils.dip2px(270f);
        int preferredHeight = PxUtils.dip2px(130f);

        if (width >= preferredWidth && height >= preferredHeight) {
            return;
        }

        float scaleX = width / (float) preferredWidth;
        float scaleY = height / (float) preferredHeight;
        float scale = Math.min(scaleX, scaleY);

        String message = StringDecoder.decode("") + scaleX + StringDecoder.decode("") + scaleY + StringDecoder.decode("") + scale;
        LogUtils.logd(StringDecoder.decode(""), message);

        ViewGroup.LayoutParams lp = animationView.getLayoutParams();
        lp.width *= scale;
        lp.height *= scale;
        animationView.setLayoutParams(lp);
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String message = StringDecoder.decode("") + getMeasuredWidth() + StringDecoder.decode("") + getMeasuredHeight();
                LogUtils.logd(StringDecoder.decode(""), message);

                applyScale(getMeasuredWidth(), getMeasuredHeight());
            }
        });

        animationView.playAnimation();
        DelayedTaskUtils.postDelayed(hideRunnable, 5000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));

        animationView.cancelAnimation();
        DelayedTaskUtils.removeRunnable(hideRunnable);
    }
}
