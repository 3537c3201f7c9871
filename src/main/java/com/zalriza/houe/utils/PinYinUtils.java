/*
 * Transliterates Han characters to lowercase ASCII through ICU from API level Q on, removing
 * spaces so that "中国" becomes "zhongguo". Earlier levels, empty input and failures return the text
 * unchanged.
 */
package com.zalriza.houe.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 汉字转拼音
 */
public class PinYinUtils {

    /**
     * @return 不带声调的小写拼音，无法转换时返回原文
     */
    public static String getPinyin(String text) {
        if (TextUtils.isEmpty(text) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        try {
            return android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower")
                    .transliterate(text).replace(" ", "");
        } catch (RuntimeException e) {
            return text;
        }
    }
}
