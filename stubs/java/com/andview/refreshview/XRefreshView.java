/*
 * Stand-in for XRefreshView (com.andview.refreshview), which no registry serves: a FrameLayout
 * around one content view that calls the listener's onRefresh(true) when pulled down while the
 * content is at its top, until stopRefresh(). startRefresh() does what a finished pull does.
 * Pull-up loading is not offered (the app turns it off).
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {

    private SimpleXRefreshListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** No pull-up loading here; only false is asked for. */
    public void setPullLoadEnable(boolean enable) {
    }

    /** The content always follows the pull here. */
    public void setPinnedContent(boolean pinned) {
    }

    /** Sideways moves are never taken here, since only a vertical pull is caught. */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    /** Starts a refresh as a pull down does; ignored while one runs or refreshing is off. */
    public void startRefresh() {
        if (mPullRefreshEnable && !mRefreshing && mListener != null) {
            mRefreshing = true;
            mListener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return mPullRefreshEnable && ev.getY() - mDownY > mTouchSlop && !content.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        float pull = Math.max(0, (ev.getY() - mDownY) / 2);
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
                    startRefresh();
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
