/*
 * Null-safe check on an activity; short-circuit order keeps isFinishing and isDestroyed from
 * running on null.
 */
package com.talrarel.earnmoney.utils;

import android.app.Activity;

public class PackageUtils {

    /**
     * 页面已不在(为空, 正在关闭或已销毁)
     */
    public static boolean activityNotAvailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
