/*
 * Runs the earn-tasks screen: a two-column grid of task tiles built from the coin policy, and a
 * red-envelope card with a countdown that ends 24 hours after install. A tile click either claims
 * a pending new-user reward or, by task id, opens another screen, plays a reward video, shares to
 * WeChat, binds WeChat or adds calendar reminders. Each reward goes through a RestManager submit
 * call; its response updates the stored balance and opens a coin dialog. Shared-preference flags
 * carry state across pauses, such as the share click finished in onResume, the video cooldown and
 * the claimed ultimate red envelope. EventBus, registered in init and unregistered in onDestroy,
 * delivers the WeChat auth code and the red-envelope progress updates.
 */
package com.talrarel.earnmoney.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.iwgang.countdownview.CountdownView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.BaseMainActivity;
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainHomeActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.activities.NineWheelActivity;
import com.talrarel.earnmoney.adapter.MakeMoneyInterfaceAdapter;
import com.talrarel.earnmoney.adapter.TaskAdapter;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.adapter.bean.TaskBean;
import com.talrarel.earnmoney.db.entity.MakeMoneyBean;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.event.MakeMoneyNumEvent;
import com.talrarel.earnmoney.event.MakeMoneyProEvent;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.HttpManager;
import com.talrarel.earnmoney.manager.NewbieTaskManager;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.MakeMoneyResponse;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.RecentDaysTaskResponse;
import com.talrarel.earnmoney.models.rest.Response;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.obj.TaskRecord;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.BitmapUtils;
import com.talrarel.earnmoney.utils.Date8601Kit;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.ListDataSave;
import com.talrarel.earnmoney.utils.PermissionUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.TimeUtils;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.SystemUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinRulePolicy;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.CalendarReminderUtils;
import com.lorveno.work.app.view.dialog.GetGoldCoinsDialog;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.drakeet.floo.Floo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EarnTaskListNewFragment extends BaseFragment {

    /**
     * Holds the result of the last sendReq in shareToWx; when it is false the share flags are
     * reset at once.
     */
    boolean isShareSucc;

    /**
     * Callback type for the step that must wait for the WeChat auth code, which arrives later
     * through a WXLoginCodeEvent.
     */
    private static abstract class WXChatRunnable {
        public abstract void run(String code);
    }

    @BindView(R.id.make_money_rv)
    RecyclerView mMakeMoneyRv;


    /**
     * Set by doBindWeChat and taken once by onWXLoginCodeRetrieved, which clears it before running
     * it. While it is null, auth-code events are ignored.
     */
    private WXChatRunnable weChatAuthFollowUp = null;
    /**
     * Mirrors the persisted "click_wechat_share" flag: set just before a share request is sent,
     * and cleared when sending fails or the share reward is granted.
     */
    private boolean clickShare = false;
    /**
     * Forces initData to rebuild the tile list instead of just refreshing it; set after a new-user
     * reward is submitted, whether the submit succeeds or fails.
     */
    private boolean dataSizeChange = false;
    private TaskAdapter taskAdapter;
    /**
     * Owned by this fragment and handed to taskAdapter; initData clears it and fills it again, so
     * the adapter sees the same list instance each time.
     */
    private List<TaskBean> taskBeans = new ArrayList<>();

    public static EarnTaskListNewFragment newInstance() {
        return new EarnTaskListNewFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.task_list_new_layout;
    }

    @BindView(R.id.get_amount_num)
    TextView get_amount_num;

    @BindView(R.id.amount_num)
    TextView amount_num;

    @BindView(R.id.recMoreTask)
    RecyclerView recMoreTask;

    @BindView(R.id.item_clockz)
    TextView item_clockz;

    /**
     * Six false flags that seed the persisted "NewCouple" list on first run and back MakeMoneyBean
     * when nothing is stored.
     */
    private Boolean[] mContentBoolean = {false, false, false, false, false, false};
    private List<Boolean> mNewCouple;
    /**
     * Set in initRv to the same list object as mNewCouple, not a copy.
     */
    private List<Boolean> mNewCouples;
    /**
     * Task id strings persisted under "EarnTaskIds"; an empty list is written back on first run.
     */
    private List<String> mStrList = new ArrayList<>();

    @BindView(R.id.couple_rl)
    RelativeLayout couple_rl;

    /**
     * Two ListDataSave stores, keyed "NewCouple" and "EarnTaskIds", that keep their lists across
     * launches.
     */
    ListDataSave dataSave;
    ListDataSave dataSave2;
    private MakeMoneyBean mMakeMoneyBean;
    @BindView(R.id.make_money_time)
    CountdownView make_money_time;
    private int mEarnTaskNum;
    private MakeMoneyInterfaceAdapter mMakeMoneyInterfaceAdapter;

    @BindView(R.id.home_page_top_rb)
    RoundCornerProgressBar home_page_top_rb;

    @BindView(R.id.make_money_bottom_rl)
    RelativeLayout make_money_bottom_rl;

    @BindView(R.id.item_clock_lll)
    LinearLayout item_clock_lll;

    /**
     * Order matters here: EventBus is registered first, then the persisted lists are loaded. The
     * red-envelope adapter is built before initRv attaches it, and initRecyclerView has to run
     * before initData, which returns early while taskAdapter is null.
     */
    @Override
    protected void init() {

        EventBus.getDefault().register(this);

        dataSave = new ListDataSave(getActivity(), "NewCouple");
        dataSave2 = new ListDataSave(getActivity(), "EarnTaskIds");

        mNewCouple = dataSave.getDataList("NewCouple");
        mStrList = dataSave2.getDataList("EarnTaskIds");

        mMakeMoneyInterfaceAdapter = new MakeMoneyInterfaceAdapter(getActivity(), this);

        initRecyclerView();

        initData();


        // Sizes are taken before seeding, so the seeding below runs only on a first launch where
        // nothing is stored yet.
        int newCouplesize = mNewCouple.size();
        int earnTaskIdssize = mStrList.size();

        if (newCouplesize == 0) {
            // Arrays.asList gives a fixed-size list backed by mContentBoolean; it is saved and
            // then read back, so mNewCouple ends up as the stored copy.
            mNewCouple = Arrays.asList(mContentBoolean);
            dataSave.setDataList("NewCouple", Arrays.asList(mContentBoolean));
            mNewCouple = dataSave.getDataList("NewCouple");
        }
        // Saves the empty list so the key exists, then reads it back from storage.
        if (earnTaskIdssize == 0) {
            dataSave2.setDataList("EarnTaskIds", mStrList);
            mStrList = dataSave2.getDataList("EarnTaskIds");
        }


        // The clock button stays disabled until initGetRedEn sees a reward_size of at least 6.
        item_clock_lll.setEnabled(false);
        item_clock_lll.setFocusable(false);


        // When the bottom panel shows, the red-envelope list is pushed down by a 600-pixel top
        // margin; the margins are raw pixels, not dp.
        if (make_money_bottom_rl.getVisibility() == View.VISIBLE) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(35, 600, 30, 50);
            mMakeMoneyRv.setLayoutParams(layoutParams);


        }

        // GetData may start a network login, so the countdown and red-envelope data can fill in
        // after initRv has already attached the adapter.
        GetData();
        initRv();
    }


    /**
     * Two-column grid; a tile tap calls handleClick with that tile's TaskBean.
     */
    private void initRecyclerView() {
        taskAdapter = new TaskAdapter(getActivity());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recMoreTask.setLayoutManager(layoutManager);
        recMoreTask.setAdapter(taskAdapter);
        taskAdapter.setClickListener(bean -> handleClick(bean));
    }

    /**
     * A tile whose new-user task is marked runnable claims that reward first; only otherwise does
     * the task id pick a destination. The ids match the ones initData assigns.
     */
    private void handleClick(TaskBean bean) {
        if (NewUserTaskManager.isNewUserTaskRun(bean)) {
            //新手任务
            deliverNewTaskAward(bean);
        } else {
            switch (bean.getTaskId()) {
                case 100://猜成语
                    Intent idiomIntent = new Intent(getActivity(), GuessIdiomHomeActivity.class);
                    startActivity(idiomIntent);
                    break;
                case 200://切换标签
                    // The cast assumes the host is a BaseMainActivity; a null activity is skipped.
                    BaseMainActivity activity = (BaseMainActivity) getActivity();
                    if (activity != null) {
                        activity.switchTab(0);
                    }
                    break;
                case 300://大转盘
                    ReportEventWrapper.get().reportEvent("Turntable_Enter");
                    // Starts the lucky turntable with request code 1001.
                    LuckyTurntableActivity.gotoLuckyTurntable(this, "HOME_SETTINGS", 1001);
                    break;
                case 500://视频任务
                    ReportEventWrapper.get().reportEvent("Watch_Video_Click");
                    // 只要能有视频可播放 就可以进行下一步操作
                    String adUnit = RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit();
                    RewardVideoManager rewardVideoManager = RewardVideoManager.get(adUnit);
                    String adUnit2 = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                    RewardVideoManager rewardVideoManager2 = RewardVideoManager.get(adUnit2);
                    if (!rewardVideoManager.isReady() && !rewardVideoManager2.isReady()) {
                        RewardVideoManager.get(adUnit).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
                        ToastUtil.show(getString(R.string.em_reward_video_not_ready));
                    } else {
                        updateWatchVideoTime();
                    }
                    break;
                case 600://手机
                    Intent inten3 = new Intent(getActivity(), NineWheelActivity.class);
                    startActivity(inten3);
                    break;
                case 700://分享
                    // The share tile works only while the persisted share count is 0; recordShare
                    // sets it to 1 after a rewarded share, so the share reward is one-time.
                    if (SPUtil.getInt("wechat_share_count", 0) == 0) {
                        shareToWx();
                    }
                    break;
                case 800://活动
                    Intent intent2 = new Intent(getActivity(), MainHomeActivity.class);
                    startActivity(intent2);
                    break;
                case 900://刮刮乐
                    ReportEventWrapper.get().reportEvent("Luckycard_Enter");
                    Intent intent3 = new Intent(getActivity(), MainProfitActivity.class);
                    startActivity(intent3);
                    break;
                case 901://游戏
                    ReportEventWrapper.get().reportEvent("Game_Enter");
                    Intent intent4 = new Intent(getActivity(), GameActivity.class);
                    startActivity(intent4);
                    break;
                case 902://微信绑定
                    doBindWeChat();
                    break;
                case 903://设置提醒
                    checkPermission();
                    break;
                case 1001://爆款奖励
                    Floo.navigation(getActivity(), "outbreak").start();
                    break;
                case 1002://触屏广告
                    String url1 = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";
                    Floo.navigation(getActivity(), "chuanzhi").putExtra("url", url1).start();
                    break;
            }
        }
    }

    /**
     * Request code 1024 must match the check in onRequestPermissionsResult, which adds the
     * reminders once the permissions are granted.
     */
    private void checkPermission() {
        String permissions[] = null;
        if (!PermissionUtil.calendarWriteGranted(getActivity())) {
            permissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
            requestPermissions(permissions, 1024);
        } else {
            settingCalendar();
        }
    }

    /**
     * Sends a WeChat auth request for "snsapi_userinfo" and stores the follow-up that binds the
     * returned code to the account. On a successful bind, the user is stored, the bind flag is set
     * and the WeChat new-user task is made claimable. On failure, the loading dialog is closed and
     * the error is shown.
     */
    private void doBindWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        IWXAPI api = ReportEventWrapper.get().getWXAPI();
        api.sendReq(req);
        weChatAuthFollowUp = new WXChatRunnable() {
            @Override
            public void run(String code) {
                // The code arrives after a round trip through WeChat, so the follow-up stops if
                // the activity is finishing.
                if (getActivity().isFinishing()) {
                    return;
                }
                ProgressDialog.displayLoadingAlert(getActivity(), getContext().getString(R.string.str_bind_wechat_run));
                RestManager.get().startBindWeChat(getContext(), "YOUR_WECHAT_APP_ID", code, new RestManager.BindWeChatCallback() {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);

                        ProgressDialog.dismissLoadingAlert();
                        ReportEventWrapper.get().reportEvent("BindWeChat", "success");
                        UserPersist.store(user);
                        SPUtil.putBoolean("sp_wechat_is_bind", true);
                        //完成微信绑定，可以做任务的
                        NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.wechat.new_task_id);
                        // Refreshes the grid so the tile whose new-user task just became claimable
                        // is redrawn.
                        initData();

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        ReportEventWrapper.get().reportEvent("BindWeChat", "fail: " + errorMsg + ",  userId: " + RestManager.get().getCurrentUserId());
                        ProgressDialog.dismissLoadingAlert();
                        ToastUtil.show(EarnTaskListNewFragment.this.getContext().getString(R.string.str_wechat_bind_failed) + errorMsg + errorCode);
                    }
                });
            }
        };
    }


    /**
     * Shares a bundled image to a WeChat chat session. The click flag is persisted before sending
     * because the app goes to the background, and onResume uses that flag to grant the reward on
     * return. If sendReq reports failure, both flags are cleared and the user is told.
     */
    private void shareToWx() {
        IWXAPI iwxapi = ReportEventWrapper.get().getWXAPI();

        boolean isInstall = iwxapi.isWXAppInstalled();
        if (!isInstall) {
            ToastUtil.show(getString(R.string.wechat_not_install_hint));
            return;
        }

        SPUtil.putBoolean("click_wechat_share", true);
        clickShare = true;
        //先注册
        iwxapi = WXAPIFactory.createWXAPI(getActivity(),
                "YOUR_WECHAT_APP_ID",
                true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.wechat_share_image);
        WXImageObject imageObject = new WXImageObject(bitmap);

        //构建WXMediaMessage 并填入参数
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The thumbnail is scaled to 108x192 and turned into bytes for the message thumbData.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 108, 192, true);
        msg.thumbData = BitmapUtils.getByteFromBitmap(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;


        isShareSucc = iwxapi.sendReq(req);
        // Both bitmaps are recycled right after sendReq; the thumbnail has already been turned
        // into bytes by getByteFromBitmap.
        bitmap.recycle();
        thumbBmp.recycle();


        if (!isShareSucc) {
            SPUtil.putBoolean("click_wechat_share", false);
            clickShare = false;
            ToastUtil.show(getString(R.string.wechat_share_fail));
            ReportEventWrapper.get().reportEvent("wechat_share_fail");
        }
    }

    /**
     * Makes sure a last-watch time exists before the cooldown check. With no stored time (-1), it
     * asks the server for the most recent funny-video task record and stores that record's time.
     * Every branch, including an empty or failed response, ends in watchVideo.
     */
    private void updateWatchVideoTime() {
        if (SPUtil.getLong("watch_ad_timestamp", -1L) == -1L) {
            RestManager.get().startQueryRecentDayTasks(getContext(), CoinTaskConfig.getFunnyVideoTaskId(), 1, new RestManager.QueryRecentDayTasksCallback() {
                @Override
                public void onSuccess(RecentDaysTaskResponse recentDaysTaskResponse) {
                    if (Response.success(recentDaysTaskResponse)) {
                        ArrayList<TaskRecord> records = recentDaysTaskResponse.data.records;
                        if (records != null && records.size() > 0) {
                            SPUtil.putLong("watch_ad_timestamp", Date8601Kit.parseISO8601DateTime(records.get(0).time).getTime());
                            watchVideo();
                            // Refreshes the grid so the video tile can show the restored
                            // last-watch time.
                            initData();
                        } else {
                            watchVideo();
                        }
                    } else {
                        watchVideo();
                    }
                }
            });
        } else {
            watchVideo();
        }
    }

    /**
     * Plays the reward video only when the minutes since the last watch reach the adapter's delay.
     * For example, a watch stored at 10:00 gives 25 minutes at 10:25, which is under a delay of
     * 30, so nothing plays. A stored value of -1 makes the difference the full current time, so
     * the check passes.
     */
    private void watchVideo() {
        if ((DateUtil.getNowMills() - SPUtil.getLong("watch_ad_timestamp", -1L)) / 1000 / 60 >= taskAdapter.getVideoDelayTime()) {
            watchAwardVideo();
        }
    }

    /**
     * Picks the video reward at random between the stage manager's minimum and maximum coin
     * values.
     */
    private int getVideoAward() {
        return RandomUtils.randomBetween(CoinStageManager.getVideoMinCoin(), CoinStageManager.getVideoMaxCoin());
    }

    /**
     * Shows the coin dialog only while the host activity exists and is not finishing, since the
     * call comes back from the network after a delay.
     */
    private void showGetReward(int coins, String from) {
        RemoteConfigManager.get().getCommonInfoAlertFeedListAdUnit();
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            GetGoldCoinsDialog getGoldCoinsDialog = new GetGoldCoinsDialog(getActivity());
            getGoldCoinsDialog.setTitleText("恭喜获取", coins)
                    .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                    .setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION3_ALERT100())
                    .displaySafely(getActivity());
        }
    }

    /**
     * Submits the funny-video task with a random amount. The dialog and the coin record use the
     * server's coinDelta, not the requested amount, and the local balance is replaced with the
     * server's current coin and cash. It returns true as soon as the request is started.
     */
    private boolean deliverVideoTaskAward() {
        int taskCoins = getVideoAward();
        ProgressDialog.displayLoadingAlert(getActivity(), "正在领取奖励");
        RestManager.get().startSubmitTask(getContext(), CoinTaskConfig.getFunnyVideoTaskId(), taskCoins, 0, new RestManager.SubmitTaskCallback() {

            @Override
            public void onSuccess(SubmitTaskResponse submitTaskResponse) {
                super.onSuccess(submitTaskResponse);
                ReportEventWrapper.get().reportEvent("FunnyVideo", "success");
                ProgressDialog.dismissLoadingAlert();
                int coinDelta = submitTaskResponse.data.coinDelta;
                showGetReward(coinDelta, EMApp.get().getAppCtx().getString(R.string.reward));
                CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(submitTaskResponse.data.coinDelta);
                UserPersist.updateBalance(submitTaskResponse.data.currentCoin, submitTaskResponse.data.currentCash);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                ReportEventWrapper.get().reportEvent("FunnyVideo", "fail: " + errorMsg + ",  userId: " + RestManager.get().getCurrentUserId());
                ProgressDialog.dismissLoadingAlert();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil.show(getString(R.string.em_get_reward_failed));
                }
            }

        });
        return true;
    }


    /**
     * Runs when returning from WeChat or any other screen. It shows the ultimate envelope as
     * claimed if the flag is set, refreshes the grid, and, if a share was clicked but not yet
     * rewarded, submits the share reward.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (SPUtil.getBoolean("sp_to_receive_ultimate", false)) {
            item_clock_lll.setBackgroundResource(R.drawable.shape_home_page_btn_orange_bg);
            item_clockz.setText("已领取");
        }

        initData();
        // Both conditions are needed: the click flag shows a share was attempted, and a count of 0
        // shows it was not yet rewarded. After a rewarded share, recordShare sets the count to 1,
        // so this no longer runs.
        if ((SPUtil.getInt("wechat_share_count", 0) == 0) && SPUtil.getBoolean("click_wechat_share", false)) {
            deliverWechatShareTaskAward();
        }
    }


    /**
     * Writes a share count of 1 only if it is still 0, so a repeat call changes nothing.
     */
    private void recordShare() {
        if (SPUtil.getInt("wechat_share_count", 0) == 0) {
            SPUtil.putInt("wechat_share_count", 1);
        }
    }

    /**
     * Submits the share task with a random amount between the share minimum and maximum coins. On
     * success the share is recorded and the dialog shows the server's coinDelta. On failure the
     * click flag is cleared, so the next onResume does not try again.
     */
    private void deliverWechatShareTaskAward() {
        ProgressDialog.displayLoadingAlert(getActivity(), "正在获取奖励");
        int minCoin = CoinStageManager.getShareMinCoin();
        int maxCoin = CoinStageManager.getShareMaxCoin();
        int taskCoins = RandomUtils.randomBetween(minCoin, maxCoin);
        RestManager.get().startSubmitTask(getContext(), CoinTaskConfig.getWechatShareTaskId(), taskCoins, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                ProgressDialog.dismissLoadingAlert();
                ReportEventWrapper.get().reportEvent("wechat_share_success");
                recordShare();
                int coinDeta = response.data.coinDelta;
                showGetReward(coinDeta, EMApp.get().getAppCtx().getString(R.string.share));
                clickShare = false;
                CoinRecordHelper.getsInstance().shareToWechatAward(coinDeta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                ProgressDialog.dismissLoadingAlert();
                SPUtil.putBoolean("click_wechat_share", false);
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Displays the video-task ad. When it shows, the watch count is increased, the cooldown time
     * is stamped and the reward is submitted. When it closes, the next video is preloaded. If it
     * could not be displayed, the user is told and a preload is started. Returns whether the video
     * was shown.
     */
    private boolean watchAwardVideo() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            RewardVideoManager.OnVideoDisplayListener listener = new RewardVideoManager.OnVideoDisplayListener() {
                @Override
                public void onShow() {
                    NewbieTaskManager.addWatchVideoCount();
                    SPUtil.putLong("watch_ad_timestamp", DateUtil.getNowMills());
                    deliverVideoTaskAward();
                    // Posts initData to the current thread's looper so the grid refresh runs after
                    // the display callback returns.
                    new Handler().post(() -> initData());
                }

                @Override
                public void onClose() {
                    String adUnit = RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit();
                    RewardVideoManager.get(adUnit).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
                }
            };
            RewardVideoManager rewardVideoManager = RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit());
            boolean success = rewardVideoManager.displayIfReady(activity, listener);
            if (success) return true;
            ReportEventWrapper.get().reportEvent("LoadingVideoToastShow");
            ToastUtil.show(getString(R.string.em_reward_video_not_ready));
            String adUnit = RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit();
            RewardVideoManager.get(adUnit).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
            return false;
        }
        return false;
    }

    /**
     * Claims a new-user reward using the card's task id and coin amount. On success the task is
     * marked done and a dialog offers to double the reward through a video. On failure the task is
     * also marked done, so the tile is removed in both cases and the list is rebuilt. Returns true
     * as soon as the request is started.
     */
    private boolean deliverNewTaskAward(TaskBean card) {
        ProgressDialog.displayLoadingAlert(getActivity(), "正在领取奖励");
        ReportEventWrapper.get().reportEvent("new_user_gift_award_get", card.getNewUserTask());
        RestManager.get().startSubmitTask(getContext(), card.getNewUserTask(), card.getTaskCoins(), 0, new RestManager.SubmitTaskCallback() {

            @Override
            public void onSuccess(SubmitTaskResponse submitTaskResponse) {
                super.onSuccess(submitTaskResponse);
                ReportEventWrapper.get().reportEvent("new_user_gift_award_success", card.getNewUserTask());
                ProgressDialog.dismissLoadingAlert();
                // Makes the next initData rebuild the list instead of reusing the current tiles.
                dataSizeChange = true;
                NewUserTaskManager.setNewUserTaskDone(card);
                //展示中部信息流广告
                String infoAlertFeedListAdUnit = RemoteConfigManager.get().getCommonInfoAlertFeedListAdUnit();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    GetGoldCoinsDialog getGoldCoinsDialog = new GetGoldCoinsDialog(getContext());
                    getGoldCoinsDialog.setBottomFLAdUnit(infoAlertFeedListAdUnit)
                            .setTitleText("恭喜获得", card.getTaskCoins())
                            .setContentText("翻倍赢大礼，金币送不停")
                            .setVideoUnit(RemoteConfigManager.get().getNewUserRewardVideoAdUnit(), "收入翻倍")
                            .setVideoBadgeText("x" + 2, true)
                            .setVideoPlayListener(new GetGoldCoinsDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsDialog goldCoinsDialog) {
                                    super.onVideoPlayClosed(goldCoinsDialog);
                                    goldCoinsDialog.dismiss();
                                    // The record id from the first submit ties the doubling
                                    // request to this exact reward.
                                    submitDoubleTask(card.getNewUserTask(), submitTaskResponse.data.record.id);
                                }
                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION3_ALERT100())
                            .displaySafely(getActivity());
                }
                CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(submitTaskResponse.data.coinDelta);
                UserPersist.updateBalance(submitTaskResponse.data.currentCoin, submitTaskResponse.data.currentCash);

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

                super.onFailed(errorCode, errorMsg);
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
     * Refreshes the grid. If tiles already exist and dataSizeChange is false, it only notifies the
     * adapter. Otherwise it rebuilds ten tiles in a fixed order: eight whose coin amounts come
     * from the current coin policy, then two with a fixed 18888. Their ids (800, 100, 900, 300,
     * 901, 500, 700, 600, 1002, 1001) are the ones handleClick switches on.
     */
    private void initData() {
        if (taskAdapter == null) {
            return;
        }
        if (taskBeans.size() > 0 && !dataSizeChange) {
            taskAdapter.notifyDataSetChanged();
            dataSizeChange = false;
            return;
        }
        taskBeans.clear();
        CoinRulePolicy.TaskCoinBean taskCoinBean = CoinRuleManager.getPolicy().taskCoin;

        taskBeans.add(new TaskBean(800, R.drawable.ic_task_new_gift, getString(R.string.str_activity_to_coin), getString(R.string.str_activity_coin_detail), taskCoinBean.act.normal_coin, ""));
        taskBeans.add(new TaskBean(100, R.drawable.ic_task_new_idiom, getString(R.string.str_down_to_coin), getString(R.string.str_down_coin_detail), taskCoinBean.idiom.normal_coin, ""));
        taskBeans.add(new TaskBean(900, R.drawable.ic_task_new_luck_card, getString(R.string.str_card_coin), getString(R.string.str_card_detail), taskCoinBean.card.normal_coin, ""));
        taskBeans.add(new TaskBean(300, R.drawable.ic_task_new_lucky_wheel, getString(R.string.str_lucky_coin), getString(R.string.str_lucky_coin_detail), taskCoinBean.wheel.normal_coin, ""));
        taskBeans.add(new TaskBean(901, R.drawable.ic_task_new_game, getString(R.string.str_game_coin), getString(R.string.str_game_detail), taskCoinBean.game.normal_coin, ""));
        taskBeans.add(new TaskBean(500, R.drawable.ic_task_new_vedio, getString(R.string.str_video_coin), getString(R.string.str_video_coin_detail), taskCoinBean.video.normal_coin, ""));
        taskBeans.add(new TaskBean(700, R.drawable.ic_task_new_share, getString(R.string.str_share_coin), getString(R.string.str_share_coin_detail), taskCoinBean.share.normal_coin, ""));
        taskBeans.add(new TaskBean(600, R.drawable.ic_task_new_phone, getString(R.string.str_phone_coin), getString(R.string.str_phone_coin_detail), taskCoinBean.phone.normal_coin, ""));


        taskBeans.add(new TaskBean(1002, R.drawable.ic_task_new_lucky_wheel, "种红包得现金", "种红包", 18888, ""));
        taskBeans.add(new TaskBean(1001, R.drawable.ic_task_new_phone, "打卡抢口罩", "抢口罩", 18888, ""));

        taskAdapter.setDataSource(taskBeans);
    }

    /**
     * Asks the server to multiply an earlier award, given by its task id and record id, by 2. The
     * dialog and the coin record use the server's coinDelta, and the balance is replaced from the
     * response. On failure only a toast and an event are produced.
     */
    private void submitDoubleTask(String newUserTask, String recordId) {
        String alertFeedListAdUnit = RemoteConfigManager.get().getCommonInfoAlertFeedListAdUnit();
        RestManager.get().startMultiplyTask(getContext(), newUserTask, recordId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse multiplyTaskResponse) {
                super.onSuccess(multiplyTaskResponse);
                int coinDelta = multiplyTaskResponse.data.coinDelta;
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    GetGoldCoinsDialog getGoldCoinsDialog = new GetGoldCoinsDialog(getContext());
                    getGoldCoinsDialog.setTitleText("恭喜获取", coinDelta)
                            .setContentText("体验更多功能，金币领多多")
                            .setBottomFLAdUnit(alertFeedListAdUnit)
                            .setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION3_ALERT100())
                            .displaySafely(getActivity());
                }

                ReportEventWrapper.get().reportEvent("CheckInDouble", "success");
                int coinDelta1 = multiplyTaskResponse.data.coinDelta;
                CoinRecordHelper.getsInstance().addNewCoinRecordFromCheckIn(coinDelta1);
                UserPersist.updateBalance(multiplyTaskResponse.data.currentCoin, multiplyTaskResponse.data.currentCash);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                ToastUtil.show("翻倍奖励失败");
                ReportEventWrapper.get().reportEvent("CheckInDouble", "fail: " + errorMsg + ",  userId: " + RestManager.get().getCurrentUserId());
            }


        });


    }

    /**
     * Starts the 24-hour countdown measured from the user's install time, then loads the
     * red-envelope data. A stored user is used directly; without one, a visitor login runs first
     * and the same steps follow in its callback.
     */
    private void GetData() {


        //已有本地用户
        User storedUser = UserPersist.load();
        if (storedUser != null) {
            Date date = Date8601Kit.parseISO8601DateTime(storedUser.installAt);
            Timestamp localInstallDate = new Timestamp(date.getTime());
            String timeStamp = null;
            try {
                // TimeUtils.dateToStamp turns the Timestamp text into an epoch-millisecond string,
                // which is then parsed as a long.
                timeStamp = TimeUtils.dateToStamp(localInstallDate.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long had = System.currentTimeMillis();
            long TimeStamp = Long.parseLong(timeStamp);
            long next = TimeStamp - had;
            // Time left until 24 hours after install. For example, installed 20 hours ago gives
            // next = -20h and dayTime = 4h, so a 4-hour countdown starts. Installed 30 hours ago
            // gives -6h, so the card is hidden.
            long dayTime = 24 * 60 * 60 * 1000 + next;
            if (dayTime >= 0) {
                make_money_time.start(dayTime);
                initGetRedEn(storedUser);
            } else {
                couple_rl.setVisibility(View.GONE);
            }
        }
        //无本地用户，以游客身份登录
        else {
            // For a visitor, the coin estimate is capped at 10000 coins per day since install. For
            // example, 1.5 days gives 15000: a balance of 9000 sends 9000 and isBalanceAhead
            // false, while a balance of 20000 sends 15000 and true.
            long installTime = SystemUtil.getInstallTime();
            float installDays = (float) (System.currentTimeMillis() - SystemUtil.getInstallTime()) / (1000 * 60 * 60 * 24);
            int installDayCoins = (int) (installDays * 10000);
            int coinBalance = UserPersist.getCoinBalance();
            int estimateCoins = Math.min(installDayCoins, coinBalance);
            // A negative balance or install time would give a negative estimate, so it is clamped
            // to 0.
            if (estimateCoins <= 0) {
                estimateCoins = 0;
            }
            boolean isBalanceAhead = coinBalance > installDayCoins;

            RestManager.get().startLoginForVisitor(getActivity(), estimateCoins, installTime, isBalanceAhead, new RestManager.LoginForVisitorCallback() {
                @Override
                public void onSuccess(User user) {
                    super.onSuccess(user);
                    // A null user ends the flow, leaving no countdown and no red-envelope data.
                    if (user == null) {
                        return;
                    }

                    UserPersist.store(user);
                    // The current user id is set on RestManager before any later request for this
                    // user is made.
                    RestManager.get().setCurrentUser(user.id);
                    ReportEventWrapper.get().reportEvent("ServerLoginSuccess");
                    ReportEventWrapper.get().reportEvent("user_id", user.id);

                    Date date = Date8601Kit.parseISO8601DateTime(user.installAt);
                    Timestamp localInstallDate = new Timestamp(date.getTime());
                    String timeStamp = null;
                    try {
                        timeStamp = TimeUtils.dateToStamp(localInstallDate.toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long had = System.currentTimeMillis();
                    long TimeStamp = Long.parseLong(timeStamp);
                    long next = TimeStamp - had;
                    long dayTime = 24 * 60 * 60 * 1000 + next;
                    if (dayTime >= 0) {
                        make_money_time.start(dayTime);
                        initGetRedEn(user);
                    } else {
                        couple_rl.setVisibility(View.GONE);
                    }

                }


                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    super.onFailed(errorCode, errorMsg);
                    ReportEventWrapper.get().reportEvent("ServerLoginFailed", errorMsg);
                }
            });
        }


    }

    /**
     * Loads the red-envelope data for a user with a non-empty id. It fills the reward list, the
     * progress bar and the "current/total" amounts. Once reward_size reaches 6, the bottom panel
     * is hidden and the clock button becomes clickable. Failures are ignored.
     */
    private void initGetRedEn(User user) {

        if (TextUtils.isEmpty(user.id)) {
            return;
        }
        RestManager.get().getRedEnvelopeData(getActivity(), user.id, new HttpManager.HttpManagerCallback<MakeMoneyResponse>() {
            @Override
            public void onSuccess(MakeMoneyResponse mMakeMoneyResponse) {


                mMakeMoneyInterfaceAdapter.replaceData(mMakeMoneyResponse.getData().getRewardDataList());
                home_page_top_rb.setProgress(mMakeMoneyResponse.getData().getGiftPackData().getReward_size());

                // The trailing "/" puts the current amount before the total, as in "3/";
                // onNumEvent keeps this format.
                get_amount_num.setText(mMakeMoneyResponse.getData().getCurrent_money() + "/");
                amount_num.setText(mMakeMoneyResponse.getData().getTotal_money());

                if (mMakeMoneyResponse.getData().getGiftPackData().getReward_size() >= 6) {

                    make_money_bottom_rl.setVisibility(View.GONE);
                    item_clock_lll.setFocusable(true);
                    item_clock_lll.setEnabled(true);
                }


                mMakeMoneyInterfaceAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }


    /**
     * Returns a new list without duplicate elements, keeping each element's first occurrence in
     * its original order. It uses contains, so elements are compared with equals and the work
     * grows with the square of the size. An empty list gives an empty list.
     */
    public static List removeDuplicate(List list) {
        List listTemp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!listTemp.contains(list.get(i))) {
                listTemp.add(list.get(i));
            }
        }
        return listTemp;
    }

    private void initTime() {
        Date date = Date8601Kit.parseISO8601DateTime(UserPersist.load().installAt);
        Timestamp localInstallDate = new Timestamp(date.getTime());

        String timeStamp = null;
        try {
            timeStamp = TimeUtils.dateToStamp(localInstallDate.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long TimeStamp = Long.parseLong(timeStamp);
        long had = System.currentTimeMillis();
    }


    /**
     * Attaches the red-envelope list as a vertical list. Its MakeMoneyBean is built from the
     * persisted flags, or from six false flags if none are stored. It also wires the clock
     * button's first click.
     */
    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mNewCouple = dataSave.getDataList("NewCouple");

        if (mNewCouple.size() > 0) {
            Boolean[] myNewCouple = mNewCouple.toArray(new Boolean[mNewCouple.size()]);
            mMakeMoneyBean = new MakeMoneyBean(myNewCouple);
        } else {
            mMakeMoneyBean = new MakeMoneyBean(mContentBoolean);
        }

        mNewCouples = mNewCouple;
        mMakeMoneyRv.setHasFixedSize(true);//每个ListItem的布局大小不会改变
        // Nested scrolling is turned off so the list scrolls together with its parent.
        mMakeMoneyRv.setNestedScrollingEnabled(false);
        mMakeMoneyRv.setLayoutManager(linearLayoutManager);
        mMakeMoneyRv.setAdapter(mMakeMoneyInterfaceAdapter);


        // The first click loads and plays the ultimate-red-envelope video. When the video closes
        // and the reward has not been claimed, the button turns into "claim" and its click is
        // rebound to GetRewardVideoCoin. Claiming therefore takes two taps: one to watch, one to
        // collect.
        item_clock_lll.setOnClickListener(view ->
                {

                    ProgressDialog.displayLoadingAlert(getActivity(), "加载中");

                    String rewardVideoAdUnit = RemoteConfigManager.get().UltimateRedDialog();
                    RewardVideoManager rewardVideoManager = RewardVideoManager.get(rewardVideoAdUnit);
                    rewardVideoManager.loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.UnKnown, new RewardVideoManager.OnVideoReadListener() {
                        @Override
                        public void onReady() {

                            ProgressDialog.dismissLoadingAlert(getActivity());

                            RewardVideoManager.get(RemoteConfigManager.get().UltimateRedDialog()).displayIfReady(
                                    getActivity(), new RewardVideoManager.OnVideoDisplayListener() {
                                        @Override
                                        public void onClose() {
                                            //关闭后可领取终极红包
                                            if (SPUtil.getBoolean("sp_to_receive_ultimate", false)) {
                                            } else {
                                                item_clock_lll.setBackgroundResource(R.drawable.shape_home_page_btn_bg);
                                                item_clockz.setText("领取");
                                                item_clock_lll.setOnClickListener(view2 -> GetRewardVideoCoin());
                                            }
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onLoaded() {
                        }
                    });
                }

        );
    }

    /**
     * Submits the gift-pack new-user task with the configured coin amount. On success the button
     * is marked claimed, the record id and the claimed flag are persisted, the balance is updated,
     * and GetData reloads the countdown and red-envelope data while the activity is alive. Error
     * codes -7 and -8 are shown as "already claimed"; any other error shows its message.
     */
    final void GetRewardVideoCoin() {
        CoinRulePolicy.TaskCoinBean taskCoinBean = CoinRuleManager.getPolicy().taskCoin;
        final int taskCoins = taskCoinBean.giftpack.new_coin;
        final String newUserTaskId = taskCoinBean.giftpack.new_task_id;
        RestManager.get().startSubmitTask(getActivity(), newUserTaskId, taskCoins, 0, new RestManager.SubmitTaskCallback() {

            @Override
            public void onSuccess(SubmitTaskResponse submitTaskResponse) {
                item_clock_lll.setBackgroundResource(R.drawable.shape_home_page_btn_orange_bg);
                item_clockz.setText("已领取");
                item_clockz.setTextColor(ContextCompat.getColor(getActivity(), R.color.makemoney_orange_icon));
                //记录提交成功的任务记录id
                SPUtil.putString("sp_home_float_double_task_id", submitTaskResponse.data.record.id);
                //标记终极红包已领取
                SPUtil.putBoolean("sp_to_receive_ultimate", true);
                CoinRecordHelper.getsInstance().addUltimateRedEnvelope(taskCoins);
                UserPersist.updateBalance(submitTaskResponse.data.currentCoin, submitTaskResponse.data.currentCash);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    //展示中部信息流广告
                    String flInfoUnit = RemoteConfigManager.get().getCheckInAlertFeedListAdUnit();
                    GetGoldCoinsDialog getGoldCoinsDialog = new GetGoldCoinsDialog(getContext());
                    getGoldCoinsDialog
                            .setBottomFLAdUnit(flInfoUnit)
                            .setTitleText("恭喜获得", taskCoins)
                            .setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION3_ALERT100())
                            .displaySafely(getActivity());

                    item_clock_lll.setBackgroundResource(R.drawable.shape_home_page_btn_orange_bg);
                    item_clockz.setText("已领取");

                    GetData();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (errorCode == -7 || errorCode == -8) {
                    ToastUtil.show("终极红包已领取");
                } else {
                    ToastUtil.show("金币兑换失败 " + errorMsg);
                }

            }


        });


    }


    /**
     * A progress event with a message reloads the red-envelope data, but only after the adapter
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProEvent(MakeMoneyProEvent messageEvent) {

        if (messageEvent.getMessage() != null) {

            if (mMakeMoneyInterfaceAdapter != null) {

                GetData();
            }

        }
    }


    /**
     * Updates only the current amount and keeps the "/" before the total set by initGetRedEn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumEvent(MakeMoneyNumEvent event) {

        if (event.getMessage() != null) {
            get_amount_num.setText(event.getMessage() + "/");
        }

    }


    /**
     * Refreshes the red-envelope list when one of six named events arrives. Each test pairs a
     * not-empty check with an equals check, and && binds tighter than ||, so any single match is
     * enough.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCard(String events) {

        if (!TextUtils.isEmpty(events) && events.equals("First_MainProfitActivity") || !TextUtils.isEmpty(events) && events.equals("First_GuessIdiomHomeActivity") ||
                !TextUtils.isEmpty(events) && events.equals("First_MainHomeActivity") || !TextUtils.isEmpty(events) && events.equals("First_Red_Envelope") || !TextUtils.isEmpty(events) && events.equals("First_Red_Envelope2") || !TextUtils.isEmpty(events) && events.equals("First_ClockActivity")) {

            if (mMakeMoneyInterfaceAdapter != null) {
                mMakeMoneyInterfaceAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Handles the calendar request sent by checkPermission with code 1024. Only the first grant
     * result is checked. "First_checkPermission" is stored only when settingCalendar reports
     * success; any denial or other code reports a failure and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (settingCalendar()) {
                SPUtil.putBoolean("First_checkPermission", true);
            }
            if (mMakeMoneyInterfaceAdapter != null) {
                mMakeMoneyInterfaceAdapter.notifyDataSetChanged();
            }
        } else {
            ReportEventWrapper.get().reportEvent("open_remind_fail");
            ToastUtil.show(getContext().getString(R.string.str_open_permission));
        }
    }

    /**
     * Adds two calendar reminders for today, at 08:00 and 20:00. Only the morning event's result
     * counts: it decides the reported event, whether the reminder new-user task becomes claimable,
     * and the return value.
     */
    private boolean settingCalendar() {
        String dateStr = DateUtil.getNowString(DateUtil.YYYYMMDD_FORMAT);
        long dateMillis8 = DateUtil.string2Millis(dateStr + " 08:00:00", DateUtil.DEFAULT_FORMAT);
        long dateMillis = DateUtil.string2Millis(dateStr + " 20:00:00", DateUtil.DEFAULT_FORMAT);
        boolean success = CalendarReminderUtils.addCalendarEvent(getActivity(), getString(R.string.str_moning_title), getString(R.string.str_morning_content), dateMillis8);
        CalendarReminderUtils.addCalendarEvent(getActivity(), getString(R.string.str_evening_title), getString(R.string.str_evening_content), dateMillis);
        if (success) {
            ReportEventWrapper.get().reportEvent("open_remind_success");
            NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.remind.new_task_id);
        } else {
            ReportEventWrapper.get().reportEvent("open_remind_fail");
            ToastUtil.show(getActivity().getString(R.string.str_open_bind_failed));
        }
        return success;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the subscriber methods stop receiving events
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent event) {
        // 只处理本页发出的授权请求, 一个应答只用一次
        WXChatRunnable followUp = weChatAuthFollowUp;
        // The follow-up is cleared before anything else, so a second code event finds null and
        // does nothing.
        weChatAuthFollowUp = null;
        if (followUp == null) {
            return;
        }
        // An empty code means no authorization was given, so binding is skipped and the user is
        // told.
        if (StringUtil.isEmpty(event.code)) {
            ToastUtil.show(getContext().getString(R.string.str_no_bind));
            return;
        }
        followUp.run(event.code);
    }
}
