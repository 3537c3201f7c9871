/*
 * Decides, on each move event, whether this list or the outer list should take the scroll. It
 * records the finger's screen y on down; on each move it checks whether its own top is at or above
 * mMaxY on screen, and reports the answer to the listener. It never consumes events itself:
 * everything goes on to the normal RecyclerView handling.
 */
package com.zalriza.houe.ui.home.connections.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 里层列表：顶部滑到 maxY（状态栏加标题栏的高度）时吸顶，之后由自己滚动；
 * 吸顶前或已滚到顶又往下拉时，交还给外层列表。
 */
public class InnerRecyclerView1 extends RecyclerView {

    /**
     * A screen y coordinate, compared against getLocationOnScreen, so it must include the status
     * bar. It is 0 until setMaxY is called.
     */
    private int mMaxY;
    private float mLastY;
    private NeedIntercepectListener mNeedIntercepectListener;
    /**
     * Reused on every move event so no array is allocated for each event.
     */
    private final int[] mLocation = new int[2];

    public interface NeedIntercepectListener {
        /**
         * @param needIntercepect true 时里层自己处理滑动
         */
        void needIntercepect(boolean needIntercepect);
    }

    public InnerRecyclerView1(Context context) {
        super(context);
    }

    public InnerRecyclerView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView1(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxY(int maxY) {
        this.mMaxY = maxY;
    }

    public void setNeedIntercepectListener(NeedIntercepectListener listener) {
        this.mNeedIntercepectListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw y is in screen coordinates, so it does not shift as this view scrolls or
                // moves.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative dy means the finger moved up. For example, raw y going from 800 to
                // 790 gives dy = -10.
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                getLocationOnScreen(mLocation);
                // With mMaxY at 200, a top edge at 180 on screen counts as stuck, and one at 250
                // does not.
                boolean isStick = mLocation[1] <= mMaxY;
                // 吸顶后往上滑，或还能往下滚时，自己处理
                boolean needIntercepect = isStick && (dy < 0 || canScrollVertically(-1));
                if (mNeedIntercepectListener != null) {
                    mNeedIntercepectListener.needIntercepect(needIntercepect);
                }
                break;
        }
        // The decision only goes to the listener; this view still handles the event as usual.
        return super.dispatchTouchEvent(ev);
    }
}
