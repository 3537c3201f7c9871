/*
 * Draws A to Z plus "#" stacked evenly down its height and reports the letter under the finger
 * while it is pressed or dragged. onTouchEvent maps the touch y to a letter index, stores it in
 * mCurrentIndex and calls the listener only when the index changes. onDraw reads the same index to
 * color that letter blue. Lifting or cancelling the touch clears the highlight.
 */
package com.zalriza.houe.ui.home.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条，按住或滑到某个字母时回调这个字母
 */
public class LetterSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint mPaint;
    /**
     * -1 means no letter is highlighted; otherwise it is an index into LETTERS.
     */
    private int mCurrentIndex = -1;
    private OnTouchMoavLintener mOnTouchMoavLintener;

    public interface OnTouchMoavLintener {
        void OnTouchMoav(String letter);
    }

    public LetterSideBar(Context context) {
        super(context);
        init(context);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LetterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 12 scaled pixels, so the letters follow the user's font-size setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmOnTouchMoavLintener(OnTouchMoavLintener onTouchMoavLintener) {
        this.mOnTouchMoavLintener = onTouchMoavLintener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? Color.parseColor("#4A90E2") : Color.parseColor("#666666"));
            // Centers each letter vertically in its slot: the slot's middle minus half of (descent
            // + ascent), which is negative. For example, a 540 px bar gives 20 px slots, so letter
            // 2 ("C") is centered on y 50.
            float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to the 27 slots. With height 540, y 100 gives 100 / 540 * 27 = 5, which is "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touches past the bottom give index 27 or more and are ignored. Repeats of the
                // same letter during a drag don't call the listener again.
                if (index >= 0 && index < LETTERS.length && index != mCurrentIndex) {
                    mCurrentIndex = index;
                    if (mOnTouchMoavLintener != null) {
                        mOnTouchMoavLintener.OnTouchMoav(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                invalidate();
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving here.
        return true;
    }
}
