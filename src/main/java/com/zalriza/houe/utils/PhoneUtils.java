/*
 * Accepts a mobile number only if it is exactly 11 digits starting with 1; mCurrentCountryCode is
 * a shared, mutable default.
 */
package com.zalriza.houe.utils;

import android.text.TextUtils;

public class PhoneUtils {

    public static String mCurrentCountryCode = "86";   //默认中国


    /**
     * 判断手机号是否合法
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        return TextUtils.isDigitsOnly(mobiles) && mobiles.startsWith("1") && mobiles.length() == 11;
    }

}
