/*
 * ViewPager whose touch handling catches IllegalArgumentException from the superclass, prints it,
 * and reports the event as not handled instead of letting it crash.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看大图用的 ViewPager：多指缩放时 ViewPager 会抛 IllegalArgumentException，这里吞掉
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after the exception; false reports the event as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // False here means the pager does not intercept, so the event goes on to the child view.
        return false;
    }
}
