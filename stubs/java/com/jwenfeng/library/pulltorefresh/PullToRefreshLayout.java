/*
 * Stand-in for the jwenfeng pull-to-refresh library (com.jwenfeng.library.pulltorefresh), which no
 * registry serves: a FrameLayout around one content view. Pulled down while the content is at its
 * top it calls refresh(), pulled up while at its bottom it calls loadMore(), until finishRefresh() /
 * finishLoadMore(). autoRefresh() / autoLoadMore() do what a finished pull does.
 */
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    private BaseRefreshListener mRefreshListener;
    private boolean mCanRefresh = true;
    private boolean mCanLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        mRefreshing = false;
    }

    public void finishLoadMore() {
        mLoadingMore = false;
    }

    /** Starts a refresh as a pull down does; ignored while one runs or refreshing is off. */
    public void autoRefresh() {
        if (mCanRefresh && !mRefreshing && !mLoadingMore && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.refresh();
        }
    }

    /** Starts a load-more as a pull up does; ignored while one runs or loading more is off. */
    public void autoLoadMore() {
        if (mCanLoadMore && !mRefreshing && !mLoadingMore && mRefreshListener != null) {
            mLoadingMore = true;
            mRefreshListener.loadMore();
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mCanRefresh && !content.canScrollVertically(-1)) {
                    return true;
                }
                if (dy < -mTouchSlop && mCanLoadMore && !content.canScrollVertically(1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        // The content follows the finger at half its distance.
        float pull = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(pull);
                return true;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (pull >= mTriggerDistance) {
                    autoRefresh();
                } else if (-pull >= mTriggerDistance) {
                    autoLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
