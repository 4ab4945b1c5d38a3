/*
 * Hosts both earn-task list fragments and checks that each task card routes to its screen and that
 * the tasks pay. card finds a card by title by binding every adapter position, opens taps a card
 * and resolves the screen it starts, and claim waits a ladder row through 领取 to 已领取. The tests
 * cover routing, the video task on both video platforms, the WeChat-binding and calendar-reminder
 * cards, and the red-envelope ladder with its final packet. Calendar supplies the system calendar
 * that the reminder task writes to.
 */
package com.talrarel.earnmoney.fragments;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorveno.work.app.fragment.TaskFragmentTest;
import com.lorveno.work.app.fragment.TaskFragmentTest.Host;
import com.lorveno.work.app.guessidiom.GuessIdiomRewardDialogTest;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ui.WebActivity;
import com.raldeto.redorchard.ui.home.OutbreakActvity;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.*;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnTaskListFragmentTest {

    @After
    public void restoreServerVideoPlatform() {
        // The jx test changes this static setting, and it would otherwise carry over into later
        // tests in the same process.
        ServerSettings.REWARD_VIDEO_PLATFORM = "taurusx";
    }

    /** 手机的系统日历 */
    public static class Calendar extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates and binds a fresh holder for every position, so cards that are off screen are found
     * as well. Every position is created with view type 0, and the method returns null when no
     * title matches.
     */
    private static View card(RecyclerView list, String title) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.task_item_title)).getText().toString())) return holder.itemView;
        }
        return null;
    }

    private static String opens(Host host, RecyclerView list, String title) throws Exception {
        while (shadowOf(host).getNextStartedActivity() != null) ;
        card(list, title).performClick();
        AppTestSupport.waitUntil(() -> true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The intent is resolved through the manifest to get a class name; null means the tap
        // started nothing.
        return intent == null ? null : intent.resolveActivity(host.getPackageManager()).getClassName();  // 路由的 key 经 manifest
    }

    private static void assertRoutes(Host host, RecyclerView list) throws Exception {
        // Nine titles and eight screens: the ninth, the share card, is expected to start nothing.
        String[] titles = {"参加活动赚金币", "猜成语赚金币", "刮刮卡赚金币", "幸运大转盘", "九宫格抽手机", "玩游戏赚金币", "打卡抢口罩", "种红包得现金", "分享赚金币"};
        Class<?>[] screens = {MainHomeActivity.class, GuessIdiomHomeActivity.class, MainProfitActivity.class, LuckyTurntableActivity.class,
                NineWheelActivity.class, GameActivity.class, OutbreakActvity.class, WebActivity.class};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(i < screens.length ? screens[i].getName() : null, opens(host, list, titles[i]));
        }
        // The share card shows this toast because WeChat is not installed.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());  // 700
    }

    /** Both lists route their ids; 500 pays; WeChat bound (902) or reminder set (903), the new-user card pays once. */
    @Test
    public void earnListsRouteTheirTasksAndNewUserCardsPayOnce() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new EarnTaskListFragment()).commitNow();
        RecyclerView daily = host.findViewById(R.id.rec_more_task);
        RecyclerView newUser = host.findViewById(R.id.rec_list_task);
        assertRoutes(host, daily);

        int before = UserPersist.getCoinBalance();
        // At most two taps, stopping as soon as the balance changes.
        for (int i = 0; i < 2 && UserPersist.getCoinBalance() == before; i++) {
            opens(host, daily, "看视频赚金币");  // 视频可能还在加载
        }
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() > before);

        String bind = "绑定微信", remind = "开启打卡提醒";
        card(newUser, bind).performClick();
        // Posting the login code stands in for WeChat's answer to the binding request.
        EventBus.getDefault().post(new WXLoginCodeEvent("code-earn-list"));  // 微信的应答
        AppTestSupport.waitUntil(() -> "领取".equals(((TextView) card(newUser, bind).findViewById(R.id.task_item_btn)).getText().toString()));
        int bound = UserPersist.getCoinBalance();
        card(newUser, bind).performClick();
        // Claiming the bound card pays 500.
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() == bound + 500);
        // Pausing and resuming reloads the list, and the claimed card must be gone.
        controller.pause().resume();
        assertNull(card(newUser, bind));

        // With both calendar permissions granted and the provider registered, setting the reminder
        // succeeds, so the card switches to 领取 with no wait.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        card(newUser, remind).performClick();
        assertEquals("领取", ((TextView) card(newUser, remind).findViewById(R.id.task_item_btn)).getText().toString());

        Host newHost = TaskFragmentTest.host(new EarnTaskListNewFragment());
        // The second fragment must route the same titles from its own list view.
        assertRoutes(newHost, newHost.findViewById(R.id.recMoreTask));
    }

    /** The server's list names "jx": the video task plays the jx video in RewardVideoUI; watched to the end and closed, it pays. */
    @Test
    public void videoTaskPaysAfterAWatchedJxVideo() throws Exception {
        // Set before the server starts, so the task list the server returns names jx.
        ServerSettings.REWARD_VIDEO_PLATFORM = "jx";
        AppTestSupport.server();
        AppTestSupport.loginOnNewDevice(0);
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Host host = TaskFragmentTest.host(new EarnTaskListFragment());
        RecyclerView daily = host.findViewById(R.id.rec_more_task);
        int before = UserPersist.getCoinBalance();
        card(daily, "看视频赚金币").performClick();
        // When the video is not ready, the first tap only preloads it; the test waits until the
        // unit is ready and taps again.
        if (host.getString(R.string.em_reward_video_not_ready).equals(ShadowToast.getTextOfLatestToast())) {
            // 视频还在加载: the tap preloaded the video task's unit
            AppTestSupport.waitUntil(() -> RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).isReady());
            card(daily, "看视频赚金币").performClick();
        }
        AppTestSupport.runUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        GuessIdiomRewardDialogTest.watchJxVideoToTheEnd(shadowOf(host).getNextStartedActivity());
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() > before);
        // Watching the video stores a positive timestamp.
        assertTrue(SPUtil.getLong("watch_ad_timestamp", -1L) > 0);
    }

    /**
     * Returns null while the row is not yet bound, so the waits that call it can retry.
     */
    private static View button(RecyclerView ladder, int row) {
        RecyclerView.ViewHolder holder = ladder.findViewHolderForAdapterPosition(row);
        return holder == null ? null : holder.itemView.findViewById(R.id.item_clock_ll);
    }

    private static boolean shows(View view, int textId, String text) {
        return view != null && text.equals(((TextView) view.findViewById(textId)).getText().toString());
    }

    /**
     * Waits for 领取, claims, waits for 已领取, and then expects the button to be disabled.
     */
    private static void claim(RecyclerView ladder, int row) throws Exception {
        AppTestSupport.waitUntil(() -> shows(button(ladder, row), R.id.item_clock, "领取"));
        button(ladder, row).performClick();
        AppTestSupport.waitUntil(() -> shows(button(ladder, row), R.id.item_clock, "已领取"));
        assertFalse(button(ladder, row).isEnabled());
    }

    /** A ladder row opens its screen, then pays; all six done, the ultimate red packet pays after its video. */
    @Test
    public void redEnvelopeLadderAndUltimateRedPacketPay() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        int before = UserPersist.getCoinBalance();
        Host host = TaskFragmentTest.host(new EarnTaskListNewFragment());
        RecyclerView ladder = host.findViewById(R.id.make_money_rv);
        // The ladder has six rows, and the last one must be bound before buttons are read.
        AppTestSupport.waitUntil(() -> ladder.getAdapter().getItemCount() == 6 && button(ladder, 5) != null);

        button(ladder, 3).performClick();
        assertEquals(GuessIdiomHomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        SPUtil.putBoolean("First_GuessIdiomHomeActivity", true);  // 猜成语页答对一题后做的
        EventBus.getDefault().post("First_GuessIdiomHomeActivity");
        claim(ladder, 3);
        // Row 3 pays 300.
        assertEquals(before + 300, UserPersist.getCoinBalance());

        // 补卡、刮卡、抽奖页和日历提醒做完时设的标记
        String[] done = {"First_ClockActivity", "First_MainProfitActivity", null, "First_MainHomeActivity", "First_checkPermission"};
        for (int row = 1; row <= 5; row++) {
            if (done[row - 1] == null) continue;
            SPUtil.putBoolean(done[row - 1], true);
            EventBus.getDefault().post("First_ClockActivity");
            claim(ladder, row);
        }
        // 新人红包由主页的弹窗领取; 这一行只显示已领并刷新
        RestManager.get().startSubmitTask(host, "NEW_USER_GIFT", 5000, 0, new RestManager.SubmitTaskCallback() {
            @Override public void onSuccess(SubmitTaskResponse r) { UserPersist.updateBalance(r.data.currentCoin, r.data.currentCash); }
        });
        // Ladder payouts so far: 300 for row 3 plus 1000 for rows 1, 2, 4 and 5 together, then the
        // 5000 new-user gift.
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() == before + 1300 + 5000);
        button(ladder, 0).performClick();
        AppTestSupport.waitUntil(() -> host.findViewById(R.id.make_money_bottom_rl).getVisibility() == View.GONE);
        // The 6300 coins earned are shown as 0.63 at 10000 coins per yuan.
        assertEquals("0.63/", ((TextView) host.findViewById(R.id.get_amount_num)).getText().toString());

        View ultimate = host.findViewById(R.id.item_clock_lll);
        assertTrue(ultimate.isEnabled());
        ultimate.performClick();
        // The first tap plays the packet's video, and only then does the row offer 领取.
        AppTestSupport.waitUntil(() -> shows(ultimate, R.id.item_clockz, "领取"));
        ultimate.performClick();
        AppTestSupport.waitUntil(() -> shows(ultimate, R.id.item_clockz, "已领取"));
        // The ultimate packet adds 1000 on top of the 6300.
        assertEquals(before + 6300 + 1000, UserPersist.getCoinBalance());
    }
}
