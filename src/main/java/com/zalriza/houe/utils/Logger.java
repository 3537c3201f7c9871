/*
 * Static wrappers that write each message to android.util.Log under the fixed tag TAG.
 */
package com.zalriza.houe.utils;

import android.util.Log;

public class Logger {

    public static final String TAG = "HouE";

    public static final boolean DEBUG = true;

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs only the message, with no stack trace; a null message prints as "null" and a null
     * exception logs nothing.
     */
    public static void e(Exception exception) {
        if (exception != null){
            Log.e(TAG, String.valueOf(exception.getMessage()));
        }
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
