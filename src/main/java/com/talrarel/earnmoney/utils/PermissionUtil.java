/*
 * Checks, without prompting the user, whether the app currently holds calendar write access,
 * through ContextCompat's runtime permission check.
 */
package com.talrarel.earnmoney.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * 是否有写日历的权限
     */
    public static boolean calendarWriteGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }
}
