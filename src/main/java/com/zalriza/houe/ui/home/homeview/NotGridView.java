/*
 * GridView that measures itself tall enough for all its rows, for use inside another scrolling
 * container.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：放在 ListView / ScrollView 里时按全部内容的高度显示
 */
public class NotGridView extends GridView {

    public NotGridView(Context context) {
        super(context);
    }

    public NotGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. In
        // AT_MOST mode GridView adds up its rows' heights up to that limit, so it reports its full
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
