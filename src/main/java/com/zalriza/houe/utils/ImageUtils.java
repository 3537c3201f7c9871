/*
 * Shrinks a picture for upload in four steps. It decodes only the bounds, picks a power-of-two
 * sample size, decodes at that size and writes a JPEG into the cache's upload folder. On any
 * failure it falls back to the source path.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class ImageUtils {
    /** 压缩后长边的最大像素 */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把 srcPath 的图片缩小到长边不超过 MAX_SIDE，压成 JPEG 存到缓存目录
     *
     * @return 压缩后文件的路径；图片读不出或写失败时返回 srcPath
     */
    public static String saveBitmap(Context context, String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // With integer division, a 4000x3000 image needs sample 4 (4000, 2000, then 1000) and
        // comes out 1000x750. An unreadable file leaves outWidth negative, so the loop is skipped
        // and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }
}
