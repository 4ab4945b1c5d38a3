/*
 * Reads the app's first install time from the package manager and puts an activity into sticky
 * immersive mode without a navigation bar.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talrarel.earnmoney.EMApp;

public class SystemUtil {

    private static final SystemUtil INSTANCE = new SystemUtil();

    public static SystemUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 本应用第一次安装的时间(毫秒), 取不到时为 0
     */
    public static long getInstallTime() {
        try {
            return EMApp.get().getPackageManager()
                    .getPackageInfo(EMApp.get().getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package name; if that is not found, 0 is returned.
            return 0;
        }
    }

    public void hideSystemNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Replaces the current visibility flags rather than adding to them; sticky immersive lets
        // a swipe show the bar only briefly.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
