/*
 * Runs the daily lucky-wheel screen. Each tap on start uses one of MAX_COUNT daily spins:
 * LuckyTurntableManager picks a prize, WheelSurfView animates toward it, and when the wheel stops
 * the coin, big-coin or egg reward goes to the server through RestManager. Five chests unlock
 * every UNIT_COUNT spins and each can be claimed once a day; claims are tracked in local
 * CoinRecordHelper history, and a server refusal blocks the chests for a day through an SPUtil
 * timestamp. updateState redraws remaining spins, balance, progress and chest states whenever a
 * spin starts, a reward dialog closes or a claim finishes. Reward dialogs offer a doubling step,
 * and applyAdvertising walks a server-supplied list of ad platforms until one loads.
 */
package com.talrarel.earnmoney.activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velbevik.advertising.sdk.MultipleStarAdvertising;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.db.entity.CoinRecordEntity;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.fragments.InteractAdFragment;
import com.talrarel.earnmoney.interfaces.OnDialogListener;
import com.talrarel.earnmoney.manager.LuckyTurntableManager;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.HandlerUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.FeatureGuideDialog;
import com.talrarel.earnmoney.view.RewardInfoDialog;
import com.talrarel.earnmoney.view.TurnEggDialog;
import com.talrarel.earnmoney.view.lottery.RotateListener;
import com.talrarel.earnmoney.view.lottery.WheelSurfView;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.view.dialog.GetGoldCoinsSevenGuaranteedDialog;
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.android.RewardAd;

public class LuckyTurntableActivity extends BaseActivity {
    private static final String TAG = "LuckyTurntableActivity";
    /**
     * Result code set on both exit paths; only the on-screen back button also attaches the
     * "this_coin" extra.
     */
    public static final int RESULT_CODE_COMPLETE = 1000;
    /**
     * Daily spin limit, compared with LuckyTurntableManager's count of today's plays in doLucky
     * and updateState; at or above it, spins are refused and the progress bar is full.
     */
    public static final int MAX_COUNT = 20;
    /**
     * Spins per chest: chest i unlocks once today's plays reach UNIT_COUNT * (i + 1), which gives
     * 4, 8, 12, 16 and 20. Five units equal MAX_COUNT, so the last chest opens only with the final
     * spin of the day.
     */
    public static final int UNIT_COUNT = 4;
    @BindView(R.id.turntable_back)
    ImageView turntableBack;
    @BindView(R.id.turntable_timen)
    TextView turntableTimes;
    @BindView(R.id.turn_table_center_animer)
    LottieAnimationView turntableCenterAnim;

    /**
     * Each chest pairs a clickable image with a glow background; updateState shows the glow only
     * while that chest is unlocked, enabled and not blocked by a recorded failure.
     */
    @BindView(R.id.turntable_treasure_box0)
    ImageView turntableChest0;
    @BindView(R.id.turntable_treasure_box_anim_bg0)
    ImageView turntableChestAnimBg0;

    @BindView(R.id.turntable_treasure_box1)
    ImageView turntableChest1;
    @BindView(R.id.turntable_treasure_box_anim_bg1)
    ImageView turntableChestAnimBg1;

    @BindView(R.id.turntable_treasure_box2)
    ImageView turntableChest2;
    @BindView(R.id.turntable_treasure_box_anim_bg2)
    ImageView turntableChestAnimBg2;

    @BindView(R.id.turntable_treasure_box3)
    ImageView turntableChest3;
    @BindView(R.id.turntable_treasure_box_anim_bg3)
    ImageView turntableChestAnimBg3;

    @BindView(R.id.turntable_treasure_box4)
    ImageView turntableChest4;
    @BindView(R.id.turntable_treasure_box_anim_bg4)
    ImageView turntableChestAnimBg4;

    @BindView(R.id.turntable_next_time)
    TextView turntableNextTimes;
    @BindView(R.id.turntable_process)
    View turntableProcess;
    @BindView(R.id.turntable_start_icon)
    ImageView turntableStartIcon;
    @BindView(R.id.turntable_tittle_layout)
    RelativeLayout turntableTittleRl;
    @BindView(R.id.wheelSurfView2)
    WheelSurfView wheelSurfView2;
    @BindView(R.id.coin_total)
    TextView currCoinTotal;

    @BindView(R.id.turntable_full_ad_container)
    ViewGroup fullAdContainer;
    @BindView(R.id.turntable_full_ad_close_container)
    ViewGroup fullAdCloseLayout;
    @BindView(R.id.close_time_text)
    TextView fullAdCloseTimerText;
    @BindView(R.id.turntable_full_ad_close_btn)
    View fullAdCloseBtn;
    @BindView(R.id.turntable_open_ad_anim)
    LottieAnimationView fullAdOpenAnimView;
    @BindView(R.id.turntable_full_ad_layout)
    ViewGroup fullAdLayout;
    /**
     * Hosts the InteractAdFragment that initView attaches with a replace transaction.
     */
    @BindView(R.id.turntable_full_interact_ad_container)
    ViewGroup fullInteractAdContainer;

    /**
     * Shared by every rewarded-video listener built in applyAdvertising: set when a load is
     * started so the ad shows itself once loaded, cleared once it has been shown.
     */
    private boolean showAd = false;
    /**
     * Counts spins started in this activity instance only, unlike the daily count kept by
     * LuckyTurntableManager; startTurn compares it with the remote exit-ad threshold.
     */
    private int currPlayCount = 0;
    private boolean isBoxEnable = false;//开箱子
    private float mBaseSpeed = 12.0F;

    private CountDownTimer fullAdCloseTimer;

    /**
     * Entry source copied from the launching intent in initData and reported as FROM when the page
     * is shown.
     */
    private String from;

    private static final int AD_FROM_FEEDLIST = 1;
    private static final int AD_FROM_AUTO = 3;
    private static final int AD_FROM_REWARDS = 4;

