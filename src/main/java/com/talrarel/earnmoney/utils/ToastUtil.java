/*
 * Shows a short toast with the application context from any thread.
 */
package com.talrarel.earnmoney.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrarel.earnmoney.EMApp;

public class ToastUtil {

    /**
     * Bound to the main looper, so posted toasts always run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        // On the main thread the toast is shown directly; any other thread posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(EMApp.get().getAppCtx(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(EMApp.get().getAppCtx(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
