/*
 * Reports connectivity from the active network's NetworkInfo, fetched through the application
 * context; with no active network, both checks are false.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * @return 是否有可用网络
     */
    public static boolean isNetworkAvalible(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * @return 当前网络是否为 WiFi
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Being connected is not enough here: a connected mobile network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
