package io.rong.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the IM SDK's zoomable photo view (io.rong.photoview, not served): a plain ImageView
 * (no zoom) that reports taps with their place to an OnViewTapListener.
 */
public class PhotoView extends ImageView {
    private float mLastX;
    private float mLastY;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Taps reach the listener through this view's click listener, so a later setOnClickListener
     * replaces it, unlike the library's PhotoView, which keeps click and tap listeners apart.
     */
    public void setOnViewTapListener(final PhotoViewAttacher.OnViewTapListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewTap(v, mLastX, mLastY);
            }
        });
    }
}
