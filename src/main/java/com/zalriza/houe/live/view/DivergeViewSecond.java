/*
 * Shows "like" pictures floating up the view. Each startDiverges call asks the provider for a
 * bitmap, records a start point at bottom centre, a random end near the end point and two random
 * control points in a DivergeInfo, and starts its own 3-second animator. Each animator frame moves
 * that info along a cubic Bézier curve, fades it in the second half, and redraws. Finished items
 * leave the shared list that onDraw paints, so several pictures can be in flight at once.
 */
package com.zalriza.houe.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：每次 startDiverges 从底部中间放出一张图，沿随机的贝塞尔曲线飘向 endPoint 并渐隐
 */
public class DivergeViewSecond extends View {

    /**
     * Flight time of one picture in milliseconds; all pictures use the same duration.
     */
    private static final long DURATION = 3000;

    /**
     * Pictures now in flight, drawn in insertion order. They are added in startDiverges and
     * removed by their own animator at t = 1, all on the UI thread.
     */
    private final List<DivergeInfo> mDivergeInfos = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must be set before startDiverges, or that call draws nothing.
     */
    private DivergeViewProvider mDivergeViewProvider;
    private PointF mEndPoint;

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object obj);
    }

    public DivergeViewSecond(Context context) {
        super(context);
    }

    public DivergeViewSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDivergeViewProvider(DivergeViewProvider divergeViewProvider) {
        this.mDivergeViewProvider = divergeViewProvider;
    }

    public void setEndPoint(PointF endPoint) {
        this.mEndPoint = endPoint;
    }

    /**
     * 放出一张图，obj 交给 DivergeViewProvider 取图
     */
    public void startDiverges(Object obj) {
        if (mDivergeViewProvider == null) {
            return;
        }
        Bitmap bitmap = mDivergeViewProvider.getBitmap(obj);
        if (bitmap == null) {
            return;
        }
        // Before layout, getWidth() is 0, so the measured size is used instead.
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        final DivergeInfo info = new DivergeInfo();
        info.bitmap = bitmap;
        // Coordinates are the bitmap's top-left corner. With width 1080, height 1920 and a 100×100
        // bitmap, the start is (490, 1820).
        info.start = new PointF(width / 2f - bitmap.getWidth() / 2f, height - bitmap.getHeight());
        // 宽度测量前设的终点是 0，这时改用顶部中间
        float endX = mEndPoint == null || mEndPoint.x <= 0 ? width / 2f : mEndPoint.x;
        float endY = mEndPoint == null ? 0 : mEndPoint.y;
        // The random jitter lies in [-width/4, width/4). With width 1080 and endX 540, end x falls
        // between 220 and 760.
        info.end = new PointF(endX - bitmap.getWidth() / 2f + (mRandom.nextFloat() - 0.5f) * width / 2f, endY);
        // The first control point is at two thirds of the height and the second at one third, both
        // at random x. This bends each path differently while it still rises.
        info.control1 = new PointF(mRandom.nextFloat() * width, height * 2 / 3f);
        info.control2 = new PointF(mRandom.nextFloat() * width, height / 3f);
        // A fresh PointF rather than start itself, because update overwrites current on every
        // frame.
        info.current = new PointF(info.start.x, info.start.y);
        mDivergeInfos.add(info);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // The linear interpolator makes t grow evenly with time, so speed along the curve and the
        // fade depend only on the curve.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                info.update(t);
                // The animator ends exactly at 1, so each item is removed once, on its last frame.
                if (t >= 1f) {
                    mDivergeInfos.remove(info);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DivergeInfo info : mDivergeInfos) {
            // One shared Paint has its alpha reset for each picture before drawing it.
            mPaint.setAlpha(info.alpha);
            canvas.drawBitmap(info.bitmap, info.current.x, info.current.y, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears what is drawn. Animators still running later call remove on an already empty
        // list.
        mDivergeInfos.clear();
    }

    private static class DivergeInfo {
        Bitmap bitmap;
        PointF start;
        PointF control1;
        PointF control2;
        PointF end;
        PointF current;
        int alpha = 255;

        /**
         * 三阶贝塞尔曲线上 t 处的位置，后半程渐隐
         */
        void update(float t) {
            float u = 1 - t;
            // This is the cubic Bézier form. At t = 0 it gives start, at t = 1 it gives end, and
            // at t = 0.5 it gives (start + 3·c1 + 3·c2 + end) / 8.
            current.x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
            current.y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
            // Alpha stays full until halfway, then falls linearly. At t = 0.75, 255 × 0.25 × 2 =
            // 127.5, which is truncated to 127; at t = 1 it is 0.
            alpha = t < 0.5f ? 255 : (int) (255 * (1 - t) * 2);
        }
    }
}
