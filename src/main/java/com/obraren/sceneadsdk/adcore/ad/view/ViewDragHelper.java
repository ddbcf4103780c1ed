package com.obraren.sceneadsdk.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

import java.lang.ref.WeakReference;

public class ViewDragHelper implements View.OnTouchListener, ValueAnimator.AnimatorUpdateListener {
    private static final int MIN_FLING_VELOCITY = PxUtils.dip2px(300);
    /** 视图与边界的间隔 */
    private static final int DEFAULT_PADDING = PxUtils.dip2px(10);


    private float startX;
    private float startY;
    private int targetX;
    private int targetY;

    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private long downTime;

    private int minTranslationY;

    private int minTranslationX;
    private int maxTranslationX = 0;
    private int maxTranslationY;
    private int paddingLeft = DEFAULT_PADDING;
    private int paddingTop = DEFAULT_PADDING;
    private int paddingRight = DEFAULT_PADDING;
    private int paddingBottom = DEFAULT_PADDING;

    private boolean isAnimating;

    private final int touchSlop;
    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    private WeakReference<View> targetView;
    private ValueAnimator animator;
    private FloatEvaluator floatEvaluator = new FloatEvaluator();
    private ClickListener clickListener;

    private void startAnimation() {
        if (animator == null) {
            ValueAnimator animator = this.animator = ValueAnimator.ofInt(0, 1);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400);
            animator.addUpdateListener(this);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }
            });
        }

        if (!animator.isRunning()) {
            animator.start();
        }
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
    }

    private void moveView(View view, float translationX, float translationY) {
        if (view == null) {
            return;
        }

        translationX = Math.min(Math.max(translationX, minTranslationX), maxTranslationX);
        translationY = Math.min(Math.max(translationY, minTranslationY), maxTranslationY);

        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
    }

    public ViewDragHelper(View target) {
        this.targetView = new WeakReference<>(target);
        target.setOnTouchListener(this);

        ViewConfiguration config = ViewConfiguration.get(target.getContext().getApplicationContext());
        this.maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        this.touchSlop = config.getScaledTouchSlop();
    }

    /**
     * 获取被拖动的视图
     */
    private View getTargetView() {
        return targetView != null ? targetView.get() : null;
    }

    public void destroy() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = null;

        if (targetView != null) {
            targetView.clear();
            targetView = null;
        }

        recycleVelocityTracker();

        clickListener = null;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        View view = getTargetView();
        if (view != null) {
            float translationX = floatEvaluator.evaluate(fraction, startX, targetX);
            float translationY = floatEvaluator.evaluate(fraction, startY, targetY);
            moveView(view, translationX, translationY);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isAnimating) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                lastRawX = downRawX = event.getRawX();
                lastRawY = downRawY = event.getRawY();
                initVelocityTracker();
                velocityTracker.addMovement(event);

                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    View parentView = ((View) parent);
                    int parentWidth = parentView.getWidth();
                    int parentHeight = parentView.getHeight();

                    int viewWidth = v.getWidth();
                    int viewHeight = v.getHeight();

                    int left = v.getLeft();
                    int top = v.getTop();
                    int right = v.getRight();

                    minTranslationX = -(left - paddingLeft);
                    maxTranslationX = parentWidth - right - paddingRight;

                    minTranslationY = -(top - paddingTop);
                    maxTranslationY = parentHeight - top - viewHeight - paddingBottom;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                float moveRawX = event.getRawX();
                float moveRawY = event.getRawY();
                int deltaX = (int) (moveRawX - downRawX);
                int deltaY = (int) (moveRawY - downRawY);
                double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                if (distance > touchSlop) {
                    float translationX = v.getTranslationX() + moveRawX - lastRawX;
                    float translationY = v.getTranslationY() + moveRawY - lastRawY;
                    moveView(v, translationX, translationY);
                }

                lastRawX = moveRawX;
                lastRawY = moveRawY;
                break;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float deltaRawX = upRawX - downRawX;
                float deltaRawY = upRawY - downRawY;
                double distance2 = Math.sqrt(deltaRawX * deltaRawX + deltaRawY * deltaRawY);
                if (distance2 < touchSlop && System.currentTimeMillis() - downTime < 400) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                } else {
                    float velocityX = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        velocityX = velocityTracker.getXVelocity();
                    }

                    startX = v.getTranslationX();
                    startY = v.getTranslationY();
                    targetY = (int) v.getTranslationY();

                    // 判断是否位于左边界的一半以内且未快速右滑，或者快速左滑
                    if ((startX < minTranslationX / 2 && velocityX < MIN_FLING_VELOCITY) || velocityX < -MIN_FLING_VELOCITY) {
                        targetX = minTranslationX;
                    } else {
                        targetX = maxTranslationX;
                    }
                    isAnimating = true;
                    startAnimation();
                }
                recycleVelocityTracker();
                break;
        }
        //消耗触摸事件
        return true;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public interface ClickListener {
        void onClick(View v);
    }
}
