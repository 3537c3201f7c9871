/*
 * Stand-in for cornerslibrary's RoundCornersTransformation (com.xiaweizi.cornerslibrary), which no
 * registry serves: a Glide 3 BitmapTransformation that rounds the corners a CornersProperty asks for.
 */
package com.xiaweizi.cornerslibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundCornersTransformation extends BitmapTransformation {

    private final CornersProperty mCornersProperty;

    public RoundCornersTransformation(Context context, CornersProperty cornersProperty) {
        super(context);
        mCornersProperty = cornersProperty;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = mCornersProperty.getCornersRadius();
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (mCornersProperty.getCornersType() == CornersProperty.CornerType.TOP) {
            // Square off the bottom corners again.
            canvas.drawRect(0, Math.min(radius, height), width, height, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return "RoundCornersTransformation(radius=" + mCornersProperty.getCornersRadius()
                + ", type=" + mCornersProperty.getCornersType() + ")";
    }
}
