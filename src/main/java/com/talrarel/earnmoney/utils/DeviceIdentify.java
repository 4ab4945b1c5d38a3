/*
 * Returns the ANDROID_ID string from Settings.Secure for the given context's content resolver.
 */
package com.talrarel.earnmoney.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识 (ANDROID_ID)
 */
public class DeviceIdentify {

    public static String get(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
