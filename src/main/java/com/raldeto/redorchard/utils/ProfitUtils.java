/*
 * Reads and writes boolean and long flags in the private "profit" preferences file, fetching the
 * preferences on every call. A missing boolean reads as false, and a missing long reads as the
 * given default. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.raldeto.redorchard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 收益相关的标记 (SharedPreferences "profit")
 */
public class ProfitUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("profit", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
