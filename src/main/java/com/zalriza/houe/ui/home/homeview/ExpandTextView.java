/*
 * Vertical pair of a content TextView and a toggle link that folds long text to MAX_LINES.
 * setCloseText measures the text with a StaticLayout at the width given by initWidth and shows the
 * toggle only when the text needs more than MAX_LINES lines. updateState then applies the line
 * limit from mIsExpand. setFirstPageInfo resets mIsExpand when a list row is bound to another
 * item, so callers call initWidth and setFirstPageInfo before setCloseText. Taps on the content go
 * to OnItemClickLinener; taps on the toggle flip the state.
 */
package com.zalriza.houe.ui.home.homeview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriza.houe.bean.FirstPageInfo;

/**
 * 可展开、收起的文字：超过 MAX_LINES 行时只显示前几行，下面显示“全文”，点开后显示“收起”
 */
public class ExpandTextView extends LinearLayout {

    private static final int MAX_LINES = 4;

    private TextView mContentText;
    private TextView mToggleText;
    /**
     * Width in pixels set by initWidth. While it is 0, the text counts as 0 lines, the toggle
     * stays hidden and the full text shows.
     */
    private int mWidth;
    /**
     * Has an effect only while the toggle is visible.
     */
    private boolean mIsExpand;
    private FirstPageInfo mFirstPageInfo;
    /**
     * -1 so the first bind always counts as a new item.
     */
    private int mPosition = -1;
    private OnItemClickLinener mOnItemClickLinener;

    public interface OnItemClickLinener {
        void onClick();
    }

    public ExpandTextView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mContentText = new TextView(context);
        mContentText.setTextColor(Color.parseColor("#222222"));
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(mContentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleText = new TextView(context);
        mToggleText.setTextColor(Color.parseColor("#4A90E2"));
        mToggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleText.setText("全文");
        mToggleText.setVisibility(GONE);
        addView(mToggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mContentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLinener != null) {
                    mOnItemClickLinener.onClick();
                }
            }
        });
        mToggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsExpand = !mIsExpand;
                updateState();
            }
        });
    }

    /**
     * 文字可用的宽度（像素），用来算行数
     */
    public void initWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 列表里复用时换了一条数据就回到收起状态
     */
    public void setFirstPageInfo(FirstPageInfo firstPageInfo, int position) {
        // Compared by reference and position. Rebinding the same object at the same position keeps
        // the user's expanded state.
        if (mFirstPageInfo != firstPageInfo || mPosition != position) {
            mIsExpand = false;
        }
        this.mFirstPageInfo = firstPageInfo;
        this.mPosition = position;
    }

    /**
     * 设置文字，超过 MAX_LINES 行时先收起
     */
    public void setCloseText(String text) {
        mContentText.setText(text == null ? "" : text);
        // Lines are counted from the view's own text, in which null has already become "".
        boolean needToggle = getLineCount(mContentText.getText()) > MAX_LINES;
        mToggleText.setVisibility(needToggle ? VISIBLE : GONE);
        // Short text has nothing to expand, so the flag is cleared and a later long text starts
        // folded.
        if (!needToggle) {
            mIsExpand = false;
        }
        updateState();
    }

    private void updateState() {
        // With the toggle hidden, the text is never cut off. The toggle's label is set either way
        // but is seen only when the toggle is visible.
        if (mToggleText.getVisibility() != VISIBLE || mIsExpand) {
            mContentText.setMaxLines(Integer.MAX_VALUE);
            mToggleText.setText("收起");
        } else {
            mContentText.setMaxLines(MAX_LINES);
            mToggleText.setText("全文");
        }
    }

    private int getLineCount(CharSequence text) {
        // This container's padding is taken off. For example, initWidth(600) with 20 px padding on
        // each side measures at 560 px.
        int width = mWidth - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || TextUtils.isEmpty(text)) {
            return 0;
        }
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both branches lay out the text at that width with the content view's paint, so the
            // count follows its current text size.
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), mContentText.getPaint(), width).build();
        } else {
            layout = new StaticLayout(text, mContentText.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        }
        return layout.getLineCount();
    }

    public void setTextSize(int size) {
        // The int goes through TextView.setTextSize(float), which uses sp. The fold state isn't
        // recomputed until setCloseText is called again.
        mContentText.setTextSize(size);
        mToggleText.setTextSize(size);
    }

    public void setTextColor(int color) {
        mContentText.setTextColor(color);
    }

    public void setOnItemClickLinener(OnItemClickLinener onItemClickLinener) {
        this.mOnItemClickLinener = onItemClickLinener;
    }
}
