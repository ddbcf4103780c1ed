package com.taltavan.tomatoweather.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.dordenia.common.utils.DimenUtils;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * note: 仅适用6个Item全屏展示
 */
public class HourlyTrendView extends ViewGroup {
    private final static float DESIGN_HEIGHT = 235f;

    private static float density = 0f;

    // ------------------------------------- 绘图相关参数 -------------------------------------
    // 视图高度（dp，初始化时转换为px）
    private float baseHeight = DESIGN_HEIGHT;

    // 文本尺寸
    private float timeTextSize = 15f;
    private float highTempTextSize = 15f;
    private float pointTextSize = 15f;
    private float tagTextSize = 12f;
    private float humidityTextSize = 14f;
    private float lowTempTextSize = 14f;

    // 各部分的Paint
    private Paint timePaint;
    private Paint highTempPaint;
    private Paint lowTempPaint;
    private Paint humidityPaint;
    private Paint pointLabelPaint;
    private Paint pointPaint;
    private Paint trendLinePaint;
    private Paint tagTextPaint;

    // 气温散点图
    private Path trendPath;
    private Paint tagBackgroundPaint;

    private Rect textBounds = new Rect();
    private RectF tagBounds = new RectF();

    // 是否等待点击
    private boolean clickPending;

    // 视图滑动状态
    private int scrollState = HourlyTrendView.SCROLL_STATE_IDLE;

    // slip距离及动画相关
    private int touchSlop;
    private float itemWidth;
    private float touchDownX;
    private float touchDownY;
    private float lastTouchX;
    private boolean dragging;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long touchDownTime;

    // 滚动相关
    private int lastScrollX;
    private Scroller scroller;
    private Scroller flingScroller;
    private VelocityTracker velocityTracker;

    // 当前试图展示数据
    private List<HourlyItem> items = new ArrayList<>();

    // 预报条目数据
    public static class HourlyItem {
        String time;
        String highTemp;
        String lowTemp;
        String humidity;
        String tag;
        Drawable icon;
        int temperature;
        int tagColor;
    }

    private float pointLabelOffset;
    private float topTextBaseline;
    private float highTempBaseline;
    private float secondRowY;
    private float lowTempBaseline;
    private float humidityBaseline;
    private float tagBaseline;
    private float[][] points;

    private boolean colorMode = false;

    public HourlyTrendView(Context context) {
        this(context, null);
    }

