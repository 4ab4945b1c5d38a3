package com.talrarel.earnmoney.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.view.View;

public class ChargeLockBgUtils {

    /**
     * 锁屏页的背景用系统壁纸
     */
    public static void setBackground(Activity activity, View view) {
        view.setBackground(WallpaperManager.getInstance(activity).getDrawable());
    }
}
