/*
 * Shows the earn-money task screen as two two-column grids of TaskBean cards: a one-off new-user
 * list and a repeatable task list. Both are built from the coin rule policy and refreshed on init,
 * on every resume and after awards. A tap goes through handleClick, which either claims a pending
 * new-user award (with an optional doubling video) or routes by task id to another screen, a
 * WeChat bind or share, a calendar reminder or the rewarded-video flow. The video flow checks the
 * last watch time, fetches an ordered ad list from the server and tries each entry's platform in
 * turn, and a finished video ends in commitVideoTaskAward. WeChat bind replies arrive through
 * EventBus and go to a one-shot pending callback, while the share award is paid on a later resume
 * once shared preferences record a successful send.
 */
package com.talrarel.earnmoney.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velbevik.advertising.sdk.MultipleStarAdvertising;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.R2;
import com.talrarel.earnmoney.activities.BaseMainActivity;
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainHomeActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.activities.NineWheelActivity;
import com.talrarel.earnmoney.adapter.TaskAdapter;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.adapter.bean.TaskBean;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.NewbieTaskManager;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.RecentDaysTaskResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.Response;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.TaskRecord;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.BitmapUtils;
import com.talrarel.earnmoney.utils.Date8601Kit;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.PermissionUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinRulePolicy;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.CalendarReminderUtils;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.view.dialog.GetGoldCoinsDialog;
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import me.drakeet.floo.Floo;

import mobi.android.RewardAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment holding both task grids; it is registered on the default EventBus from init until
 * onDestroy so it can receive WeChat login codes.
 */
public class EarnTaskListFragment extends BaseFragment {

    /**
     * Log tag used by the "cs" video callbacks in applyAdvertising.
     */
    private static final String TAG = "EarnTaskListFragment";
    /**
     * Grid showing the one-off new-user cards held in limitBeans, through limitAdapter.
     */
    @BindView(R2.id.rec_list_task)
    RecyclerView recListTask;
    /**
     * Container passed to limitAdapter.setDataSource together with limitBeans.
     */
    @BindView(R2.id.lin_new_wrapper)
    LinearLayout linNewWrapper;
    /**
     * Backing list for limitAdapter, kept across refreshes: when it is non-empty and
     * dataSizeChange is false, initData only notifies the adapters instead of rebuilding.
     */
    private List<TaskBean> limitBeans = new ArrayList<>();
    /**
     * Backing list for taskAdapter; initData clears and rebuilds it only together with limitBeans.
     */
    private List<TaskBean> taskBeans = new ArrayList<>();
    /**
     * Grid showing the repeatable task cards held in taskBeans.
     */
    @BindView(R2.id.rec_more_task)
    RecyclerView recMoreTask;
    /**
     * Adapter for the repeatable list; created in initRecyclerView together with limitAdapter.
     */
    private TaskAdapter taskAdapter;
    /**
     * Adapter for the new-user list; initData returns at once while this is still null, so nothing
     * is built before initRecyclerView has run.
     */
    private TaskAdapter limitAdapter;
    /**
     * Shared list passed to every ReportUtil.reportAd call made by the ad chain; initData clears
     * it on each call.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    public static EarnTaskListFragment newInstance() {
        return new EarnTaskListFragment();
    }


    @Override
    protected int getLayout() {
        return R.layout.task_list_layout;
    }

    /**
     * Registers on the bus first so a bind reply can reach onWXLoginCodeRetrieved.
     * initRecyclerView must run before initData, because initData does nothing while limitAdapter
     * is null.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        initRecyclerView();


        initData();

    }

    /**
     * Unregisters what init registered, so the bus drops its reference to this fragment once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Both grids use two columns and send taps to the same handleClick. A card's task id therefore
     * behaves the same in either list, unless NewUserTaskManager reports it as a pending new-user
     * task.
     */
    private void initRecyclerView() {
        limitAdapter = new TaskAdapter(getActivity());
        recListTask.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recListTask.setAdapter(limitAdapter);
        limitAdapter.setClickListener(this::handleClick);

        taskAdapter = new TaskAdapter(getActivity());
        recMoreTask.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recMoreTask.setAdapter(taskAdapter);
        taskAdapter.setClickListener(this::handleClick);

    }

    /**
     * initData runs here as well as from init, so on first display it runs twice. The second call
     * finds limitBeans filled and only notifies the adapters.
     */
    @Override
    public void onResume() {
        super.onResume();


        initData();


        // Pays the share award when the user comes back after a successful send: the share count
        // is still 0 and shareToWx stored click_wechat_share. Success sets the count to 1 through
        // recordShare, so the award is paid once. Failure clears the click flag, so it is not
        // retried until another send succeeds.
        if (SPUtil.getInt("wechat_share_count", 0) == 0 &&
                SPUtil.getBoolean("click_wechat_share", false)) deliverWechatShareTaskAward();

    }

