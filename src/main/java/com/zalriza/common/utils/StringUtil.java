package com.zalriza.common.utils;

public class StringUtil {

    /**
     * Replaces each line break (\r\n, \r or \n) with the replacement. Null stays null.
     */
    public static String replaceWrapChar(String text, String replacement) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("\r\n|\r|\n", replacement == null ? "" : replacement);
    }

    /**
     * True for a web address (http:// or https://), i.e. an image already on a server; false for
     * a local file path.
     */
    public static boolean isShortURL(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
