/*
 * Shows a toast immediately; call it from a thread with a Looper, such as the main thread.
 */
package com.zalriza.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
