/*
 * Stand-in for the TaurusX ads SDK (not served): its key-value store, here the app's
 * SharedPreferences file "taurusx_default".
 */
package com.taurusx.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class SpUtil {

    private final SharedPreferences preferences;

    private SpUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SpUtil getDefault() {
        return new SpUtil(Utils.getApp().getSharedPreferences("taurusx_default", Context.MODE_PRIVATE));
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
