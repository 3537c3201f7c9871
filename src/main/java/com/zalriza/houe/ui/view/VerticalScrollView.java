/*
 * A ScrollView that does not intercept a drag that is more horizontal than vertical, so
 * horizontally scrolling children keep receiving the touch events.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 说明：垂直滑动的 ScrollView，横向滑动时不拦截触摸事件
 */

public class VerticalScrollView extends ScrollView {

    private float lastDownX = 0;
    private float lastDownY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }


    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Distances are measured from the ACTION_DOWN point, not from the previous move. From a down
     * at (0,0), a move to (30,10) returns false and the child keeps the gesture, while (10,30)
     * falls through to ScrollView's normal interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = currentX;
                lastDownY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(currentX - lastDownX) > Math.abs(currentY - lastDownY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
