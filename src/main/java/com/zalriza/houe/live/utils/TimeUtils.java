/*
 * Formats a count of seconds as clock text.
 */
package com.zalriza.houe.live.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * @param seconds 秒数
     * @return "mm:ss"，满一小时为 "h:mm:ss"
     */
    public static String formatTime(int seconds) {
        // Negative input is clamped to zero. For example, 3725 gives hour 1, minute 2, second 5,
        // so "1:02:05"; 125 gives "02:05".
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
