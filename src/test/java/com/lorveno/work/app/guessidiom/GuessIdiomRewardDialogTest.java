package com.lorveno.work.app.guessidiom;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lorveno.work.app.view.dialog.GetGoldCoinsSixGuaranteedDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivity;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;
import com.velbevik.advertising.core.RewardVideoUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuessIdiomRewardDialogTest {

    @After
    public void restoreServerVideoPlatform() {
        // The platform is a static setting on the shared server, so a test that changes it must
        // not leak the change to later tests.
        ServerSettings.REWARD_VIDEO_PLATFORM = "taurusx";
    }

    /** A signed-in user with ads on, on the idiom screen. */
    private static GuessIdiomHomeActivity start() throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        AppTestSupport.loginOnNewDevice(0);
        // ButterKnife lets clicks through again from a posted runnable; one that an earlier test left
        // queued is dropped between tests, so it is let through here as that runnable would.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // Every third tap also plays a video whose close pays an answer coin; its record would race the float coin's
        SPStaticUtils.put("guessldiom_num", 1);
        // setup drives the activity through create, start and resume, so its views and fragment
        // are ready.
        return Robolectric.buildActivity(GuessIdiomHomeActivity.class).setup().get();
    }

    /**
     * Reads a label in a dialog; the view must exist and be a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Float coin: GetGoldCoinsDialog (server ad list) shows coin and balance, its video doubles, close closes. */
    @Test
    public void floatCoinDialogDoublesThroughServerAdListAndCloses() throws Exception {
        GuessIdiomHomeActivity activity = start();
        activity.findViewById(R.id.second_coin_group).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.coin_number_tv) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The float coin's amount, shown as plain digits in the title.
        int coin = Integer.parseInt(text(reward, R.id.title_tv));
        assertTrue(coin > 0);
        int balance = UserPersist.getCoinBalance();
        // The dialog shows the current balance.
        assertEquals(String.valueOf(balance), text(reward, R.id.coin_number_tv));

        AppTestSupport.waitUntil(() -> reward.findViewById(R.id.watchAwardTv).isShown());
        reward.findViewById(R.id.watchAwardTv).performClick();
        // The reward dialog closes and a different one opens in its place, holding the doubled
        // result.
        AppTestSupport.waitUntil(() -> !reward.isShowing() && ShadowDialog.getLatestDialog() != reward
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog doubled = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(coin), text(doubled, R.id.title_tv));
        // At least, not exactly: the check allows payments beyond the doubling.
        assertTrue(UserPersist.getCoinBalance() >= balance + coin);

        // Five seconds of main-looper time let the close button's countdown run out, so the button
        // becomes visible.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(doubled.findViewById(R.id.count_down_btn2).isShown());
        doubled.findViewById(R.id.count_down_btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(doubled.isShowing());
    }

    /** The server's list names "jx": the float coin's GetGoldCoinsDialog plays the jx video in RewardVideoUI; its close doubles. */
    @Test
    public void floatCoinDialogDoublesThroughAJxVideo() throws Exception {
        ServerSettings.REWARD_VIDEO_PLATFORM = "jx";
        GuessIdiomHomeActivity activity = start();
        // The jx client is given phone-state permission before its video is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.second_coin_group).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.watchAwardTv) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        int coin = Integer.parseInt(text(reward, R.id.title_tv));
        int balance = UserPersist.getCoinBalance();
        View video = reward.findViewById(R.id.watchAwardTv);
        // Waits until the view has a listener and is visible, so that the click is not lost.
        AppTestSupport.waitUntil(() -> video.isShown() && video.hasOnClickListeners());
        video.performClick();

        // The video runs in its own activity; the intent it was started with is handed over and
        // played.
        watchJxVideoToTheEnd(shadowOf(activity).getNextStartedActivity());
        AppTestSupport.waitUntil(() -> !reward.isShowing() && ShadowDialog.getLatestDialog() != reward
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(String.valueOf(coin), text(ShadowDialog.getLatestDialog(), R.id.title_tv));
        assertTrue(UserPersist.getCoinBalance() >= balance + coin);
    }

    /** The jx video that the app started (RewardVideoUI) plays to its end and the user closes it. */
    public static void watchJxVideoToTheEnd(Intent play) {
        assertEquals(RewardVideoUI.class.getName(), play.getComponent().getClassName());
        RewardVideoUI ui = Robolectric.buildActivity(RewardVideoUI.class, play).setup().get();
        ShadowVideoView player = shadowOf((VideoView) ui.findViewById(R.id.jx_video_view));
        player.getOnPreparedListener().onPrepared(null);
        player.getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        ui.findViewById(R.id.jx_close_btn).performClick();
    }

    /** A wrong answer: GetGoldCoinsSixGuaranteedDialog (RewardVideoManager only) shows the balance; its video replays the question; close closes. */
    @Test
    public void wrongAnswerDialogReplaysThroughItsVideoAndCloses() throws Exception {
        GuessIdiomHomeActivity activity = start();
        // Snapshot of both idioms and every choice, used to prove that the replay keeps the same
        // question.
        String question = question(activity);
        int balance = UserPersist.getCoinBalance();
        Dialog wrong = answerWrong(activity, null);
        // The wrong-answer dialog shows the unchanged balance.
        assertEquals(String.valueOf(balance), text(wrong, R.id.coin_number_tv));
        View video = wrong.findViewById(R.id.watch_award_video_tv);
        AppTestSupport.waitUntil(video::isShown);
        video.performClick();
        AppTestSupport.waitUntil(() -> !wrong.isShowing());
        // The replay restores exactly the question that was answered wrong.
        assertEquals(question, question(activity));

        // The first dialog is passed so that the wait finds the new dialog, not the old one.
        Dialog again = answerWrong(activity, wrong);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // the bottom feed ad's layout has a count_down_btn of its own (hidden), ahead of the dialog's
        View close = ((View) again.findViewById(R.id.close_btn2).getParent()).findViewById(R.id.count_down_btn);
        assertTrue(close.isShown());
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isShowing());
    }

    /** The two idioms and the choices on screen. */
    private static String question(GuessIdiomHomeActivity activity) {
        // Concatenates the two idiom labels and each choice's text in grid order; equal strings
        // mean the same question in the same order.
        StringBuilder q = new StringBuilder(text(activity, R.id.tv_idiom_1) + text(activity, R.id.tv_idiom_2));
        ViewGroup choices = activity.findViewById(R.id.grid_idiom_answer);
        for (int i = 0; i < choices.getChildCount(); i++) q.append(((TextView) choices.getChildAt(i)).getText());
        return q.toString();
    }

    private static Dialog answerWrong(GuessIdiomHomeActivity activity, Dialog before) throws Exception {
        Thread.sleep(550); // the fragment drops taps within 500 ms of the last one
        // The right answer is read from the fragment's private field, so that a choice differing
        // from it can be tapped.
        Field key = GuessIdiomFragment.class.getDeclaredField("randomAnswerKey");
        key.setAccessible(true);
        String correct = (String) key.get(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host));
        ViewGroup choices = activity.findViewById(R.id.grid_idiom_answer);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = (TextView) choices.getChildAt(i);
            // The first choice whose text differs from the key is tapped, then the loop stops.
            if (!correct.equals(choice.getText().toString())) {
                choice.performClick();
                break;
            }
        }
        // A one-element array, so that the lambda can set the result.
        Dialog[] shown = new Dialog[1];
        AppTestSupport.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Keeps a showing GetGoldCoinsSixGuaranteedDialog other than before; if there are
                // several, the last in shown order wins.
                if (d instanceof GetGoldCoinsSixGuaranteedDialog && d != before && d.isShowing()) shown[0] = d;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
