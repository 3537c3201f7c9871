/*
 * Crop screen launched with UCrop extras. It shows the input image and, on confirm, decodes it
 * subsampled, cuts the largest centered region with the requested aspect ratio, shrinks it to fit
 * the maximum size and writes a JPEG to the output Uri. getIntentData fills the fields that start,
 * cropAndSave and its helpers read. Success returns RESULT_OK with the output Uri; a missing Uri
 * at start or any exception in the pipeline returns UCrop.RESULT_ERROR with the throwable, and
 * cancel returns RESULT_CANCELED.
 */
package com.zalriza.houe.ui.portrait;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.kevin.crop.UCrop;
import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片（UCrop 的目标页）：显示原图，点“确定”按给定比例从中间裁剪、缩到最大尺寸以内，
 * 写到输出 Uri 后以 RESULT_OK 返回；出错时以 UCrop.RESULT_ERROR 返回错误。
 */
public class CropActivity extends BaseActivity {

    private Uri mInputUri;
    private Uri mOutputUri;
    private float mAspectRatioX;
    private float mAspectRatioY;
    private int mMaxSizeX;
    private int mMaxSizeY;
    private ImageView mCropImage;

    @Override
    protected int initContentView() {
        return R.layout.activity_crop;
    }

    @Override
    protected void getIntentData(Intent intent) {
        mInputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        mOutputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A zero default ratio means no cropping, and a zero default max size means no subsampling
        // and no scaling, as checked in cropCenter, decode and scaleDown.
        mAspectRatioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        mAspectRatioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        mMaxSizeX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        mMaxSizeY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initView() {
        mCropImage = (ImageView) findViewById(R.id.crop_image);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void start() {
        // Without both Uris nothing can be read or written, so the screen ends at once with an
        // error result.
        if (mInputUri == null || mOutputUri == null) {
            setResultError(new IllegalArgumentException("Both input and output Uri must be specified"));
            return;
        }
        mCropImage.setImageURI(mInputUri);
    }

    /**
     * 从中间裁剪、缩小后写到输出 Uri
     */
    private void cropAndSave() {
        // Every failure, whether reading, decoding, writing or a runtime error, is caught below
        // and turned into an error result.
        try {
            Bitmap source = decode(mInputUri);
            if (source == null) {
                throw new IOException("无法读取图片");
            }
            Bitmap cropped = cropCenter(source);
            Bitmap result = scaleDown(cropped);
            OutputStream out = getContentResolver().openOutputStream(mOutputUri);
            if (out == null) {
                throw new IOException("无法写入图片");
            }
            try {
                // Always JPEG at quality 90 whatever the input format; the stream is closed even
                // if compress throws.
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri));
            finish();
        } catch (Exception e) {
            setResultError(e);
        }
    }

    /**
     * 按最大尺寸先取样解码，避免原图过大
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        if (mMaxSizeX > 0 && mMaxSizeY > 0) {
            // Doubles the sample size while halving once more still keeps both sides at or above
            // the max; e.g. 4000x3000 with max 1000x1000: 2000x1500 passes, 1000x750 fails, so
            // sampleSize is 2 and scaleDown finishes the shrinking.
            while (options.outWidth / (sampleSize * 2) >= mMaxSizeX && options.outHeight / (sampleSize * 2) >= mMaxSizeY) {
                sampleSize *= 2;
            }
        }
        // Fresh options so inJustDecodeBounds is off and the second pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContentResolver().openInputStream(uri);
        // The stream is opened again because the first one was read and closed by the bounds pass.
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private Bitmap cropCenter(Bitmap source) {
        // A non-positive ratio part skips cropping and keeps the whole bitmap.
        if (mAspectRatioX <= 0 || mAspectRatioY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio = mAspectRatioX / mAspectRatioY;
        int cropWidth = width;
        // Tries full width first; e.g. 1000x800 with ratio 1 gives height 1000, too tall, so it
        // switches to height 800 and width 800.
        int cropHeight = Math.round(width / ratio);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratio);
        }
        // Offsets center the crop; in the example above it starts at x 100, y 0.
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private Bitmap scaleDown(Bitmap bitmap) {
        if (mMaxSizeX <= 0 || mMaxSizeY <= 0
                || (bitmap.getWidth() <= mMaxSizeX && bitmap.getHeight() <= mMaxSizeY)) {
            return bitmap;
        }
        // The smaller of the two factors makes both sides fit; e.g. 2000x1000 into 500x500 uses
        // 0.25, giving 500x250.
        float scale = Math.min((float) mMaxSizeX / bitmap.getWidth(), (float) mMaxSizeY / bitmap.getHeight());
        // Sizes are floored at 1 pixel so a very thin image never yields a zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private void setResultError(Throwable throwable) {
        // The throwable travels back in the result intent under UCrop.EXTRA_ERROR.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
        finish();
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
