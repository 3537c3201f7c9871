/*
 * Opens the Album picker for the held activity with a maximum image count, a fixed request code
 * and the app's red color.
 */
package com.zalriza.houe.ui.home.picture;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.zalriza.houe.R;
import com.yanzhenjie.album.Album;

/**
 * 从相册选择图片，结果以 REQUEST_CODE_CHOOSE 回到 activity 的 onActivityResult
 */
public class PictureChoice {
    private static final int REQUEST_CODE_CHOOSE = 10011;

    private Activity mActivity;

    public PictureChoice(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param imageSize 最多可选的张数
     */
    public void startImage(int imageSize) {
        int color = ContextCompat.getColor(mActivity, R.color.red_a63030);
        // The same color is passed for both color arguments.
        Album.startAlbum(mActivity, REQUEST_CODE_CHOOSE, imageSize, color, color);
    }
}
