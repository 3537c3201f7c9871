/*
 * Writes verbose log lines under a fixed tag, only when BuildConfig.DEBUG is true.
 */
package com.zalriza.houe.utils;

import android.util.Log;

import com.zalriza.houe.BuildConfig;

public class MyLogUtils {
    public static void v(String logInfo){
        if(BuildConfig.DEBUG){
            Log.v("TAG111", logInfo);
        }
    }
}
