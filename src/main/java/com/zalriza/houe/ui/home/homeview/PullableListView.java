/*
 * Answers the Pullable edge checks for a list: pull-down needs the first row fully shown, and
 * pull-up needs the last row fully shown. Each check can be switched off with its setter, and both
 * are worked out fresh on every call.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zalriza.houe.ui.home.face.Pullable;

/**
 * 支持下拉刷新、上拉加载的 ListView
 */
public class PullableListView extends ListView implements Pullable {

    /**
     * Both pulls start enabled; the setters only flip these flags and the checks read them on the
     * next call.
     */
    private boolean mShowRefresh = true;
    private boolean mShowLoadMore = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否可以下拉刷新
     */
    public void setShowRefresh(boolean showRefresh) {
        this.mShowRefresh = showRefresh;
    }

    /**
     * 是否可以上拉加载
     */
    public void setShowLoadMore(boolean showLoadMore) {
        this.mShowLoadMore = showLoadMore;
    }

    @Override
    public boolean canPullDown() {
        if (!mShowRefresh) {
            return false;
        }
        // An empty list counts as being at the top, so refresh still works with no rows, while
        // pull-up below refuses an empty list.
        if (getCount() == 0) {
            return true;
        }
        // 第一项完全显示时可以下拉
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!mShowLoadMore) {
            return false;
        }
        if (getCount() == 0) {
            return false;
        }
        // 最后一项完全显示时可以上拉
        if (getLastVisiblePosition() == getCount() - 1) {
            // Child indices count from the first visible row, so the last row's child sits at last
            // minus first visible position; e.g. rows 5..9 visible gives child 4.
            android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            // The last row must end within the measured height, so a partly cut-off last row does
            // not allow pull-up.
            return last != null && last.getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
