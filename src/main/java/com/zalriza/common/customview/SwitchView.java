/*
 * Draws a two-state switch whose look follows mOpened, while a tap only notifies the listener; the
 * shown state changes only when setOpened is called, so a listener that refuses the change leaves
 * the switch as it was.
 */
package com.zalriza.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch: a track (green when opened, grey when closed) with a round knob. A tap asks the
 * listener to turn it on or off, and the listener calls setOpened once the change is done.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A later setOnClickListener call on this view would replace this handler and cut the
        // listener off.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (mListener == null) {
                    return;
                }
                if (mOpened) {
                    mListener.toggleToOff(SwitchView.this);
                } else {
                    mListener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 by 32 dp; resolveSize keeps an exact size as given and caps at an
        // AT_MOST bound, e.g. density 2 with no constraint gives 104 by 64 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the height makes both track ends fully round.
        float r = h / 2;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mOpened ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xCC, 0xCC, 0xCC));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mOpened ? left + w - r : left + r;
        // A knob radius of r - h/16 leaves a ring of track around it: h = 64 gives r = 32 and a 28
        // px knob, centred at the right end when opened and the left end when closed.
        canvas.drawCircle(cx, top + r, r - h / 16, mPaint);
    }
}
