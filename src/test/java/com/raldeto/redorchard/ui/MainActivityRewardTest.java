/*
 * Robolectric tests of rewards given on MainActivity. The first logs a returning user in and opens
 * the main screen. It then goes from the charger lock screen into AddRecordActivity, saves an
 * amount and follows the reward dialogs the main screen shows; the double dialog must carry twice
 * the first one's coins. The second starts as a new visitor and takes the new-user red packet
 * through its video. It checks a single 5000-coin record and the tree's coin text, checks that a
 * second take is refused, and checks that closing the gift shows the activity tips once a day.
 */
package com.raldeto.redorchard.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.event.NoviceGiftEvent;
import com.raldeto.redorchard.ui.account.AccountTaskDialog;
import com.raldeto.redorchard.ui.planttree.PlantTreeFragment;
import com.raldeto.redorchard.ui.view.dialog.GetNoviceGiftPackSuccessDiaFragment;
import com.talrarel.earnmoney.lockscreen.ChargeLockActivity;
import com.talrarel.earnmoney.lockscreen.ChargeLockActivityTest;
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivityTest;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.huodong.summerDialog.SummerEnterTipsDialog;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;
import com.lorveno.work.app.bean.UpdateNewPeopleRedPacketBean;
import com.lorveno.work.app.view.dialog.NewPeopleRedPacketDialog;
import com.lorveno.work.app.view.dialog.NewPeopleRedPacketReceiveDialog;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.bakumon.moneykeeper.ui.add.AddRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRewardTest {

    /** Charger -> lock screen -> 记一笔 -> a saved record: MainActivity below gives the bookkeeping reward; its double button doubles it. */
    @Test
    public void bookkeepingFromTheLockScreenIsRewardedAndDoubled() throws Exception {
        // A new device with zero estimated coins gives a user that no earlier test has touched.
        User user = AppTestSupport.loginOnNewDevice(0);
        user.is_new = false; // a returning user: no red packet over the main screen
        UserPersist.store(user);
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_goto", "Splash")).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The intent from ChargeLockActivityTest.chargerConnected opens the lock screen as a
        // charger connection would.
        ChargeLockActivity lock = Robolectric.buildActivity(ChargeLockActivity.class, ChargeLockActivityTest.chargerConnected()).setup().get();
        lock.findViewById(R.id.account_container).performClick();
        Intent intent = shadowOf(lock).getNextStartedActivity();
        // The record intent is implicit: it is resolved through the package manager, then made
        // explicit so Robolectric can build it.
        assertEquals(AddRecordActivity.class.getName(), lock.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(lock, AddRecordActivity.class);
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.add_record_amount)).setText("36.5");
        ShadowChoreographer.setPaused(true); // frames come as the clock moves: the reward's coins count up for a second
        add.findViewById(R.id.add_record_save).performClick();
        // Saving finishes the record screen; the reward then comes from MainActivity, still alive
        // beneath it.
        assertTrue(add.isFinishing());

        // runUntil moves the clock, which the paused frames need before the dialog appears.
        AppTestSupport.runUntil(() -> dialog(main, AccountTaskDialog.TASK_TYPE_NORMAL) != null);
        AccountTaskDialog first = dialog(main, AccountTaskDialog.TASK_TYPE_NORMAL);
        // The coins the first dialog offers, read from its arguments; they are the base for the
        // doubled amount.
        int coin = first.requireArguments().getInt(AccountTaskDialog.EXTRA_TASK_COIN);
        assertTrue(coin > 0);

        first.requireView().findViewById(R.id.btnReward).performClick(); // a tap during the count-up
        AppTestSupport.runUntil(() -> dialog(main, AccountTaskDialog.TASK_TYPE_DOUBLE) != null);
        // MainActivity asks the server for multiply 3: the record gains twice its coins
        assertEquals(2 * coin, dialog(main, AccountTaskDialog.TASK_TYPE_DOUBLE).requireArguments().getInt(AccountTaskDialog.EXTRA_TASK_COIN));
    }

    /** The main screen logs a new visitor in and offers the red packet: its video pays the new-user coins once and shows the gift, whose close brings the activity tips once a day; a second take is refused. */
    @Test
    public void newVisitorTakesTheRedPacketOnceAndSeesTheTipsOnceADay() throws Exception {
        AppTestSupport.server();
        // Main screens from earlier tests in this JVM still listen on the event bus and would also
        // react to the posts below.
        AppTestSupport.releaseEarlierMainScreens();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        // A fresh device id, so the main screen's login makes a new visitor who is offered the red
        // packet.
        AppTestSupport.newDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_goto", "Splash")).setup().get();
        Dialog packet = GuessIdiomHomeActivityTest.showing(NewPeopleRedPacketDialog.class);
        assertTrue(UserPersist.load().is_new);
        // Balance and 5000-coin record count before the take; the later checks are relative to
        // them.
        int before = UserPersist.getCoinBalance();
        long gifts = gifts();
        packet.findViewById(R.id.icon_open_iv).performClick();
        Dialog receive = GuessIdiomHomeActivityTest.showing(NewPeopleRedPacketReceiveDialog.class);
        // The field is private, so it is read by reflection; the wait below polls it until it is
        // set.
        Field platform = NewPeopleRedPacketReceiveDialog.class.getDeclaredField("platform");
        platform.setAccessible(true);
        AppTestSupport.waitUntil(() -> get(platform, receive) != null); // the video from the server's ad list is loaded
        receive.findViewById(R.id.kanshipin).performClick();
        // The gift fragment, found by its tag, appears once the video's reward has been paid.
        AppTestSupport.waitUntil(() -> gift(main) != null);
        // the tree's experience fruit may pay too (Robolectric's clock runs on): the gift is one record of its coins
        assertEquals(gifts + 1, gifts());
        // At least 5000 more, since other payments can only add to the balance.
        assertTrue(UserPersist.getCoinBalance() >= before + 5000);
        PlantTreeFragment tree = (PlantTreeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The tree page's coin text catches up with the stored balance later, so it is polled.
        AppTestSupport.waitUntil(() -> String.valueOf(UserPersist.getCoinBalance())
                .equals(((TextView) tree.requireView().findViewById(R.id.my_pet_coin)).getText().toString()));

        EventBus.getDefault().post(new UpdateNewPeopleRedPacketBean()); // the video of a second take closes
        AppTestSupport.waitUntil(() -> "您已经领取过新人红包~".equals(ShadowToast.getTextOfLatestToast()));
        // Still one 5000-coin record: the refused take paid nothing.
        assertEquals(gifts + 1, gifts());

        ActivitysInfo activity = ActivityUtils.getAllActivityInfos().get(0);
        String start = activity.startTime;
        // The first activity is set to start today, so closing the gift brings its tips; the
        // finally restores the old start time.
        activity.startTime = DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT);
        try {
            gift(main).requireDialog().findViewById(R.id.novice_gift_ok).performClick();
            Dialog tips = ShadowDialog.getLatestDialog();
            assertTrue(tips instanceof SummerEnterTipsDialog && tips.isShowing());
            tips.findViewById(R.id.summer_enter_tips_ok_tv).performClick();
            EventBus.getDefault().post(new NoviceGiftEvent()); // a gift closed again the same day
            // The latest dialog is still the first tips dialog, so the second close on the same
            // day showed nothing new.
            assertSame(tips, ShadowDialog.getLatestDialog());
        } finally {
            activity.startTime = start;
        }
    }

    private static long gifts() {
        // Counts the history records of exactly 5000 coins, the new-user amount.
        return CoinRecordHelper.getsInstance().getHistory().stream().filter(r -> r.amount == 5000).count();
    }

    private static GetNoviceGiftPackSuccessDiaFragment gift(MainActivity main) {
        return (GetNoviceGiftPackSuccessDiaFragment) main.getSupportFragmentManager().findFragmentByTag("getNoviceGiftPackSuccessDiaFragment");
    }

    /**
     * Wraps the checked exception so that the field can be read inside a lambda.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first AccountTaskDialog whose arguments carry the given task type, or null while
     * none is attached, which is what the runUntil conditions poll on.
     */
    private static AccountTaskDialog dialog(MainActivity main, int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountTaskDialog && f.requireArguments().getInt(AccountTaskDialog.EXTRA_TASK_TYPE) == type) {
                return (AccountTaskDialog) f;
            }
        }
        return null;
    }
}