    private RewardInfoDialog countAwardDialog;

    /**
     * Coins gained during this visit: the local amount of wheel coin awards plus the server
     * coinDelta of chest and big-coin claims. onBackAction returns it as "this_coin".
     */
    private int totalCoin = 0;

    private InteractAdFragment interactAdFragment;

    private WeSdkManager.FeedListLoader tmp;

    private WeSdkManager.FeedListLoader turntableCoinAwardAdLoader;

    /**
     * Starts a manual spin; startTurn disables this button until the wheel stops, so a second tap
     * cannot overlap a running spin.
     */
    @OnClick(R.id.turntable_start_icon)
    void onStartLotteryAction() {
        doLucky(false);
    }

    /**
     * Returns totalCoin to the caller, requests an interstitial through WeSdkManager, then
     * finishes without waiting for that ad.
     */
    @OnClick(R.id.turntable_back)
    void onBackAction() {
        Intent intent = new Intent();
        intent.putExtra("this_coin", totalCoin);
        setResult(LuckyTurntableActivity.RESULT_CODE_COMPLETE, intent);

        WeSdkManager.get().loadInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", WeSdkManager.InterstitialScene.NATIONAL_DAY);

        finish();
    }

    /**
     * Claims chest 0 only when today's history of type 10 is empty and at least UNIT_COUNT spins
     * were played today; otherwise the tap does nothing. The one-day failure block is not checked
     * here: updateState disables the view, and a disabled view receives no clicks.
     */
    @OnClick(R.id.turntable_treasure_box0)
    void onCountAward0Action() {
        int currCount = LuckyTurntableManager.get().getTodayPlayCount();
        String nowTime = DateUtil.date2String(DateUtil2.getNowDate(), DateUtil.YYYYMMDD_FORMAT);
        List<CoinRecordEntity> boxRecords = CoinRecordHelper.getsInstance().getHistory(10, nowTime);
        if (boxRecords.size() <= 0 && currCount >= LuckyTurntableActivity.UNIT_COUNT) {
            playRewardVideo(0);
        }
    }

    /**
     * Same rule as chest 0, with history type 11 and a threshold of 8 spins.
     */
    @OnClick(R.id.turntable_treasure_box1)
    void onCountAward1Action() {
        int currCount = LuckyTurntableManager.get().getTodayPlayCount();
        String nowTime = DateUtil.date2String(DateUtil2.getNowDate(), DateUtil.YYYYMMDD_FORMAT);
        List<CoinRecordEntity> boxRecords = CoinRecordHelper.getsInstance().getHistory(11, nowTime);
        if (boxRecords.size() <= 0 && currCount >= LuckyTurntableActivity.UNIT_COUNT * 2) {
            playRewardVideo(1);
        }
    }

    @OnClick(R.id.turntable_treasure_box2)
    void onCountAward2Action() {
        int currCount = LuckyTurntableManager.get().getTodayPlayCount();
        String nowTime = DateUtil.date2String(DateUtil2.getNowDate(), DateUtil.YYYYMMDD_FORMAT);
        List<CoinRecordEntity> boxRecords = CoinRecordHelper.getsInstance().getHistory(12, nowTime);
        if (boxRecords.size() <= 0 && currCount >= LuckyTurntableActivity.UNIT_COUNT * 3) {
            playRewardVideo(2);
        }
    }

    @OnClick(R.id.turntable_treasure_box3)
    void onCountAward3Action() {
        int currCount = LuckyTurntableManager.get().getTodayPlayCount();
        String nowTime = DateUtil.date2String(DateUtil2.getNowDate(), DateUtil.YYYYMMDD_FORMAT);
        List<CoinRecordEntity> boxRecords = CoinRecordHelper.getsInstance().getHistory(13, nowTime);
        if (boxRecords.size() <= 0 && currCount >= LuckyTurntableActivity.UNIT_COUNT * 4) {
            playRewardVideo(3);
        }
    }

    /**
     * The last chest needs UNIT_COUNT * 5 = 20 plays, which is MAX_COUNT, and is checked against
     * history type 14.
     */
    @OnClick(R.id.turntable_treasure_box4)
    void onCountAward4Action() {
        int currCount = LuckyTurntableManager.get().getTodayPlayCount();
        String nowTime = DateUtil.date2String(DateUtil2.getNowDate(), DateUtil.YYYYMMDD_FORMAT);
        List<CoinRecordEntity> boxRecords = CoinRecordHelper.getsInstance().getHistory(14, nowTime);
        if (boxRecords.size() <= 0 && currCount >= LuckyTurntableActivity.UNIT_COUNT * 5) {
            playRewardVideo(4);
        }
    }

    /**
     * Stores the current time under taskId + "_FAILED". getTaskId returns the same box task id for
     * indexes 0 to 4, so one failed chest claim marks all five chests.
     */
    private void recordSpinnerUpRewardFailed(String index) {
        SPUtil.putLong(index + "_FAILED", System.currentTimeMillis());
    }

    /**
     * A missing key reads as 0 and means no failure. Otherwise the block lasts while DateUtil
     * measures less than one 86,400,000 ms (24 hour) unit between the stored time and now.
     */
    private boolean isSpinnerUpRewardFailed(String index) {
        long error = SPUtil.getLong(index + "_FAILED", 0);
        if (error <= 0) {
            return false;
        }

        return DateUtil.getTimeSpanByNow(error, 24 * 60 * 60 * 1000) < 1;
    }

