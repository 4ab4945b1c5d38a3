/*
 * Checks RedpackTimedDialog's countdown and its done button, reading the four digit views back as
 * an MM:SS string.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;

import com.talrarel.earnmoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RedpackTimedDialogTest {

    @Test
    public void clockCountsDownAndDoneCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 125000 ms is 2 minutes 5 seconds, so the clock shows 02:05 right after show.
        RedpackTimedDialog dialog = new RedpackTimedDialog(activity, 125_000);
        dialog.show();
        assertEquals("02:05", clock(dialog));

        // Advancing the looper 66 seconds leaves 125 - 66 = 59 seconds, shown as 00:59.
        ShadowLooper.idleMainLooper(66, TimeUnit.SECONDS);
        assertEquals("00:59", clock(dialog));

        dialog.findViewById(R.id.redpack_timed_alert_done_rl).performClick();
        ShadowLooper.idleMainLooper();  // re-enables ButterKnife's debounced clicks for the tests after this one
        assertFalse(dialog.isShowing());
    }

    /**
     * Joins the two minute digits and the two second digits around a colon, so digits 0, 2, 0, 5
     * read 02:05.
     */
    private static String clock(RedpackTimedDialog dialog) {
        return "" + dialog.clockMin0TV.getText() + dialog.clockMin1TV.getText() + ":"
                + dialog.clockSec0TV.getText() + dialog.clockSec1TV.getText();
    }
}
