/*
 * Writes a bitmap as PNG into a "splash" folder under the app's files directory, naming each file
 * by the current time in milliseconds.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片保存到应用目录（启动页广告图离线时使用）
 */
public class SaveToLocalUtils {

    /**
     * @return 保存后的文件路径，失败时为 null
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(context.getFilesDir(), "splash");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
