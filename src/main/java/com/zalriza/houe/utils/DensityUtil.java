/*
 * Converts between dp and px with the display density, and reports the screen size in pixels from
 * the same display metrics.
 */
package com.zalriza.houe.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕宽高
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest value: 7dp at density 1.5 is 10.5,
        // which gives 11px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidthPix(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeightPix(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
