/*
 * Shows the lock screen layout over the keyguard; the more button opens a control popup anchored
 * below it.
 */
package com.talrarel.earnmoney.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.view.ScreenLockControlPopupWindow;

/**
 * 锁屏页: 显示时间与日期, 右上角"更多"弹出 ScreenLockControlPopupWindow, 可在其中关闭锁屏
 */
public class LockScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示在锁屏之上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // The window flags are added before the content is set, as part of creating the page.
        setContentView(R.layout.act_lock_screen);
        // A new popup is built on every tap; Gravity.END lines it up with the button's end edge,
        // with no offset.
        findViewById(R.id.lock_screen_more).setOnClickListener(v ->
                new ScreenLockControlPopupWindow(LockScreenActivity.this).showAsDropDown(v, 0, 0, Gravity.END));
    }
}
