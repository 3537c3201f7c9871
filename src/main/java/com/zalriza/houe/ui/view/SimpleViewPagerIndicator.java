/*
 * Horizontal tab bar: setTitles builds one equal-width TextView per title, and dispatchDraw paints
 * a tab-wide line along the bottom edge at the offset last set by scroll. scroll takes a page
 * position and fraction, and title taps report their index through OnTitleButtonClicked.
 */
package com.zalriza.houe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.R;

/**
 * 简单的 ViewPager 标签栏：标题平分宽度，下面的指示线跟着页面滑动。
 * 前三个标题的 id 是 R.id.view_tag_id1 ~ view_tag_id3，页面用它们改标题颜色。
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    /**
     * Only the first three tabs get ids; any further tabs keep no id.
     */
    private static final int[] TAB_IDS = {R.id.view_tag_id1, R.id.view_tag_id2, R.id.view_tag_id3};

    private String[] mTitles;
    private int mTabCount;
    private int mIndicatorColor = Color.parseColor("#FFA52B30");
    private float mTranslationX;
    private Paint mPaint = new Paint();
    private int mIndicatorHeight;
    private OnTitleButtonClicked mOnTitleButtonClicked;

    public interface OnTitleButtonClicked {
        void onPositionClicked(int position);
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(mIndicatorColor);
        // 2 dp converted to pixels and truncated; e.g. density 3 gives 6 px.
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setOnTitleButtonClicked(OnTitleButtonClicked onTitleButtonClicked) {
        this.mOnTitleButtonClicked = onTitleButtonClicked;
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        // An empty array leaves no tabs, and dispatchDraw then draws no line.
        mTabCount = titles.length;
        generateTitleView();
    }

    /**
     * 页面滑动时移动指示线
     */
    public void scroll(int position, float offset) {
        // The offset is tab width times fractional position; e.g. width 900 with 3 tabs, position
        // 1 and offset 0.5 gives 450.
        int tabWidth = mTabCount == 0 ? 0 : getWidth() / mTabCount;
        mTranslationX = tabWidth * (position + offset);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mTabCount == 0) {
            return;
        }
        // Integer division, so a few pixels on the right can stay uncovered; e.g. 1000 wide with 3
        // tabs gives 333.
        int tabWidth = getWidth() / mTabCount;
        canvas.save();
        // Drawn after the children so the line sits on top of them, at the bottom edge.
        canvas.translate(mTranslationX, getHeight() - mIndicatorHeight);
        canvas.drawRect(0, 0, tabWidth, mIndicatorHeight, mPaint);
        canvas.restore();
    }

    private void generateTitleView() {
        // Calling setTitles again replaces the old tabs instead of appending.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < mTabCount; i++) {
            // Final copy of the index for the click listener to report.
            final int position = i;
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#FF585657"));
            tv.setText(mTitles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setLayoutParams(lp);
            if (i < TAB_IDS.length) {
                tv.setId(TAB_IDS[i]);
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTitleButtonClicked != null) {
                        mOnTitleButtonClicked.onPositionClicked(position);
                    }
                }
            });
            addView(tv);
        }
    }
}
