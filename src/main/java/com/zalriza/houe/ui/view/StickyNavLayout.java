/*
 * Vertical layout acting as nested-scrolling parent of its three children: a top block, a nav bar
 * and a pager. Vertical scrolls from a nested child first move this layout's own scroll offset,
 * kept between 0 and the top block's height, so the top block leaves or returns before the child
 * scrolls. onMeasure sizes the pager so nav and pager fill the view once the top is gone. Flings
 * are not handled here.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 吸顶布局：三个子 View 依次是顶部内容、标签栏、ViewPager。
 * 里面的列表往上滑时先把顶部内容滑走，标签栏停在顶上；滑到列表顶部再往下拉时顶部内容回来。
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    private View mTop;
    private View mNav;
    private View mViewPager;
    private int mTopViewHeight;
    private OnPreScroll mOnPreScroll;

    public interface OnPreScroll {
        void onPreScroll(int dx, int dy);
    }

    public StickyNavLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPreScroll(OnPreScroll onPreScroll) {
        this.mOnPreScroll = onPreScroll;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by position once after inflation, so the layout must hold them in
        // this order.
        mTop = getChildAt(0);
        mNav = getChildAt(1);
        mViewPager = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager == null || mNav == null) {
            return;
        }
        // 顶部滑走后，标签栏和 ViewPager 正好占满
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Pager height is the layout height minus the nav bar unless the nav is gone; e.g. 1800
        // with a 150 nav gives 1650.
        int height = getMeasuredHeight() - (mNav.getVisibility() == GONE ? 0 : mNav.getMeasuredHeight());
        // Params are set only when the height differs, since setting them asks for a new layout
        // pass.
        if (height > 0 && params.height != height) {
            params.height = height;
            mViewPager.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for the upper clamp in scrollTo; onNestedPreScroll refreshes it as well.
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any nested scroll that includes the vertical axis.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (mTop != null) {
            // Re-read on each pre-scroll so a top block whose height changed is still clamped
            // correctly.
            mTopViewHeight = mTop.getMeasuredHeight();
        }
        // Scrolling the content up (dy > 0) hides the top until it is fully gone; scrolling down
        // shows it only once the child cannot scroll further up.
        boolean hiddenTop = dy > 0 && getScrollY() < mTopViewHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hiddenTop || showTop) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            // Reports only what actually moved, since scrollTo clamps; e.g. scrollY 280 with a 300
            // top and dy 50 consumes 20, leaving 30 to the child.
            consumed[1] = getScrollY() - oldScrollY;
        }
        if (mOnPreScroll != null) {
            // Called on every pre-scroll, even when nothing was consumed.
            mOnPreScroll.onPreScroll(dx, dy);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Keeps the offset within 0..top height, so nothing above the top block and nothing past
        // its full height is scrolled to.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }
}
