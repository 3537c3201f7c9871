package com.zalriza.houe.utils;

import android.content.Context;
import android.text.TextUtils;

public class Utils {

    /**
     * 注意：字符串有内容（非 null、非空白、非 "null"）时返回 true，各调用处都按此使用
     */
    public static boolean isEmpty(String str) {
        return !TextUtils.isEmpty(str) && str.trim().length() > 0 && !"null".equals(str);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isNetworkAvalible(context);
    }
}
