/*
 * String helpers that tolerate null: null counts as empty, and TextUtils treats two nulls as
 * equal.
 */
package com.talrarel.earnmoney.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
