/*
 * Stand-in for the crash-reporting SDK's CrashReport: the served aar (crashreport 3.4.4) installs a
 * crash handler that ends the whole JVM on any uncaught exception in a thread, which stops the
 * Robolectric run. Crash reports only go to the vendor, so this keeps the settings and does nothing else.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String sAppId;
    private static boolean sDebug;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        sAppId = appId;
        sDebug = debug;
    }
}
