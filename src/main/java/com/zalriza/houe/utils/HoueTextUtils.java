/*
 * Accepts 6 to 12 ASCII letters and digits containing both kinds: "abc123" passes, while "abcdef"
 * and "abc" fail.
 */
package com.zalriza.houe.utils;

import android.text.TextUtils;

public class HoueTextUtils {

    /**
     * @return 是否为 6-12 位字母和数字的组合（两者都有）
     */
    public static boolean isLetterDigit(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,12}$");
    }
}
