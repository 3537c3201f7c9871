/*
 * Converts between date strings and Unix timestamps with SimpleDateFormat, in the device's default
 * time zone. Most helpers take seconds as a string and append "000" to get milliseconds; timeToStr
 * and RongIMStampToDate take milliseconds. Failure handling differs per method: some return the
 * input unchanged, some return null or "", and the others let NumberFormatException through.
 */
package com.zalriza.houe.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeutils {

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的日期字符串转为yyyy-MM-dd(2017-04-29);
     *
     * @param s
     * @return
     */
    public static String dateToStamp(String s) {
        // "2017-04-29 23:00:33" becomes "2017-04-29"; text that does not match the pattern is
        // returned as given.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(s);
            long ts = date.getTime();
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return mDateFormat.format(new Date(ts));
        } catch (ParseException e) { //date解析失败,即不符合此种格式,
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Expects milliseconds; null or empty gives null and non-numeric text throws
     * NumberFormatException.
     */
    public static String timeToStr(String time) {
        if (TextUtils.isEmpty(time)) return null;
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return mDateFormat.format(new Date(Long.valueOf(time)));
    }

    /*
     *时间字符串转为yyyy-MM-dd格式
     */
    public static String strToDate(String strDate) {
        try {
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The legacy Date(String) constructor does the parsing; if it fails, the catch returns
            // the input unchanged.
            Date date = new Date(strDate);
            long time = date.getTime();
            return mDateFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return strDate;
        }
    }

    /**
     * 将时间戳转为日期，精确到年/月/日 23:00:33(2017-04-29 23:00:33);
     *
     * @param s
     * @return
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" turns seconds into milliseconds, e.g. "1500" becomes 1500000; null or
        // non-numeric text throws NumberFormatException.
        long lt = new Long(s + "000");
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    public static String stampToDateYMDHM(String s) {
        // Empty or null input gives "" instead of throwing.
        if (TextUtils.isEmpty(s)) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        long lt = new Long(s + "000");
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * 将时间戳转为日期，精确到年/月/日/小时/分钟/秒(20170429230033);
     *
     * @param s
     * @return
     */
    public static String stampToDate14(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long lt = new Long(s + "000");
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    //从时间戳起15分钟的剩余时间，格式为mm:ss （01:19）
    public static String stampToDateMS(String s) {
       if (TextUtils.isEmpty(s)) return "";
        String res;
        long curTime = 0;
        curTime = System.currentTimeMillis() / 1000;
        // The window is 900 seconds; a stamp 60 seconds old leaves 840 seconds, and one 1000
        // seconds old gives -100.
        long remainingSeconds = 15 * 60 - (curTime - Long.valueOf(s));
        // At exactly 15 minutes the remainder is 0 and is still formatted; only after that is the
        // message returned.
        if (remainingSeconds < 0) {
            //剩余时间已用完
            return "请重新购买";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        long time = (1555578000 + remainingSeconds);
        long lt = Long.valueOf(time + "000");

        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        System.out.println(res);
        return res;
    }

    /**
     * 将时间戳转为日期，精确到年/月/日(2018-08-13);
     *
     * @param str
     * @return
     */
    public static String stampToDateYMD(String str) {
        // Null comes back as null and text containing "." is returned unchanged; any other text is
        // read as seconds.
        if (str != null && !str.contains(".")) {
            String res = null;
            SimpleDateFormat simpleDateFormat;
            try {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                long lt = new Long(str + "000");
                Date date = new Date(lt);
                res = simpleDateFormat.format(date);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return res;
        }
        return str;
    }

    // 仅获取时间
    public static String RongIMStampToDate(long time) {
        // Takes milliseconds directly and keeps only hour and minute.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }


    /**
     * 计算距开始日期的天数
     * -1  已过结束日期
     * -2  已过开始日期
     * -3  距开始不足一天
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return
     */
    public static long SurplusDate(String startDate, String endDate) {
        // Both arguments are second strings turned into milliseconds by appending "000";
        // non-numeric text throws.
        long sDate = Long.parseLong(startDate + "000");
        long eDate = Long.parseLong(endDate + "000");
        long time = System.currentTimeMillis();
        /**一天的时间**/
        Long days = (time - sDate) / (60 * 60 * 24 * 1000);
        Long remainder = (time - sDate) % (60 * 60 * 24 * 1000);

        // The end is tested before the start, so a range that has already finished returns -1
        // rather than -2.
        if (time > eDate) return -1;
        if (time >= sDate) return -2;
        // Before the start the difference is negative and integer division truncates toward zero.
        // At 36 hours ahead days is -1 and the result is 1; under 24 hours days is 0 and the result is
        // -3.
        days = Math.abs(days);
        if (days == 0) return -3;
        if ((remainder > 0)) {
            days += 1;
            return days;
        }
        return days;
    }
}
