/*
 * List that swallows move events so it never scrolls itself by dragging, while down, up and cancel
 * events still take the normal dispatch, so taps keep working.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalriza.common.customview.MyListView;

/**
 * 禁止自身滑动的 ListView：按全部内容的高度显示，滑动交给外层的滚动容器
 */
public class SlideProhibitListView extends MyListView {

    public SlideProhibitListView(Context context) {
        super(context);
    }

    public SlideProhibitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideProhibitListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 自身不处理滑动，点击照常
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true claims the move without passing it to the list, so no drag scroll
            // starts here.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
