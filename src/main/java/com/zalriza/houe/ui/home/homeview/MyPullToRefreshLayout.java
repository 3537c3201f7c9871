/*
 * Pull-to-refresh layout that stops intercepting a touch once the finger has moved more than 10
 * pixels sideways from where it went down, leaving horizontal gestures to its children instead of
 * starting a refresh.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class MyPullToRefreshLayout extends PullToRefreshLayout {
    private int xDown;
    private int xUp;
    private int yDown;
    private int yUp;

    public MyPullToRefreshLayout(Context context) {
        super(context);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = (int) ev.getX();
                yDown = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                xUp = (int) ev.getX();
                yDown = (int) ev.getY();
                // For example, down at x=100 and now at x=115 gives 15, above 10, so the event is
                // left to the child; x=105 gives 5 and the parent's own interception check runs.
                if ((xUp - xDown > 10) || (xUp - xDown < -10)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                xUp = (int) ev.getX();
                if ((xUp - xDown > 10) || xUp - xDown < -10) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