    /**
     * Routes a tapped card. A card that NewUserTaskManager reports as a pending new-user task is
     * claimed through deliverNewTaskAward and never navigates. Every other card is dispatched by
     * its task id.
     */
    private void handleClick(TaskBean card) {
        if (NewUserTaskManager.isNewUserTaskRun(card)) {
            deliverNewTaskAward(card);

            return;
        }

        // Task ids are the values given to TaskBean in initData; an id without a case does
        // nothing.
        switch (card.getTaskId()) {
            case 100:
                startActivity(new Intent(getActivity(), GuessIdiomHomeActivity.class));
                break;
            case 200:
                // Casts the host to BaseMainActivity to switch it to its first tab; the null check
                // covers a detached fragment.
                BaseMainActivity activity = (BaseMainActivity) getActivity();
                if (activity != null) {
                    activity.switchTab(0);
                }
                break;
            case 300:
                ReportEventWrapper.get().reportEvent("Turntable_Enter");
                LuckyTurntableActivity.gotoLuckyTurntable(this, "HOME_SETTINGS", 1001);
                break;
            // The video card works only while sp_show_ad_open_id is on. If neither the video-task
            // unit nor the global reward unit is ready, it starts a preload of the video-task unit
            // and shows a toast. Otherwise it goes on to updateWatchVideoTime, which plays from
            // the server ad list.
            case 500:
                ReportEventWrapper.get().reportEvent("Watch_Video_Click");

                if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                    if (!RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).isReady() &&
                            !RewardVideoManager.get(RemoteConfigManager.get().getGlobalRewardVideoAdUnit()).isReady()) {
                        RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
                        ToastUtil.show(getString(R.string.em_reward_video_not_ready));
                    } else {
                        updateWatchVideoTime();
                    }
                }


                break;
            case 600:
                startActivity(new Intent(getActivity(),  NineWheelActivity.class));
                break;
            // Only the first share is rewarded: once wechat_share_count is 1 this tap does
            // nothing. Exceptions declared by shareToWx are only printed.
            case 700:
                // share wechat
                if (SPUtil.getInt("wechat_share_count", 0) == 0) {
                    try {
                        shareToWx();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 800:
                startActivity(new Intent(getActivity(), MainHomeActivity.class));
                break;
            case 900:
                ReportEventWrapper.get().reportEvent("Luckycard_Enter");
                startActivity(new Intent(getActivity(), MainProfitActivity.class));
                break;
            case 901:
                ReportEventWrapper.get().reportEvent("Game_Enter");
                startActivity(new Intent(getActivity(), GameActivity.class));
                break;
            case 902:
                doBindWeChat();
                break;
            case 903:
                checkPermission();
                break;
            // Opens the in-app route named "outbreak" through Floo.
            case 1001:
                Floo.navigation(getActivity(), "outbreak").start();
                break;
            // Opens the "chuanzhi" route through Floo with a page address passed as the url extra.
            case 1002:
                Floo.navigation(getActivity(), "chuanzhi")
                        .putExtra("url", "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=329132")
                        .start();
                break;
            default:
                break;
        }


    }

    /**
     * If calendar write access is missing, it asks for both calendar permissions under
     * KEY_REQUEST_CALENDAR, and the answer comes back in onRequestPermissionsResult. If access is
     * already granted, it adds the reminders directly.
     */
    private void checkPermission() {
        if (!PermissionUtil.calendarWriteGranted(getActivity())) {
            String[] permissions = new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
            requestPermissions(permissions,KEY_REQUEST_CALENDAR);

        }else{
            settingCalendar();
        }
    }

    /**
     * Only the first grant result is checked. A denial, an empty result array or any other request
     * code reports open_remind_fail and shows the permission hint.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == KEY_REQUEST_CALENDAR && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            settingCalendar();
        } else {
            ReportEventWrapper.get().reportEvent("open_remind_fail");
            ToastUtil.show(getContext().getString(R.string.str_open_permission));
        }
    }

    /**
     * Builds today's date string and appends the fixed times 08:00:00 and 20:00:00 to get the two
     * reminder start times. Only the morning event's result decides success; the evening result is
     * ignored.
     */
    private void settingCalendar() {
        String nowString = DateUtil.getNowString(DateUtil.YYYYMMDD_FORMAT);
        long startTime = DateUtil.string2Millis(nowString + " 08:00:00", DateUtil.DEFAULT_FORMAT);
        long endTime = DateUtil.string2Millis(nowString + " 20:00:00", DateUtil.DEFAULT_FORMAT);
        // 添加早间
        boolean moningEventResult = CalendarReminderUtils.addCalendarEvent(getContext(), getString(R.string.str_moning_title), getString(R.string.str_morning_content), startTime);
        // 添加晚间
        CalendarReminderUtils.addCalendarEvent(getContext(), getString(R.string.str_evening_title), getString(R.string.str_evening_content), endTime);
        // On success the remind new-user task is marked as run so its card can be claimed.
        // initData then only notifies the adapters, because the list already exists, and the card
        // is redrawn with the new state.
        if (moningEventResult) {
            ReportEventWrapper.get().reportEvent("open_remind_success");
            NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.remind.new_task_id);
            initData();
        } else {
            ReportEventWrapper.get().reportEvent("open_remind_fail");
            ToastUtil.show(getContext().getString(R.string.str_open_bind_failed));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent event) {
        // 只处理本页发出的授权请求, 一个应答只用一次 (别的页面请求的 code 不在这里绑定)
        WXChatRunnable followUp = weChatAuthFollowUp;
        // The pending callback is taken and cleared before the code is checked, so a reply with an
        // empty code still uses up the request.
        weChatAuthFollowUp = null;
        if (followUp == null) {
            return;
        }
        if (StringUtil.isEmpty(event.code)) {
            ToastUtil.show(getContext().getString(R.string.str_no_bind));
            return;
        }
        followUp.run(event.code);
    }

