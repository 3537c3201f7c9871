/*
 * Small string and network checks; the network check delegates to NetUtils.
 */
package com.zalriza.houe.utils;

import android.content.Context;
import android.text.TextUtils;

public class Utils {

    /**
     * 字符串有内容（非 null、非空白、非 "null"）时返回 true
     */
    public static boolean isNotEmpty(String str) {
        // Rejects whitespace-only strings and exactly "null"; " null " passes because that
        // comparison is untrimmed.
        return !TextUtils.isEmpty(str) && str.trim().length() > 0 && !"null".equals(str);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isNetworkAvalible(context);
    }
}
