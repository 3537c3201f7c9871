/*
 * Reads the app's own version name from the package manager, turning a missing package or a null
 * versionName into an empty string.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {

    /**
     * @return 当前应用的版本名，取不到时为 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