    public HourlyTrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HourlyTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
        calculateLayout();
    }

    private void calculateLayout() {
        float currentY = 10f* density;

        // 计算3行文本（时间高温低温）的垂直位置
        Paint.FontMetrics fmTime = timePaint.getFontMetrics();
        topTextBaseline = currentY - fmTime.top;
        currentY += (fmTime.bottom - fmTime.top) + 10 * density;
        textBounds.top = (int) currentY;
        textBounds.bottom = (int) (currentY + 20* density);

        // 高温文本
        currentY += 25* density;
        Paint.FontMetrics fmTemp = highTempPaint.getFontMetrics();
        highTempBaseline = currentY - fmTemp.top;

        currentY += (fmTemp.bottom - fmTemp.top);
        secondRowY = currentY + 37* density;

        // 低温文本
        Paint.FontMetrics fmLow = lowTempPaint.getFontMetrics();
        lowTempBaseline = currentY + 75*density + (fmLow.bottom - fmLow.top);

        //湿度
        Paint.FontMetrics fmHumidity = humidityPaint.getFontMetrics();
        humidityBaseline = lowTempBaseline + 2* density + (fmHumidity.bottom - fmHumidity.top);

        // 标签背景位置
        float tagHeight = 16* density;
        float tagTop = baseHeight - 12* density - 12* density;
        tagBounds.top = tagTop;
        tagBounds.bottom = tagTop + tagHeight;

        // 计算标签中文字的基线位置
        Paint.FontMetrics tagFm = tagTextPaint.getFontMetrics();
        tagBaseline = tagTop + (tagHeight - (tagFm.bottom - tagFm.top))/2 - tagFm.top;

    }

    private void fling(int velocity) {
        lastScrollX = 0;
        if (velocity > 0) {
            scroller.fling(
                    0, 0, velocity, 0,    // startX, startY, velocityX, velocityY
                    0, Integer.MAX_VALUE,
                    0, 0
            );
        } else {
            scroller.fling(
                    Integer.MAX_VALUE, 0,  // startX, startY
                    velocity, 0,
                    0, Integer.MAX_VALUE,
                    0, 0
            );
        }
        invalidate();
    }

    private int getContentWidth() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return (int) (items.size() * itemWidth);
    }


    private int getTrendViewDataSize() {
        return items != null ? items.size() : 0;
    }

    private void drawItem(Canvas canvas, float itemStartX, HourlyItem item){
        if(item == null){
            return;
        }

        // 计算水平居中
        float centerX = itemStartX + itemWidth / 2f;

        // 绘制第一行：时间
        if(item.time != null){
            canvas.drawText(item.time, centerX, topTextBaseline, timePaint);
        }

        // 气象图标
        if(item.icon != null) {
            float drawWidth;
            if(item.icon.getIntrinsicHeight()>0){
                float whRatio = (float)item.icon.getIntrinsicWidth()/(float)item.icon.getIntrinsicHeight();
                drawWidth = whRatio* textBounds.height()/2f;
            }else{
                drawWidth = 12.5f* density;
            }
            textBounds.left = (int) (centerX - drawWidth);
            textBounds.right = (int) (centerX + drawWidth);
            item.icon.setBounds(textBounds);
            item.icon.draw(canvas);
        }

        if(item.highTemp!=null){
            canvas.drawText(item.highTemp, centerX, highTempBaseline, highTempPaint);
        }

        if(item.lowTemp != null){
            canvas.drawText(item.lowTemp, centerX, lowTempBaseline, lowTempPaint);
        }

        if(item.humidity != null){
            canvas.drawText(item.humidity, centerX, humidityBaseline, humidityPaint);
        }

        tagBackgroundPaint.setColor(item.tagColor);
        tagBounds.left = centerX - 15* density;
        tagBounds.right = centerX + 15* density;
        canvas.drawRoundRect(tagBounds, 4* density, 4* density, tagBackgroundPaint);
        if(item.tag != null){
            canvas.drawText(item.tag, centerX, tagBaseline, tagTextPaint);
        }
    }

    // 绘制温度点和标签
    private void drawPoints(Canvas canvas) {
        if(points == null){
            return;
        }

        for (int i = 0; i < points.length; i++) {
            int temp = getTemperatureAt(i);
            String label = temp + StringDecoder.decode("");

            // 绘制标签
            canvas.drawText(label, points[i][0], points[i][1] - pointLabelOffset, pointLabelPaint);

            // 绘制点
            canvas.drawCircle(points[i][0], points[i][1], 3 * density, pointPaint);
        }
    }

    // 辅助方法：根据索引获取温度
    private int getTemperatureAt(int index) {
        if(items == null || index < 0 || index >= items.size()){
            return 0;
        }
        return items.get(index).temperature;
    }

    /**
     * 更新滚动状态，状态变化时通知监听器
     */
    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(HourlyTrendView.this, state);
        }
    }

    /**
     * 滚动结束时，若为主Scroller则恢复为空闲状态
     */
    private void onScrollFinished(Scroller scroller) {
        if (scroller == this.scroller) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void initPaints(Context context) {
        setWillNotDraw(false);

        // 获取视图所在设备的屏幕密度
        if(density == 0){
            density = Resources.getSystem().getDisplayMetrics().density;
        }

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity() / 4;

        itemWidth = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(4.0f))/6.0f;//减去4dp

        baseHeight *= density;
        timeTextSize *= density;
        highTempTextSize *= density;
        pointTextSize *= density;
        tagTextSize *= density;
        humidityTextSize *= density;
        lowTempTextSize *= density;

        // 文本绘制
        timePaint = new Paint();
        timePaint.setFakeBoldText(false);
        timePaint.setAntiAlias(true);
        timePaint.setTextSize(timeTextSize);
        timePaint.setColor(Color.parseColor(StringDecoder.decode("")));
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTextAlign(Paint.Align.CENTER);

        // 温度文本绘制
        highTempPaint = new Paint();
        highTempPaint.setFakeBoldText(false);
        highTempPaint.setAntiAlias(true);
        highTempPaint.setTextSize(highTempTextSize);
        highTempPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        highTempPaint.setStyle(Paint.Style.FILL);
        highTempPaint.setTextAlign(Paint.Align.CENTER);

        lowTempPaint = new Paint();
        lowTempPaint.setFakeBoldText(false);
        lowTempPaint.setAntiAlias(true);
        lowTempPaint.setTextSize(lowTempTextSize);
        lowTempPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        lowTempPaint.setStyle(Paint.Style.FILL);
        lowTempPaint.setTextAlign(Paint.Align.CENTER);

        humidityPaint = new Paint();
        humidityPaint.setFakeBoldText(false);
        humidityPaint.setAntiAlias(true);
        humidityPaint.setTextSize(humidityTextSize);
        humidityPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        humidityPaint.setStyle(Paint.Style.FILL);
        humidityPaint.setTextAlign(Paint.Align.CENTER);

        pointLabelPaint = new Paint();
        pointLabelPaint.setFakeBoldText(false);
        pointLabelPaint.setAntiAlias(true);
        pointLabelPaint.setTextSize(pointTextSize);
        pointLabelPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        pointLabelPaint.setStyle(Paint.Style.FILL);
        pointLabelPaint.setTextAlign(Paint.Align.CENTER);

        // 温度点绘制
        pointPaint = new Paint();
        pointPaint.setFakeBoldText(false);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setTextAlign(Paint.Align.CENTER);

        trendLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trendLinePaint.setStrokeWidth(1.0f*density);
        trendLinePaint.setStyle(Paint.Style.STROKE);
        trendLinePaint.setColor(Color.parseColor(StringDecoder.decode("")));
        trendLinePaint.setAlpha(102);

        // 标签文字绘制
        tagTextPaint = new Paint();
        tagTextPaint.setFakeBoldText(false);
        tagTextPaint.setAntiAlias(true);
        tagTextPaint.setTextSize(tagTextSize);
        tagTextPaint.setColor(Color.WHITE);
        tagTextPaint.setStyle(Paint.Style.FILL);
        tagTextPaint.setTextAlign(Paint.Align.CENTER);

        // 标签背景绘制
        tagBackgroundPaint = new Paint();
        tagBackgroundPaint.setAntiAlias(true);
        tagBackgroundPaint.setStyle(Paint.Style.FILL);


        scroller = new Scroller(context);
        flingScroller = new Scroller(context);
        velocityTracker = VelocityTracker.obtain();

        Paint.FontMetrics fmPointLabel = pointLabelPaint.getFontMetrics();
        pointLabelOffset = fmPointLabel.bottom + 8 * density;

        trendPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 空实现：不处理任何子View布局
    }

    private void drawTrendLine(Canvas canvas){
        canvas.drawPath(trendPath, trendLinePaint);
    }

    @Override
    public void computeScroll() {
        Scroller scroller = this.scroller;
        if (scroller.isFinished()) {
            scroller = flingScroller;
            if (scroller.isFinished()) {
                return;
            }
        }
        scroller.computeScrollOffset();
        int x = scroller.getCurrX();

        if (lastScrollX == 0) {
            lastScrollX = scroller.getStartX();
        }
        int dx = -x + lastScrollX;
        scrollBy(dx, 0);
        lastScrollX = x;

        if (!scroller.isFinished()) {
            invalidate();
        } else {
            onScrollFinished(scroller);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制上面3行（时间高温低温）文本
        int num = items.size();
        for (int i = 0; i < num; i++) {
            float itemStartX = i * itemWidth;
            drawItem(canvas, itemStartX, items.get(i));
        }

        drawTrendLine(canvas);

        drawPoints(canvas);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            touchDownX = e.getX();
            lastTouchX = touchDownX;
            touchDownY = e.getY();
            touchDownTime = e.getEventTime();
            clickPending = true;

            // 阻止父布局拦截事件，直到我们确定是否应该拦截
            getParent().requestDisallowInterceptTouchEvent(true);

            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                flingScroller.forceFinished(true);
                setScrollState(SCROLL_STATE_IDLE);
            } else if (!flingScroller.isFinished()) {
                scroller.forceFinished(true);
                flingScroller.forceFinished(true);
            }

            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, (int) baseHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled()) {
            return false;
        }

        // 如果已经在滑动状态，将事件交给父类处理
        if (dragging) {
            return super.onTouchEvent(e);
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        final int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final float x = e.getX();
                final float y = e.getY();

                // 如果还没开始拖动，判断方向
                if (scrollState != SCROLL_STATE_DRAGGING) {

                    final int dx = (int) Math.abs(x - touchDownX);
                    final int dy = (int) Math.abs(y - touchDownY);

                    // 如果垂直移动更大，说明用户想要上下滚动，不拦截事件
                    if (dy > touchSlop && dy >= dx) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        dragging = true;
                        return super.onTouchEvent(e);
                    }

                    // 如果水平移动足够大，开始拖动水平滚动
                    if (dx > touchSlop ) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                } else {
                    // 已经在拖动中，处理水平滚动
                    final int dx = (int) (x - lastTouchX);
                    scrollBy(-dx, 0);
                    invalidate();
                }
                lastTouchX = x;
            }
            break;

            case MotionEvent.ACTION_UP:
                // 计算滑动速度
                VelocityTracker tracker = velocityTracker;
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int xVel = (int) tracker.getXVelocity();

                // 如果速度超过最小阈值，执行惯性滑动
                if (Math.abs(xVel) > minFlingVelocity) {
                    fling(xVel);
                    setScrollState(SCROLL_STATE_SETTLING);
                } else {
                    // 判断点击手势达成
                    int upX = (int) e.getX();
                    int dx = (int) Math.abs(upX - touchDownX);
                    long dt = e.getEventTime() - touchDownTime;
                    if (dx <= touchSlop && dt < ViewConfiguration.getTapTimeout()) {
                        if(clickPending){
                            clickPending = false;
                            performClick();
                        }
                    }
                    setScrollState(SCROLL_STATE_IDLE);
                }

                // 回收速度跟踪器
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // 重写scrollTo方法以限制滚动范围
    @Override
    public void scrollTo(int x, int y) {
        int viewWidth = getWidth();
        int itemWidth = this.getContentWidth();
        int maxScrollX = itemWidth - viewWidth;

        if (x < 0 || maxScrollX < 0) {
            x = 0;
        } else if (x > maxScrollX) {
            x = maxScrollX;
        }
        super.scrollTo(x, y);
    }

    // 辅助方法：设置绘图颜色
    public void setColorMode(boolean color) {
        this.colorMode = color;

        if(color){
            timePaint.setColor(Color.parseColor(StringDecoder.decode("")));
            highTempPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            lowTempPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            humidityPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            pointLabelPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            pointPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            trendLinePaint.setColor(Color.parseColor(StringDecoder.decode("")));
        }else {
            timePaint.setColor(Color.parseColor(StringDecoder.decode("")));
            highTempPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            lowTempPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            humidityPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            pointLabelPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            pointPaint.setColor(Color.parseColor(StringDecoder.decode("")));
            trendLinePaint.setColor(Color.parseColor(StringDecoder.decode("")));
        }
    }

    // 辅助方法：更新itemWidth
    public void setItemWidth(int gap) {
        itemWidth = (DimenUtils.getScreenWidth()-gap)/6.0f;
    }


    private ScrollStateListener scrollListener;

    /**
     * 滚动状态监听器接口
     */
    public interface ScrollStateListener {
        /**
         * 当滚动状态改变时被调用
         *
         * @param view 当前HourlyTrendView
         * @param scrollState 新的滚动状态
         */
        void onScrollStateChanged(HourlyTrendView view, int scrollState);
    }

    /**
     * 设置滚动状态监听器
     */
    public void setOnScrollListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 空闲状态
     */
    private final static int SCROLL_STATE_IDLE = 0;

    /**
     * 正在拖拽移动
     */
    private final static int SCROLL_STATE_DRAGGING = 1;

    /**
     * 松手后的惯性滑动状态
     */
    private final static int SCROLL_STATE_SETTLING = 2;

}
