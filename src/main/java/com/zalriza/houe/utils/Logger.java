package com.zalriza.houe.utils;

import android.util.Log;

/**
 * All methods log under the single tag "HouE".
 */
public class Logger {

    public static final String TAG = "HouE";

    public static final boolean DEBUG = true;

    public static void i(String serverReturned) {
        Log.i(TAG, serverReturned);
    }

    public static void d(String serverReturned) {
        Log.d(TAG, serverReturned);
    }

    public static void e(String serverReturned) {
        Log.e(TAG, serverReturned);
    }

    /**
     * A null exception is ignored rather than logged.
     */
    public static void e(Exception exception) {
        if (exception != null){
            Log.e(TAG, String.valueOf(exception.getMessage()));
        }
    }

    public static void w(String serverReturned) {
        Log.w(TAG, serverReturned);
    }
}
