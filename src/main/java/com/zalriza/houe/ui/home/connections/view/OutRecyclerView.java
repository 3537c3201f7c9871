/*
 * Outer RecyclerView whose interception can be switched off from outside. While mNeedIntercept is
 * false, it never takes a gesture from its children, so the inner list keeps the scroll. When it
 * is true, normal RecyclerView interception applies.
 */
package com.zalriza.houe.ui.home.connections.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 外层列表：里层列表吸顶后由里层自己滚动，这时外层不再拦截触摸事件
 */
public class OutRecyclerView extends RecyclerView {

    /**
     * True by default, so the outer list scrolls normally until told otherwise.
     */
    private boolean mNeedIntercept = true;

    public OutRecyclerView(Context context) {
        super(context);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param needIntercept false 时把滑动交给里层列表
     */
    public void setNeedIntercept(boolean needIntercept) {
        this.mNeedIntercept = needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mNeedIntercept) {
            // Returning false leaves the whole gesture with the child that received it.
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
