/*
 * Plays a game from the game list as a visitor against the test server, from start to finish. The
 * game opens in a dialog and is kept busy with one touch every 5 s of looper time until the play
 * time passes the reward threshold. Closing it through the top view that findTopView locates then
 * shows the red-packet dialog, whose video doubles the pay. The exit interstitial must be ready
 * before the game is left and used up once the game dialog is dismissed.
 */
package com.talrarel.earnmoney.activities;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.view.CmGameTopView;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ad.AdConstant;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.view.GameRewardCoinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * CmGameTopView it meets, or null when the tree has none.
     */
    private static CmGameTopView findTopView(View view) {
        if (view instanceof CmGameTopView) return (CmGameTopView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CmGameTopView found = findTopView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** List -> play 61 s (touching) -> red packet pays coins, doubled with a video -> leaving shows the exit ad. */
    @Test
    public void playingPaysRedPacketDoubledAndExitShowsAd() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameView games = activity.findViewById(R.id.gameView);
        // The game list fills asynchronously, so the test waits for at least one entry before
        // tapping the first one.
        AppTestSupport.waitUntil(() -> games.getChildCount() > 0);
        games.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a game opens it as a dialog, so the latest dialog is the game itself.
        Dialog game = ShadowDialog.getLatestDialog();
        CmGameTopView top = findTopView(game.getWindow().getDecorView());
        // 13 rounds of 5 s come to 65 s of main-looper time, which is past the 61 s of play the
        // reward needs.
        for (int i = 0; i < 13; i++) {
            long now = SystemClock.uptimeMillis();
            // The dialog receives one touch in each round, so the whole play counts as touched
            // time.
            game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        // The exit interstitial has to be loaded before leaving, or the later check that it was
        // consumed would prove nothing.
        assertTrue(WeSdkManager.get().isInterstitialReady(AdConstant.PID_SUB_TASK_EXIT_INTERSTITIAL));
        top.performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GameRewardCoinDialog);
        GameRewardCoinDialog reward = (GameRewardCoinDialog) ShadowDialog.getLatestDialog();
        TextView coin = reward.findViewById(R.id.reward_coin_new_coin_tv);
        // Removes every non-digit, so a label such as "+30金币" parses as 30.
        int paid = Integer.parseInt(coin.getText().toString().replaceAll("\\D", ""));
        assertTrue(paid > 0);
        reward.findViewById(R.id.reward_coin_new_video_play_tv).performClick();
        // 服务器的 coinDelta 是翻倍多得的部分
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() == paid * 2);
        // The done button appears only after the doubling video has been handled.
        assertEquals(View.VISIBLE, reward.findViewById(R.id.reward_coin_new_done_tv).getVisibility());

        game.dismiss();
        ShadowLooper.idleMainLooper();
        // Leaving the game showed the exit interstitial, so that unit is no longer ready.
        assertFalse(WeSdkManager.get().isInterstitialReady(AdConstant.PID_SUB_TASK_EXIT_INTERSTITIAL));
    }
}
