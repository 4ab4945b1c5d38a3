/*
 * Broadcast receiver that passes every broadcast it gets to ChargeLockActivity to open the
 * charging lock screen.
 */
package com.talrarel.earnmoney.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接上充电器时打开充电锁屏 (设置关闭时 ChargeLockActivity 不打开); EMApp 里注册
 */
public class ChargeLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ChargeLockActivity.startLockActivity(context);
    }
}
