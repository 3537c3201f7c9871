/*
 * Checks connectivity through the system ConnectivityManager.
 */
package com.zalriza.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network or when it is not yet connected, e.g. while still
        // connecting.
        return info != null && info.isConnected();
    }
}
