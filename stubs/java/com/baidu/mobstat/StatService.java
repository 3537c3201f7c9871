/*
 * Stand-in for the analytics SDK's StatService: the served jar (mtj-sdk-circle 4.0.7.5) fails
 * bytecode verification under Robolectric. Analytics only uploads to its vendor, so this keeps the
 * settings and does nothing else.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private static String sAppKey;
    private static boolean sDebugOn;

    public static void setDebugOn(boolean debugOn) {
        sDebugOn = debugOn;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void setStartType(boolean autoStart) {
    }

    public static void autoTrace(Context context) {
    }

    public static void start(Context context) {
    }
}
