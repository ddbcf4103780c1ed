package com.taltavan.tomatoweather.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordenia.common.utils.DimenUtils;
import com.taltavan.tomatoweather.StringDecoder;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect itemBounds = new Rect();
    private final int spanCount;
    private final int dividerSize;

    private Drawable divider;

    public GridItemDecoration(int spanCount) {
        this.spanCount = spanCount;
        dividerSize = (int) DimenUtils.dp2px(0.5f);
        divider = new ColorDrawable(Color.parseColor(StringDecoder.decode("")));
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        if(parent.getLayoutManager() != null) {
            for (int i = 0; i < childCount; i++) {
                //每行最后一列不绘制右侧分割线
                if ((i+1)%spanCount == 0) {
                    continue;
                }
                final View child = parent.getChildAt(i);
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, itemBounds);
                final int right = itemBounds.right + Math.round(child.getTranslationX());
                final int left = right - dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        int lastRowSize = childCount % spanCount;
        int lastRowCount = childCount/spanCount + (lastRowSize > 0 ? 1 : 0);
        for (int i = 0; i < childCount; i++) {
            //最后一行不绘制底部分割线
            if (i / spanCount + 1 ==  lastRowCount) {
                continue;
            }
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, itemBounds);
            final int bottom = itemBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
        @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }

        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

}
