package com.zalriza.common.utils;

import android.util.Log;

/**
 * Log helpers. Without a tag the message goes under TAG; with a context object it goes under the
 * object's class name.
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String msg, Object context) {
        Log.v(context == null ? TAG : context.getClass().getSimpleName(), String.valueOf(msg));
    }
}
