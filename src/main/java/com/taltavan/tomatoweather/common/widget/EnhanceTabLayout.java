package com.taltavan.tomatoweather.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;
import com.meishu.sdk.R;
import com.taltavan.tomatoweather.StringDecoder;
import com.taltavan.tomatoweather.home.module.aqi.widget.RoundCornerView;

import java.lang.reflect.Field;

/**
 * 支持tablayout字体缩放，自定义指示器
 */
public class EnhanceTabLayout extends FrameLayout {


    
    private int tabMode;
    
    private int selectedPosition;
    
    private int unselectedPosition = -1;
    
    private int normalTextColor;
    
    private int selectedTextColor;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorColor;
    private int tabTextSize;
    
    private float scaleFactor = 0F;
    private TabLayout tabLayout;
    private RoundCornerView indicator;
    private ViewPager viewPager;
    private boolean scaleApplied;
    private boolean fakeBoldEnabled;
    private SparseArray<Float> tabCenterCache;
    private int scrollState;
    private OnPageSelectedListener pageSelectedListener;

    public EnhanceTabLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    
    private float getTabCenter(int position) {
        float center = tabCenterCache.get(position, 0f);
        if(center != 0f) {
            return tabCenterCache.get(position);
        }
        View view = null;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if(tab != null) {
            view = tab.view;
        }
        if(view == null) {
            return 0f;
        }
        center = (view.getLeft() + view.getRight()) / 2F;
        tabCenterCache.put(position, center);
        return center;
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.taltavan.tomatoweather.R.styleable.EnhanceTabLayout);
        indicatorColor = typedArray.getColor(0,
                                             context.getResources().getColor(R.color.colorAccent));
        normalTextColor = typedArray.getColor(6,
                                              Color.parseColor(StringDecoder.decode("")));
        selectedTextColor = typedArray.getColor(4,
                                                context.getResources().getColor(R.color.colorAccent));
        indicatorHeight = typedArray.getDimensionPixelSize(1, 1);
        indicatorWidth = typedArray.getDimensionPixelSize(2, 0);
        tabTextSize = typedArray.getDimensionPixelSize(7, SizeUtils.sp2px(14));
        tabMode = typedArray.getInt(8, 2);

        scaleFactor = typedArray.getFloat(3, 0);
        fakeBoldEnabled = typedArray.getBoolean(5, false);
        //回收TypedArray
        typedArray.recycle();
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    private void setTextBold(View view, boolean isBold) {
        if(!fakeBoldEnabled) {
            return;
        }

        //使用反射的方式
        try {
            String fieldName = StringDecoder.decode("");
            Field textViewField = view.getClass().getDeclaredField(fieldName);
            textViewField.setAccessible(true);

            TextView textView = (TextView) textViewField.get(view);
            if(textView != null) {
                textView.getPaint().setFakeBoldText(isBold);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        View rootView = LayoutInflater.from(getContext())
                .inflate(com.taltavan.qingnuanweather.R.layout.enhance_tab_layout, this, true);
        
        
        tabLayout = rootView.findViewById(com.taltavan.qingnuanweather.R.id.enhance_tab_view);
        tabLayout.setTabTextColors(normalTextColor, selectedTextColor);
        applyTabTextSize();
        
        if (tabMode == 1) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            
        }
        indicator = rootView.findViewById(com.taltavan.qingnuanweather.R.id.tab_item_indicator);
        indicator.getLayoutParams().width = indicatorWidth;
        indicator.getLayoutParams().height = indicatorHeight;
        indicator.setRoundCornerColor(indicatorColor);
        tabCenterCache = new SparseArray<>();
    }
    
    private View getTabView(int position) {
        int minPosition = Math.min(unselectedPosition, selectedPosition);
        if (position > minPosition && position < Math.max(unselectedPosition, selectedPosition)) {
            return null;
        }
        if (position < 0 || position >= tabLayout.getTabCount()) {
            return null;
        }
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        View view = null;
        if (tabAt != null) {
            view = tabAt.view;
        }
        
        return view;
    }

    
    private void applyTabTextSize() {
        try {
            String fieldName = StringDecoder.decode("");
            Field fieldMTextSize = tabLayout.getClass().getDeclaredField(fieldName);
            fieldMTextSize.setAccessible(true);
            fieldMTextSize.set(tabLayout, (float) tabTextSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void scaleView(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            setTextBold(view, scale > 1F);
        }
    }
    
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }
    
    public TabLayout getTabLayout() {
        return tabLayout;
    }
    
    public void setIndicatorPosition(int position, float offsetPercent) {
        indicator.setVisibility(VISIBLE);
        float leftCenterX = getTabCenter(position);
        float deltaCenterX = getTabCenter(position + 1) - leftCenterX;
        float targetX = leftCenterX + (-indicator.getWidth() / 2f) + deltaCenterX * offsetPercent;
        indicator.setTranslationX(targetX - tabLayout.getScrollX());
    }
    
    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.pageSelectedListener = onPageSelectedListener;
    }
    
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setIndicatorPosition(position, positionOffset);
                if(!EnhanceTabLayout.this.scaleApplied && positionOffset == 0) {
                    EnhanceTabLayout.this.scaleView(getTabView(position), EnhanceTabLayout.this.scaleFactor + 1f);
                    EnhanceTabLayout.this.scaleApplied = true;
                }
            }
            
            @Override
            public void onPageSelected(int position) {
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position);
                }
            }
        });
        tabLayout.setupWithViewPager(this.viewPager);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(scrollState != ViewPager.SCROLL_STATE_IDLE) {
                        return;
                    }
                    indicator.setTranslationX(getTabCenter(tabLayout.getSelectedTabPosition()) - indicator.getWidth() / 2f - scrollX);
                }
            });
        }
        
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPosition = tab.getPosition();
                scaleView(getTabView(tab.getPosition()), EnhanceTabLayout.this.scaleFactor + 1f);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                unselectedPosition = tab.getPosition();
                scaleView(getTabView(tab.getPosition()), 1f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                
            }
        });
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
