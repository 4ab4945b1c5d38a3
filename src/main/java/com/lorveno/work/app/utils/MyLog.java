/*
 * Passes debug messages unchanged to android.util.Log.d under the caller's tag.
 */
package com.lorveno.work.app.utils;

import android.util.Log;

public class MyLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