    /**
     * Launches without expecting a result; initData reads the "from" extra back.
     */
    public static void gotoLuckyTurntable(Context context, String from) {
        Intent intent = new Intent(context, LuckyTurntableActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Launches for a result, so the fragment's onActivityResult receives RESULT_CODE_COMPLETE and,
     * when the user leaves through the on-screen back button, the "this_coin" extra.
     */
    public static void gotoLuckyTurntable(Fragment fragment, String from, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LuckyTurntableActivity.class);
        intent.putExtra("from", from);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * While true, onBackPressed ignores the key entirely; it is reset to false on every create.
     */
    private boolean isBackPressDisabled = false;

    /**
     * Preloads ads, then reports the page-show event with the entry source, using a fixed fallback
     * label when from is empty. Any exception from reporting is swallowed, so analytics cannot
     * stop the screen from opening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBackPressDisabled = false;
        initPreload();

        try {
            Map<String, String> report = new HashMap<>();
            if (StringUtil.isEmpty(from)) {
                report.put("FROM", "未知");
            } else {
                report.put("FROM", from);
            }
            ReportEventWrapper.get().reportKVEvent("new_spinner_page_show", report);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the shared ad-report list and requests three feed-list ads for the turntable unit.
     * That same unit is later given to the reward dialogs as their bottom feed-list unit.
     */
    private void initPreload() {
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }

        TaurusXAdLoader.loadFeedList(this, RemoteConfigManager.get().getLuckyTurntableFeedListNewAdUnit(), 3);
    }

    /**
     * Draws the initial counters before anything else, attaches the interact-ad fragment and tints
     * the status bar. initLottery configures the wheel before any startRotate call. The wheel's
     * own center is hidden while the Lottie animation plays in its place; startTurn and rotateEnd
     * swap the two.
     */
    @Override
    public void initView() {
        super.initView();
        ReportEventWrapper.get().reportEvent("SpinnerShow");
        updateState(0);
        interactAdFragment = new InteractAdFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.turntable_full_interact_ad_container, interactAdFragment).commit();
        switchStatusBar(Color.parseColor("#AD42E5"));
        initLottery();
        if (wheelSurfView2 != null) {
            wheelSurfView2.setCenterVisible(View.INVISIBLE);
        }

        if (turntableCenterAnim != null) {
            turntableCenterAnim.setVisibility(View.VISIBLE);
            turntableCenterAnim.setRepeatCount(1);
            turntableCenterAnim.loop(false);
            turntableCenterAnim.playAnimation();
        }
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.act_turntable_layout;
    }

