/*
 * Opens the lock screen the way it is started from outside an activity, as a new task, and checks
 * that its window shows over the keyguard. It then follows the "more" button to the control popup,
 * whose "turn off" entry must store the switch as off and finish the screen.
 */
package com.talrarel.earnmoney.activities;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.view.ScreenLockControlPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    /** Started as a new task over the keyguard; "more" shows the popup, whose "turn off" stores the switch and leaves. */
    @Test
    public void lockScreenOpensAndItsPopupTurnsItOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The switch is turned on first, so reading false afterwards can only come from the popup;
        // the getBoolean default is true, so a missing key would also fail.
        SPUtil.putBoolean("sp_screen_lock_control", true);
        Intent intent = new Intent(app, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        // FLAG_SHOW_WHEN_LOCKED is a single bit in the window flags, tested with a mask.
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        lock.findViewById(R.id.lock_screen_more).performClick();
        // The popup is shown from the activity, so the application shadow's latest popup is the
        // one just opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof ScreenLockControlPopupWindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_close_screen_lock).performClick();
        assertFalse(SPUtil.getBoolean("sp_screen_lock_control", true));
        // Turning the lock screen off also finishes the activity.
        assertTrue(lock.isFinishing());
    }
}
