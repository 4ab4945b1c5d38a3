/*
 * Plays the idiom-guessing screen against the test server on a new device with no coins. Each
 * answer is chosen by reading the fragment's private correct answer through reflection. answer
 * taps a right or a wrong choice, showing waits for a dialog of a given class, and leftTimes reads
 * the two-digit count of remaining answers; the tests chain these to follow payouts, the x2 video,
 * the replay offer, the three-in-a-row lucky box, floating coins, extra chances and the rules.
 * sp_show_ad_open_id is set before launch so the video-based offers can appear.
 */
package com.talrarel.earnmoney.activities;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorveno.work.app.guessidiom.GuessIdiomFragment;
import com.lorveno.work.app.guessidiom.GuessIdiomLuckyBoxDialog;
import com.lorveno.work.app.guessidiom.GuessidiomAddTwoTimesDialog;
import com.lorveno.work.app.guessidiom.StepRuleDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsTwoDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsThreeDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsThreeGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsSixGuaranteedDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuessIdiomHomeActivityTest {

    /**
     * Set by each test right after launch; leftTimes and answer both read their views from it.
     */
    private GuessIdiomHomeActivity activity;

    /** A right answer pays and offers x2; a wrong one offers a replay; the third right in a row opens the lucky box. */
    @Test
    public void answersPayAndStreakOfThreeOpensTheLuckyBox() throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        AppTestSupport.loginOnNewDevice(0);
        activity = Robolectric.buildActivity(GuessIdiomHomeActivity.class).setup().get();

        answer(true);
        Dialog paid = showing(GetGoldCoinsThreeGuaranteedDialog.class);
        assertEquals("04", leftTimes()); // the day's 20 less the answer, 15 of them kept for the videos
        int balance = UserPersist.getCoinBalance();
        // The first right answer pays at least 20 coins to a balance that started at 0.
        assertTrue(balance >= 20);
        // The x2 button is shown after a delay, so the test waits for it before checking its
        // badge.
        AppTestSupport.waitUntil(() -> paid.findViewById(R.id.watch_video_award_tv).getVisibility() == View.VISIBLE);
        assertEquals("x2", ((TextView) paid.findViewById(R.id.btn_video_badge)).getText().toString());
        paid.findViewById(R.id.watch_video_award_tv).performClick();
        showing(GetGoldCoinsThreeDialog.class);
        // The video pays exactly 20 more on top of the balance read before it.
        assertEquals(balance + 20, UserPersist.getCoinBalance());

        answer(false);
        // A wrong answer offers a replay through a video, and the test takes it.
        showing(GetGoldCoinsSixGuaranteedDialog.class).findViewById(R.id.watch_video_ext_action_tv).performClick();
        // The wrong answer broke the streak, so a new run of three starts here: rounds 1 and 2
        // show the normal pay dialog, which is dismissed so the next one can show, and round 3
        // opens the lucky box.
        for (int i = 1; i <= 3; i++) {
            answer(true);
            Class<?> expected = i < 3 ? GetGoldCoinsThreeGuaranteedDialog.class : GuessIdiomLuckyBoxDialog.class;
            Dialog shown = showing(expected);
            if (i < 3) shown.dismiss();
        }
        // The lucky box must still be showing after the loop and must hold its row of cards.
        showing(GuessIdiomLuckyBoxDialog.class).findViewById(R.id.lucky_box_cards_ll);
    }

    /** Floating coins pay; out of chances the video adds them; "add chances" adds after its video; the rules show. */
    @Test
    public void floatingCoinsChancesAndRules() throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        AppTestSupport.loginOnNewDevice(0);
        activity = Robolectric.buildActivity(GuessIdiomHomeActivity.class).setup().get();

        // The floating coin pays once, and its group is then hidden with INVISIBLE rather than
        // GONE.
        activity.findViewById(R.id.second_coin_group).performClick();
        showing(GetGoldCoinsDialog.class).dismiss();
        assertTrue(UserPersist.getCoinBalance() > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.second_coin_group).getVisibility());

        // Traced: the loop expects the displayed count to run "04", "03", "02", "01", "00".
        for (int left = 4; left >= 0; left--) { // 3 grants of 5 are kept: five answers use the rest
            answer(false);
            showing(GetGoldCoinsSixGuaranteedDialog.class).dismiss();
            assertEquals("0" + left, leftTimes());
        }
        // With no answers left, a right answer shows GetGoldCoinsTwoDialog, whose video grant
        // lowers the rest counter from 3 to 2 and sets the count to "05".
        answer(true);
        showing(GetGoldCoinsTwoDialog.class).findViewById(R.id.watchAwardTv).performClick();
        AppTestSupport.waitUntil(() -> SPUtil.getInt("guess_idiom_add_times_rest", 0) == 2);
        assertEquals("05", leftTimes());

        // The add-chances button uses the second grant: the rest counter goes from 2 to 1 and the
        // count from "05" to "10".
        activity.findViewById(R.id.btn_add_times).performClick();
        // Robolectric's frames never end an endless animation set (the button's breathing): stop it
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_get_tv).clearAnimation();
        showing(GuessidiomAddTwoTimesDialog.class).findViewById(R.id.gift_get_tv).performClick();
        AppTestSupport.waitUntil(() -> "10".equals(leftTimes()));
        // the last grant; then no more can be added, and GetGoldCoinsDialog's title says so
        activity.findViewById(R.id.btn_add_times).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_get_tv).clearAnimation();
        showing(GuessidiomAddTwoTimesDialog.class).findViewById(R.id.gift_get_tv).performClick();
        AppTestSupport.waitUntil(() -> "15".equals(leftTimes()));
        // After the third grant the rest counter is 0, so the button opens GetGoldCoinsDialog with
        // the refusal title instead of the add dialog.
        activity.findViewById(R.id.btn_add_times).performClick();
        TextView noMore = showing(GetGoldCoinsDialog.class).findViewById(R.id.award_coin_title_left_tv);
        assertEquals(View.VISIBLE, noMore.getVisibility());
        assertEquals("很抱歉,您今天已无法再增加游戏次数,\n请明天再来~", noMore.getText().toString());

        activity.findViewById(R.id.tv_rule).performClick();
        showing(StepRuleDialog.class);
    }

    /**
     * Joins the two single-digit views, so "0" and "4" read as "04".
     */
    private String leftTimes() {
        return ((TextView) activity.findViewById(R.id.tv_leave_1)).getText() + "" + ((TextView) activity.findViewById(R.id.tv_leave_2)).getText();
    }

    /** The dialog of this class on screen (others, such as the coins of a video, may be over it). */
    public static Dialog showing(Class<?> type) throws Exception {
        // A one-element array lets the lambda store the result, since a lambda can only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        AppTestSupport.waitUntil(() -> {
            // Scans every shown dialog instead of taking only the latest one, because a later
            // dialog may sit on top. The last matching dialog that is still showing wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private void answer(boolean right) throws Exception {
        Thread.sleep(550); // the fragment drops taps within 500 ms of the last one
        GuessIdiomFragment fragment = (GuessIdiomFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host);
        // randomAnswerKey is private, so it is read by reflection; it holds the text of the right
        // choice.
        Field key = GuessIdiomFragment.class.getDeclaredField("randomAnswerKey");
        key.setAccessible(true);
        String correct = (String) key.get(fragment);
        ViewGroup choices = activity.findViewById(R.id.grid_idiom_answer);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = (TextView) choices.getChildAt(i);
            // For a right answer this clicks the first choice equal to the key; for a wrong one,
            // the first choice that differs. If nothing qualifies, the method returns without
            // clicking.
            if (correct.equals(choice.getText().toString()) == right) {
                choice.performClick();
                return;
            }
        }
    }
}