    @Override
    public void onBackPressed() {
        if (isBackPressDisabled) {
            return;
        }

        setResult(LuckyTurntableActivity.RESULT_CODE_COMPLETE);
        if (NewUserTaskManager.hasNewFeature()) {
            FeatureGuideDialog dialog = new FeatureGuideDialog(this);
            dialog.displaySafely(this);
            dialog.setOnDialogListener(new OnDialogListener() {
                @Override
                public void onOkButton(Dialog dialog) {
                    finish();
                }

                @Override
                public void onCancelButton(Dialog dialog) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    private void doLucky(boolean isAuto) {
        // isAuto only changes the "auto" field of the report; every other step is the same for
        // manual and automatic spins.
        ReportEventWrapper.get().reportEvent("Turntable_Play");
        NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.wheel.new_task_id);
        int currCount = LuckyTurntableManager.get().getTodayPlayCount();
        // Stores today's count as it was before this spin is counted, because addOne runs later,
        // after startTurn.
        SPUtil.putInt("turntable_total_day", currCount);//每天累计圈数计数 key=turntable_total_day
        // 剩余可旋转的次数
        int intTime = MAX_COUNT - currCount;

        // Remaining spins. For example, 20 plays gives 20 - 20 = 0, so a toast is shown and no
        // prize is drawn or counted.
        if (intTime <= 0) {
            ToastUtil.show(getString(R.string.em_count_exhaust));
            return;
        }

        // play() chooses the prize before the animation. Type 1 is a coin, type 2 a big coin, and
        // any other value is handled as an egg, both in the report and in the branches below.
        LuckyTurntableManager.PlayReward reward = LuckyTurntableManager.get().play();
        try {
            Map<String, String> mapValue = new HashMap<>();
            if (reward.type == 1) {
                mapValue.put("reward", "COIN");
            }

            if (reward.type == 2) {
                mapValue.put("reward", "BIG_COIN");
            }

            if (reward.type == 3) {
                mapValue.put("reward", "EGG");
            }

            mapValue.put("coin", String.valueOf(reward.coinNumber));
            mapValue.put("auto", isAuto ? "YES" : "NO");
            ReportEventWrapper.get().reportKVEvent("new_spinner_play", mapValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each branch starts the animation, then counts the spin and redraws at once. The
        // remaining-spin counter and chest glows therefore change when spinning begins, while the
        // award itself waits for rotateEnd.
        if (reward.type == 1) {
            startTurn(reward, 1);
            LuckyTurntableManager.get().addOne();
            updateState(1);
        } else if (reward.type == 2) {
            startTurn(reward, 4);
            LuckyTurntableManager.get().addOne();
            updateState(1);
        } else {
            startTurn(reward, 3);
            LuckyTurntableManager.get().addOne();
            updateState(1);
        }
    }

    private void turnEggs(Runnable continuedTaskRunnable) {
        // When the activity is finishing, the dialog is built but not shown, so
        // continuedTaskRunnable is not run through it.
        TurnEggDialog turnEggDialog = new TurnEggDialog(this, null, continuedTaskRunnable);
        if (!isFinishing()) {
            turnEggDialog.showDialog();
        }
    }

    private void startTurn(LuckyTurntableManager.PlayReward reward, int rotateType) {
        // Counts the spin for this visit before the exit-ad threshold check that follows.
        currPlayCount++;

        if (wheelSurfView2 != null) {
            wheelSurfView2.setCenterVisible(View.VISIBLE);
        }
        if (turntableCenterAnim != null) {
            turntableCenterAnim.setVisibility(View.GONE);
        }
        // Only after this visit's spins exceed the remote threshold, and only when the feed-list
        // ad is not ready, asks WeSdkManager to load the sub-task exit ad.
        if (currPlayCount > RemoteConfigManager.get().getLuckyTurntableTimeForExitAd()) {
            boolean isFeedListReady = TaurusXAdLoader.isFeedListReady("FeedList AdUnit ID");
            if (!isFeedListReady) {
                WeSdkManager.get().loadSubTaskExitAd();
            }
        }

        ReportEventWrapper.get().reportEvent("new_spinner_action");
        ReportEventWrapper.get().reportEvent("SpinnerActionCount");

        // Locks the start button for the length of the animation; rotateEnd and the
        // deliverCoinReward callbacks unlock it.
        if (turntableStartIcon != null) {
            turntableStartIcon.setEnabled(false);
        }

        if (wheelSurfView2 != null) {
            // A new listener is installed on every spin, so rotateEnd always sees this spin's
            // reward.
            wheelSurfView2.setRotateListener(new RotateListener() {
                @Override
                public void rotating(ValueAnimator animator) {
                }

                @Override
                public void rotateBefore(ImageView launchBtn) {
                }

                @Override
                public void rotateEnd(int position, final String des) {
                    if (isFinishing()) {
                        return;
                    }

                    if (turntableStartIcon != null) {
                        turntableStartIcon.setEnabled(true);
                    }
                    if (wheelSurfView2 != null) {
                        wheelSurfView2.setCenterVisible(View.INVISIBLE);
                    }
                    if (turntableCenterAnim != null) {
                        turntableCenterAnim.setVisibility(View.VISIBLE);
                    }

                    // Records that the wheel has been played at least once; the flag is only ever
                    // set to true here.
                    SPUtil.putBoolean("play_wheel", true);

                    Runnable afterAward = new Runnable() {
                        @Override
                        public void run() {
                            updateState(0);
                        }
                    };
                    // A coin goes to deliverCoinReward and the screen is redrawn when its dialog
                    // closes. A big coin goes to showGetRewardDialog with type 5, which getTaskId
                    // maps to the big-coin task (5 > 4) and sendingTodayCountAward records as a
                    // big-coin entry. An egg opens TurnEggDialog with the same redraw.
                    if (reward.type == 1) {
                        deliverCoinReward(reward.coinNumber, afterAward);
                    } else if (reward.type == 2) {
                        showGetRewardDialog(5, reward.coinNumber, getTaskId(5));
                    } else {
                        turnEggs(afterAward);
                    }
                }
            });

            // startRotate gets 2 only for egg prizes and 1 for both coin kinds, so coin and
            // big-coin prizes stop on the same kind of sector.
            int type = 1;
            if (reward.type == 3) {
                //此处抽到宝箱类型为2
                type = 2;
            }

            wheelSurfView2.startRotate(type);
        }

        // For big-coin prizes, starts loading the turntable rewarded video while the wheel spins,
        // unless it is already ready or no unit is configured.
        if (reward.type == 2) {
            String adUnit = RemoteConfigManager.get().getLuckyTurntableRewardVideoAdUnit();
            if (!TextUtils.isEmpty(adUnit)) {
                if (!RewardVideoManager.get(adUnit).isReady()) {
                    RewardVideoManager.get(adUnit).loadIfNecessary(this, RewardVideoManager.RewardVideoScene.LuckyTurntable);
                }
            }
        }

    }

    /**
     * Shared list that ReportUtil.reportAd receives for every ad event in applyAdvertising;
     * initPreload empties it on each create.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * The local coin record and totalCoin are updated before, and regardless of, whether the
     * dialog can show. retry only sets the is_large_coin report field; deliverCoinReward always
     * passes false.
     */
    private void showAwardDialog(int coin, Runnable afterAward, boolean retry, String taskId) {
        CoinRecordHelper.getsInstance().addNewCoinRecordFromLuckTurntable(coin);
        totalCoin += coin;

        Map<String, String> report = new HashMap<>();
        report.put("is_large_coin", retry ? "true" : "false");
        ReportEventWrapper.get().reportKVEvent("new_spinner_coin_reward_dialog_show", report);

        if (!isFinishing()) {
            GetGoldCoinsSevenGuaranteedDialog dialog = new GetGoldCoinsSevenGuaranteedDialog(LuckyTurntableActivity.this)
                    .setBottomFLAdUnit(RemoteConfigManager.get().getLuckyTurntableFeedListNewAdUnit())
                    .setTitleText("恭喜获得", coin)
                    .setVideoUnit(RemoteConfigManager.get().getLuckyTurntableRewardVideoAdUnit(), "金币翻倍")
                    .setVideoBadgeText("x2", true)
                    .setVideoPlayListener(new GetGoldCoinsSevenGuaranteedDialog.OnVideoPlayActionListener() {

                        @Override
                        public void onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog dialog) {
                            super.onVideoPlayClosed(dialog);
                            dialog.dismiss();
                            exchangeFloatCoinExt(taskId);
                        }
                    })
                    .setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true);

            dialog.displaySafely(this);
            // The dismiss listener runs afterAward on any dismissal, including the one triggered
            // after the doubling video, so the redraw happens before the doubled coins arrive.
            dialog.setOnDismissListener(dialog1 -> {
                if (afterAward != null) {
                    afterAward.run();
                }
            });
        }
    }

    private void exchangeFloatCoinExt(String taskId) {
        // lastTaskId is the record id that deliverCoinReward saved on success; an empty string is
        // sent when no spin award has been recorded yet. The factor 2 asks the server to double
        // it.
        String lastTaskId = SPUtil.getString("sp_rotary_table_task_id", "");
        RestManager.get().startMultiplyTask(this, taskId, lastTaskId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse mRev) {
                // On success, shows a second dialog with the server's coinDelta, logs a
                // doubled-wheel record and updates the stored balance from the response.
                ReportEventWrapper.get().reportEvent("idiom_answer_double");
                int this_coin = mRev.data.coinDelta;
                if (LuckyTurntableActivity.this != null) {
                    new GetGoldCoinsSevenGuaranteedDialog(LuckyTurntableActivity.this)
                            .setTitleText("恭喜获取", this_coin)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely(LuckyTurntableActivity.this);
                }

                CoinRecordHelper.getsInstance().addNewCoinRecordBigWheelDouble(mRev.data.coinDelta);
                UserPersist.updateBalance(mRev.data.currentCoin, mRev.data.currentCash);
            }

            @Override
            public void onFailed(int code, String message) {
                // Codes -7 and -8 get a fixed daily-limit toast; any other failure shows a toast
                // with the server message attached.
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + message);
                }
            }
        });
    }

    private void displayReachedMaxCountError() {
        ToastUtil.show(getString(R.string.em_get_reward_consumed));
    }

    /**
     * 发放金币奖励
     */
    private void deliverCoinReward(final int coin, Runnable afterAward) {
        // Shows a loading alert and submits the spinner task with the prize amount. Both callbacks
        // dismiss the alert and re-enable the start button only if the activity is not finishing.
        // afterAward reaches showAwardDialog only on success, so after a failure the counters are
        // not redrawn here.
        ReportEventWrapper.get().reportEvent("SpinnerResultDialogShow");
        displayLoadingAlert("正在领取奖励");
        RestManager.get().startSubmitTask(this, CoinTaskConfig.getSpinnerTaskId(), coin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                if (!isFinishing()) {
                    dismissLoadingAlert();
                    if (turntableStartIcon != null) {
                        turntableStartIcon.setEnabled(true);
                    }
                }

                ReportEventWrapper.get().reportEvent("Wheel", "success");
                // The record id is saved before the dialog opens, so a doubling request from that
                // dialog sends it as lastTaskId. restBonus is then stored after a cast that drops
                // any fraction.
                SPUtil.putString("sp_rotary_table_task_id", response.data.record.id);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                showAwardDialog(coin, afterAward, false, CoinTaskConfig.getSpinnerTaskId());
                SPUtil.putInt("luck_wheel_today_rest_bounds", (int) response.data.restBonus);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                if (!isFinishing()) {
                    dismissLoadingAlert();
                    if (turntableStartIcon != null) {
                        turntableStartIcon.setEnabled(true);
                    }
                }
                ReportEventWrapper.get().reportEvent("Wheel", "fail: " + message + ",  userId: " + RestManager.get().getCurrentUserId());
                // Codes -8 and -11 are handled as the daily cap: the stored remaining bonus drops
                // to 0, a cap event is reported and a consumed toast is shown. Every other code
                // shows a generic failure toast.
                if (code == -8 || code == -11) {
                    SPUtil.putInt("luck_wheel_today_rest_bounds", 0);

                    try {
                        ReportEventWrapper.get().reportEvent("reach_max_turntable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!isFinishing()) {
                        ToastUtil.show(getString(R.string.em_get_reward_consumed));
                    }
                } else {
                    if (!isFinishing()) {
                        ToastUtil.show(getString(R.string.em_get_reward_failed));
                    }
                }
            }
        });
    }


    /**
     * Tries entry pos of the server ad list and, on any load or show failure reported back, calls
     * itself with pos + 1 while entries remain; failing past the last entry stops without a
     * message. Each call builds a fresh report point with the fixed unit labels and the entry's
     * format.
     */
    private void applyAdvertising(int pos, UpdatRewaVideoBean mRev) {
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "LuckyTurnable";
        reportAdPoint.ad_unit_name = "幸运转盘";
        reportAdPoint.format = mRev.data.adList.get(pos).type;

        if ("taurusx".equals(mRev.data.adList.get(pos).platForm)) {
            String adId = mRev.data.adList.get(pos).adId;
            // Only for the last entry, nextInt(100) returns 0 to 99. Values 0 to 29 (30%) switch
            // to the global rewarded unit, 30 to 59 (30%) switch to a fixed unit, and 60 to 99
            // (40%) keep the server adId.
            if (pos == mRev.data.adList.size() - 1) {
                int nextInt = new Random().nextInt(100);
                if (nextInt <= 29) {
                    adId = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (nextInt >= 30 && nextInt <= 59) {
                    adId = "YOUR_REWARD_VIDEO_AD_UNIT_ID";
                }
            }

            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = mRev.data.adList.get(pos).childPlatform;
            // Report stage "1" is sent before loading. The listeners send "2" on load, "3" when
            // shown and "4" on click, and the other platform branches use the same codes.
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(this);
            mRewardedVideoAd.setAdUnitId(adId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    // Shows the ad on load only when showAd was set and the ad is ready, then
                    // clears the flag; otherwise the flag is set for a later load.
                    if (showAd && mRewardedVideoAd.isReady()) {
                        mRewardedVideoAd.show(LuckyTurntableActivity.this);
                        showAd = false;
                    } else {
                        showAd = true;
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    if (pos + 1 < mRev.data.adList.size()) {
                        applyAdvertising(pos + 1, mRev);
                    }
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem reward) {
                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    ToastUtil.show("看完视频领奖励哦");
                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                @Override
                public void onRewardFailed() {
                }

                @Override
                public void onAdClosed() {

                }
            });
            // A ready ad shows at once. Otherwise the load starts, showAd is set so onAdLoaded
            // shows the ad, and a please-wait toast appears.
            if (mRewardedVideoAd.isReady()) {
                mRewardedVideoAd.show(LuckyTurntableActivity.this);
                showAd = false;
            } else {
                mRewardedVideoAd.loadAd();
                showAd = true;
                ToastUtil.show("正在加载广告，请稍后");
            }
        } else if ("cs".equals(mRev.data.adList.get(pos).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
            VideoConfig config = new VideoConfig.Builder()
                    .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                    .setVideoType(VideoConfig.VIDEO_CPC)
                    .setCanRePlayVideo(false)
                    .setVideoCallback(new VideoCallback() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "onAdShow() called");
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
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
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                        }

                        @Override
                        public void onAdFailed(String error) {
                            super.onAdFailed(error);
                            Log.d(TAG, "onAdFailed() called with: error = [" + error + "]");
                            if (pos + 1 < mRev.data.adList.size()) {
                                applyAdvertising(pos + 1, mRev);
                            }
                        }

                        @Override
                        public void onAdLoadOver() {
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        }

                        @Override
                        public void onDownloadStatus(int status) {
                            super.onDownloadStatus(status);
                            Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + status + "]");
                        }

                        @Override
                        public void onVideoPlayCompletion() {
                            super.onVideoPlayCompletion();
                            Log.d(TAG, "onVideoPlayCompletion() called");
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
                    .build();
            config.startVideoView(LuckyTurntableActivity.this);
        } else if ("kl".equals(mRev.data.adList.get(pos).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            RewardAd.loadAd("YOUR_KL_REWARD_SLOT_ID", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String slotId, RewardAdResponse ad) {
                    if (RewardAd.isReady("YOUR_KL_REWARD_SLOT_ID")) {
                        RewardAd.show("YOUR_KL_REWARD_SLOT_ID", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String slotId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onADClick(String slotId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            @Override
                            public void onADFinish(String slotId, boolean isMute) {

                            }
                        });
                    }
                }

                @Override
                public void onError(String slotId, String errorMsg) {
                    if (pos + 1 < mRev.data.adList.size()) {
                        applyAdvertising(pos + 1, mRev);
                    }
                }
            });
        } else if ("jx".equals(mRev.data.adList.get(pos).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            MultipleStarAdvertising.loadRewardVideoAdvertising(this, "YOUR_JX_REWARD_AD_ID", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean isSuccess, String errorMsg) {
                    if (isSuccess) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        MultipleStarAdvertising.playRewardVideoAds(LuckyTurntableActivity.this, "YOUR_JX_REWARD_AD_ID", new VideoAdsListener() {
                            @Override
                            public void onVideoPlay(int i) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onVideoAdOpen() {

                            }

                            @Override
                            public void onClickClose() {

                            }

                            @Override
                            public void onVideoAdClose(boolean isShowdAd, boolean isVideoClick, boolean isComplete) {

                            }

                            @Override
                            public void onVideoAdClick(boolean isSuccessClick) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            @Override
                            public void onGetVideoError(String s) {
                                if (pos + 1 < mRev.data.adList.size()) {
                                    applyAdvertising(pos + 1, mRev);
                                }
                            }

                            @Override
                            public void onVideoFinish() {

                            }

                            @Override
                            public void onVideoAdOpenThread(String s) {

                            }
                        });
                    } else {
                        if (pos + 1 < mRev.data.adList.size()) {
                            applyAdvertising(pos + 1, mRev);
                        }
                    }
                }
            });
        } else {
            // An unrecognised platform value is skipped and the next entry is tried.
            if (pos + 1 < mRev.data.adList.size()) {
                applyAdvertising(pos + 1, mRev);
            }
        }
    }

    private void showRewarVideo(UpdatRewaVideoBean mRev) {
        // Starts the platform waterfall at the first entry of the server list.
        applyAdvertising(0, mRev);
    }

    private void loadingLocals(String box) {
        // Fetches the ad list for the given box and runs the waterfall on success. On failure it
        // falls back to loading the configured turntable rewarded video, or does nothing when no
        // unit is configured.
        RestManager.get().updatRewaVideoData(this, box, new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean mRev) {
                super.onSuccess(mRev);
                showRewarVideo(mRev);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                String adUnit = RemoteConfigManager.get().getLuckyTurntableRewardVideoAdUnit();
                if (TextUtils.isEmpty(adUnit)) {
                    return;
                }

                RewardVideoManager.get(adUnit).loadIfNecessary(LuckyTurntableActivity.this, RewardVideoManager.RewardVideoScene.LuckyTurntable);
            }
        });
    }

    /**
     * 更新累计次数
     */
    private void updateState(int type) {
        // Recomputes everything from today's play count, so it can run any number of times. For
        // example, 5 plays leaves 15 spins and 15 % 4 = 3 spins to the next chest (at 8). With 8
        // plays, 12 % 4 = 0, which is shown as 4 and also preloads the rewarded video. With 20
        // plays, nothing remains and 0 is shown.
        int currCount = LuckyTurntableManager.get().getTodayPlayCount();
        //  剩余圈数
        int intTime = MAX_COUNT - currCount;
        if (turntableTimes != null) {
            turntableTimes.setText(String.valueOf(intTime));
        }

        int nextCount = intTime % UNIT_COUNT;
        if (nextCount == 0 && intTime > 0) {
            String adUnit = RemoteConfigManager.get().getLuckyTurntableRewardVideoAdUnit();
            if (!TextUtils.isEmpty(adUnit)) {
                RewardVideoManager.get(adUnit).loadIfNecessary(this, RewardVideoManager.RewardVideoScene.LuckyTurntable);
            }

            nextCount = UNIT_COUNT;
        }

        // The balance comes from UserPersist, so it reflects the last server response that updated
        // it.
        int total = UserPersist.getCoinBalance();
        if (currCoinTotal != null) {
            currCoinTotal.setText(String.valueOf(total));
        }
        if (turntableNextTimes != null) {
            turntableNextTimes.setText(Html.fromHtml(getString(R.string.box_next_count, nextCount)));
        }

        // Enabled means not yet claimed today and not failure-blocked. The spin threshold is not
        // part of it; the click handlers and the glow checks below test that separately.
        String nowTime = DateUtil.date2String(DateUtil2.getNowDate(), DateUtil.YYYYMMDD_FORMAT);

        List<CoinRecordEntity> box0Records = CoinRecordHelper.getsInstance().getHistory(10, nowTime);
        if (turntableChest0 != null) {
            turntableChest0.setEnabled(box0Records.size() <= 0 && !isSpinnerUpRewardFailed(getTaskId(0)));
        }

        List<CoinRecordEntity> box1Records = CoinRecordHelper.getsInstance().getHistory(11, nowTime);
        if (turntableChest1 != null) {
            turntableChest1.setEnabled(box1Records.size() <= 0 && !isSpinnerUpRewardFailed(getTaskId(1)));
        }

        List<CoinRecordEntity> box2Records = CoinRecordHelper.getsInstance().getHistory(12, nowTime);
        if (turntableChest2 != null) {
            turntableChest2.setEnabled(box2Records.size() <= 0 && !isSpinnerUpRewardFailed(getTaskId(2)));
        }

        List<CoinRecordEntity> box3Records = CoinRecordHelper.getsInstance().getHistory(13, nowTime);
        if (turntableChest3 != null) {
            turntableChest3.setEnabled(box3Records.size() <= 0 && !isSpinnerUpRewardFailed(getTaskId(3)));
        }

        List<CoinRecordEntity> box4Records = CoinRecordHelper.getsInstance().getHistory(14, nowTime);
        if (turntableChest4 != null) {
            turntableChest4.setEnabled(box4Records.size() <= 0 && !isSpinnerUpRewardFailed(getTaskId(4)));
        }

        // Every glow is hidden first and only eligible ones are shown again below, so a chest
        // claimed since the last redraw loses its glow.
        if (turntableChestAnimBg0 != null) {
            turntableChestAnimBg0.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg1 != null) {
            turntableChestAnimBg1.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg2 != null) {
            turntableChestAnimBg2.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg3 != null) {
            turntableChestAnimBg3.setVisibility(View.INVISIBLE);
        }
        if (turntableChestAnimBg4 != null) {
            turntableChestAnimBg4.setVisibility(View.INVISIBLE);
        }


        // The progress bar's layout weight grows by 5 per play, so 20 plays gives 100; any count
        // at or above MAX_COUNT is clamped to 100.
        if (currCount >= MAX_COUNT) {
            if (turntableProcess != null) {
                turntableProcess.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 100));
            }
        } else if (currCount >= 0) {
            if (turntableProcess != null) {
                turntableProcess.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 5 * currCount));
            }
        }

        // A glow appears only when today's count reaches that chest's threshold and the chest is
        // enabled and not failure-blocked.
        if (currCount >= LuckyTurntableActivity.UNIT_COUNT) {
            if (turntableChestAnimBg0 != null && turntableChest0.isEnabled() && !isSpinnerUpRewardFailed(getTaskId(0))) {
                turntableChestAnimBg0.setVisibility(View.VISIBLE);
            }
        }
        if (currCount >= LuckyTurntableActivity.UNIT_COUNT * 2) {
            if (turntableChestAnimBg1 != null && turntableChest1.isEnabled() && !isSpinnerUpRewardFailed(getTaskId(1))) {
                turntableChestAnimBg1.setVisibility(View.VISIBLE);
            }
        }
        if (currCount >= LuckyTurntableActivity.UNIT_COUNT * 3) {
            if (turntableChestAnimBg2 != null && turntableChest2.isEnabled() && !isSpinnerUpRewardFailed(getTaskId(2))) {
                turntableChestAnimBg2.setVisibility(View.VISIBLE);
            }
        }
        if (currCount >= LuckyTurntableActivity.UNIT_COUNT * 4) {
            if (turntableChestAnimBg3 != null && turntableChest3.isEnabled() && !isSpinnerUpRewardFailed(getTaskId(3))) {
                turntableChestAnimBg3.setVisibility(View.VISIBLE);
            }
        }
        if (currCount >= LuckyTurntableActivity.UNIT_COUNT * 5) {
            if (turntableChestAnimBg4 != null && turntableChest4.isEnabled() && !isSpinnerUpRewardFailed(getTaskId(4))) {
                turntableChestAnimBg4.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getTaskId(int boxType) {
        // Indexes 0 to 4 all map to the same chest task from the coin policy, and anything above 4
        // (the big coin uses 5) maps to the big-coin task.
        String taskId;
        if (boxType > 4) {
            taskId = CoinTaskConfig.getTaskId(CoinRuleManager.getPolicy().luckyWheel.task_id_online_big_coin);
        } else {
            taskId = CoinTaskConfig.getTaskId(CoinRuleManager.getPolicy().luckyWheel.task_id_online_box);
        }
        return taskId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initLottery() {
        // Eight sectors with alternating colors and empty descriptions; the icons alternate coin
        // (even indexes) and gift (odd indexes). setmTypeNum(8) matches the length of all three
        // arrays.
        Integer mColors[] = {Color.parseColor("#fec999"),
                Color.parseColor("#f8eef1"), Color.parseColor("#fec999"),
                Color.parseColor("#f8eef1"), Color.parseColor("#fec999"),
                Color.parseColor("#f8eef1"), Color.parseColor("#fec999"),
                Color.parseColor("#f8eef1")};
        String mDeses[] = {"", "", "", "", "", "",
                "", ""};

        List<Bitmap> icons = new ArrayList<Bitmap>();
        for (int i = 0; i < mColors.length; i++) {
            icons.add(i % 2 == 0 ? BitmapFactory.decodeResource(getResources(),
                    R.drawable.turn_table_coin) : BitmapFactory
                    .decodeResource(getResources(), R.drawable.turn_table_gift));
        }

        List<Bitmap> iconList = WheelSurfView.rotateBitmaps(icons);

        WheelSurfView.Builder builder = new WheelSurfView.Builder()
                .setmColors(mColors)
                .setmDeses(mDeses)
                .setmIcons(iconList)
                .setmHuanImgRes(0)
                .setmType(1)
                .setmTypeNum(8)
                .setmMinTimes(5).setmVarTime(100).build();
        wheelSurfView2.setConfig(builder);
    }

    /**
     * True while the stored balance is at or below CoinTaskConfig.TASK_STAGE_2.
     */
    private boolean coinCanDouble() {
        return UserPersist.getCoinBalance() <= CoinTaskConfig.TASK_STAGE_2;
    }

    /**
     * Sets an endless linear full turn around the view's center, one turn every 1500 ms.
     */
    private void setRotateAnim(ImageView imageView) {
        RotateAnimation rotateAnim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());// 均速
        // 设置动画执行时间
        rotateAnim.setDuration(1500);
        // 设置一直旋转
        rotateAnim.setRepeatCount(Animation.INFINITE);
        imageView.setAnimation(rotateAnim);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            dismissLoadingAlert();
        }
    }

    /**
     * Plays no video itself: asks the manager for the chest amount and passes it, with the chest
     * task id, straight to showGetRewardDialog.
     */
    private void playRewardVideo(int type) {
        int coin = LuckyTurntableManager.get().onCountBoxAward();
        String taskId = getTaskId(type);
        showGetRewardDialog(type, coin, taskId);
    }

    public void showRewardVideo(final int type, final int coin, final String taskId) {
        // displayIfReady claims the chest in onReward. When nothing can be shown, a loading toast
        // appears and a load starts if the video is not ready; with no unit configured, the method
        // does nothing.
        String adUnit = RemoteConfigManager.get().getLuckyTurntableRewardVideoAdUnit();
        if (!TextUtils.isEmpty(adUnit)) {
            boolean result = RewardVideoManager.get(adUnit).displayIfReady(this, new RewardVideoManager.OnVideoDisplayListener() {
                @Override
                public void onReward() {
                    sendingTodayCountAward(type, coin, getTaskId(type));
                }
            });

            if (!result) {
                ToastUtil.show("视频还在加载中, 请稍后再试");

                if (!RewardVideoManager.get(adUnit).isReady()) {
                    RewardVideoManager.get(adUnit).loadIfNecessary(this, RewardVideoManager.RewardVideoScene.LuckyTurntable);
                }
            }
        }
    }

    /**
     * Submits the claim before the dialog opens, so the server request does not depend on the
     * dialog. The dialog shows the caller's coin amount and an empty video unit.
     */
    private void showGetRewardDialog(final int type, final int coin, final String taskId) {
        ReportEventWrapper.get().reportEvent("new_spinner_boxdialog_show");

        sendingTodayCountAward(type, coin, getTaskId(type));
        if (!isFinishing()) {
            new GetGoldCoinsSevenGuaranteedDialog(LuckyTurntableActivity.this)
                    .setBottomFLAdUnit(RemoteConfigManager.get().getLuckyTurntableFeedListNewAdUnit())
                    .setVideoUnit("", "金币翻倍")
                    .setTitleText("恭喜获得", coin)
                    .setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true)
                    .displaySafely(this);
        }
    }

    /**
     * Shows a loading alert and submits the given task with the coin amount. Both callbacks
     * dismiss the alert without checking whether the activity is finishing.
     */
    private void sendingTodayCountAward(int type, int coin, String taskId) {
        displayLoadingAlert("正在领取奖励");
        RestManager.get().startSubmitTask(this, taskId, coin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                dismissLoadingAlert();

                ReportEventWrapper.get().reportEvent("CountAward", "success: " + taskId);
                int this_coin = response.data.coinDelta;
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                // Types 0 to 4 log the matching per-chest record; type 5, and any other value,
                // logs a big-coin record. The server coinDelta, not the requested amount, is what
                // gets recorded and added to totalCoin.
                if (type == 0) {
                    CoinRecordHelper.getsInstance().addNewCoinRecordFromLuckTurntableContinues0(this_coin);
                } else if (type == 1) {
                    CoinRecordHelper.getsInstance().addNewCoinRecordFromLuckTurntableContinues1(this_coin);
                } else if (type == 2) {
                    CoinRecordHelper.getsInstance().addNewCoinRecordFromLuckTurntableContinues2(this_coin);
                } else if (type == 3) {
                    CoinRecordHelper.getsInstance().addNewCoinRecordFromLuckTurntableContinues3(this_coin);
                } else if (type == 4) {
                    CoinRecordHelper.getsInstance().addNewCoinRecordFromLuckTurntableContinues4(this_coin);
                } else {
                    CoinRecordHelper.getsInstance().addNewBigCoinRecordFromLuckTurntable(this_coin);
                }
                totalCoin += this_coin;
                updateState(1);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ReportEventWrapper.get().reportEvent("CountAward", "fail: " + taskId + "  " + message + ",  userId: " + RestManager.get().getCurrentUserId());
                dismissLoadingAlert();
                // For codes -8 and -11, a failure timestamp is stored under taskId and a redraw is
                // posted to the main thread so the chests become disabled. Other codes only show a
                // toast and leave the chests as they are.
                if (code == -8 || code == -11) {
                    ToastUtil.show(getString(R.string.em_get_reward_consumed));
                    recordSpinnerUpRewardFailed(taskId);
                    HandlerUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            updateState(1);
                        }
                    });
                } else {
                    ToastUtil.show(getString(R.string.em_get_reward_failed));
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        // Lets the window show over the lock screen, dismisses the keyguard and keeps the screen
        // on; the flags are added before the superclass call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onAttachedToWindow();
    }

}
