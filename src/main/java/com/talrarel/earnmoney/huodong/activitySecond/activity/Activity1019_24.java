/*
 * Runs a single-event lottery screen. It loads the event's ActivitysInfo by the id read in
 * parseIntent, builds the prize wheel's slots in initNineWheelData and its award-to-slot map in
 * initAwardData, and styles the page from remote images and colours. A tap on the go button passes
 * a chain of checks based on ConfigHelper_1019_24.getCurLotteryIndex, then asks the helper for an
 * award key, maps that key to a slot, spins the panel and confirms the draw with lotteryOk before
 * showing a lucky-box or debris dialog. The shared wheelIsRun flag stays set from the start of a
 * draw until a dialog closes or an error returns. The lucky-box dialog can start a rewarded-video
 * chain through applyAdvertising, or show the interstitial that preLoadAwardVideo began loading.
 */
package com.talrarel.earnmoney.huodong.activitySecond.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.BaseActivity;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.huodong.ActivityAwardAdapter;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.SummerLuckyMonkeyPanelView;
import com.talrarel.earnmoney.huodong.SummerLuckyUserScrollAdapter;
import com.talrarel.earnmoney.huodong.activitySecond.db.ConfigHelper_1019_24;
import com.talrarel.earnmoney.huodong.bean.ActivityBean;
import com.talrarel.earnmoney.huodong.lottery.config.LuckyBoxStyleConfig;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.huodong.summerDialog.ActivityRuleDialog;
import com.talrarel.earnmoney.huodong.summerDialog.GetDebrisDialog;
import com.talrarel.earnmoney.huodong.summerDialog.PrizeRecordDialog;
import com.talrarel.earnmoney.huodong.summerDialog.SummerNoStartDialog;
import com.talrarel.earnmoney.huodong.summerDialog.TurnRedpacketDialog;
import com.talrarel.earnmoney.interfaces.OnDialogListener;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.GlideUtils;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.utils.Utils;
import com.talrarel.earnmoney.view.BackDialog;
import com.talrarel.earnmoney.view.DontTouchRecycle;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinTaskConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Activity1019_24 extends BaseActivity {
    /**
     * SPUtil key for the moment the last draw request was sent. It is written at the end of
     * goToGetReward and read nowhere in this class.
     */
    private static final String PREPLAYNINEWHEELTIME = "prePlayNineWheelTime";
    private static final String TAG = Activity1019_24.class.getSimpleName();

    @BindView(R.id.titleBkgIv)
    ImageView titleBkgIv;
    @BindView(R.id.bkgIv)
    ImageView bkgIv;
    @BindView(R.id.exchangeTimeTextView)
    TextView exchangeTimeTextView;
    @BindView(R.id.summerLuckyMonkeyPanelView)
    SummerLuckyMonkeyPanelView summerNineWheel;
    @BindView(R.id.summer_lottery_chance_textView)
    TextView summerLotteryChanceTextView;
    @BindView(R.id.nineWheelGo)
    ImageView nineWheelGo;
    @BindView(R.id.summerTitle)
    ImageView summerTitle;

    @BindView(R.id.summer_collect_debris_desc)
    ImageView summerCollectDebrisDescImageView;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.luckyUserScroll)
    DontTouchRecycle luckyUserScrollRecyclerView;
    @BindView(R.id.coinTipIv)
    ImageView coinTipIv;
    @BindView(R.id.startTimeTextView)
    TextView startTimeTextView;
    @BindView(R.id.wheel_layout)
    ConstraintLayout wheelLayout;
    @BindView(R.id.coin_detail_back)
    ImageView coin_detail_back;

    /**
     * Found by findViewById in initView with a different id from luckyUserScrollRecyclerView. This
     * view gets the adapter and the timed auto-scroll, while luckyUserScrollRecyclerView only gets
     * its background shape colour in updateLayout.
     */
    private RecyclerView luckyUserScroll;

    /**
     * Display names for the horizontally scrolling winner list. getPhoneData hands them to
     * SummerLuckyUserScrollAdapter in the order written here.
     */
    private static final String[] phoneHead = {
            "晨光***",
            "青松明月",
            "用户a7k2m9qx",
            "云朵***",
            "用户b3n8t4wz",
            "用户c9p1r6ld",
            "用户d2f7h5sk",
            "用户e6j3v8ny",
            "用户f4m9q2tc",
            "用户g8r5w1xb",
            "海风***",
            "白桦***",
            "用户h1t6y3pe",
            "用户j5x2a8gu",
            "用户k7b4c9fo",
            "用户m3d8e1vi",
            "秋***",
            "用户n9g2k5wa",
            "蓝天***",
            "橙子***",
            "用户p4h7l3zr",
            "用户q8s1u6jd",
            "松果***",
            "用户r2v5x9cm",
            "用户s6w3z7ek",
            "用户t1y8b4hq",
            "竹林***",
            "远航清泉***",
            "用户u5c2f6np",
            "用户v9e7g3ls",
            "用户w3i1j8tx",
            "用户x7k4m2rb",
            "用户y2n9p5fh",
            "~暖阳***",
            "柠檬西瓜***",
            "用户z6q3s7dj",
            "用户a4t8v1ke",
            "B~晚霞***",
            "用户b8w5x2mo",
            "春燕***",
            "用户c1y9a6qu",
            "用户d5b3d8ig",
            "用户e9c7f1wl",
            "用户f3e4h9pz",
            "用户g7g1j5sv",
            "用户h2i8k3ya",
            "朝露***",
            "用户j6l5n7ct",
            "用户k1m2p9xe",
            "用户m5o6r4bh",
            "用户n9q3t8fk",
            "用户p3s7v2jn",
            "用户q7u4w6mr",
            "用户r2w8y1qd",
            "用户s6y5a3ub",
            "用户t1a9c7yf",
            "用户u5c6e2ci",
            "冬青***",
            "用户v9e3g8hl",
            "用户w3g7i4ko",
            "用户x8i4k9ns",
            "木棉***",
            "用户y2k1m5rv",
            "石榴***",
            "用户z6m8o3tw",
            "用户a1o5q7xz",
            "用户b5q2s9bc",
            "用户c9s6u1eg",
            "用户d4u3w6hj",
            "用户e8w7y2lm",
            "用户f2y4a8pq",
            "用户g6a1c3st",
            "用户h1c8e7vx",
            "北辰南***",
            "用户j5e5g1ya",
            "用户k9g2i6cd",
            "用户m3i9k4fg",
            "黄鹂***",
            "用户n7k6m8ij",
            "用户p2m3o2lm",
            "用户q6o7q5op",
            "用户r1q4s9rs",
            "蜻蜓点水***",
            "葡萄***",
            "sunny...",
            "用户s5s1u3uv",
            "用户t9u8w7xy",
            "用户u3w5y1ab",
            "森林***",
            "用户v8y2a6de",
            "湖畔***",
            "用户w2a9c4gh",
            "夏至***",
            "用户x6c6e8jk",
            "用户y1e3g2mn",
            "银****",
            "用户z5g7i5pq",
            "用户a9i4k9st",
            "苹果***",
            "用户b4k1m3vw",
            "用户c8m8o7yz",
            "彩虹麦田***",
            "书香墨竹***",
            "用户d2o5q1bc",
            "落霞***",
            "灯***",
            "用户e7q2s6ef",
            "用户f1s9u2hi",
            "用户g5u6w8kl",
            "用户h9w3y4no",
            "用户j4y7a1qr",
            "用户k8a4c9tu",
            "用户m2c1e5wx",
            "用户n6e8g3za",
            "用户p1g5i7cd",
            "用户q5i2k2fg",
            "橘猫慢***",
            "用户r9k9m6ij",
            "用户s4m6o1lm",
            "用户t8o3q8op",
            "用户u2q7s4rs",
            "用户v7s4u9uv",
            "用户w1u1w3xy",
            "用户x5w8y7ab",
            "用户y9y5a2de",
            "沙漠里的***",
            "用户z4a2c6gh",
            "用户a8c9e1jk",
            "灯塔***",
            "用户b2e6g5mn",
            "用户c7g3i9pq",
            "用户d1i7k3st",
            "用户e5k4m8vw",
            "用户f9m1o2yz",
            "用户g4o8q6bc",
            "用户h8q5s1ef",
            "用户j2s2u5hi",
            "秦****",
            "用户k6u9w9kl",
            "用户m1w6y4no",
            "用户n5y3a8qr",
            "用户p9a7c2tu",
            "用户q3c4e6wx",
            "用户r8e1g1za",
            "喜欢小狗的***",
            "用户s2g8i5cd",
            "用户t6i5k9fg",
            "用户u1k2m3ij",
            "用户v5m9o7lm",
            "用户w9o6q2op",
            "用户x3q3s6rs",
            "用户y8s7u1uv",
            "用户z2u4w5xy",
            "用户a6w1y9ab",
            "用户b1y8a4de",
            "用户c5a5c8gh",
            "用户d9c2e3jk",
            "用户e3e9g7mn",
            "用户f8g6i1pq",
            "用户g2i3k5st",
            "用户h6k7m9vw",
            "用户j1m4o4yz",
            "用户k5o1q8bc",
            "用户m9q8s2ef",
            "用户n4s5u6hi",
            "用户p8u2w1kl",
            "用户q2w9y5no",
            "用户r6y6a9qr",
            "用户s1a3c4tu",
            "北极光『***",
            "用户t5c7e8wx",
            "用户u9e4g2za",
            "用户v4g1i6cd",
            "安静***",
            "用户w8i8k1fg",
            "用户x2k5m5ij",
            "用户y6m2o9lm",
            "用户z1o9q3op",
            "用户a5q6s7rs",
            "用户b9s3u2uv",
            "用户c4u7w6xy",
            "用户d8w4y1ab",
            "用户e2y1a5de",
            "用户f6a8c9gh",
            "用户g1c5e4jk",
            "用户h5e2g8mn",
            "用户j9g9i3pq",
            "用户k4i6k7st",
            "用户m8k3m2vw",
            "用户n2m7o6yz",
            "用户p6o4q1bc",
            "用户q1q1s5ef",
            "韩****",
            "用户r5s8u9hi",
            "用户s9u5w4kl",
            "用户t4w2y8no",
            "用户u8y9a3qr",
            "用户v3a6c7tu",
            "用户w7c3e2wx",

    };

    /**
     * Pixel width of luckyUserScroll, measured once on its first global layout. Each auto-scroll
     * step moves by this amount, so a step that runs while it is still 0 moves nothing.
     */
    private int width = 0;

    /**
     * Text for the "not started" dialog. It is built in initData from the event start time and
     * shown by startNineWheel when the lottery index is -1.
     */
    private String start_format;

    /**
     * 福袋弹窗样式
     */
    private List<Integer> luckyBoxStyles = new ArrayList<>(2);
    /**
     * Set in initView from activityId and read by the draw, layout, ad and dialog code, as well as
     * by refreshRewardView in initData.
     */
    private ActivitysInfo mActivitysInfo;
    private String mActId;
    /**
     * Slot where every coin award lands. initAwardData resets it to -1 and leaves it at -1 when no
     * award id contains "COIN". It is bumped by one when the lucky box is moved in front of it.
     */
    private int firstCoinAwardPos = -1;
    /**
     * Award id to wheel-slot index, rebuilt by initAwardData. goToGetReward looks up non-coin
     * award keys here.
     */
    private Map<String, Integer> nineWheelMap;
    /**
     * Replaced in parseIntent by the "activity_id" extra. getStringExtra returns null when that
     * extra is absent.
     */
    private String activityId = "0";
    /**
     * Only cleared in initPreload. Each ad load in applyAdvertising builds its own ReportAdPoint
     * rather than adding to this list.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * Pending-show flag. applyAdvertising sets it when the chosen ad is loaded but not yet ready,
     * so onAdReadyOrLoad shows the ad once it is. That callback always clears it again.
     */
    private boolean showAd = false;


    @Override
    public int getLayout() {
        return R.layout.activity1013_18_layout;
    }

    @Override
    public void initData() {
        // All dates are offsets from the event start in whole days of 86,400,000 ms, with the long
        // cast done before the multiplication. For a start on day D, the dialog text reads draw D
        // to D+4 and redemption D+5, and exchangeTimeTextView also shows D+5.
        long timeStamp = ActivityUtils.getActivityStartTimeById(activityId);
        long deltaLotteryTimeStamp = (long) 24 * 60 * 60 * 1000 * 5;
        long deltaExchnageTimeStamp = (long) 24 * 60 * 60 * 1000 * 6;
        long lotteryS = timeStamp + deltaLotteryTimeStamp;
        long exchange = timeStamp + deltaExchnageTimeStamp;
        String lotteryTime = DateUtil.millis2String(lotteryS, DateUtil.MM_DD_FORMAT);
        String lotteryStartTime = DateUtil.millis2String(timeStamp, DateUtil.MM_DD_FORMAT);
        String exchangeStartTime = DateUtil.millis2String(timeStamp + (long) 24 * 60 * 60 * 1000 * 4, DateUtil.MM_DD_FORMAT);
        String exchangeTime = DateUtil.millis2String(lotteryS, DateUtil.MM_DD_FORMAT);
        start_format = String.format("抽奖时间：%1$s-%2$s \n兑奖时间：%3$s",
                getExTime(lotteryStartTime), getExTime(exchangeStartTime), getExTime(exchangeTime));
        // lotteryS is start + 5 days, so the label names the same day as the redemption date
        // inside start_format.
        exchangeTimeTextView.setText(String.format("%1$s开启兑奖", getExTime(lotteryTime)));
        Date now_date = DateUtil2.getNowDate();
        // refreshRewardView reads mActivitysInfo, which initView assigns.
        refreshRewardView();
        DateUtil.date2Millis(now_date);
    }

    /**
     * Drops one character at index 3 when the last character is not '0' and the one before it
     * (held in month) is '0'. For an input "10-05" this gives "10-5", while "10-10" and "10-20"
     * pass through unchanged. Inputs shorter than two characters make substring throw.
     */
    private String getExTime(String time) {
        String day = time.substring(time.length() - 1, time.length());
        String month = time.substring(time.length() - 2, time.length() - 1);
        if (!day.equals("0") && month.equals("0")) {
            StringBuilder sb = new StringBuilder(time);
            sb.replace(3, 4, "");
            return sb.toString();
        } else {
            return time;
        }
    }


    @Override
    public void parseIntent() {
        super.parseIntent();
        // Runs before initView and initData read activityId only if the base class calls it first;
        // nothing here orders these calls.
        activityId = getIntent().getStringExtra("activity_id");
    }

    @Override
    public void initView() {
        // Order matters here. mActivitysInfo must be loaded before setData, initNineWheelData and
        // initAwardData read it. initNineWheelData also refills coinAwards, which goToGetReward
        // uses later. setDayDates runs before the first getCurLotteryIndex call.
        initLuckyBoxStyle();
        mActivitysInfo = ActivityUtils.getActivityInfosById(activityId);
        mActId = mActivitysInfo.actId;
        summerNineWheel.setData(this, initNineWheelData(), mActId);
        ConfigHelper_1019_24.getInstance().setDayDates(mActId);
        //每个位置所对应的礼物
        initAwardData();
        //更新页面内容
        updateLayout();
        initPreload();
        //开始抽奖
        nineWheelGo.setOnClickListener(this::startNineWheel);
        luckyUserScroll = findViewById(R.id.lucky_user_scroll_RecyclerView);
        initList();
        ReportEventWrapper.get().reportEvent("campaign_view");

        //如果活动未开始或已结束，则不显示转盘活动
        int curLotteryIndex = ConfigHelper_1019_24.getInstance().getCurLotteryIndex(mActivitysInfo);
        // -1 and 13 are the states startNineWheel reports as "not started" and "ended". In both,
        // the wheel, the winner scroll and the time label are hidden. The early return also skips
        // initRecycleView and preLoadAwardVideo, so no auto-scroll runs and no interstitial is
        // shown. Index 12, the daily limit, still shows the wheel.
        if (curLotteryIndex == -1 || curLotteryIndex == 13) {
            luckyUserScroll.setVisibility(View.GONE);
            wheelLayout.setVisibility(View.GONE);
            exchangeTimeTextView.setVisibility(View.GONE);
            summerCollectDebrisDescImageView.setImageResource(R.mipmap.ic_exchange_day_2);
            return;
        }
        initRecycleView();
        preLoadAwardVideo();
    }

    /**
     * Asks TaurusXAdLoader for 3 feed ads and one interstitial, using the unit ids from the
     * event's ads config, so they can be ready before any dialog needs them.
     */
    private void initPreload() {
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        //预加载信息流广告
        TaurusXAdLoader.loadFeedList(this, mActivitysInfo.ads.getFeedListAds(), 3);
        //预加载插屏
        TaurusXAdLoader.loadInterstitial(this, mActivitysInfo.ads.getInterstistalAds());
    }

    private void initList() {
        // The award grid lists the awardName of every ActivityBean in list order, two per row.
        // adapter is kept in the field so updateList can re-bind it after a win.
        RecyclerView recycleview = findViewById(R.id.recycleview);
        awardItemInfoList.clear();
        for (ActivityBean mActivityBean : mActivitysInfo.activityBeanList) {
            awardItemInfoList.add(mActivityBean.awardName);
        }
        adapter = new ActivityAwardAdapter(this, awardItemInfoList, mActivitysInfo, activityId);
        recycleview.setLayoutManager(new GridLayoutManager(this, 2));
        recycleview.setAdapter(adapter);
    }

    private void updateLayout() {
        titleBkgIv.setVisibility(View.VISIBLE);
        GlideUtils.setImageWithFileCache(this, ActivityUtils.getPicResUrl("act_bg_title", mActId), titleBkgIv);
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
        // each remote colour field must be a valid colour string.
        bkgIv.setBackgroundColor(Color.parseColor(mActivitysInfo.awardBean.actBkg));
        //标题
        GlideUtils.setImageWithFileCache(this, ActivityUtils.getPicResUrl("act_title", mActId), summerTitle);
        //按钮
        GlideUtils.setImageWithFileCache(this, ActivityUtils.getPicResUrl("wheel_start_btn", mActId), nineWheelGo);
        //抽奖机 图
        GlideUtils.setImageWithFileCache(this, ActivityUtils.getPicResUrl("pic_jiqi", mActId), summerCollectDebrisDescImageView);
        //中奖播报 banner 背景
        Utils.setShapeColor(luckyUserScrollRecyclerView, mActivitysInfo.awardBean.luckyWinnerBannerBg, 18);
        //兑奖时间
        exchangeTimeTextView.setTextColor(Color.parseColor(mActivitysInfo.awardBean.lotteryTimeCr));
        //剩余抽奖次数
        summerLotteryChanceTextView.setTextColor(Color.parseColor(mActivitysInfo.awardBean.lotteryNumberCr));
        //coin tip
        GlideUtils.setImageWithFileCache(this, ActivityUtils.getPicResUrl("coin_tip_pic", mActId), coinTipIv);
        //抽奖按钮动效
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // The go button pulses between 90% and 100% scale around its centre, 400 ms each way,
        // reversing forever.
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(400);
        nineWheelGo.startAnimation(scaleAnimation);
    }


    /**
     * Shows the remaining draws as 12 minus the current index. Index 3 shows 9, -1 (not started)
     * shows 12, and 12 or 13 clamp to 0. The isFinishing guard covers callbacks that arrive after
     * the activity has begun to close.
     */
    private void refreshRewardView() {
        if (isFinishing()) {
            return;
        }
        int curLotteryIndex = ConfigHelper_1019_24.getInstance().getCurLotteryIndex(mActivitysInfo);
        int lotteryCount = curLotteryIndex == -1 ? 12 : 12 - curLotteryIndex;
        lotteryCount = lotteryCount < 0 ? 0 : lotteryCount;
        if (summerLotteryChanceTextView != null) {
            summerLotteryChanceTextView.setText(String.valueOf(lotteryCount));
        }
    }

    /**
     * 开始“疯狂九宫格”游戏
     *
     * @param view
     */
    private void startNineWheel(View view) {
        //如果第一次引导下拉
        SPUtil.putBoolean("First_MainHomeActivity", true);
        // The flag write, this EventBus post, the click report and setNewUserTaskRun all happen
        // before any check, so they run even when the draw is refused below.
        EventBus.getDefault().post("First_MainHomeActivity");
        ReportEventWrapper.get().reportEvent("draw_click", CoinTaskConfig.getActivityRangeDown2W(mActId) ? "2W_DOWN" : "2W_UP");
        NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.act.new_task_id);
        //如果转盘正在滚动，就屏蔽操作
        if (summerNineWheel.isGameRunning()) {
            return;
        }
        //=====1.1 今日抽奖次数已用完，提示已达上限 =====
        int curLotteryIndex = ConfigHelper_1019_24.getInstance().getCurLotteryIndex(mActivitysInfo);
        if (curLotteryIndex == 12) {
            ToastUtil.show("今日抽奖次数已达上限，明天再来吧～");
            return;
        }
        //=====1.2 活动未开始，显示开始时间=====
        if (curLotteryIndex == -1) {
            SummerNoStartDialog summerNoStartDialog = new SummerNoStartDialog(this);
            summerNoStartDialog.setTimeDesc(start_format).show();
            return;
        }
        //=====1.3 活动已结束，提示去兑奖=====
        if (curLotteryIndex == 13) {
            ToastUtil.show("活动已经结束，去下方兑奖吧～!");
            return;
        }
        //防止连续多次点击
        if (isFastClick()) {
            return;
        }
        // wheelIsRun covers the whole draw, from the request to the dismissal of the result
        // dialog, while isGameRunning covers only the spin itself.
        if (wheelIsRun) {
            return;
        }
        //=====2 满足上述要求，进入抽奖=====
        goToGetReward();
    }

    private List<String> coinAwards = new ArrayList<>();

    /**
     * wheelIsRun is set before the asynchronous request, so any tap made while the request is
     * pending is rejected.
     */
    private void goToGetReward() {
        wheelIsRun = true;
        int curLotteryIndex = ConfigHelper_1019_24.getInstance().getCurLotteryIndex(mActivitysInfo);
        // Shows the count after this draw in advance: index 4 shows 7. refreshRewardView later
        // replaces it with the stored value, including on failure.
        int lotteryCount = 12 - curLotteryIndex;
        lotteryCount = lotteryCount <= 0 ? 0 : (lotteryCount - 1);
        summerLotteryChanceTextView.setText(String.valueOf(lotteryCount));
        // A null awardKey, or a panel that is already gone, ends the draw with a network toast and
        // clears wheelIsRun so the user can try again.
        ConfigHelper_1019_24.getInstance().getAwardOfLottery((awardKey, errorMsg) -> {
            if (awardKey == null || summerNineWheel == null) {
                ToastUtil.show("哎呀网络出了点问题～");
                wheelIsRun = false;
                refreshRewardView();
                return;
            }
            int wheelPos;
            // Any key in coinAwards, or any key containing "_coin", stops on the single merged
            // coin slot.
            if(coinAwards.contains(awardKey) ||awardKey.contains("_coin")){
                wheelPos=firstCoinAwardPos;
            }else{
                // A key missing from nineWheelMap makes get return null, and unboxing that null
                // into int throws NullPointerException. The catch then sends the wheel to the
                // lucky-box slot and renames the key to LUCKY_BOX, unless it is LUCKY_BOX_SHANHU.
                try {
                    wheelPos = nineWheelMap.get(awardKey);
                } catch (Exception e) {
                    //未匹配到的奖励落在福袋位置
                    wheelPos = nineWheelMap.get("LUCKY_BOX");
                    awardKey = "LUCKY_BOX_SHANHU".equals(awardKey) ? "LUCKY_BOX_SHANHU" : "LUCKY_BOX";
                }
            }
            // awardKey may be reassigned above, so these final copies are what the lambdas
            // capture.
            final String finalAwardKey = awardKey;
            final int finalWheelPos = wheelPos;
            //===============1.获取是否中奖 2.如果中奖，更新本地=====================
            summerNineWheel.startGame(wheelPos, () -> ConfigHelper_1019_24.getInstance().lotteryOk(this, finalAwardKey, errorMsg1 -> {
                //更新抽奖次数
                refreshRewardView();
                // On failure, no dialog is shown, so wheelIsRun has to be cleared here. The
                // wheel_finish event then carries errorMsg instead of award.
                if (!TextUtils.isEmpty(errorMsg1)) {
                    ToastUtil.show(errorMsg1);
                    wheelIsRun = false;
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("errorMsg", errorMsg1);
                    hashMap.put("key_2w", CoinTaskConfig.getActivityRangeDown2W(mActId) ? "2W_DOWN" : "2W_UP");
                    ReportEventWrapper.get().reportKVEvent("wheel_finish", hashMap);
                    return;
                }

                //显示中奖礼物
                if (finalAwardKey.contains("LUCKY_BOX")) {
                    //两种福袋弹窗样式交替显示
                    final String dialogKey = "isShowTurnRedpacketDialog";
                    // The test uses contains, so LUCKY_BOX_SHANHU also takes this path. The
                    // per-event flag alternates between styles: false shows style 0 and stores
                    // true, true shows style 1 and stores false. luckyBoxStyles must hold at least
                    // two entries, or get throws IndexOutOfBoundsException.
                    String actName = mActivitysInfo.actName;
                    boolean isShowTurnRedpacketDialog = SPUtil.getBoolean(dialogKey + actName, false);
                    if (!isShowTurnRedpacketDialog) {
                        showRedPacketDialog(luckyBoxStyles.get(0), false);
                        SPUtil.putBoolean(dialogKey + actName, true);
                    } else {
                        showRedPacketDialog(luckyBoxStyles.get(1), false);
                        SPUtil.putBoolean(dialogKey + actName, false);
                    }
                } else {
                    // The dialog takes the event's day (1 to 5), for its per-day counter and its record.
                    GetDebrisDialog getDebrisDialog = new GetDebrisDialog(this, ConfigHelper_1019_24.getInstance().getLotteryDay(mActivitysInfo), finalAwardKey, mActivitysInfo);
                    // Closing the debris dialog is what clears wheelIsRun and re-reads the
                    // remaining draws, so the next draw waits for it.
                    getDebrisDialog.setOnDismissListener(dialog -> {
                        wheelIsRun = false;
                        refreshRewardView();
                        updateList();
                    });
                    if (!isFinishing()) {
                        getDebrisDialog.showDialog();
                        ReportEventWrapper.get().reportEvent("winprize_popup_show");
                    }
                }
                // Reached only on success, for both the lucky-box and the debris path.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("award", finalAwardKey);
                hashMap.put("key_2w", CoinTaskConfig.getActivityRangeDown2W(mActId) ? "2W_DOWN" : "2W_UP");
                ReportEventWrapper.get().reportKVEvent("wheel_finish", hashMap);

            }, mActivitysInfo));
        }, mActivitysInfo);
        // Saved as soon as the request is sent, before its callback reports any result.
        SPUtil.putLong(PREPLAYNINEWHEELTIME, DateUtil.getNowMills());
    }


    /**
     * Styles follow the order of the remote config items. showRedPacketDialog receives index 0 or
     * 1 of this list.
     */
    private void initLuckyBoxStyle() {
        luckyBoxStyles.clear();
        for (LuckyBoxStyleConfig.Item item : RemoteConfigManager.get().getLuckyBoxStyleTaskConfig().luckyBoxDialogStyle) {
            luckyBoxStyles.add(item.box);
        }
    }

    private UpdatRewaVideoBean updatRewaVideoBean;

    /**
     * Every new ad list starts from entry 0.
     */
    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        this.updatRewaVideoBean = updatRewaVideoBean;
        adIndex = 0;
        applyAdvertising(adIndex, updatRewaVideoBean);
    }

    /**
     * Loads entry index. If it fails to load, it recurses to the next entry, and after the last
     * one it dismisses the loading alert. If it loaded and is ready, it shows it at once;
     * otherwise it sets showAd so the listener shows it later. Example: with three entries where 0
     * and 1 fail, entry 2 is tried. An empty adList makes get(0) throw.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        adIndex = index;
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "DebrisActivity";
        reportAdPoint.ad_unit_name = "碎片活动";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(index).type;
        reportAdPoint.ad_id = updatRewaVideoBean.data.adList.get(index).adId;
        reportAdPoint.platform = updatRewaVideoBean.data.adList.get(index).childPlatform;
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(this, updatRewaVideoBean.data.adList.get(index), reportAdPoint, multipleRewardedAdListener);
        // platform is dereferenced here, so loadjiliAd must return non-null for this line to pass.
        if (!platform.loaded) {
            index++;
            if (index < this.updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(index, this.updatRewaVideoBean);
            } else {
                ProgressDialog.dismissLoadingAlert(this);
            }
        } else {
            if (platform != null) {
                if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(this, platform, multipleRewardedAdListener);
                    showAd = false;
                } else {
                    showAd = true;
                    ToastUtil.show("正在加载广告，请稍后");
                }
            }
        }
    }

    /**
     * Requests the rewarded-ad list. On success, showRewarVideo walks the list.
     */
    private void loadingLocal() {
        MultipleAdUtils.getInstance().loadjiliAdDataReq(this, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideo) {
                showRewarVideo(updatRewaVideo);
            }

            @Override
            public void onFailed(int code, String message) {
                String taurusAlertDrawId = "YOUR_REWARD_VIDEO_AD_UNIT_ID";
                // If the list request fails, a single RewardVideoManager loader is used instead.
                // Its onReady closes the loading alert opened in showRedPacketDialog and shows the
                // video.
                RewardVideoManager.get(taurusAlertDrawId).loadIfNecessary(Activity1019_24.this, RewardVideoManager.RewardVideoScene.ACTIVITY_OPEN_RED_PACK, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        ProgressDialog.dismissLoadingAlert(Activity1019_24.this);
                        RewardVideoManager.get(taurusAlertDrawId).displayIfReady(Activity1019_24.this);
                    }

                    @Override
                    public void onLoaded() {

                    }
                });
            }
        });
    }

    /**
     * First set by preLoadAwardVideo, and replaced with a fresh load each time a shown
     * interstitial closes in the lucky-box callback. It stays null when the ad flag is off or the
     * interstitial was ready at startup.
     */
    private WeSdkManager.InterstitialLoader interstitialLoader;
    private String activityInterstistalAdUnit;

    /**
     * The dialog calls back with isShowTip and countDownNum. When isShowTip is true and the
     * countdown is below 4, a loading alert opens and the rewarded-video chain starts. In any
     * other case an interstitial is shown, only if one is loaded and ready.
     */
    private void showRedPacketDialog(int luckyBoxIndex, boolean isNewUser) {
        TurnRedpacketDialog turnRedpacketDialog = new TurnRedpacketDialog(this,
                (isShowTip, countDownNum) -> {
                    if (isShowTip && countDownNum < 4) {
                        ProgressDialog.displayLoadingAlert(this, "加载中");
                        loadingLocal();
                    } else {
                        if (interstitialLoader == null || !interstitialLoader.isReady()) {
                            return;
                        }
                        interstitialLoader.display(this);
                        // After the interstitial closes, a new load starts so the next lucky box
                        // has an ad available.
                        interstitialLoader.observerClose(() ->
                                interstitialLoader = WeSdkManager.get().loadInterstitial(this, activityInterstistalAdUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY));
                    }

                }
                , luckyBoxIndex, isNewUser, mActId);
        // Closing the dialog ends the draw. If the activity is finishing, the dialog is never
        // shown and this listener never runs.
        turnRedpacketDialog.setOnDismissListener(dialog -> wheelIsRun = false);
        if (isFinishing()) {
            return;
        }
        turnRedpacketDialog.showDialog();

        ReportEventWrapper.get().reportEvent("winbag_popup_show");
    }


    @Override
    protected boolean isNeedImmersion() {
        return true;
    }


    /**
     * The result must line up with the slot indexes from initAwardData. For award ids [A, COIN_1,
     * COIN_2, LUCKY_BOX, B], the list is [LUCKY_BOX, A, COIN_1, B] and coinAwards is [COIN_1,
     * COIN_2].
     */
    private List<String> initNineWheelData() {
        //九宫格显示数据：福袋排第一，第一个金币奖励之后的一项并入金币奖励
        ArrayList<String> list = new ArrayList<>();
        coinAwards.clear();
        // Only the first exact LUCKY_BOX is placed at the front. If there is none, nothing is
        // prepended.
        for (ActivityBean activityBean : mActivitysInfo.activityBeanList) {
            String awardId = activityBean.awardId;
            if ("LUCKY_BOX".equals(awardId)) {
                list.add(awardId);
                break;
            }
        }
        int coinPos = -1;
        for (int i = 0; i < mActivitysInfo.activityBeanList.size(); i++) {
            String awardId = mActivitysInfo.activityBeanList.get(i).awardId;
            // coinPos marks the index right after the first coin award, whatever that entry is.
            // That entry goes into coinAwards instead of getting a slot of its own.
            if (awardId.contains("COIN") && coinPos == -1) {
                coinPos = i + 1;
                list.add(awardId);
                coinAwards.add(awardId);
            } else {
                // The front LUCKY_BOX is skipped here so it is not listed twice.
                if (i == coinPos) {
                    coinAwards.add(awardId);
                } else if (!"LUCKY_BOX".equals(awardId)) {
                    list.add(awardId);
                }
            }
        }
        return list;
    }


    /**
     * Maps each award id to its wheel slot, following the order of activityBeanList, with
     * LUCKY_BOX moved to slot 0 as in initNineWheelData. The first id
     * containing "COIN" keeps its own index. The entry right after it gets no slot of its own, so
     * every later entry moves back by one. Example: [LUCKY_BOX, A, COIN_1, COIN_2, B] gives
     * LUCKY_BOX→0, A→1, COIN_1→2, B→3, and COIN_2 has no key.
     */
    private void initAwardData() {
        //当前活动礼物信息
        firstCoinAwardPos = -1;
        // This rebuilds the map from scratch on each call, so stale ids from an earlier event
        // cannot remain.
        nineWheelMap = new HashMap<>();
        for (int i = 0; i < mActivitysInfo.activityBeanList.size(); i++) {
            String awardId = mActivitysInfo.activityBeanList.get(i).awardId;
            if (awardId.contains("COIN") && firstCoinAwardPos == -1) {
                nineWheelMap.put(awardId, i);
                firstCoinAwardPos = i;
            } else {
                //第一个金币奖励的下一项不单独占位
                if (i == firstCoinAwardPos + 1 && i != 0) {
                    // The i != 0 guard matters while firstCoinAwardPos is still -1, because -1 + 1
                    // equals 0 and would otherwise drop the first entry.
                    continue;
                }
                if (firstCoinAwardPos == -1) {
                    nineWheelMap.put(awardId, i);
                } else {
                    // Every entry after the skipped one moves back one slot to close the gap.
                    int j = i - 1;
                    j = j < 0 ? 0 : j;
                    nineWheelMap.put(awardId, j);
                }
            }
        }
        // For [A, COIN_1, COIN_2, LUCKY_BOX, B], the first pass gives A→0, COIN_1→1, LUCKY_BOX→2,
        // B→3. Entries below 2 then shift up, giving A→1, COIN_1→2, and LUCKY_BOX goes to 0. This
        // matches [LUCKY_BOX, A, COIN_1, B].
        Integer luckyBoxPos = nineWheelMap.get("LUCKY_BOX");
        if (luckyBoxPos != null && luckyBoxPos > 0) {
            for (Map.Entry<String, Integer> entry : nineWheelMap.entrySet()) {
                if (entry.getValue() < luckyBoxPos) {
                    entry.setValue(entry.getValue() + 1);
                }
            }
            // This keeps the coin slot in step with the shift above.
            if (firstCoinAwardPos >= 0 && firstCoinAwardPos < luckyBoxPos) {
                firstCoinAwardPos++;
            }
            nineWheelMap.put("LUCKY_BOX", 0);
        }
    }


    /**
     * The winner list scrolls horizontally by one view width. The first step comes after 2200 ms
     * and each later step 4000 ms after the previous one, because the runnable re-posts itself on
     * the view.
     */
    private void initRecycleView() {
        //中奖用户滚动列表
        SummerLuckyUserScrollAdapter adapter = new SummerLuckyUserScrollAdapter(getPhoneData(), mActivitysInfo);
        luckyUserScroll.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        luckyUserScroll.setAdapter(adapter);
        ViewTreeObserver observer = luckyUserScroll.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the width is read only once.
                luckyUserScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);//只需获取一次宽度
                width = luckyUserScroll.getWidth();
            }
        });
        //滚动文案
        luckyUserScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls one full width, accelerating, then schedules the next step.
                luckyUserScroll.smoothScrollBy(width, 0, new AccelerateInterpolator());
                luckyUserScroll.postDelayed(this, 4000);
            }
        }, 2200);
    }


    /**
     * Arrays.asList gives a fixed-size list backed by phoneHead, so the adapter cannot add or
     * remove names.
     */
    private List<String> getPhoneData() {
        return Arrays.asList(phoneHead);
    }

    private ActivityAwardAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }


    /**
     * Only runs when the "sp_show_ad_open_id" flag is set. An interstitial that is already ready
     * is shown now; otherwise a WeSdkManager load begins, and showRedPacketDialog displays it
     * later.
     */
    private void preLoadAwardVideo() {
        activityInterstistalAdUnit = mActivitysInfo.ads.getInterstistalAds();

        boolean open_id = SPUtil.getBoolean("sp_show_ad_open_id", false);
        boolean ready = TaurusXAdLoader.isInterstitialReady(activityInterstistalAdUnit);
        if (open_id) {
            if (ready) {
                TaurusXAdLoader.showInterstitial(this, activityInterstistalAdUnit);
            } else
                interstitialLoader = WeSdkManager.get().loadInterstitial(this,
                        activityInterstistalAdUnit
                        , WeSdkManager.InterstitialScene.NATIONAL_DAY);
        }
    }


    /**
     * Rules and prize-record open dialogs. The exchange button scrolls the page to its end. Back
     * finishes the activity in both branches; with the ad flag set, it first requests an
     * interstitial load.
     */
    @OnClick({R.id.summer_rule, R.id.summer_reward, R.id.summer_exchange, R.id.coin_detail_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.summer_rule) {
            ReportEventWrapper.get().reportEvent("rule_click");
            new ActivityRuleDialog(this, mActivitysInfo).showDialog();
        } else if (view.getId() == R.id.summer_reward) {
            ReportEventWrapper.get().reportEvent("myprize_click");
            new PrizeRecordDialog(this, activityId).showDialog();
        } else if (view.getId() == R.id.summer_exchange) {
            ReportEventWrapper.get().reportEvent("gainprize_click");
            scrollview.fullScroll(View.FOCUS_DOWN);
        } else if (view.getId() == R.id.coin_detail_back) {
            boolean open_id = SPUtil.getBoolean("sp_show_ad_open_id", false);
            if (open_id) {
                WeSdkManager.InterstitialLoader interstitialLoader = WeSdkManager.get().loadInterstitial(this,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID", WeSdkManager.InterstitialScene.NATIONAL_DAY);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * This override never calls super, so leaving the screen happens only through finish in
     * showBackAd.
     */
    @Override
    public void onBackPressed() {
        //如果还有抽奖机会的话,就执行这个dialog
        int curLotteryIndex = ConfigHelper_1019_24.getInstance().getCurLotteryIndex(mActivitysInfo);
        // With no draws left today (12), or outside the event (-1 or 13), the screen closes
        // without asking.
        if (curLotteryIndex == -1 || curLotteryIndex == 13 || curLotteryIndex == 12) {
            showBackAd();
            return;
        }
        BackDialog dialog = new BackDialog(this, mActivitysInfo);
        dialog.displaySafely(this);
        ReportEventWrapper.get().reportEvent("exit_popup_show");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // OK only closes the dialog and keeps the user on the screen. Cancel closes it and leaves.
        dialog.setOnDialogListener(new OnDialogListener() {
            @Override
            public void onOkButton(Dialog dialog) {
                dialog.dismiss();
                ReportEventWrapper.get().reportEvent("exit_popup_click");
            }

            @Override
            public void onCancelButton(Dialog dialog) {
                dialog.dismiss();
                showBackAd();
                ReportEventWrapper.get().reportEvent("exit_popup_close");
            }
        });
        return;
    }

    /**
     * Finishes in both branches. With the ad flag set, it first requests an interstitial load.
     */
    private void showBackAd() {
        boolean open_id = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (open_id) {
            WeSdkManager.InterstitialLoader interstitialLoader = WeSdkManager.get().loadInterstitial(this,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID", WeSdkManager.InterstitialScene.NATIONAL_DAY);
            finish();
        } else {
            finish();
        }
    }

    /**
     * interstitialLoader must be non-null here. super.finish runs only after the ad closes.
     */
    private void showBackAdAndFinish() {
        interstitialLoader.display(this);
        interstitialLoader.observerClose(() -> Activity1019_24.super.finish());
    }

    private long lastClickTime;

    /**
     * A call is "fast" when it comes less than 1000 ms after the previous call.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast = (currentTime - lastClickTime < 1000);
        lastClickTime = currentTime;
        return isFast;
    }

    /**
     * awardItemInfoList is the list handed to ActivityAwardAdapter. updateList refreshes
     * awardItemInfoList1 as a copy of it.
     */
    private List<String> awardItemInfoList = new ArrayList<>();
    private List<String> awardItemInfoList1 = new ArrayList<>();
    /**
     * True from the start of goToGetReward until a result dialog closes or an error path clears
     * it.
     */
    private boolean wheelIsRun;

    /**
     * notifyDataSetChanged makes the grid re-bind every row after a win.
     */
    private void updateList() {
        awardItemInfoList1.clear();
        awardItemInfoList1.addAll(awardItemInfoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Index of the ad-list entry most recently tried. It is shared by applyAdvertising and
     * onAdError.
     */
    private int adIndex;


    /**
     * Reacts to the ad chosen in applyAdvertising. It closes the loading alert when an ad becomes
     * ready or closes, shows a pending ad once it is ready, and on an error tries the next list
     * entry.
     */
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            ProgressDialog.dismissLoadingAlert(Activity1019_24.this);
            // This only shows the ad if applyAdvertising had found it loaded but not ready.
            if (showAd) {
                boolean ready = MultipleAdsLoadShowUtils.getInstance().isReady(platform);
                if (ready) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(Activity1019_24.this, platform, this);
                }
            }
            showAd = false;
        }

        @Override
        public void onAdShow(String adId) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClose(String adId, String isBci) {
            ProgressDialog.dismissLoadingAlert(Activity1019_24.this);
        }

        @Override
        public void onAdError(String errorCode) {
            // Moves on from adIndex, the last entry tried by applyAdvertising, including its
            // recursion.
            adIndex++;
            if (adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean);
            } else {
                ProgressDialog.dismissLoadingAlert(Activity1019_24.this);
            }
        }

        @Override
        public void onAdClick(String adId) {

        }

        @Override
        public void onAdFinish(String adId, String isBci, String isBciValid) {

        }
    };

    /**
     * The result of the latest loadjiliAd call. The listener reads it to check readiness and to
     * show the ad.
     */
    private AdPlatform platform;

}
