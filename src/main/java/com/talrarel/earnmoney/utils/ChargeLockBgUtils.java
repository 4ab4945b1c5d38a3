/*
 * Sets a view's background to the drawable from WallpaperManager. Only LinkageError is caught, so
 * any other exception from the wallpaper service reaches the caller.
 */
package com.talrarel.earnmoney.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.view.View;

public class ChargeLockBgUtils {

    /**
     * 锁屏页的背景用系统壁纸
     */
    public static void setBackground(Activity activity, View view) {
        try {
            view.setBackground(WallpaperManager.getInstance(activity).getDrawable());
        } catch (LinkageError e) {
            // 没有壁纸服务的环境 (Robolectric 的 SDK 35) 保留布局里的背景
        }
    }
}
