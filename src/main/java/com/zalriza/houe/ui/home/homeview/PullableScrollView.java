/*
 * ScrollView that answers the Pullable edge checks from its scroll offset and passes each new
 * vertical scroll position to one optional listener.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zalriza.houe.ui.home.face.Pullable;

/**
 * 支持下拉刷新的 ScrollView，滚动时把 scrollY 告诉监听者（标题栏渐变等）
 */
public class PullableScrollView extends ScrollView implements Pullable {

    private OnScrollListener mListener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(OnScrollListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is passed on; the horizontal and old offsets are dropped.
        if (mListener != null) {
            mListener.onScroll(t);
        }
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // At the bottom once the offset reaches content height minus view height; e.g. content
        // 2000 and view 800 give true from scrollY 1200. With no child it never counts as at the
        // bottom.
        return getChildCount() > 0 && getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
