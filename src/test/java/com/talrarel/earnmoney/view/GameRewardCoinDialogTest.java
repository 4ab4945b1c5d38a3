/*
 * Checks GameRewardCoinDialog's video button: a click reaches the dialog-action listener, and the
 * listener's call to playRewardVideo plus a new coin count move the dialog to its done state. The
 * count starts at 30 and the listener raises it to 60, so the coin text read afterwards shows that
 * the listener ran before the assertions.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.view.View;

import com.talrarel.earnmoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GameRewardCoinDialogTest {

    @Test
    public void videoClickGoesToListenerAndWatchedVideoLeavesDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameRewardCoinDialog dialog = GameRewardCoinDialog.createDialogForGameReward(activity);
        // Single-element array so the anonymous listener can increment a counter held by the test.
        int[] clicks = {0};
        dialog.setDisplayCoinNumber(30);
        dialog.setDialogAction(new RewardCoinDialogNew.OnDialogActionListener() {
            @Override
            public void onVideoPlayClick() {
                // The base listener's handler still runs before the test's own steps.
                super.onVideoPlayClick();
                clicks[0]++;
                dialog.playRewardVideo();
                dialog.setDisplayCoinNumber(60);
            }
        });
        dialog.setRewardVideoAdUnit("game_video_unit");
        // Shown only after every setter, then the looper is idled so the views exist before they
        // are looked up.
        dialog.displaySafely(activity);
        ShadowLooper.idleMainLooper();

        View play = dialog.findViewById(R.id.reward_coin_new_video_play_tv);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, clicks[0]);
        assertEquals("+60金币", ((android.widget.TextView) dialog.findViewById(R.id.reward_coin_new_coin_tv)).getText().toString());
        // After the video the play button is hidden and the done button shown in its place.
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reward_coin_new_done_tv).getVisibility());
    }
}
