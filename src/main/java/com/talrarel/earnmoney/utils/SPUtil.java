/*
 * Typed reads and writes on one app-wide SharedPreferences file, looked up through the application
 * context on every call. Writes use apply(), so memory changes at once, disk is written
 * asynchronously, and no success result comes back. Reading a key with a getter of a different
 * type than it was stored with throws ClassCastException inside SharedPreferences.
 */
package com.talrarel.earnmoney.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrarel.earnmoney.EMApp;

/**
 * 本地键值存储 (SharedPreferences "em_sp")
 */
public class SPUtil {

    private static final String NAME = "em_sp";

    /**
     * Within a process getSharedPreferences hands back the same instance for the same name, so
     * every call shares one in-memory map.
     */
    private static SharedPreferences sp() {
        return EMApp.get().getAppCtx().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }
}
