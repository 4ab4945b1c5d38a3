/*
 * Checks the lock screen that charging brings up. chargerConnected broadcasts a power-connected
 * intent and returns the activity the app starts in reply. The test builds that activity, reads
 * its texts, clicks the game shortcut and swipes it away. Once the remote setting is off, the same
 * broadcast must start nothing.
 */
package com.talrarel.earnmoney.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldeto.redorchard.AppTestSupport;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RemoteConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeLockActivityTest {

    /** The charger is plugged in: the screen that the app starts for it. */
    public static Intent chargerConnected() {
        Application app = RuntimeEnvironment.getApplication();
        // The one second idle lets the receiver and anything it posts run before the started
        // activity is read.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Gives null when nothing was started; the intent is taken off the queue, so each call
        // sees only its own start.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Charger -> lock screen (time, tips), the game shortcut through the router, swipe unlocks; turned off, the charger opens nothing. */
    @Test
    public void chargerOpensLockScreenUntilTurnedOff() throws Exception {
        AppTestSupport.server();
        Intent intent = chargerConnected();
        assertEquals(ChargeLockActivity.class.getName(), intent.getComponent().getClassName());
        ChargeLockActivity lock = Robolectric.buildActivity(ChargeLockActivity.class, intent).setup().get();
        // Two seconds let the time and tips texts be filled in before they are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(((TextView) lock.findViewById(R.id.time)).getText().toString().isEmpty());
        assertFalse(((TextView) lock.findViewById(R.id.tv_tips)).getText().toString().isEmpty());

        lock.findViewById(R.id.game_container).performClick();
        Intent game = shadowOf(lock).getNextStartedActivity();
        // The shortcut may start an activity by class or open a URI through the router, so both
        // forms are accepted.
        String target = game.getComponent() != null ? game.getComponent().getClassName() : game.getDataString();
        assertTrue(target, target.endsWith("GameActivity") || target.endsWith("bakumon.me/game"));

        ((ViewPager) lock.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Setting page 0 above is the unlock swipe, which must finish the lock screen at once.
        assertTrue(lock.isFinishing());

        RemoteConfigManager.get().setChargingLockEnable(false);
        assertNull(chargerConnected());
    }
}
