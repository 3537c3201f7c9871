/*
 * Returns the display size in pixels from the context's metrics; the values match DensityUtil's
 * width and height getters.
 */
package com.zalriza.common.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
