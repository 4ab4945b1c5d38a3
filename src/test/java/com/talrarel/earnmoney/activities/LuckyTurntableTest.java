/*
 * Spins the lucky wheel with its outcome rates forced, then follows what each outcome leads to.
 * The fields keep the shared policy's original rates: spin overwrites big_coin_rate with 0 and
 * sets egg_rate before launching, and restoreRates puts both back after each test, because the
 * policy object outlives a single test. shown counts the shown dialogs of a class. One test covers
 * a coin win, the x2 video, the count boxes, the daily limit and the back guide; the other covers
 * the egg game.
 */
package com.talrarel.earnmoney.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorveno.work.app.guessidiom.GuessidiomAddTimesDialog;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinRulePolicy;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsSevenGuaranteedDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.LuckyTurntableManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.view.FeatureGuideDialog;
import com.talrarel.earnmoney.view.TurnEggDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LuckyTurntableTest {

    /**
     * The live policy object from CoinRuleManager; writing to it changes the rates the activity
     * reads.
     */
    private final CoinRulePolicy.LuckyWheelBean wheel = CoinRuleManager.getPolicy().luckyWheel;
    /**
     * Captured when the test instance is built, before any spin changes them.
     */
    private final int bigRate = wheel.big_coin_rate, eggRate = wheel.egg_rate;

    @After
    public void restoreRates() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce re-enables itself on the looper
        wheel.big_coin_rate = bigRate;
        wheel.egg_rate = eggRate;
    }

    /**
     * The tests pass 0 to get a coin result and 100 to get the egg dialog; the big-coin rate is
     * always 0 here, so no big win interferes.
     */
    private LuckyTurntableActivity spin(int eggRate) throws Exception {
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        wheel.big_coin_rate = 0;
        wheel.egg_rate = eggRate;
        LuckyTurntableActivity activity = Robolectric.buildActivity(LuckyTurntableActivity.class).setup().get();
        activity.findViewById(R.id.turntable_start_icon).performClick();
        // 15 s of looper time lets the spin finish and its result dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return activity;
    }

    /**
     * Counts shown dialogs that are instances of type, subclasses included.
     */
    private static long shown(Class<?> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    /** A coin spin is paid and doubled by x2; a count box opens once; past 20 spins it says so; back's guide opens its feature. */
    @Test
    public void spinsPayDoubleOpenBoxesOnceStopAtTheLimitAndTheGuideOpensItsFeature() throws Exception {
        AppTestSupport.loginAsVisitor();
        int before = UserPersist.getCoinBalance();
        LuckyTurntableActivity activity = spin(0);
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GetGoldCoinsSevenGuaranteedDialog);
        int won = UserPersist.getCoinBalance() - before;
        assertTrue(won > 0);
        // One spin has been used, so "19" of the 20 daily spins remain.
        assertEquals("19", ((TextView) activity.findViewById(R.id.turntable_timen)).getText().toString());
        View x2 = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_watch_award);
        // The x2 button shows after a delay, so looper time is advanced before waiting on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.waitUntil(() -> x2.getVisibility() == View.VISIBLE);
        x2.performClick();
        // The video pays the same amount again: if the spin won 50, the balance must reach before
        // + 100.
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() == before + 2 * won);

        // One spin has already counted, so UNIT_COUNT - 1 more bring the count to UNIT_COUNT,
        // which unlocks the first box.
        for (int i = 1; i < LuckyTurntableActivity.UNIT_COUNT; i++) LuckyTurntableManager.get().addOne();
        View box = activity.findViewById(R.id.turntable_treasure_box0);
        int beforeBox = UserPersist.getCoinBalance();
        box.performClick();
        // An opened box is disabled; the second click must leave the balance at afterBox.
        AppTestSupport.waitUntil(() -> !box.isEnabled());
        int afterBox = UserPersist.getCoinBalance();
        assertTrue(afterBox > beforeBox);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(afterBox, UserPersist.getCoinBalance());

        while (LuckyTurntableManager.get().getTodayPlayCount() < LuckyTurntableActivity.MAX_COUNT) LuckyTurntableManager.get().addOne();
        activity.findViewById(R.id.turntable_start_icon).performClick();
        // At MAX_COUNT plays, tapping start shows only the exhausted toast.
        assertEquals(activity.getString(R.string.em_count_exhaust), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        // Back does not leave at once but shows the feature guide.
        activity.onBackPressed();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof FeatureGuideDialog);
        guide.findViewById(R.id.rlNewWrapper).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The guide can point at any of these four screens, so any of them is accepted.
        assertTrue(Arrays.asList(MainProfitActivity.class.getName(), LuckyTurntableActivity.class.getName(),
                MainHomeActivity.class.getName(), GameActivity.class.getName())
                .contains(next.getComponent().getClassName()));
    }

    /** An egg spin: six eggs, one to two pay, the others offer more chances; closing updates the wheel. */
    @Test
    public void eggsPayAtMostTwiceAndClosingUpdatesTheWheel() throws Exception {
        AppTestSupport.loginAsVisitor();
        LuckyTurntableActivity activity = spin(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TurnEggDialog);
        TurnEggDialog eggs = (TurnEggDialog) ShadowDialog.getLatestDialog();
        TextView left = eggs.findViewById(R.id.turn_eggs_times_tv);
        // Six consecutive ids are tapped in turn; the remaining count shown is 2131427865 - id,
        // which runs from 5 down to 0.
        for (int id = 2131427860; id <= 2131427865; id++) {
            eggs.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("还可以砸 " + (2131427865 - id) + " 个金蛋", left.getText().toString());
        }
        // Each broken egg ends in either a pay dialog or an add-chances dialog, so the two counts
        // together must reach 6.
        AppTestSupport.waitUntil(() -> shown(GetGoldCoinsGuaranteedDialog.class) + shown(GuessidiomAddTimesDialog.class) == 6);
        long paid = shown(GetGoldCoinsGuaranteedDialog.class);
        assertTrue(paid >= 1 && paid <= 2);

        TextView total = activity.findViewById(R.id.coin_total);
        // The wheel's total does not follow the egg payouts while the dialog is open; only closing
        // the dialog refreshes it.
        assertNotEquals(String.valueOf(UserPersist.getCoinBalance()), total.getText().toString());
        eggs.findViewById(R.id.turn_eggs_cancel_iv).performClick();
        assertFalse(eggs.isShowing());
        assertEquals(String.valueOf(UserPersist.getCoinBalance()), total.getText().toString());
    }
}
