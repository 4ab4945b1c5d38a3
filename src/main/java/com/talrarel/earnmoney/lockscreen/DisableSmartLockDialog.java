/*
 * Confirmation dialog fragment built as an AlertDialog from string resources, where only the
 * positive button acts.
 */
package com.talrarel.earnmoney.lockscreen;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.event.HideSmartLock;
import com.talrarel.earnmoney.manager.RemoteConfigManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 锁屏菜单"关闭充电锁屏"的确认: 确定后记下关闭 (充电时不再打开锁屏), 并发 HideSmartLock 关掉当前锁屏
 */
public class DisableSmartLockDialog extends DialogFragment {

    public static DisableSmartLockDialog newInstance() {
        return new DisableSmartLockDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.disable_smart_lock_title)
                .setMessage(R.string.disable_smart_lock_content)
                .setPositiveButton(R.string.disable_smart_lock_ok, (dialog, which) -> {
                    // Saves the disabled setting first, then posts HideSmartLock so subscribers
                    // close the lock screen that is showing now. The negative button has no
                    // listener, so it only closes the dialog.
                    RemoteConfigManager.get().setChargingLockEnable(false);
                    EventBus.getDefault().post(new HideSmartLock());
                })
                .setNegativeButton(R.string.disable_smart_lock_cancel, null)
                .create();
    }
}
