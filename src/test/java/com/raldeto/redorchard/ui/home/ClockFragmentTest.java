/*
 * Tests the check-in tab of MainActivity at a server clock fixed to today's 07:15, which
 * openTabAt715 sets through the network_time_offset preference. Each test seeds the check-in
 * preferences (day, progress, done rows) before the activity is built. It then logs in through
 * loginVisitor or, via openTabWithoutUser, stays with no user while the server is down. Row
 * buttons, the progress label and reward dialogs are polled until the server's answers show.
 * loginVisitor and shown() are reused by HomePageFragmentTest.
 */
package com.raldeto.redorchard.ui.home;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFourGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;
import com.raldeto.redorchard.ui.MainActivity;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.server.ServerSettings;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClockFragmentTest {

    @After
    public void restoreServerAdSwitch() {
        // openTabAt715 switches the static server ad flag off, so it is set back to "1" for the
        // tests that run after.
        ServerSettings.AD_DISPLAY_FLAG = "1";
    }

    /**
     * Set by openTabAt715; slot() and progress() read it, so one of the openTab methods must run
     * first.
     */
    private MainActivity main;

    /** The app's server clock at today's 07:15: 早起 (06:00-07:00) is past, 上午洗漱 (07:00-07:30) open, 早餐 not yet. */
    private MainActivity openTabAt715() {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 15);
        // The offset is the target minus now, and the seconds are kept from now. If the device
        // reads 10:00, the offset is minus 2 h 45 min. Before 07:15 the offset is positive.
        SPUtil.putLong("network_time_offset", at.getTimeInMillis() - System.currentTimeMillis());
        // Ads stay off while the activity and its tabs are built.
        ServerSettings.AD_DISPLAY_FLAG = "0";
        SPUtil.putBoolean("sp_show_ad_open_id", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 三个标签 (种树, 打卡, 我的) 建好后广告开关打开: 奖励弹窗才有"金币翻倍"视频
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        return main;
    }

    private TextView slot(int row) throws Exception {
        RecyclerView rv = main.findViewById(R.id.home_clock_one_rv);
        // Rows bind asynchronously, so this waits until the row at that adapter position has a
        // view holder.
        AppTestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(row) != null);
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_home_clock_btn);
    }

    private String progress() {
        return ((TextView) main.findViewById(R.id.home_page_top_tv)).getText().toString();
    }

    /** The visitor login that the app's earn-task list runs for a new user (no tab of the start runs it). */
    static void loginVisitor() throws Exception {
        AppTestSupport.server();
        // A one-element array gives the callback a flag it can set, which a captured local could
        // not be.
        boolean[] done = {false};
        RestManager.get().startLoginForVisitor(RuntimeEnvironment.getApplication(), 0, 0L, false, new RestManager.LoginForVisitorCallback() {
            @Override
            public void onSuccess(User user) {
                // Storing the user and setting it as current is what the tabs later read as the
                // logged-in user.
                super.onSuccess(user);
                UserPersist.store(user);
                RestManager.get().setCurrentUser(user.id);
                done[0] = true;
            }
        });
        AppTestSupport.waitUntil(() -> done[0]);
    }

    @Test
    public void nextDayResetsThenCheckInPaysMarksAndDoubles() throws Exception {
        loginVisitor();
        // yesterday: all done
        SPStaticUtils.put("currentDay_num", 0);
        SPStaticUtils.put("ProNum", 20);
        new com.raldeto.redorchard.utils.ListDataSave(org.robolectric.RuntimeEnvironment.getApplication(), "ClockActivity")
                .setDataList("ClockActivity", java.util.Arrays.asList(true, true, true, true, true, true));
        openTabAt715();
        assertEquals("今日打卡进度   0/20", progress());
        // At 07:15 the first row's window is past, so it offers a make-up (补卡), while row 2 has
        // not started.
        assertEquals("补卡", slot(0).getText().toString());
        assertEquals("未开始", slot(2).getText().toString());

        slot(1).performClick();
        // The progress and the reward dialog both depend on the server's answer, so the test waits
        // for both.
        AppTestSupport.waitUntil(() -> progress().endsWith("1/20") && shown(GetGoldCoinsFourGuaranteedDialog.class) != null);
        assertEquals("已打卡", slot(1).getText().toString());
        // 金币翻倍: 看完视频后服务器给的翻倍金币
        android.view.View doubleTv = shown(GetGoldCoinsFourGuaranteedDialog.class).findViewById(R.id.watch_award_tv);
        // The double button gets its listener only once its video is ready, so the click waits for
        // that.
        AppTestSupport.waitUntil(() -> doubleTv.isShown() && doubleTv.hasOnClickListeners());
        doubleTv.performClick();
        AppTestSupport.waitUntil(() -> shown(GetGoldCoinsGuaranteedDialog.class) != null);
    }

    @Test
    public void makeUpAndCheckInReachTwentyThenTheBoxOpensOnceADay() throws Exception {
        loginVisitor();
        // Today's day of month means no reset happens, so the stored progress of 18 stands. The
        // make-up on row 0 and the check-in on row 1 then give 19 and 20.
        SPStaticUtils.put("currentDay_num", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        SPStaticUtils.put("ProNum", 18);
        SPStaticUtils.put("ClockDay", 0);
        openTabAt715();
        slot(0).performClick();
        AppTestSupport.waitUntil(() -> progress().endsWith("19/20"));
        assertEquals("已打卡", slot(0).getText().toString());
        slot(1).performClick();
        AppTestSupport.waitUntil(() -> progress().endsWith("20/20"));

        // The box pays once 20/20 is reached; the second click on the same day only shows the
        // already-claimed toast.
        main.findViewById(R.id.home_box).performClick();
        AppTestSupport.waitUntil(() -> shown(GetGoldCoinsGuaranteedDialog.class) != null);
        main.findViewById(R.id.home_box).performClick();
        assertEquals("已领取今日金币奖励", ShadowToast.getTextOfLatestToast());
    }

    /** The tab opened while the phone is offline: the app's visitor login fails (its pages are built all the same), then the network is back with no user logged in. */
    private MainActivity openTabWithoutUser() throws Exception {
        StandInServer server = AppTestSupport.server();
        int port = server.getPort();
        // Stopping the server makes the tab's visitor login fail. The finally block restarts the
        // server on the same port, so later calls in the test still reach it.
        server.stop();
        try {
            openTabAt715();
            AppTestSupport.waitUntil(() -> main.findViewById(R.id.home_clock_one_rv) != null);
        } finally {
            server.start(port);
        }
        return main;
    }

    /** A check-in that the server refuses (no user: 用户不存在) leaves the row open and the progress as it was. */
    @Test
    public void refusedCheckInLeavesTheRowOpen() throws Exception {
        // No login and a new day: the server answers the check-in with 用户不存在.
        SPStaticUtils.put("currentDay_num", 0);  // a new day: progress 0, no row done
        openTabWithoutUser();
        slot(1).performClick();
        AppTestSupport.waitUntil(() -> "金币兑换失败 用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused check-in must not mark the row or count toward the progress.
        assertEquals("打卡", slot(1).getText().toString());
        assertEquals("今日打卡进度   0/20", progress());
    }

    /** A box that the server refuses (no user) is not today's claim: after logging in, the box pays. */
    @Test
    public void refusedBoxOpensAfterLoggingIn() throws Exception {
        SPStaticUtils.put("currentDay_num", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        SPStaticUtils.put("ProNum", 20);
        SPStaticUtils.put("ClockDay", 0);
        openTabWithoutUser();
        main.findViewById(R.id.home_box).performClick();
        AppTestSupport.waitUntil(() -> "金币兑换失败 用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal did not record today's claim, so after the login the same box pays.
        loginVisitor();
        main.findViewById(R.id.home_box).performClick();
        AppTestSupport.waitUntil(() -> shown(GetGoldCoinsGuaranteedDialog.class) != null);
    }

    /**
     * Returns the first showing dialog of the given type, or null; the callers wait on the
     * non-null result.
     */
    static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }
}
