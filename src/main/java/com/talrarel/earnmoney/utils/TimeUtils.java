/*
 * Parses a date-time string in the default time zone and returns its epoch milliseconds as decimal
 * text.
 */
package com.talrarel.earnmoney.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间戳工具
 */
public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 开头的时间 (如 Timestamp.toString()) 转成毫秒时间戳的字符串
     */
    public static String dateToStamp(String time) throws ParseException {
        // parse needs only a leading match, so trailing text is ignored; no match throws
        // ParseException.
        return String.valueOf(new SimpleDateFormat(DateUtil.DEFAULT_FORMAT, Locale.getDefault()).parse(time).getTime());
    }
}
