/*
 * Shows the dialog that turns the charging lock off and presses its positive button. It expects
 * the stored setting to flip from on to off and exactly one HideSmartLock event to be posted. The
 * test object registers with EventBus itself to count those events.
 */
package com.talrarel.earnmoney.lockscreen;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.event.HideSmartLock;
import com.talrarel.earnmoney.manager.RemoteConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisableSmartLockDialogTest {

    /**
     * Counted by onEvent only while the test is registered.
     */
    private int hideEvents;

    @Subscribe
    public void onEvent(HideSmartLock event) {
        hideEvents++;
    }

    @Test
    public void turnOffStoresSettingAndHidesLock() {
        assertTrue(RemoteConfigManager.get().getChargingLockEnable());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventBus.getDefault().register(this);
        DisableSmartLockDialog dialog = DisableSmartLockDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "disable_dialog");
        // show commits a fragment transaction, so the looper is idled before the dialog's button
        // is looked up.
        ShadowLooper.idleMainLooper();

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled before unregistering, so anything the click posts to the main looper still reaches
        // the subscriber.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);

        assertFalse(RemoteConfigManager.get().getChargingLockEnable());
        assertEquals(1, hideEvents);
    }
}