    /**
     * Follow-up stored by doBindWeChat after it sends the auth request. Null means this screen has
     * no bind waiting, so replies requested by other screens are ignored.
     */
    private WXChatRunnable weChatAuthFollowUp = null;

    /**
     * Holds the step to run once a WeChat auth code arrives; onWXLoginCodeRetrieved calls run with
     * the code.
     */
    private abstract static class WXChatRunnable {
        public abstract void run(String code);
    }

    /**
     * Sends an auth request with the user-info scope, then stores the follow-up that binds the
     * returned code. The reply comes later through EventBus on the main thread. A second tap
     * before the reply replaces the earlier follow-up.
     */
    private void doBindWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(req);
        weChatAuthFollowUp = new WXChatRunnable() {

            @Override
            public void run(String code) {
                // Skips the bind if the host activity is already finishing.
                if (getActivity().isFinishing()) return;
                ProgressDialog.displayLoadingAlert(getActivity(), getContext().getString(R.string.str_bind_wechat_run));
                // Sends the code to the server. Success stores the returned user, sets
                // sp_wechat_is_bind, marks the wechat new-user task as run and refreshes the list.
                // Failure shows the message followed by the error code.
                RestManager.get().startBindWeChat(getContext(), "YOUR_WECHAT_APP_ID", code, new RestManager.BindWeChatCallback() {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        ProgressDialog.dismissLoadingAlert();
                        ReportEventWrapper.get().reportEvent("BindWeChat","success");
                        UserPersist.store(user);
                        SPUtil.putBoolean("sp_wechat_is_bind", true);
                        NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.wechat.new_task_id);
                        initData();
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        super.onFailed(errorCode, message);
                        ReportEventWrapper.get().reportEvent("BindWeChat","fail: " + message + ",  userId: " + RestManager.get().getCurrentUserId());
                        ProgressDialog.dismissLoadingAlert();
                        ToastUtil.show(getContext().getString(R.string.str_wechat_bind_failed) + message +
                                errorCode);
                    }
                });
            }
        };
    }

    /**
     * When true, the next initData rebuilds both lists instead of only notifying.
     * deliverNewTaskAward sets it after a claim. It is cleared only in the notify-only branch,
     * which runs only when it is already false, so after the first claim every later call
     * rebuilds.
     */
    private boolean dataSizeChange = false;

    /**
     * Builds or refreshes both card lists. The notify-only branch runs when the lists exist and
     * nothing changed; otherwise both lists are cleared and rebuilt from the current
     * CoinRulePolicy.
     */
    private void initData() {
        if (limitAdapter == null) return;
        if (reportAdPoints != null){
            reportAdPoints.clear();
        }

        // Fast path: the adapters redraw from the existing lists, which is enough when only
        // NewUserTaskManager state has changed.
        if (limitBeans.size() > 0 && !dataSizeChange){
            limitAdapter.notifyDataSetChanged();
            taskAdapter.notifyDataSetChanged();
            dataSizeChange = false;
            return;
        }
        limitBeans.clear();
        taskBeans.clear();

        CoinRulePolicy.TaskCoinBean ruleBean = CoinRuleManager.getPolicy().taskCoin;

        // TaskBean takes the task id, icon, title, detail text, coin amount and new-user task id.
        // The new-user list uses each rule's new_coin and new_task_id.
        limitBeans.add(new TaskBean(900, R.drawable.ic_task_new_luck_card, getString(R.string.str_play_card), getString(R.string.str_card_detail), ruleBean.card.new_coin, ruleBean.card.new_task_id));
        limitBeans.add(new TaskBean(300, R.drawable.ic_task_new_lucky_wheel, getString(R.string.str_play_lucky), getString(R.string.str_lucky_coin_detail), ruleBean.wheel.new_coin, ruleBean.wheel.new_task_id));
        limitBeans.add(new TaskBean(100, R.drawable.ic_task_new_idiom, getString(R.string.str_play_idiom), getString(R.string.str_down_coin_detail), ruleBean.idiom.new_coin, ruleBean.idiom.new_task_id));
        limitBeans.add(new TaskBean(800, R.drawable.ic_task_new_gift, getString(R.string.str_play_activity), getString(R.string.str_activity_coin_detail), ruleBean.act.new_coin, ruleBean.act.new_task_id));
        limitBeans.add(new TaskBean(902, R.drawable.ic_task_new_wechat, getString(R.string.str_bind_first), getString(R.string.str_bind_detail), ruleBean.wechat.new_coin, ruleBean.wechat.new_task_id));

        limitBeans.add(new TaskBean(903, R.drawable.ic_task_new_sign_in, getString(R.string.str_remind_first), getString(R.string.str_remind_detail), ruleBean.remind.new_coin, ruleBean.remind.new_task_id));

        // The game card, like the video and 1002 cards below, appears only while
        // sp_show_ad_open_id is on.
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            limitBeans.add(new TaskBean(901, R.drawable.ic_task_new_game, getString(R.string.str_game_first), getString(R.string.str_game_detail), ruleBean.game.new_coin, ruleBean.game.new_task_id));
        }

        // Hands the rebuilt new-user list and its container to the adapter.
        limitAdapter.setDataSource(limitBeans, linNewWrapper);

        // The repeatable cards use normal_coin and an empty new-user task id.
        taskBeans.add(new TaskBean(800, R.drawable.ic_task_new_gift, getString(R.string.str_activity_to_coin), getString(R.string.str_activity_coin_detail), ruleBean.act.normal_coin, ""));
        taskBeans.add(new TaskBean(100, R.drawable.ic_task_new_idiom, getString(R.string.str_down_to_coin), getString(R.string.str_down_coin_detail), ruleBean.idiom.normal_coin, ""));

        taskBeans.add(new TaskBean(900, R.drawable.ic_task_new_luck_card, getString(R.string.str_card_coin), getString(R.string.str_card_detail), ruleBean.card.normal_coin, ""));

        taskBeans.add(new TaskBean(300, R.drawable.ic_task_new_lucky_wheel, getString(R.string.str_lucky_coin), getString(R.string.str_lucky_coin_detail), ruleBean.wheel.normal_coin, ""));
        taskBeans.add(new TaskBean(700, R.drawable.ic_task_new_share, getString(R.string.str_share_coin), getString(R.string.str_share_coin_detail), ruleBean.share.normal_coin, ""));

        taskBeans.add(new TaskBean(600, R.drawable.ic_task_new_phone, getString(R.string.str_phone_coin), getString(R.string.str_phone_coin_detail), ruleBean.phone.normal_coin, ""));

        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            taskBeans.add(new TaskBean(901, R.drawable.ic_task_new_game, getString(R.string.str_game_coin), getString(R.string.str_game_detail), ruleBean.game.normal_coin, ""));
            taskBeans.add(new TaskBean(500, R.drawable.ic_task_new_vedio, getString(R.string.str_video_coin), getString(R.string.str_video_coin_detail), ruleBean.video.normal_coin, ""));
            // Cards 1002 and 1001 show a fixed 18888 coins instead of a policy value; 1001 is
            // always added.
            taskBeans.add(new TaskBean(1002, R.drawable.ic_task_new_lucky_wheel, "种红包得现金", "种红包", 18888, ""));
        }
        taskBeans.add(new TaskBean(1001, R.drawable.ic_task_new_phone, "打卡抢口罩", "抢口罩", 18888, ""));

        taskAdapter.setDataSource(taskBeans);


    }

    /**
     * Pays the one-time WeChat share award with a random coin amount between the share stage's min
     * and max. Success marks the share as recorded, shows the reward dialog and updates the stored
     * balance. Failure clears click_wechat_share so onResume stops retrying.
     */
    private void deliverWechatShareTaskAward() {
        ProgressDialog.displayLoadingAlert(getActivity(), "正在获取奖励");

        // generate random coin
        int randomCoin = RandomUtils.randomBetween(CoinStageManager.getShareMinCoin(), CoinStageManager.getShareMaxCoin());

        RestManager.get().startSubmitTask(getContext(), CoinTaskConfig.getWechatShareTaskId(), randomCoin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);

                ProgressDialog.dismissLoadingAlert();
                ReportEventWrapper.get().reportEvent("wechat_share_success");

                // Sets wechat_share_count to 1, which turns off both the onResume trigger and the
                // share card's action.
                recordShare();
                int coinDelta = response.data.coinDelta;
                showGetReward(coinDelta, getString(R.string.share));
                clickShare = false;
                CoinRecordHelper.getsInstance().shareToWechatAward(coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                ProgressDialog.dismissLoadingAlert();
                SPUtil.putBoolean("click_wechat_share", false);
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Plays a video only when enough minutes have passed since watch_ad_timestamp. With the
     * default -1, the difference is huge and the check passes. Example: stored 10 minutes ago with
     * a delay of 30 gives 10 < 30, so nothing happens.
     */
    private void watchVideo() {
        Long watchAdTime = DateUtil.getNowMills();
        // 判断时间
        double dateDifference = (watchAdTime - SPUtil.getLong("watch_ad_timestamp", -1L)) / 1000 / 60;

        if (dateDifference >= limitAdapter.getVideoDelayTime()){

            // start ad
            watchAwardVideo();
        }


    }

    /**
     * If no local timestamp exists, it first asks the server for recent video-task records. It
     * seeds watch_ad_timestamp from the first record's ISO 8601 time, so the cooldown in
     * watchVideo counts from that record. With no records or an unsuccessful response, it plays
     * right away, because the -1 default passes the check.
     */
    private void updateWatchVideoTime() {

        if (SPUtil.getLong("watch_ad_timestamp", -1L) == -1) {
            RestManager.get().startQueryRecentDayTasks(getContext(), CoinTaskConfig.getFunnyVideoTaskId(),
                    1, new RestManager.QueryRecentDayTasksCallback() {
                        @Override
                        public void onSuccess(RecentDaysTaskResponse response) {
                            if (Response.success(response)) {
                                ArrayList<TaskRecord> records = response.data.records;
                                if (records != null && records.size() > 0) {
                                    // get record
                                    TaskRecord record = response.data.records.get(0);
                                    SPUtil.putLong("watch_ad_timestamp", Date8601Kit.parseISO8601DateTime(record.time).getTime());

                                    // do watch video
                                    watchVideo();
                                    // Redraws the list after a played video, since the stored
                                    // timestamp has changed.
                                    initData();

                                } else {
                                    // do watch video work immdiditely
                                    watchVideo();
                                }
                            } else {
                                // do watch video work immdiditely onError
                                watchVideo();
                            }
                        }
                    });
        } else {
            // do watch video work immdiditely
            watchVideo();
        }
    }

    /**
     * Request code shared by checkPermission and onRequestPermissionsResult.
     */
    private final static int KEY_REQUEST_CALENDAR = 1024;

    /**
     * Result of the last sendReq in shareToWx; only a true result sets click_wechat_share.
     */
    boolean isShareSucc;

    /**
     * Requires WeChat to be installed. It creates and registers an API instance and loads the
     * user's shareImage as a bitmap with Glide. When the bitmap is ready, it sends it as an image
     * message to a chat session. The award itself is paid later, from onResume.
     */
    private void shareToWx() throws ExecutionException, InterruptedException {

        if (!ReportEventWrapper.get().getWXAPI().isWXAppInstalled()) {
            ToastUtil.show(getString(R.string.wechat_not_install_hint));
            return;
        }

        // clickShare is set before the shareImage check and the image load. The award on the next
        // resume depends on the flag, which is set only once the send request succeeds.
        clickShare = true;

        // init WXImageObject
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        User load = UserPersist.load();
        // Without a stored share image there is nothing to send, so the user is asked to bind
        // WeChat first.
        if (load.shareImage== null){
            ToastUtil.show("请先绑定微信账号");
            return;
        }
        Glide.with(getContext())
                .asBitmap()
                .load(load.shareImage)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {


                        WXImageObject imgObj = new WXImageObject(resource);

                        // init WXMediaMessage
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        // The 108 by 192 scaled copy becomes the message thumbnail, while the full
                        // bitmap is the image itself.
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, 108, 192, true);
                        msg.thumbData = BitmapUtils.getByteFromBitmap(bmp);

                        // init BaseReq
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "img";
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;

                        // send
                        isShareSucc = api.sendReq(req);
                        // createScaledBitmap can return the source bitmap when the size already
                        // matches. Recycling only a distinct copy keeps the Glide-owned resource
                        // intact.
                        if (bmp != resource) {
                            bmp.recycle();
                        }
                        if (isShareSucc) {
                            SPUtil.putBoolean("click_wechat_share", true);
                        } else {
                            ToastUtil.show(getString(R.string.wechat_share_fail));
                            ReportEventWrapper.get().reportEvent("wechat_share_fail");
                        }
                    }
                });

    }

    private boolean clickShare = false;

    /**
     * Only moves the share count from 0 to 1; a count already set is left unchanged.
     */
    private void recordShare() {
        if (SPUtil.getInt("wechat_share_count", 0) == 0) {
            SPUtil.putInt("wechat_share_count", 1);
        }
    }


    /**
     * Shows the gold-coin dialog for an award unless the host is gone or finishing. Closing the
     * dialog runs initData, so the list reflects the award.
     */
    private void showGetReward(int coinCount, String desc) {

        String coLLFLAdUnit = RemoteConfigManager.get().getCommonInfoAlertFeedListAdUnit();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new GetGoldCoinsDialog(getActivity())
                .setBottomFLAdUnit(coLLFLAdUnit)
                .setTitleText("恭喜获得", coinCount).setContentText(desc)
                .setCloseFullFLUnit(GuessidiomsConstant.TASK_CLOSE_DIAOLOG_FULL_VIDEO(), true)
                .setOnCloseListener(new GetGoldCoinsDialog.OnDialogCloseListener() {
                    @Override
                    public void onDialogClosed() {
                        super.onDialogClosed();
                        initData();
                    }
                }).displaySafely(getActivity());

    }

    /**
     * Starts the ad chain at the first entry of the server list.
     */
    private void showRewarVideo(UpdatRewaVideoBean response) {
        applyAdvertising(0, response);

    }


    /**
     * Tries one entry of the server ad list. Each failure callback calls this again with index + 1
     * and stops silently after the last entry. adList must be non-empty, because get(index) runs
     * before any check. reportAd is called with "1" before loading, "2" on load, "3" on show and
     * "4" on click, so the load, show and click steps are reported for each platform.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean response) {

        final ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "EarnTask";
        reportAdPoint.ad_unit_name = "赚钱";
        reportAdPoint.format = response.data.adList.get(index).type;



        // For the last entry only, a draw from 0 to 99 picks the unit. 0 to 29 uses the global
        // reward unit, 30 to 59 a fixed unit id, and 60 to 99 keeps the entry's adId. Example: a
        // draw of 45 selects the fixed id.
        if ("taurusx".equals(response.data.adList.get(index).platForm)) {
            String adId = response.data.adList.get(index).adId;
            if (index == response.data.adList.size() - 1){
                int taurusAdId = new Random().nextInt(100);
                if (taurusAdId <= 29){
                    adId = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                }else if (taurusAdId >= 30 && taurusAdId<= 59){
                    adId = "833acd7e-bd12-453d-ab38-57d7571a9e6f";
                }
            }
            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = response.data.adList.get(index).childPlatform;
            // read cache ad
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1",null);
            // A new ad object is made for each attempt and loaded at once; it is shown from
            // onAdLoaded only if it reports ready.
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(getActivity());
            mRewardedVideoAd.setAdUnitId(adId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {

                @Override
                public void onAdLoaded() {

                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2",null);
                    // The count, watch_ad_timestamp and the award are committed as soon as the ad
                    // is shown, not in onRewarded, which is empty. The other platform branches
                    // commit them when the video finishes.
                    if (mRewardedVideoAd.isReady()) {
                        mRewardedVideoAd.show(getActivity());
                        commitVideoTaskAward();
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    // A load failure moves on to the next entry.
                    int nextindex = index + 1;
                    if (nextindex < response.data.adList.size()) {
                        applyAdvertising(nextindex, response);
                    }
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                }

                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onVideoStarted() {


                }

                @Override
                public void onVideoCompleted() {


                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4",null);
                }

                @Override
                public void onAdClosed() {


                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3",null);
                }

            });

            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(response.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1","cs");
            new VideoConfig.Builder()
                    .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                    .setVideoType(VideoConfig.VIDEO_CPC)
                    .setCanRePlayVideo(false)
                    .setVideoCallback(new VideoCallback() {
                        @Override
                        public void onAdShow() {

                            Log.d(TAG, "onAdShow() called");
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3",null);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.d(TAG, "onAdClosed() called");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.d(TAG, "onAdClicked() called");
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4",null);
                        }

                        @Override
                        public void onAdFailed(String errMsg) {
                            super.onAdFailed(errMsg);
                            Log.d(TAG, "onAdFailed() called with: error = [" + errMsg + "]");
                            int nextindex = index + 1;
                            if (nextindex < response.data.adList.size()) {
                                applyAdvertising(nextindex, response);
                            }
                        }

                        @Override
                        public void onAdLoadOver() {

                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2",null);
                        }

                        @Override
                        public void onDownloadStatus(int downloadPro) {
                            super.onDownloadStatus(downloadPro);
                            Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + downloadPro + "]");
                        }

                        @Override
                        public void onVideoPlayCompletion() {
                            super.onVideoPlayCompletion();
                            Log.d(TAG, "onVideoPlayCompletion() called");
                            commitVideoTaskAward();
                        }

                        @Override
                        public void onStartVideoPlay() {
                            super.onStartVideoPlay();
                            Log.d(TAG, "onStartVideoPlay() called");
                        }

                        @Override
                        public boolean onVideoPlayError() {
                            Log.d(TAG, "onVideoPlayError() called");
                            return super.onVideoPlayError();
                        }
                    })
                    .build()
                    .startVideoView(getActivity());
        } else if ("kl".equals(response.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1","kl");
            RewardAd.loadAd("20000198", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String pid, RewardAdResponse process) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2",null);
                    // loaded code
                    if (RewardAd.isReady("20000198")) {
                        RewardAd.show("20000198", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String s) {

                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3",null);

                            }

                            @Override
                            public void onADClick(String ad_id) {

                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4",null);
                            }

                            @Override
                            public void onADFinish(String ad_id, boolean isComplete) {
                                // The award is committed only when the finished video reports
                                // isComplete.
                                if (isComplete) {
                                    commitVideoTaskAward();
                                }
                            }


                        });
                    }

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // error code
                    int nextindex = index + 1;
                    if (nextindex < response.data.adList.size()) {
                        applyAdvertising(nextindex, response);
                    }
                }
            });
        } else if ("jx".equals(response.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1","jx");
            MultipleStarAdvertising.loadRewardVideoAdvertising(getActivity(),
                    "200697559948", new RewardVideoLoadResult() {
                        @Override
                        public void onLoadResult(boolean resultState, String message) {
                            if (resultState) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2",null);
                                MultipleStarAdvertising.playRewardVideoAds(getActivity(),
                                        "200697559948", new VideoAdsListener() {
                                            @Override
                                            public void onClickClose() {

                                            }

                                            @Override
                                            public void onVideoAdClose(boolean b, boolean b1, boolean b2) {


                                            }

                                            @Override
                                            public void onVideoAdClick(boolean b) {

                                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4",null);

                                            }

                                            @Override
                                            public void onVideoAdOpen() {


                                            }

                                            @Override
                                            public void onGetVideoError(String s) {
                                                int nextindex = index + 1;
                                                if (nextindex < response.data.adList.size()) {
                                                    applyAdvertising(nextindex, response);
                                                }

                                            }

                                            @Override
                                            public void onVideoPlay(int i) {

                                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3",null);

                                            }

                                            @Override
                                            public void onVideoAdOpenThread(String s) {

                                            }

                                            @Override
                                            public void onVideoFinish() {
                                                commitVideoTaskAward();
                                            }
                                        });
                            } else {
                                int nextindex = index + 1;
                                if (nextindex < response.data.adList.size()) {
                                    applyAdvertising(nextindex, response);
                                }
                            }
                        }
                    });
        } else {
            int nextindex = index + 1;
            if (nextindex < response.data.adList.size()) {
                applyAdvertising(nextindex, response);
            }
        }
    }


    /**
     * Fetches the "jili_video" ad list and runs the platform chain on success. On failure it falls
     * back to the video-task unit of RewardVideoManager: it shows that unit if ready, committing
     * the award in onShow, or shows a toast otherwise. In both cases a preload follows, and
     * onClose preloads again for the next tap.
     */
    private void loadingLocal() {
        // show ad
        RestManager.get().updatRewaVideoData(getActivity(),
                "jili_video"
                , new RestManager.UpdatRewaVideoCallBack() {
                    @Override
                    public void onSuccess(UpdatRewaVideoBean response) {
                        super.onSuccess(response);
                        showRewarVideo(response);
                    }

                    @Override
                    public void onFailed(int errorCode, String err) {
                        super.onFailed(errorCode, err);
                        // 请求出错时，改用 RewardVideoManager 的广告位
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            RewardVideoManager.OnVideoDisplayListener videoDisplayListener = new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onShow() {

                                    commitVideoTaskAward();
                                }

                                @Override
                                public void onClose() {
                                    RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
                                }
                            };


                            if (!RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).displayIfReady(activity, videoDisplayListener)) {
                                ReportEventWrapper.get().reportEvent("LoadingVideoToastShow");
                                ToastUtil.show(getString(R.string.em_reward_video_not_ready));
                            }
                            RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);

                        }

                    }
                }
        );
    }

    /**
     * Starts the ad flow through loadingLocal and returns false whatever happens; the outcome is
     * decided later in the ad callbacks.
     */
    private boolean watchAwardVideo() {
        // show ad
        loadingLocal();


        return false;
    }


    /**
     * Claims a new-user card's award by submitting its new-user task id and coin amount. Success
     * marks the task done, sets dataSizeChange and offers a doubling video. It does not refresh
     * the list itself, so the next initData, for example on resume, rebuilds it. Failure also
     * marks the task done and rebuilds at once, so the card cannot be claimed again. The method
     * always returns true.
     */
    private boolean deliverNewTaskAward(TaskBean card) {
        ProgressDialog.displayLoadingAlert(getActivity(), "正在领取奖励");
        ReportEventWrapper.get().reportEvent("new_user_gift_award_get", card.getNewUserTask());

        RestManager.get().startSubmitTask(getContext(), card.getNewUserTask(), card.getTaskCoins(), 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);

                ReportEventWrapper.get().reportEvent("new_user_gift_award_success", card.getNewUserTask());

                ProgressDialog.dismissLoadingAlert();
                dataSizeChange = true;
                NewUserTaskManager.setNewUserTaskDone(card);
                String coLLFLAdUnit = RemoteConfigManager.get().getCommonInfoAlertFeedListAdUnit();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new GetGoldCoinsDialog(getContext())
                            .setBottomFLAdUnit(coLLFLAdUnit)
                            .setTitleText("恭喜获得", card.getTaskCoins())
                            .setContentText("翻倍赢大礼，金币送不停")
                            .setVideoUnit(RemoteConfigManager.get().getNewUserRewardVideoAdUnit(), "收入翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsDialog dialog) {
                                    super.onVideoPlayClosed(dialog);
                                    dialog.dismiss();
                                    // After the doubling video closes, submits a multiply for this
                                    // task. It passes the record id from the original submit, so
                                    // the server doubles that specific award.
                                    submitDoubleTask(card.getNewUserTask(), response.data.record.id);
                                }

                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.TASK_CLOSE_DIAOLOG_FULL_VIDEO(), true)
                            .displaySafely(getActivity());
                }

                // Stores the claimed coins locally and updates the stored balance from the
                // response's current coin and cash.
                int coinDelta = response.data.coinDelta;
                CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);

                NewUserTaskManager.setNewUserTaskDone(card);
                dataSizeChange = true;
                initData();

                ProgressDialog.dismissLoadingAlert();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil.show(getString(R.string.em_get_reward_failed));
                }

            }
        });

        return true;
    }

    /**
     * Asks the server to multiply an earlier award record by 2. Success shows the resulting coin
     * delta and records it through addNewCoinRecordFromCheckIn. Failure shows a toast and reports
     * the message with the current user id.
     */
    private void submitDoubleTask(String taskId, String recordId) {
        String coLLFLAdUnit = RemoteConfigManager.get().getCommonInfoAlertFeedListAdUnit();
        RestManager.get().startMultiplyTask(getContext(), taskId, recordId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                super.onSuccess(response);

                int coinDelta = response.data.coinDelta;
                if (getActivity() != null && !getActivity().isFinishing()) {

                    new GetGoldCoinsDialog(getContext())
                            .setTitleText("恭喜获取", coinDelta)
                            .setContentText("体验更多功能，金币领多多")
                            .setBottomFLAdUnit(coLLFLAdUnit)
                            .setCloseFullFLUnit(GuessidiomsConstant.TASK_CLOSE_DIAOLOG_FULL_VIDEO(), true)
                            .displaySafely(getActivity());
                }

                ReportEventWrapper.get().reportEvent("CheckInDouble", "success");
                int coinDelta1 = response.data.coinDelta;
                CoinRecordHelper.getsInstance().addNewCoinRecordFromCheckIn(coinDelta1);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                ToastUtil.show("翻倍奖励失败");
                ReportEventWrapper.get().reportEvent("CheckInDouble", "fail: " + message + ",  userId: " + RestManager.get().getCurrentUserId());
            }
        });

    }

    /**
     * Submits the funny-video task with a random coin amount. Success shows the reward dialog,
     * whose close refreshes the list, records the coins and updates the stored balance. The method
     * returns true before the request finishes.
     */
    private boolean deliverVideoTaskAward() {

        int coinCount = getVideoAward();

        RestManager.get().startSubmitTask(getContext(), CoinTaskConfig.getFunnyVideoTaskId(), coinCount, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                ReportEventWrapper.get().reportEvent("FunnyVideo", "success");
                int coinDelta = response.data.coinDelta;
                // show reward value
                showGetReward(coinDelta, EMApp.get().getAppCtx().getString(R.string.reward));
                CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);


            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                ReportEventWrapper.get().reportEvent("FunnyVideo", "fail: " + message + ",  userId: " + RestManager.get().getCurrentUserId());
                ProgressDialog.dismissLoadingAlert();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil.show(getString(R.string.em_get_reward_failed));
                }
            }
        });
        return true;
    }

    // generate random coin
    private int getVideoAward() {

        // Draws the award from the video stage's configured min and max.
        int randomCoin = RandomUtils.randomBetween(CoinStageManager.getVideoMinCoin(), CoinStageManager.getVideoMaxCoin());


        return randomCoin;
    }

    /**
     * Commits a watched task video: the count, watch_ad_timestamp and the award. The list refresh
     * is posted to the main looper, so it runs after the ad callback returns.
     */
    private void commitVideoTaskAward() {
        // Counts the watched video for the newbie tasks before the award request is sent.
        NewbieTaskManager.addWatchVideoCount();
        // Stores the watch time before the submit, so the cooldown in watchVideo starts even if
        // the award request fails.
        SPUtil.putLong("watch_ad_timestamp", DateUtil.getNowMills());
        deliverVideoTaskAward();
        new Handler(Looper.getMainLooper()).post(()->initData());
    }


}
