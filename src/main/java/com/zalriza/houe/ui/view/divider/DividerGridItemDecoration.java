/*
 * Draws the theme's listDivider drawable as a line below and to the right of each grid cell, and
 * reserves matching space around the items. getItemOffsets leaves room on the right and bottom,
 * except no right room for items whose position closes a span. onDraw then paints the divider into
 * that room, outside each child's margins. Nothing is drawn or reserved when the theme supplies no
 * divider.
 */
package com.zalriza.houe.ui.view.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格列表的分割线：每个格子的右边和下边画系统的 listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Read once from the theme. It may be null, and then both overridden methods do nothing.
     */
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 下边
            int left = child.getLeft() - params.leftMargin;
            // The bottom line is extended by one divider width so that it also fills the corner
            // where the right line ends.
            int right = child.getRight() + params.rightMargin + getDividerWidth();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + getDividerHeight());
            mDivider.draw(c);
            // 右边
            top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            left = child.getRight() + params.rightMargin;
            mDivider.setBounds(left, top, left + getDividerWidth(), bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // 最右一列不留右边距
        boolean lastColumn = spanCount > 0 && (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : getDividerWidth(), getDividerHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, or none, is treated as a single column.
        return 1;
    }

    private int getDividerWidth() {
        // At least 1 px, because drawables such as colour drawables report -1 as their intrinsic
        // size.
        return Math.max(mDivider.getIntrinsicWidth(), 1);
    }

    private int getDividerHeight() {
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }
}
