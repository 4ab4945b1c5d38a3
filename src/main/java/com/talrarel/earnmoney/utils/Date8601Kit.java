/*
 * Parses ISO 8601 text by trying four patterns from most to least specific and returning the first
 * successful parse. Empty text or text that fits no pattern gives null.
 */
package com.talrarel.earnmoney.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 解析服务器的 ISO 8601 时间, 如 2020-10-19T08:00:00Z, 2020-10-19T08:00:00.123+08:00
 */
public class Date8601Kit {

    /**
     * Order matters, because DateFormat.parse does not need to consume the whole text. A date-only
     * pattern placed first would accept the date part of a full timestamp and drop the time. XXX
     * accepts both "Z" and offsets such as +08:00.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
    };

    /**
     * 无法解析时返回 null
     */
    public static Date parseISO8601DateTime(String text) {
        if (StringUtil.isEmpty(text)) return null;
        for (String pattern : PATTERNS) {
            try {
                // A new formatter per attempt means no SimpleDateFormat is shared between threads.
                // Patterns without a zone, the last two, read the text in the device's default
                // time zone.
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
