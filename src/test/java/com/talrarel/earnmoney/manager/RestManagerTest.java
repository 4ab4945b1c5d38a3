/*
 * Runs RestManager's calls against the server started in setUp and checks the models their
 * callbacks receive. Each helper sends one request, has the callback put the model or the failure
 * code into the shared answer slot, then blocks in await. await idles the main looper until the
 * slot fills, then empties it, so requests go one at a time. login also makes the user current, so
 * later calls act for that user.
 */
package com.talrarel.earnmoney.manager;

import android.app.Application;
import android.provider.Settings;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.bean.MGMBean;
import com.talrarel.earnmoney.bean.MGMRequestWithdrawBean;
import com.talrarel.earnmoney.bean.MGMWithdrawMainBean;
import com.talrarel.earnmoney.bean.RankingListBean;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.OpenAdSwitchResponse;
import com.talrarel.earnmoney.models.rest.PlantTreeResponse;
import com.talrarel.earnmoney.models.rest.RecentDaysTaskResponse;
import com.talrarel.earnmoney.models.rest.Response;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.TakeTwoWaterResponse;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RestManagerTest {

    /**
     * Shared by every callback of a test: null means no answer yet, and await puts null back after
     * reading.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * One instance from get(); the current user set by login stays on it for the rest of the test.
     */
    private final RestManager rest = RestManager.get();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the application is re-read because Robolectric gives each test a
        // fresh one.
        StandInServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    /** The answer: the model on success, the code on failure; callbacks come on the main looper. */
    @SuppressWarnings("unchecked")
    private <T> T await() throws InterruptedException {
        // Up to 500 rounds of idling plus 10 ms sleep, about five seconds or more, since callbacks
        // land only when the main looper runs them.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer.get());
        // The cast is unchecked: a failure code where a model was expected shows up as a
        // ClassCastException at the caller.
        return (T) answer.getAndSet(null);
    }

    private User login(int estimateCoins) throws Exception {
        rest.startLoginForVisitor(app, estimateCoins, 0, false, new RestManager.LoginForVisitorCallback() {
            @Override
            public void onSuccess(User user) {
                answer.set(user);
            }

            @Override
            public void onFailed(int code, String msg) {
                answer.set(code);
            }
        });
        User user = await();
        // Makes this visitor the one later requests act for; a failed login returns a code and
        // already fails at the cast above.
        rest.setCurrentUser(user.id);
        return user;
    }

    private <T> T takeWater(String missionId, String bonus, String cost) throws Exception {
        rest.takeWater(app, missionId, bonus, cost, new RestManager.TakeWaterCallBack() {
            @Override
            public void onSuccess(TakeWaterReponse response) {
                answer.set(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                answer.set(code);
            }
        });
        return await();
    }

    private PlantTreeResponse plantTree() throws Exception {
        // Only onSuccess is given, so a failed call leaves the slot empty and await fails with its
        // no-answer message.
        rest.plantTree(app, new RestManager.PlantTreeCallBack() {
            @Override
            public void onSuccess(PlantTreeResponse response) {
                answer.set(response);
            }
        });
        return await();
    }

    private RankingListBean.DataBean.UserDataBean myRank() throws Exception {
        rest.getRankingList(app, true, new RestManager.RankingListCallBack() {
            @Override
            public void onSuccess(RankingListBean response) {
                answer.set(response);
            }

            @Override
            public void onFail(String msg) {
                answer.set(msg);
            }
        });
        // A failure leaves a message string in the slot, so the cast to RankingListBean fails
        // instead of giving a rank.
        return this.<RankingListBean>await().data.userData;
    }

    @Test
    public void visitorLoginCreatesAUserOncePerDevice() throws Exception {
        // A random device id makes the first login a new account.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        User first = login(500);
        assertTrue(first.is_new);
        // The estimate passed to the first login becomes the new user's coins.
        assertEquals(500, first.coin);
        assertFalse(first.invitation_code.isEmpty());
        // Same device id again: the same user comes back, no longer new, whatever estimate is
        // passed.
        User again = login(0);
        assertEquals(first.id, again.id);
        assertFalse(again.is_new);
        assertEquals(first.id, rest.getCurrentUserId());
    }

    @Test
    public void submittedTaskIsMultipliedOnce() throws Exception {
        login(50);
        rest.startSubmitTask(app, "task_a", 100, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                answer.set(response);
            }
        });
        SubmitTaskResponse submitted = await();
        // 50 coins from login plus the 100 submitted gives 150.
        assertEquals(150, submitted.data.currentCoin);
        String recordId = submitted.data.record.id;

        rest.startQueryRecentDayTasks(app, "task_a", 1, new RestManager.QueryRecentDayTasksCallback() {
            @Override
            public void onSuccess(RecentDaysTaskResponse response) {
                answer.set(response);
            }
        });
        // The record just submitted heads the recent-days list.
        assertEquals(recordId, this.<RecentDaysTaskResponse>await().data.records.get(0).id);

        RestManager.MultiplyTaskCallback multiply = new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                answer.set(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                answer.set(code);
            }
        };
        rest.startMultiplyTask(app, "task_a", recordId, 2, multiply);
        MultiplyTaskResponse doubled = await();
        // Multiplying by 2 adds the task's 100 once more: delta 100, balance 150 + 100 = 250.
        assertEquals(100, doubled.data.coinDelta);
        assertEquals(250, doubled.data.currentCoin);
        rest.startMultiplyTask(app, "task_a", recordId, 2, multiply);
        // A second multiply of the same record is refused with code -7.
        assertEquals(-7, (int) await());
    }

    @Test
    public void wateringGrowsTheTreeAndMissionsGiveWater() throws Exception {
        login(0);
        PlantTreeResponse.TreeInfoBean tree = plantTree().data;
        assertEquals(1, tree.grade);
        assertEquals(3, tree.delta_times);
        assertEquals(1, tree.experience_fruit);
        int drops = tree.total_drops;
        // Every watering but the last must leave the tree at its grade; each spends drop_water_num
        // drops.
        for (int i = 1; i < tree.total_times; i++) {
            assertFalse(this.<TakeWaterReponse>takeWater("01_tree_watering", "", tree.drop_water_num).data.record.tree_upgrade);
        }
        TakeWaterReponse last = takeWater("01_tree_watering", "", tree.drop_water_num);
        assertTrue(last.data.record.tree_upgrade);
        // The last watering of the grade upgrades the tree and carries a reward of "500".
        assertEquals("500", last.data.record.upgrade_reward);

        TakeWaterReponse sign = takeWater("day_sign_drop", "10", "");
        // A second sign-in call is refused with code -8.
        assertEquals(-8, (int) this.<Integer>takeWater("day_sign_drop", "10", ""));
        rest.takeTwoWater(app, "day_sign_drop", sign.data.record.id, "2", new RestManager.TakeTwoWaterCallBack() {
            @Override
            public void onSuccess(TakeTwoWaterResponse response) {
                answer.set(response);
            }
        });
        // Doubling the sign-in record adds another 10 drops.
        assertEquals(10, this.<TakeTwoWaterResponse>await().data.drop_delta);

        tree = plantTree().data;
        assertEquals(2, tree.grade);
        // Starting drops less 3 × 10 spent on watering, plus 10 from the sign-in and 10 from its
        // doubling; starting from 100 this expects 90.
        assertEquals(drops - 3 * 10 + 10 + 10, tree.total_drops);
    }

    @Test
    public void inviteIncomeCanBeWithdrawn() throws Exception {
        User inviter = login(0);
        // The second login must come back as a different user, the friend who takes the invite
        // code.
        login(0);
        rest.updateInvi(app, inviter.invitation_code, new RestManager.UpdateInviCallBack() {
            @Override
            public void onSuccess(Response response) {
                answer.set(response);
            }
        });
        await();
        takeWater("01_tree_watering", "", "10"); // the friend waters once: the income unlocks

        // Back to the inviter to read the invite income.
        rest.setCurrentUser(inviter.id);
        rest.getMGM(app, new RestManager.MGMCallBack() {
            @Override
            public void onSuccess(MGMBean response) {
                answer.set(response);
            }

            @Override
            public void onFail(String msg) {
                answer.set(msg);
            }
        });
        MGMBean.DataBean mgm = this.<MGMBean>await().data;
        assertEquals(1, mgm.count);
        // One invited friend who has watered gives a count of 1 and income "1.00".
        assertEquals("1.00", mgm.actualIncome);

        RestManager.MGMWithdrawCallBack main = new RestManager.MGMWithdrawCallBack() {
            @Override
            public void onSuccess(MGMWithdrawMainBean response) {
                answer.set(response);
            }

            @Override
            public void onFail(String msg) {
                answer.set(msg);
            }
        };
        rest.getMGMWithdrawMain(app, main);
        MGMWithdrawMainBean.DataBean amounts = this.<MGMWithdrawMainBean>await().data;
        assertEquals("1.00", amounts.cash);
        // The whole "1.00" is offered as cash and the first withdraw option is open.
        assertTrue(amounts.withdrawList.get(0).withdrawFlag);

        HashMap<String, String> args = new HashMap<>();
        // The request names the first option's mission id and the payee details; only a non-empty
        // reply message is checked.
        args.put("mission_id", amounts.withdrawList.get(0).missionId);
        args.put("real_name", "张三");
        args.put("id_card", "110101199003077777");
        args.put("phone_no", "13800000000");
        rest.getMGMRequestWithdraw(app, args, new RestManager.MGMRequestWithdrawCallBack() {
            @Override
            public void onSuccess(MGMRequestWithdrawBean response) {
                answer.set(response);
            }

            @Override
            public void onFail(String msg) {
                answer.set(msg);
            }
        });
        assertFalse(this.<MGMRequestWithdrawBean>await().data.message.isEmpty());
        rest.getMGMWithdrawMain(app, main);
        // After the request the cash reads "0.00", so the same income cannot be withdrawn twice.
        assertEquals("0.00", this.<MGMWithdrawMainBean>await().data.cash);
    }

    @Test
    public void rankingOrdersByTodaysWater() throws Exception {
        login(0);
        takeWater("01_tree_watering", "", "10");
        takeWater("01_tree_watering", "", "10");
        // Snapshot of the first user after two waterings of 10 drops.
        RankingListBean.DataBean.UserDataBean more = myRank();
        login(0);
        // A user with no water today has rank 0.
        assertEquals(0, myRank().rank);
        takeWater("01_tree_watering", "", "10");
        RankingListBean.DataBean.UserDataBean less = myRank();
        assertEquals(20, more.drops);
        assertEquals(10, less.drops);
        // More water today means a smaller rank number: 20 drops ranks ahead of 10.
        assertTrue(more.rank < less.rank);
    }

    @Test
    public void adSwitchAndAdListComeFromTheServer() throws Exception {
        rest.openAdSwitch(app, new RestManager.OpenAdSwitchCallback() {
            @Override
            public void onSuccess(OpenAdSwitchResponse response) {
                answer.set(response);
            }
        });
        // The server turns ads on with flag "1".
        assertEquals("1", this.<OpenAdSwitchResponse>await().data.ad_display_flag);
        RestManager.UpdatRewaVideoCallBack ads = new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean response) {
                answer.set(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                answer.set(code);
            }
        };
        rest.updatRewaVideoData(app, "jili_video", ads);
        // The first ad of the list must come with the expected platform and a non-empty id.
        UpdatRewaVideoBean.AdListBean ad = this.<UpdatRewaVideoBean>await().data.adList.get(0);
        assertEquals("taurusx", ad.platForm);
        assertNotEquals("", ad.adId);
        rest.updatRewaVideoData(app, "no_such_type", ads);
        // An unknown ad type ends in onFailed with code -1.
        assertEquals(-1, (int) await());
    }

    /** An application whose server setting points at a closed port. */
    public static class UnreachableServerApp extends EMApp {
        @Override
        public String getServerBaseUrl() {
            // Opening a socket on port 0 takes a free port, and closing it at the end of the try
            // leaves that port closed, so requests to it are refused; each call takes a new port,
            // and a socket error becomes an IllegalStateException.
            try (ServerSocket socket = new ServerSocket(0)) {
                return "http://127.0.0.1:" + socket.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(application = UnreachableServerApp.class)
    public void unreachableServerEndsInOnFailed() throws Exception {
        // The Config annotation swaps in UnreachableServerApp, so this request cannot connect and
        // the callback must report code -1.
        rest.startSubmitTask(app, "task_a", 100, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onFailed(int code, String msg) {
                answer.set(code);
            }
        });
        assertEquals(-1, (int) await());
    }
}
