/*
 * A horizontally scrolling tab strip tied to a ViewPager. setViewPager registers an inner listener
 * and builds one equal-width TextView tab per adapter page, and clicking a tab switches the pager.
 * Pager scroll callbacks update mCurrentPosition and mCurrentPositionOffset and redraw. onDraw
 * paints an indicator under the current tab and slides it toward the next tab by the offset.
 * Selecting a page also smooth-scrolls the strip to centre the new tab. Every pager callback is
 * then forwarded to the optional listener set with setOnPageChangeListener.
 */
package com.zalriza.houe.ui.view.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 和 ViewPager 联动的标签栏：第一个子 View 是装着各个标签 TextView 的 LinearLayout，
 * 当前页下面画一条指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child. Its children are the tabs, in page order.
     */
    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private final PageListener mPageListener = new PageListener();

    private int mCurrentPosition;
    /**
     * How far (0 to 1) the swipe has moved from the current page toward the next. It is reset to 0
     * when a page is selected.
     */
    private float mCurrentPositionOffset;

    private Paint mRectPaint;
    private int mIndicatorColor = Color.parseColor("#FFA52B30");
    /**
     * Both are set from display density in the constructor: 2 dp for the line height and 12 dp of
     * padding on each side of a tab.
     */
    private int mIndicatorHeight;
    private int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setFillViewport stretches the container to the strip's width so the weighted tabs share
        // it. setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (12 * density);
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.mPager = pager;
        // An adapter is required because notifyDataSetChanged reads its count and titles. The
        // listener is added only after this check passes.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mDelegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so it must be called again after the adapter's pages or
        // titles change. A null title becomes an empty tab.
        mTabsContainer.removeAllViews();
        int count = mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        mCurrentPosition = mPager.getCurrentItem();
        invalidate();
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the container equally. For example, 4 tabs on a 1080 px
        // strip get 270 px each, padding included.
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No indicator is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || mTabsContainer.getChildCount() == 0) {
            return;
        }
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // 滑动中指示线在两个标签之间移动
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        mRectPaint.setColor(mIndicatorColor);
        int height = getHeight();
        // Drawn along the bottom edge of the strip, mIndicatorHeight tall.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mRectPaint);
    }

    private void scrollToChild(int position) {
        View child = mTabsContainer.getChildAt(position);
        if (child != null) {
            // Centres the tab in the strip. For example, a 200-wide tab at left 800 in a 600-wide
            // strip scrolls to 800 − (600 − 200) / 2 = 600.
            smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Keeps the indicator following the finger on every scroll frame.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            mCurrentPositionOffset = 0f;
            scrollToChild(position);
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
