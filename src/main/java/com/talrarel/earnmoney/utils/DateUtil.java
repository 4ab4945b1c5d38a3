/*
 * Thin wrappers that pass each pattern to blankj TimeUtils as a fresh SimpleDateFormat in the
 * device locale. Times come from the device clock, unlike DateUtil2.
 */
package com.talrarel.earnmoney.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具 (本机时间), 由 blankj 的 TimeUtils 完成
 */
public class DateUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYYMMDD_FORMAT = "yyyy-MM-dd";
    /**
     * Formats as month and day with Chinese characters, so it is meant for display text.
     */
    public static final String MM_DD_FORMAT = "MM月dd日";

    private static SimpleDateFormat format(String pattern) {
        // Creating the formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, between callers.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String getNowString() {
        return getNowString(DEFAULT_FORMAT);
    }

    public static String getNowString(String pattern) {
        return TimeUtils.getNowString(format(pattern));
    }

    public static String date2String(Date date, String pattern) {
        return TimeUtils.date2String(date, format(pattern));
    }

    public static long date2Millis(Date date) {
        return TimeUtils.date2Millis(date);
    }

    public static Date millis2Date(long millis) {
        return TimeUtils.millis2Date(millis);
    }

    public static String millis2String(long millis, String pattern) {
        return TimeUtils.millis2String(millis, format(pattern));
    }

    public static long string2Millis(String time, String pattern) {
        // The pattern must match the text exactly as SimpleDateFormat reads it; how a parse
        // failure is reported is up to TimeUtils.
        return TimeUtils.string2Millis(time, format(pattern));
    }

    public static boolean isToday(long millis) {
        return TimeUtils.isToday(millis);
    }

    /**
     * (date1 - date2) 以 unit 毫秒为单位
     */
    public static long getTimeSpan(Date date1, Date date2, int unit) {
        return TimeUtils.getTimeSpan(date1, date2, unit);
    }

    /**
     * Passes the millis and unit straight to TimeUtils to measure the span against the current
     * device time.
     */
    public static long getTimeSpanByNow(long millis, int unit) {
        return TimeUtils.getTimeSpanByNow(millis, unit);
    }
}
