/*
 * Tests the tree tab of MainActivity for a new visitor: watering and growing, the water-task
 * dialog, the floating coin's ad doubling, and the tab rebuilding its view. startAsNewUser logs a
 * visitor in before building the activity, and tree() finds the tab among its fragments. Server
 * answers and dialogs are awaited by polling the main looper, so each test carries a 120 s
 * timeout.
 */
package com.raldeto.redorchard.ui.planttree;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorveno.work.app.view.dialog.FarmTreeOneDialog;
import com.lorveno.work.app.view.dialog.FarmTreeSixDialog;
import com.lorveno.work.app.view.dialog.FarmTreeTwoDialog;
import com.lorveno.work.app.view.dialog.FarmTreeTenDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.MainActivity;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlantTreeFragmentTest {

    private static MainActivity startAsNewUser() throws Exception {
        AppTestSupport.loginAsVisitor();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static PlantTreeFragment tree(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlantTreeFragment) return (PlantTreeFragment) f;
        }
        // Fails the test at once if MainActivity created no tree tab.
        throw new AssertionError("no plant tree tab");
    }

    /** Each watering spends 10 g; the third grows the tree from grade 1 to 2: FarmTreeTenDialog, then FarmTreeSixDialog. */
    @Test(timeout = 120000)
    public void wateringGrowsTheTreeAndTheUpgradePays() throws Exception {
        MainActivity main = startAsNewUser();
        PlantTreeFragment tree = tree(main);
        TextView drops = tree.getView().findViewById(R.id.num_shuidi);
        ProgressBar progress = tree.getView().findViewById(R.id.farm_progress);
        // A max of 3 is grade 1's bar; the drop count must also be loaded before its starting
        // value is parsed.
        AppTestSupport.waitUntil(() -> progress.getMax() == 3 && drops.getText().length() > 0);
        int start = Integer.parseInt(drops.getText().toString());
        int coins = 0;
        // Waterings still needed to finish the grade; with progress 0 this is 3.
        int times = 3 - progress.getProgress();
        for (int i = 1; i <= times; i++) {
            // Overwritten on each pass, so after the loop it holds the balance from just before
            // the last, upgrading watering.
            coins = UserPersist.getCoinBalance();
            // Each watering takes 10 g: with a start of 100 the label must read 90, 80 and then
            // 70.
            String expected = String.valueOf(start - 10 * i);
            tree.getView().findViewById(R.id.click_jiaoshui).performClick();
            // Up to 100 rounds of 100 ms of looper time plus 20 ms of real sleep, giving the
            // server answer time to arrive.
            for (int k = 0; k < 100 && !expected.equals(drops.getText().toString()); k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(expected, drops.getText().toString());
        }
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FarmTreeTenDialog);
        // Grade 2 starts a new bar of five waterings at 0.
        assertEquals(5, progress.getMax());
        assertEquals(0, progress.getProgress());
        // The upgrade's watch-video button opens the six dialog at once and pays 500 coins over
        // the balance saved before the last watering.
        ShadowDialog.getLatestDialog().findViewById(R.id.kanshipin).performClick();
        Dialog six = ShadowDialog.getLatestDialog();
        assertTrue(six instanceof FarmTreeSixDialog && six.isShowing());
        assertEquals(coins + 500, UserPersist.getCoinBalance());

        tree.getView().findViewById(R.id.iv_howplay).performClick();
        Intent howPlay = shadowOf(main).getNextStartedActivity();
        HowPlayActivity how = Robolectric.buildActivity(HowPlayActivity.class, howPlay).setup().get();
        // The back button of the how-to-play screen finishes it.
        how.findViewById(R.id.coin_detail_back).performClick();
        assertTrue(how.isFinishing());
    }

    /** The water tasks: the daily sign-in row claims its water, then FarmTreeTwoDialog offers the double. */
    @Test(timeout = 120000)
    public void aWaterTaskRowClaimsItsWater() throws Exception {
        MainActivity main = startAsNewUser();
        PlantTreeFragment tree = tree(main);
        TextView drops = tree.getView().findViewById(R.id.num_shuidi);
        AppTestSupport.waitUntil(() -> drops.getText().length() > 0);
        // The short sleep and idle let the tab's pending server work settle before the task dialog
        // opens.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        tree.getView().findViewById(R.id.iv_lingshuidi).performClick();
        Dialog tasks = ShadowDialog.getLatestDialog();
        assertTrue(tasks instanceof FarmTreeOneDialog);
        RecyclerView rows = tasks.findViewById(R.id.rel_farm_tree);
        // Dialog windows are not laid out here, so the list is measured and laid out by hand to
        // make its first row a child.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // The first row is the daily sign-in; its button claims the water and leads to the double
        // offer.
        rows.getChildAt(0).findViewById(R.id.tv_three).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FarmTreeTwoDialog);
    }

    /** Ads on, a float coin: after its video GetGoldCoinsGuaranteedDialog (MultipleAds waterfall) shows the coins; its video doubles them; close closes. */
    @Test(timeout = 120000)
    public void floatCoinDialogDoublesThroughTheAdWaterfallAndCloses() throws Exception {
        MainActivity main = startAsNewUser();
        // The ad switch is turned on after the tabs are built, so the reward dialog offers the
        // double video.
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        tree(main).getView().findViewById(R.id.second_coin_group).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GetGoldCoinsGuaranteedDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The dialog's title holds the coins this float coin paid.
        int coin = Integer.parseInt(text(reward, R.id.title_tv));
        int balance = UserPersist.getCoinBalance();
        assertTrue(coin > 0);
        // the dialog opens before the paid balance is stored: it shows the balance before the coins
        assertTrue(Integer.parseInt(text(reward, R.id.coin_number_tv)) <= balance - coin);

        View video = reward.findViewById(R.id.watch_award_tv);
        AppTestSupport.waitUntil(() -> video.isShown() && video.hasOnClickListeners());
        video.performClick();
        // The doubled dialog replaces the first, so the test waits until the first is closed and a
        // different dialog is showing.
        AppTestSupport.waitUntil(() -> !reward.isShowing() && ShadowDialog.getLatestDialog() != reward
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog doubled = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(coin), text(doubled, R.id.title_tv));
        // The balance is at least the amount before plus the doubled coins, since the double pays
        // the same amount again.
        assertTrue(UserPersist.getCoinBalance() >= balance + coin);

        // Five seconds of looper time let the dialog's timed work run before close is tapped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        doubled.findViewById(R.id.close_btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(doubled.isShowing());
    }

    /** Leaving the tab and coming back makes its view again: the tree's refresh fills the new view, a float coin's event its balance. */
    @Test(timeout = 120000)
    public void theTreeTabWorksAgainWhenItsViewIsMadeAgain() throws Exception {
        // Pausing the choreographer stops frame-driven animations from running.
        ShadowChoreographer.setPaused(true); // the experience fruit's 10-minute count-up must not race the clock to its end
        MainActivity main = startAsNewUser();
        AppTestSupport.runUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlantTreeFragment));
        PlantTreeFragment tree = tree(main);
        // Detaching and attaching destroys and recreates the tab's view, so every lookup below
        // goes to the new view.
        main.getSupportFragmentManager().beginTransaction().detach(tree).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tree).commitNow();
        TextView toGrow = tree.getView().findViewById(R.id.haishengshui);
        // The refresh has filled the new view once this label shows the grams left to the next
        // grade.
        AppTestSupport.runUntil(() -> toGrow.getText().toString().matches("再浇\\d+g水小树就升级啦"));

        int balance = UserPersist.getCoinBalance();
        tree.getView().findViewById(R.id.second_coin_group).performClick();
        // The float coin's payment arrives asynchronously; the label must then show the stored
        // balance, proving the event reached the new view.
        AppTestSupport.runUntil(() -> UserPersist.getCoinBalance() > balance);
        TextView coins = tree.getView().findViewById(R.id.my_pet_coin);
        assertEquals(String.valueOf(UserPersist.getCoinBalance()), coins.getText().toString());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
