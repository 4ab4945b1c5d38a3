/*
 * Runs one scratch-card round: the card arrives as JSON in the launch intent, and the activity
 * builds a six-cell symbol grid under a top scratch layer and a random coin number under a bottom
 * layer. When both layers are scratched to completion, whichever finishes second submits the
 * reward to the server. The prize is the card's own prize when the grid holds three theme symbols,
 * otherwise the bottom number. A result dialog then offers a video that doubles the reward through
 * a second server call, and closing either dialog finishes the activity. Several rewarded, feed
 * and interstitial ads are preloaded on entry, and an entry video may be shown through a fallback
 * chain of ad sources.
 */
package com.talrarel.earnmoney.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.adapter.GridViewAdapter;
import com.talrarel.earnmoney.adapter.GridViewLightAdapter;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.config.LuckyCard;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.db.helper.LuckyCardRecordHelper;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.GsonUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.PathAnim;
import com.talrarel.earnmoney.view.ScratchDialog;
import com.talrarel.earnmoney.view.ScratchView;
import com.talrarel.earnmoney.view.SystemUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFiveGuaranteedDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ScratchCardActivity extends BaseActivity {

    /**
     * Intent extra key under which the launcher stores the card serialized as JSON and parseIntent
     * reads it back.
     */
    private static final String PARAM_KEY_CARD_OBJ = "card_obj";
    private static final String TAG = "ScratchCardActivity";

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.winSign_iv)
    ImageView winSignIv;
    @BindView(R.id.mGridView)
    GridView mGridView;
    @BindView(R.id.lightGridView)
    GridView lightGridView;
    @BindView(R.id.bottom_win_tv)
    TextView bottomWinTv;
    @BindView(R.id.cardAward_tv)
    TextView cardAwardtv;
    @BindView(R.id.scratchTop_view)
    ScratchView mScratchTopView;
    @BindView(R.id.scratch_bottom_view)
    ScratchView mScratchBottomView;
    @BindView(R.id.tip_iv)
    ImageView tipIv;
    @BindView(R.id.gold_tv)
    TextView goldTv;
    @BindView(R.id.total_gold_icon)
    TextView totalGoldIcon;
    @BindView(R.id.hand_icon_iv)
    ImageView handIconIv;

    /**
     * Card being played; cardId is 1-based and indexes smallThemeArray, and prizeNum is the top
     * prize.
     */
    private LuckyCard card;
    /**
     * Set by each layer's onCompleted; each handler checks the other flag after setting its own,
     * so only the second completion delivers the award.
     */
    private boolean isTopScratched;
    private boolean isBottomScratched;

    /**
     * Set on any scratch progress from either layer.
     */
    boolean isStartScratch;
    /**
     * True when setTopPrize placed three theme symbols, which makes the award card.prizeNum
     * instead of the bottom number.
     */
    boolean isTopPrize = false;

    private GridViewAdapter gridAdapter;
    private GridViewLightAdapter lightAdapter;

    /**
     * Drawable ids shown in the top grid, always six: top decoys plus 6 - top theme images,
     * shuffled.
     */
    private List<Integer> mItemBitmaps = new ArrayList<>();
    /**
     * Six identical light drawables for the overlay grid; positions listed in prizeImgIndex are
     * highlighted when the top layer completes.
     */
    private List<Integer> lightBitmapList = new ArrayList<>();

    /**
     * Twelve decoy symbols; setTopPrize picks distinct indices from this array.
     */
    private int[] smallPicArray = {R.drawable.small_1, R.drawable.small_2, R.drawable.small_3, R.drawable.small_4, R.drawable.small_5,
            R.drawable.small_6, R.drawable.small_7, R.drawable.small_8, R.drawable.small_9, R.drawable.small_10, R.drawable.small_11,
            R.drawable.small_12};

    /**
     * Twenty theme symbols, indexed by card.cardId - 1, so cardId must lie in 1..20.
     */
    private int[] smallThemeArray = {R.drawable.world_cup_small, R.drawable.sea_small, R.drawable.rolls_royce_small,
            R.drawable.gift_small, R.drawable.make_fortune_small, R.drawable.god_wealth_small, R.drawable.shop_car_small,
            R.drawable.money_tree_small, R.drawable.dragon_small, R.drawable.holiday_small, R.drawable.romantic_night_small,
            R.drawable.cray_small, R.drawable.breakfirst_small, R.drawable.miner_small, R.drawable.first_love_small,
            R.drawable.warehouse_small, R.drawable.dimension_door_small, R.drawable.meal_small, R.drawable.ceo_small,
            R.drawable.zillionaire_small};

    /**
     * Today's card count including this one: stored records for today plus one.
     */
    int todayAllCount;
    private UpdatRewaVideoBean updatRewaVideoBean;
    /**
     * Ad source chosen by the last applyAdvertising call, reused when the listener shows the video
     * later.
     */
    private AdPlatform platform;
    /**
     * Position in the ad list currently being tried; advanced on load failure or ad error.
     */
    private int adIndex;
    public int prizeNum;

    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * Set when a source has loaded but is not yet ready, so onAdReadyOrLoad shows it once it
     * becomes ready.
     */
    private boolean showAd = false;
    /**
     * Record id from the reward submission, needed by the doubling request; empty means there is
     * nothing to double.
     */
    private String preRecordId = "";

    /**
     * Starts this activity with the card serialized to JSON, because the intent carries it as a
     * string extra.
     */
    public static void gotoScratchCardActivity(Activity activity, LuckyCard card) {
        Intent intent = new Intent(activity, ScratchCardActivity.class);
        intent.putExtra(PARAM_KEY_CARD_OBJ, GsonUtil.objectToJsonString(card));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the entry event, hides the navigation bar and starts ad preloading before the
        // layout is used.
        super.onCreate(savedInstanceState);
        ReportEventWrapper.get().reportEvent("lucky_card_enter");
        SystemUtil.getInstance().hideSystemNavigationBar(ScratchCardActivity.this);

        preloadDoubleRewardAd();
        initPreload();
    }

    private void initPreload() {
        // Clears the ad report points so a new preload cycle starts from an empty list.
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }

        // 底部信息流
        TaurusXAdLoader.loadFeedList(this, RemoteConfigManager.get().getLuckyCardBottomFeedListAdUnit(), 3);
        // 双倍激励视频
        TaurusXAdLoader.loadRewardedVideo(this, RemoteConfigManager.get().getLuckyCardDoubleRewardVideoAdUnit());
        //关闭弹窗全屏视频
        TaurusXAdLoader.loadInterstitial(this, GuessidiomsConstant.GUAGUALE_CLOSE_DIAOLOG_FULL_VIDEO());
        // 刮刮乐 进入 刮卡激励广告预加载
        TaurusXAdLoader.loadRewardedVideo(this, GuessidiomsConstant.GUESS_IDIOM_INCENTIVE_SCRATCH_CARDS());
    }

    @Override
    public void parseIntent() {
        super.parseIntent();
        // Example: with four records stored for today's yyyyMMdd date, todayAllCount becomes 5,
        // which is a reported milestone.
        todayAllCount = LuckyCardRecordHelper.getsInstance().getAllCount(DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT)) + 1;
        reportTodayAllCount(todayAllCount);
        Intent intent = getIntent();
        if (intent != null) {
            String cardObjStr = intent.getStringExtra(PARAM_KEY_CARD_OBJ);
            card = GsonUtil.objectFromJsonString(cardObjStr, LuckyCard.class);
        }
    }

    private void reportTodayAllCount(int todayAllCount1) {

        // Reports only at fixed milestone counts; any other count sends nothing.
        switch (todayAllCount1) {
            case 5:
            case 8:
            case 10:
            case 15:
            case 18:
            case 20:
            case 25:
            case 30:
            case 35:
            case 45:
            case 50:
            case 55:
            case 60:
                ReportEventWrapper.get().reportEvent("ScratchCardAmount", todayAllCount1 + "");
                break;

        }

    }

    @Override
    public int getLayout() {
        return R.layout.scratch_card_layout;
    }

    @Override
    public void initView() {
        initScratchView();
        setAwardCardInfo();
        setTextColor();

        // Persists a lifetime play counter, incremented on every entry, that drives the
        // entry-video interval.
        int count = SPUtil.getInt("lucky_card_play_count", 0) + 1;
        SPUtil.putInt("lucky_card_play_count", count);

        RewardVideoManager.get(RemoteConfigManager.get().getLuckyCardRewardVideoAdUnit())
                .loadIfNecessary(EMApp.get().getAppCtx(),
                        RewardVideoManager.RewardVideoScene.LuckyCard);

        // Example: with an interval of 3, plays 3, 6 and 9 show the entry video, provided the ad
        // flag is on.
        if (count % RemoteConfigManager.get().getLuckyCardVideoAdInterval() == 0 &&
                SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            displayEnterVideoAd();
        }

        // The tip dialog appears automatically only on the first ever play; after that it opens
        // only from tip_iv.
        if (SPUtil.getBoolean("first_scratch_tip", true)) {
            showTipDialog();
            SPUtil.putBoolean("first_scratch_tip", false);
        }
        switchStatusBar(Color.parseColor("#FF934E"));

        // Deferred with post so the hand animation starts after the view has been attached and
        // laid out.
        mScratchTopView.post(() -> {
            PathAnim.getInstance().viewAnim(mScratchTopView, handIconIv);
        });
    }

    @Override
    public void initData() {
        setCardData();
    }

    private void setAwardCardInfo() {
        totalGoldIcon.setText(String.valueOf(CoinRecordHelper.getsInstance().getAllCoin()));
        // Shows the theme symbol for this card and its prize, suffixed with yuan when isCash is
        // true, otherwise with gold coins.
        winSignIv.setImageResource(smallThemeArray[card.cardId - 1]);
        if (card.isCash) {
            cardAwardtv.setText(card.prizeNum + "元");
        } else {
            cardAwardtv.setText(card.prizeNum + "金币");
        }
    }

    private void setTextColor() {
        // A vertical gradient from yellow to amber spanning one text height; CLAMP keeps the end
        // colors beyond that height, and both text views share it.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, goldTv.getPaint().getTextSize(),
                Color.parseColor("#FFE901"), Color.parseColor("#FBB701"), Shader.TileMode.CLAMP);
        goldTv.getPaint().setShader(linearGradient);
        bottomWinTv.getPaint().setShader(linearGradient);
    }

    @OnClick({R.id.back_iv, R.id.tip_iv})
    public void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Back presses and the back icon both open the confirmation dialog rather than
                // finishing directly.
                ScratchDialog.getInstance().showBackDialog(ScratchCardActivity.this);
                break;

            case R.id.tip_iv:
                showTipDialog();
                break;
        }
    }

    private void showTipDialog() {
        // Builds its own gradient because the dialog's text views are separate from the
        // activity's.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, goldTv.getPaint().getTextSize(),
                Color.parseColor("#FFE901"), Color.parseColor("#FBB701"), Shader.TileMode.CLAMP);
        AlertDialog.Builder noBgDialogBuild = new AlertDialog.Builder(ScratchCardActivity.this, R.style.dialogNoBg);
        View aView = View.inflate(this, R.layout.tip_dialog_layout, null);
        noBgDialogBuild.setView(aView);
        noBgDialogBuild.setCancelable(true);
        AlertDialog dialog = noBgDialogBuild.create();
        dialog.show();
        TextView topTipTv = (TextView) aView.findViewById(R.id.top_tip_tv);
        topTipTv.getPaint().setShader(linearGradient);
        TextView bottomTipTv = (TextView) aView.findViewById(R.id.bottom_tip_tv);
        bottomTipTv.getPaint().setShader(linearGradient);
        TextView goldNumTv = (TextView) aView.findViewById(R.id.gold_num_tv);
        if (card.isCash) {
            goldNumTv.setText(card.prizeNum + "元");
        } else {
            goldNumTv.setText(card.prizeNum + "金币");
        }
        // The dialog is cancelable, and this button only dismisses it.
        aView.findViewById(R.id.scratch_card_bt).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    private void displayEnterVideoAd() {
        ReportEventWrapper.get().reportEvent("scratch_enter_reward_video_show", "scratch_enter_reward_video_show");
        // The entry video goes through the server-supplied ad list first; loadingLocal falls back
        // to the local rewarded video manager if that request fails.
        loadingLocal();
    }

    /**
     * Tries ad source count of the list as a waterfall. If it did not load, the method recurses to
     * the next index until the list ends; if it loaded and is ready, it is shown; if it loaded but
     * is not ready, showAd defers showing to onAdReadyOrLoad.
     */
    private void applyAdvertising(int count, UpdatRewaVideoBean updatRewaVideoBean) {

        ReportAdPoint adPoint = new ReportAdPoint();
        adPoint.ad_unit = "ScratchCard";
        adPoint.ad_unit_name = "刮刮卡";
        // Describes the chosen entry for reporting: format, ad id and child platform come from the
        // list item.
        adPoint.format = updatRewaVideoBean.data.adList.get(count).type;
        adPoint.ad_id = updatRewaVideoBean.data.adList.get(count).adId;
        adPoint.platform = updatRewaVideoBean.data.adList.get(count).childPlatform;

        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(ScratchCardActivity.this, updatRewaVideoBean.data.adList.get(count), adPoint,
                multipleRewardedAdListener);
        if (!platform.loaded) {
            // Example: a list of three sources where index 0 fails moves to index 1; if index 2
            // also fails the chain stops without showing anything.
            count = count + 1;
            adIndex = count;
            if (count < this.updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(count, this.updatRewaVideoBean);
            }
        } else {
            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(ScratchCardActivity.this, platform, multipleRewardedAdListener);
                showAd = false;
            } else {
                showAd = true;
                ToastUtil.show("正在加载广告，请稍后");
            }
        }

    }

    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        // Stores the list in the field because the retry branches and onAdError read it from
        // there, then restarts at index 0.
        this.updatRewaVideoBean = updatRewaVideoBean;
        adIndex = 0;
        applyAdvertising(adIndex, this.updatRewaVideoBean);
    }

    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {

            // Shows only when an earlier attempt asked for it; showAd is reset either way so the
            // video is not shown again on a later callback.
            if (showAd && MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(ScratchCardActivity.this, platform, multipleRewardedAdListener);
            }
            showAd = false;
        }

        @Override
        public void onAdClick(String placementId) {
        }

        @Override
        public void onAdFinish(String placementId, String extra, String errorMsg) {

        }

        @Override
        public void onAdClose(String placementId, String ad_id) {

        }

        @Override
        public void onAdShow(String placementId) {
            ToastUtil.show("看完视频领奖励哦");

        }

        @Override
        public void onAdError(String error) {
            // An error from the current source moves the waterfall on to the next one, if any.
            adIndex = adIndex + 1;
            if (adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean);
            }
        }
    };

    private void loadingLocal() {
        MultipleAdUtils.getInstance().loadjiliAdDataReq(ScratchCardActivity.this, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                showRewarVideo(updatRewaVideoBean);
            }

            @Override
            public void onFailed(int code, String message) {
                // Fallback when the ad list request fails: shows the manager's video if one is
                // ready, then asks it to load another.
                RewardVideoManager.get(RemoteConfigManager.get().getLuckyCardRewardVideoAdUnit())
                        .displayIfReady(ScratchCardActivity.this);
                RewardVideoManager.get(RemoteConfigManager.get().getLuckyCardRewardVideoAdUnit()).loadIfNecessary(EMApp.get().getAppCtx(),
                        RewardVideoManager.RewardVideoScene.LuckyCard);
            }
        });
    }

    private void initScratchView() {

        // Returns false so the ScratchView still receives the touch; this handler only stops the
        // hand hint on the first press.
        mScratchTopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当开始刮的时候停止手的动画
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (handIconIv.getVisibility() == View.VISIBLE) {
                        handIconIv.clearAnimation();
                        handIconIv.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        mScratchTopView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                if (handIconIv != null && handIconIv.getVisibility() == View.VISIBLE) {
                    handIconIv.clearAnimation();
                    handIconIv.setVisibility(View.GONE);
                }
                isStartScratch = true;
            }

            @Override
            public void onCompleted(View view) {
                ReportEventWrapper.get().reportEvent("Luckycard_Play");
                // The play event is reported first, but nothing else runs once the activity is
                // finishing.
                if (isFinishing()) {
                    return;
                }

                isTopScratched = true;

                // Lights up the grid cells holding the theme symbol, using positions computed
                // after the shuffle.
                lightAdapter.updateData(prizeImgIndex);

                statScratchCard(true);
                // The bottom number is the text written by setBottomPrize.
                int bottomNum = Integer.parseInt(bottomWinTv.getText().toString());

                if (isBottomScratched) {
                    // Runs only if the bottom layer completed first; otherwise the bottom handler
                    // delivers the award.
                    deliverScratchAward(isTopPrize ? card.prizeNum : bottomNum);
                }
                // Stores a record for this card id whenever the top layer completes, whether or
                // not the award has been delivered.
                handleScratchResult();

            }
        });
        mScratchTopView.setWatermark(R.drawable.scratch_top_bg);
        mScratchTopView.setEraserSize(200f);
        // The layer counts as fully scratched at 65 percent erased.
        mScratchTopView.setMaxPercent(65);
        gridAdapter = new GridViewAdapter(this, mItemBitmaps);
        mGridView.setAdapter(gridAdapter);

        mScratchBottomView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                if (handIconIv != null && handIconIv.getVisibility() == View.VISIBLE) {
                    handIconIv.clearAnimation();
                    handIconIv.setVisibility(View.GONE);
                }
                isStartScratch = true;

                // On scratch progress of the bottom layer, shows the incentive video preloaded in
                // initPreload when the ad flag is on and that video is ready.
                if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                    if (TaurusXAdLoader.isRewardedVideoReady(GuessidiomsConstant.GUESS_IDIOM_INCENTIVE_SCRATCH_CARDS())) {
                        TaurusXAdLoader.showRewardedVideo(ScratchCardActivity.this, GuessidiomsConstant.GUESS_IDIOM_INCENTIVE_SCRATCH_CARDS());
                    }
                }

            }

            @Override
            public void onCompleted(View view) {
                ReportEventWrapper.get().reportEvent("Luckycard_Play");
                // 新手任务 刮刮卡
                NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.card.new_task_id);


                isBottomScratched = true;
                // The award is only considered when the bottom number is present, so parseInt
                // below gets a value.
                if (bottomWinTv != null && !TextUtils.isEmpty(bottomWinTv.getText().toString())) {
                    statScratchCard(false);
                    if (isTopScratched) {
                        int bottomNum = Integer.parseInt(bottomWinTv.getText().toString());
                        // Same rule as the top handler: the card prize wins over the bottom number
                        // only when the grid is a winning one.
                        deliverScratchAward(isTopPrize ? card.prizeNum : bottomNum);
                    }
                }
            }
        });
        mScratchBottomView.setWatermark(R.drawable.scratch_bottom_bg);
        mScratchBottomView.setEraserSize(200f);
        mScratchBottomView.setMaxPercent(65);

        // Six light cells, matching the six cells of the top grid.
        for (int i = 0; i < 6; i++) {
            lightBitmapList.add(R.drawable.light_small);
        }
        lightAdapter = new GridViewLightAdapter(this, lightBitmapList);
        lightGridView.setAdapter(lightAdapter);
    }

    /**
     * Submits the scratch card task for the given coin amount while a loading alert is shown; on
     * success it updates local records and balance and opens the result dialog; on failure it
     * shows a toast.
     */
    private void deliverScratchAward(int coin) {

        displayLoadingAlert("正在获取奖励");

        String taskId = CoinTaskConfig.getScratchCardTaskId();
        RestManager.get().startSubmitTask(this, taskId, coin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse dataResult) {
                super.onSuccess(dataResult);

                dismissLoadingAlert();
                // Sets a persisted flag and posts a matching event for other screens.
                SPUtil.putBoolean("First_MainProfitActivity", true);
                EventBus.getDefault().post("First_MainProfitActivity");

                // Kept so the doubling request can reference this reward record.
                preRecordId = dataResult.data.record.id;
                // 开启成功统计
                ReportEventWrapper.get().reportEvent("Scratch", "success");

                //更新列表
                int coinDelta = dataResult.data.coinDelta;
                // The locally recorded amount is the server's coinDelta, not the requested coin
                // value.
                CoinRecordHelper.getsInstance().addNewCoinRecordFromScratchCard(coinDelta);

                // 更新余额
                int balance = dataResult.data.currentCoin;
                float cash = dataResult.data.currentCash;
                UserPersist.updateBalance(balance, cash);

                // refresh total coin text
                refreshTotalCoin();

                SPUtil.putBoolean("play_scratch", true);
                // Stores the remaining bonus value returned by the server.
                SPUtil.putFloat("scratch_limit_date_bonus", dataResult.data.restBonus);

                // 展示双倍激励弹框
                if (!isFinishing()) {
                    // The result dialog shows coinDelta and offers a x2 video; closing it finishes
                    // the activity.
                    GetGoldCoinsFiveGuaranteedDialog dialog = new GetGoldCoinsFiveGuaranteedDialog(ScratchCardActivity.this)
                            .setBottomFLAdUnit(RemoteConfigManager.get().getLuckyCardBottomFeedListAdUnit())
                            .setTitleText("恭喜获得", coinDelta)
                            .setVideoUnit(RemoteConfigManager.get().getLuckyCardDoubleRewardVideoAdUnit(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setOnCloseListener(new GetGoldCoinsFiveGuaranteedDialog.OnDialogCloseListener() {
                                @Override
                                public void onDialogClosed() {
                                    finish();
                                }
                            }).setVideoPlayListener(new GetGoldCoinsFiveGuaranteedDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsFiveGuaranteedDialog dialog1) {
                                    super.onVideoPlayClosed(dialog1);
                                    dialog1.dismiss();
                                    // An empty record id means no reward is available to double
                                    // here, so only a failure toast is shown.
                                    if (TextUtils.isEmpty(preRecordId)) {
                                        ToastUtil.show("翻倍失败");
                                        return;
                                    } else {
                                        ReportEventWrapper.get().reportEvent("scratch_card_reward_dialog_click_double", "scratch_card_reward_dialog_click_double");
                                        // Asks the server to multiply the recorded reward by 2 for
                                        // the scratch card task.
                                        RestManager.get().startMultiplyTask(ScratchCardActivity.this, CoinTaskConfig.getScratchCardTaskId(), preRecordId,
                                                2, new RestManager.MultiplyTaskCallback() {
                                                    @Override
                                                    public void onSuccess(MultiplyTaskResponse data) {
                                                        int coinDelta = data.data.coinDelta;
                                                        // Cleared after success so the same record is not
                                                        // doubled a second time from this screen.
                                                        preRecordId = "";

                                                        if (ScratchCardActivity.this != null) {
                                                            // The second dialog shows the extra coins and may
                                                            // play a full-screen ad on close before finishing
                                                            // the activity.
                                                            GetGoldCoinsFiveGuaranteedDialog doubleDialog = new GetGoldCoinsFiveGuaranteedDialog(ScratchCardActivity.this)
                                                                    .setTitleText("恭喜获取", coinDelta)
                                                                    .setBottomFLAdUnit(RemoteConfigManager.get().getLuckyCardBottomFeedListAdUnit())
                                                                    .setCloseFullFLUnit(GuessidiomsConstant.GUAGUALE_CLOSE_DIAOLOG_FULL_VIDEO(), true)
                                                                    .setOnCloseListener(new GetGoldCoinsFiveGuaranteedDialog.OnDialogCloseListener() {
                                                                        @Override
                                                                        public void onDialogClosed() {
                                                                            finish();
                                                                        }
                                                                    });
                                                            doubleDialog.displaySafely(ScratchCardActivity.this);

                                                        }

                                                        //更新列表
                                                        int coin = data.data.coinDelta;
                                                        // The double reward is stored as its own coin
                                                        // record, and the balance is updated from the server
                                                        // values.
                                                        CoinRecordHelper.getsInstance().addNewCoinRecordFromDoubleLuckyCard(coin);

                                                        // 更新余额
                                                        int balance = data.data.currentCoin;
                                                        float cash = data.data.currentCash;
                                                        UserPersist.updateBalance(balance, cash);
                                                    }

                                                    @Override
                                                    public void onFailed(int code, String reason) {
                                                        ToastUtil.show("翻倍失败：" + reason);
                                                    }
                                                });
                                    }


                                }

                            });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // do nothing
                        }
                    });
                    // Shown only when the activity is not finishing, since the dialog needs a live
                    // window.
                    dialog.displaySafely(ScratchCardActivity.this);
                }


            }

            @Override
            public void onFailed(int code, String reason) {
                super.onFailed(code, reason);

                dismissLoadingAlert();
                // Reports the failure reason together with the current user id.
                ReportEventWrapper.get().reportEvent("Scratch", "fail: " + reason + ",  userId: " + RestManager.get().getCurrentUserId());

                if (!isFinishing()) {
                    // Code -11 gets the already-consumed message; every other code gets the
                    // generic failure message.
                    if (code == -11) {
                        ToastUtil.show(getString(R.string.em_get_reward_consumed));
                    } else {
                        ToastUtil.show(getString(R.string.em_get_reward_failed));
                    }
                }
            }
        });

    }

    /**
     * Re-reads the total from the local coin records so the header matches the new balance.
     */
    private void refreshTotalCoin() {
        if (totalGoldIcon != null) {
            totalGoldIcon.setText(String.valueOf(CoinRecordHelper.getsInstance().getAllCoin()));
        }
    }

    /**
     * Grid positions of the theme symbol after shuffling, filled by getPrizeImgIndex.
     */
    List<Integer> prizeImgIndex = new ArrayList<>();

    /**
     * Decides whether this card wins. A winning card gets three theme symbols in the top grid;
     * otherwise it gets four or five decoys with two or one theme symbol. The bottom number is set
     * in every case.
     */
    private void setCardData() {

        prizeNum = card.prizeNum;

        int top;
        //设置中奖图片逻辑
        if (new Random().nextInt(100) <= CoinStageManager.getCardShot() && !CoinStageManager.isStageUp()) {
            top = 3;
            //设置底部数字
            setBottomPrize();
        } else {
            // nextInt(10) > 5 covers 6..9, so four decoys come up four times in ten and five
            // decoys six times in ten.
            if (new Random().nextInt(10) > 5) {
                top = 4;
            } else {
                top = 5;
            }
            setBottomPrize();
        }
        setTopPrize(top);
    }

    /**
     * Fills the grid with top distinct decoys and 6 - top copies of the theme symbol, then
     * shuffles. Only top == 3 puts three matching symbols on the card.
     */
    private void setTopPrize(int top) {
        isTopPrize = top == 3;
        //设置顶部奖品
        Set<Integer> randomSet = new HashSet<>();
        Random random = new Random();
        // The set drops duplicates, so the loop runs until top distinct indices out of 12 have
        // been drawn.
        while (randomSet.size() < top) {
            randomSet.add(random.nextInt(smallPicArray.length));
        }
        // 用迭代器来遍历集合
        Iterator<Integer> iterator = randomSet.iterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            mItemBitmaps.add(smallPicArray[index]);
        }
        if (top == 3) {
            mItemBitmaps.add(smallThemeArray[card.cardId - 1]);
            mItemBitmaps.add(smallThemeArray[card.cardId - 1]);
            mItemBitmaps.add(smallThemeArray[card.cardId - 1]);
        } else if (top == 4) {
            mItemBitmaps.add(smallThemeArray[card.cardId - 1]);
            mItemBitmaps.add(smallThemeArray[card.cardId - 1]);
        } else {
            mItemBitmaps.add(smallThemeArray[card.cardId - 1]);
        }

        // Shuffling makes the set's iteration order irrelevant and spreads the theme symbols
        // across the six cells.
        Collections.shuffle(mItemBitmaps);
        getPrizeImgIndex(smallThemeArray[card.cardId - 1]);
    }

    /**
     * Example: after a shuffle giving [a, T, b, T, c, T] with T the theme id, the positions 1, 3
     * and 5 are collected.
     */
    private void getPrizeImgIndex(int prizeImgId) {
        for (int i = 0; i < mItemBitmaps.size(); i++) {
            // The Integer element is unboxed, so this compares drawable id values.
            if (mItemBitmaps.get(i) == prizeImgId) {
                prizeImgIndex.add(i);
            }
        }
    }

    private void setBottomPrize() {
        // Picks the bottom coin value between the stage's minimum and maximum; it becomes the
        // award when the top grid does not win.
        bottomWinTv.setText(String.valueOf(RandomUtils.randomBetween(CoinStageManager.getCardBottomMinCoin(),
                CoinStageManager.getCardBottomMaxCoin())));
    }

    private void handleScratchResult() {
        // 记录已刮的卡片
        LuckyCardRecordHelper.getsInstance().addNewRecord(card.cardId);
    }

    @Override
    public void onBackPressed() {
        ScratchDialog.getInstance().showBackDialog(ScratchCardActivity.this);
    }

    /**
     * Reports the prize for each layer: the top report sends card.prizeNum on a win and 0
     * otherwise, and the bottom report sends the displayed number.
     */
    private void statScratchCard(boolean isTopScratch) {
        if (isTopScratch) {
            Map<String, String> keyValue = new HashMap<>();
            if (isTopPrize) {
                keyValue.put("cardPrize", "" + card.prizeNum);
            } else {
                keyValue.put("cardPrize", "0");
            }
            ReportEventWrapper.get().reportKVEvent("scratch_card_top_prize", keyValue);

        } else {
            Map<String, String> keyValue = new HashMap<>();
            keyValue.put("cardPrize", bottomWinTv.getText().toString());
            ReportEventWrapper.get().reportKVEvent("scratch_card_bottom_prize", keyValue);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 刮刮乐结果展示页 双倍领取激励广告预加载
    private void preloadDoubleRewardAd() {
        // Preloads the doubling video only when the ad flag is on and the coin balance does not
        // exceed TASK_STAGE_2.
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            return;
        }

        // 金币数量超过 TASK_STAGE_2 时不预加载
        int coin = UserPersist.getCoinBalance();
        // Example: a balance above TASK_STAGE_2 returns here, so the result dialog's video is not
        // loaded in advance.
        if (coin > CoinTaskConfig.TASK_STAGE_2) {
            return;
        }

        // 预加载广告
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            RewardVideoManager.get(RemoteConfigManager.get().getLuckyCardDoubleRewardVideoAdUnit())
                    .loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.LuckyCardDouble);
        }
    }
}
