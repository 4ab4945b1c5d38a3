/*
 * Writes each reported event name to the info log under the StatisticManager tag and sends it
 * nowhere else.
 */
package com.raldeto.redorchard.utils;

import android.content.Context;
import android.util.Log;

/**
 * 打点统计. 没有统计 SDK, 事件写到日志里
 */
public class StatisticManager {

    private static final String TAG = "StatisticManager";

    public static void reportEvent(Context context, String event) {
        Log.i(TAG, event);
    }
}
