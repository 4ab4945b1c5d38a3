/*
 * Forwards string and boolean reads and writes to blankj's SPStaticUtils, which needs Utils.init
 * to have run, as EMApp.onCreate does early; a missing key returns the given default.
 */
package com.raldeto.redorchard.utils;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * 默认 SharedPreferences 的读写, 由 blankj 的 SPStaticUtils 完成
 */
public class SPUtils {

    public static String getString(String key, String defValue) {
        return SPStaticUtils.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SPStaticUtils.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SPStaticUtils.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SPStaticUtils.put(key, value);
    }
}
