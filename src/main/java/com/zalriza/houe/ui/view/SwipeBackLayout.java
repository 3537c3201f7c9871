package com.zalriza.houe.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's window content. It keeps whether swipe-back is enabled and tells its
 * listeners when a touch starts at the left edge; it never takes the touch itself.
 */
public class SwipeBackLayout extends FrameLayout {
    /** Edge flag of a touch that starts at the left edge. */
    public static final int EDGE_LEFT = 1;
    private static final int EDGE_SIZE_DP = 20;

    private boolean mEnable = true;
    private Activity mActivity;
    private List<SwipeListener> mListeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnableGesture() {
        return mEnable;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Moves the window's content into this layout.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        decor.addView(this);
    }

    /**
     * Closes the activity, as a finished swipe does.
     */
    public void scrollToFinishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mEnable && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() <= EDGE_SIZE_DP * getResources().getDisplayMetrics().density) {
            for (SwipeListener listener : mListeners) {
                listener.onEdgeTouch(EDGE_LEFT);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface SwipeListener {
        void onEdgeTouch(int edgeFlag);
    }
}
