/*
 * Shows the red-packet dialog on a bare activity and advances the main looper to check its two
 * styles. Style 2 reports to its listener when opened and then closes. Style 1 hides the tip and
 * keeps the close icon hidden until its countdown has run.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.app.Activity;
import android.view.View;

import com.talrarel.earnmoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TurnRedpacketDialogTest {

    @Test
    public void openPassesTipAndSecondsLeftThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> opened = new ArrayList<>();
        TurnRedpacketDialog dialog = new TurnRedpacketDialog(activity,
                (isShowTip, countDownNum) -> opened.add(isShowTip + " " + countDownNum), 2, false, "0");
        dialog.showDialog();
        // 1.5 seconds in, the open click must report a tip shown and 3 seconds left, then close
        // the dialog.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        dialog.findViewById(R.id.turn_redpacket_open_tv).performClick();

        assertEquals("[true 3]", opened.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void styleOneHasNoTipAndCloseAppearsAfterCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TurnRedpacketDialog dialog = new TurnRedpacketDialog(activity, (isShowTip, countDownNum) -> {
        }, 1, false, "0");
        dialog.showDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.turn_redpacket_tip_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.turn_redpacket_close_iv).getVisibility());

        // Five seconds are enough for the countdown to end, after which the close icon shows.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.turn_redpacket_close_iv).getVisibility());
    }
}
