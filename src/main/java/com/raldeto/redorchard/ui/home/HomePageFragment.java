/*
 * Drives a home screen built around twenty fixed daily clock-in slots, five floating coins, a
 * half-hourly red envelope, a treasure box that opens after all twenty clock-ins, and a floating
 * rewarded video with a one-minute cooldown. The clock-in, floating coin, box and red envelope
 * rewards follow one path: a RestManager.startSubmitTask call, then on success a UserPersist
 * balance update and a result dialog. That dialog's x2 video leads to exchangeFloatCoinExt, which
 * doubles the record whose id the submit saved under a per-flow preference key. Daily progress,
 * clocked slots and claim counts live in shared preferences, and initPro resets them when the day
 * of month changes. onResume rebuilds all of this in a fixed order, and a 30% roll on each
 * floating coin tap walks a server-supplied list of ad channels until one loads.
 */
package com.raldeto.redorchard.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.iwgang.countdownview.CountdownView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.velbevik.advertising.sdk.MultipleStarAdvertising;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.utils.FontUtil;
import com.raldeto.redorchard.utils.ListDataSave;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainHomeActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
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
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.Date8601Kit;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.TimerTextView;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.fragment._BaseFragment;
import com.lorveno.work.app.guessidiom.GuessRemoteConfigHelper;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.manager.TangPunCoinManager;
import com.lorveno.work.app.manager.TangPunCoinTaskConfig;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.view.dialog.DidNotReceiveDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFourGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;
import com.lorveno.work.app.view.dialog.RedEnvelopeGuaranteedDialog;
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import mobi.android.RewardAd;

/**
 * description：首页
 * <p>
 */
public class HomePageFragment extends _BaseFragment {
    /**
     * Log tag for the channel callbacks in applyAdvertising.
     */
    private static final String TAG = "HomePageFragment";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. After unbind the
     * bound view fields are null, which is why exchangeFloatCoins checks a view before updating
     * it.
     */
    private Unbinder mUnbinder;
    //读取存储list集合
    private ListDataSave mSelect_Btn_Str;


    /**
     * Current minute as a two-digit string. setHomeView and redEnvelope rewrite it each time they
     * run: setHomeView joins it to the hour to build currentTimes, and redEnvelope parses it back
     * to an int for the countdown.
     */
    private String minute;
    /**
     * Names of the twenty daily clock-in slots, in time order. An index into this array is also an
     * index into mTimeStr, and a slot's name is what gets stored in the Select_Btn_Str list once
     * that slot is clocked.
     */
    private String[] mContentTime = new String[]{"早起", "早上洗漱", "早餐", "看新闻", "上午护眼",
            "上午喝水", "午餐", "午休", "活动", "下午喝水", "下午茶", "下午护眼", "上网", "冥想", "晚餐", "散步",
            "晚上喝水", "看电视", "晚上洗漱", "睡觉"};
    //打卡时间段，与mContentTime一一对应
    private String[] mTimeStr = new String[]{"06:00-07:00", "07:00-07:30", "07:30-08:00", "08:00-9:00", "9:00-10:00", "10:00-11:00",
            "11:00-12:00", "12:00-13:00", "13:00-14:00", "14:00-15:00", "15:00-16:00", "16:00-16:30", "16:30-17:00", "17:00-18:00",
            "18:00-19:00", "19:00-20:00", "20:00-20:30", "20:30-21:30", "21:30-22:00", "22:00-23:00"};
    //默认不打开
    private Boolean[] mContentTimeBoolean = new Boolean[]{false, false, false, false, false, false};
    /**
     * These all-false arrays, together with the one above, are written into the four ClockActivity
     * lists by initPro when a new day starts. Their sizes are 6, 3, 5 and 6.
     */
    private Boolean[] mContentTwoTimeBoolean = new Boolean[]{false, false, false};
    private Boolean[] mContentThreeTimeBoolean = new Boolean[]{false, false, false, false, false};
    private Boolean[] mContentFourTimeBoolean = new Boolean[]{false, false, false, false, false, false};

    /**
     * 当前选中的那个的position
     */
    private int mSelect_num;
    /**
     * Current time as an hhmm integer built by setHomeView, e.g. 09:05 becomes 905 and 14:35
     * becomes 1435. mHomeClick and exchangeFloatCoins compare it with 600, so a value of 559
     * (05:59) counts as too early.
     */
    private int currentTimes;

    //获取当前打卡天
    private int clockDay;
    /**
     * Set by HomeBox to whether the box may still be opened today, and cleared again after a
     * successful box submit.
     */
    private Boolean isTrue = true;
    /**
     * 随机金币
     */
    private int zero_coin_num;
    /**
     * Amount shown on each floating coin. initGloadView rolls these values and replseCoin rolls
     * them again; floatCoin receives them unchanged when a coin is tapped.
     */
    private int one_coin_num;
    private int second_coin_num;
    private int third_coin_num;
    private int four_coin_num;
    /**
     * 红包倒计时时长
     */
    private int time;
    /**
     * Remaining red envelope countdown in milliseconds, computed from the countdown's minute and
     * second when its row is tapped.
     */
    private int redEnvelopeRemainingMillis;
    /**
     * Red envelope amount, rolled once per redEnvelope call. The countdown-end listener reuses
     * this same value for every envelope until the next onResume rolls a new one.
     */
    private int redCoin;
    /**
     * The five floating coin groups. floatCoin and saveFloatCoinInfo index them 0 to 4 in the
     * order zero, one, second, third, four.
     */
    @BindView(R.id.one_coin_group)
    ConstraintLayout one_coin_group;
    @BindView(R.id.zero_coin_group)
    ConstraintLayout zero_coin_group;
    @BindView(R.id.second_coin_group)
    ConstraintLayout second_coin_group;
    @BindView(R.id.four_coin_group)
    ConstraintLayout four_coin_group;
    @BindView(R.id.third_coin_group)
    ConstraintLayout third_coin_group;
    @BindView(R.id.home_page_top_center_ll)
    LinearLayout home_page_top_center_ll;
    @BindView(R.id.mCardGoldCoins)
    LinearLayout mCardGoldCoins;
    @BindView(R.id.home_page_top_left_ll)
    LinearLayout home_page_top_left_ll;
    //悬浮视频倒计时
    @BindView(R.id.countTime_flo)
    TimerTextView countTimeFlo;
    @BindView(R.id.flo_bg)
    ImageView floBg;
    //今日打卡数
    @BindView(R.id.home_page_top_rb)
    RoundCornerProgressBar home_page_top_rb;
    @BindView(R.id.home_page_top_tv)
    TextView home_page_top_tv;
    //缺卡数
    @BindView(R.id.home_absenteeism_num)
    TextView home_absenteeism_num;
    //现在时间
    @BindView(R.id.home_page_tv)
    TextView home_page_tv;
    //初始时间
    @BindView(R.id.home_page_tv_top)
    TextView home_page_tv_top;
    //初始缺卡数
    @BindView(R.id.home_absenteeism_num_top)
    TextView home_absenteeism_num_top;
    //运动类型
    @BindView(R.id.home_page_top_btn_tv)
    TextView home_page_top_btn_tv;


    /**
     * 底部三个按钮
     ***/
    @BindView(R.id.home_page_box)
    ImageView home_page_box;
    @BindView(R.id.redbook_btn)
    LinearLayout redbook_btn;
    @BindView(R.id.outbreak_ll)
    ImageView outbreak_ll;
    /**
     * 底部入口
     **/
    @BindView(R.id.home_page_bottom_banner_iv)
    ImageView home_page_bottom_banner_iv;
    @BindView(R.id.home_page_bottom_left_iv)
    ImageView home_page_bottom_left_iv;
    @BindView(R.id.home_page_bottom_right_one_iv)
    ImageView home_page_bottom_right_one_iv;
    @BindView(R.id.home_page_bottom_right_two_iv)
    ImageView home_page_bottom_right_two_iv;
    /**
     * 所有金币
     **/
    @BindView(R.id.BroughtGoldCOINS)
    TextView BroughtGoldCOINS;
    /***
     * 红包时间
     *
     */
    @BindView(R.id.mRedEnvelope_ll)
    LinearLayout mRedEnvelope_ll;
    @BindView(R.id.mRedEnvelope)
    ImageView mRedEnvelope;
    @BindView(R.id.mRedEnvelope_tv)
    CountdownView mRedEnvelope_tv;
    //——————————————————
    @BindView(R.id.zero_coin_tv)
    TextView zero_coin_tv;
    @BindView(R.id.four_coin_tv)
    TextView four_coin_tv;
    @BindView(R.id.third_coin_tv)
    TextView third_coin_tv;
    @BindView(R.id.second_coin_tv)
    TextView second_coin_tv;
    @BindView(R.id.one_coin_tv)
    TextView one_coin_tv;
    @BindView(R.id.flo_video)
    LinearLayout lineFloVideo;
    private String wallUrl = "http://h5.17xianwan.com/try/try_list_plus.aspx";

    private int clickCounts = 0;//领取点击次数

    /**
     * 广告上报点
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();


    /**
     * 金币激励视频类
     */
    RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.PHRASE_MONEY_30;

    /**
     * Inflates and binds the layout. The bottom entry that opens MainProfitActivity is shown only
     * when the sp_show_ad_open_id preference is true; the same flag gates the floating video in
     * onViewClicked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_page_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            home_page_bottom_right_one_iv.setVisibility(View.VISIBLE);
        } else {
            home_page_bottom_right_one_iv.setVisibility(View.GONE);

        }

        // Coin amounts and fonts are set here, so the views already have content before onResume
        // runs.
        initGloadView();
        return view;
    }

    /**
     * Preloads the feed, rewarded and interstitial units that this fragment's dialogs and video
     * flows show later, so they are more likely to be ready when requested. The last calls also
     * warm the video task unit both directly and through RewardVideoManager, which is what
     * watchAwardVideo displays.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TaurusXAdLoader.loadFeedList(getActivity(), GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT(), 3);
        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
        TaurusXAdLoader.loadInterstitial(getActivity(), GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO());

        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_VIDEO_30());
        TaurusXAdLoader.loadFeedList(getActivity(), GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS(), 3);
        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
        TaurusXAdLoader.loadInterstitial(getActivity(), GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO());
        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT());
        TaurusXAdLoader.loadInterstitial(getActivity(), GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO());
        //视频任务激励视频广告
        TaurusXAdLoader.loadRewardedVideo(getActivity(), RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit());

        RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).
                loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
        TaurusXAdLoader.loadInterstitial(getActivity(), GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO());

    }


    /**
     * Creates the store of clocked slot names. Each of the five floating coins gets its own roll
     * between the suspension min and max, so the five amounts can differ.
     */
    private void initGloadView() {
        mSelect_Btn_Str = new ListDataSave(getContext(), "Select_Btn_Str");
        //悬浮随机金币
        int clockInMinCoin = TangPunCoinManager.getSuspenSionMinCoin();
        int clockInMaxCoin = TangPunCoinManager.getSuspenSionMaxCoin();
        zero_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
        zero_coin_tv.setText(zero_coin_num + "");
        one_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
        one_coin_tv.setText(one_coin_num + "");
        second_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
        second_coin_tv.setText(second_coin_num + "");
        four_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
        four_coin_tv.setText(four_coin_num + "");
        third_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
        third_coin_tv.setText(third_coin_num + "");
        //设置字体样式
        FontUtil.getInstance().setTypeface(FontUtil.FontType.PingFangBold, BroughtGoldCOINS, home_absenteeism_num, home_page_tv, home_page_top_btn_tv);
        FontUtil.getInstance().setTypeface(FontUtil.FontType.PingFangSimple, home_absenteeism_num_top, home_page_tv_top, home_page_top_tv);
    }

    /**
     * A single ButterKnife click handler for every tappable view, dispatched on the view id.
     * Navigation entries just start activities, while the reward entries hand off to the methods
     * below.
     */
    @OnClick({R.id.zero_coin_group, R.id.one_coin_group, R.id.second_coin_group,
            R.id.third_coin_group, R.id.four_coin_group, R.id.mCardGoldCoins, R.id.home_page_top_center_ll,
            R.id.home_page_top_left_ll, R.id.redbook_btn, R.id.home_page_box, R.id.outbreak_ll, R.id.flo_video,
            R.id.home_page_img_top, R.id.mRedEnvelope_ll, R.id.home_page_bottom_left_iv, R.id.home_page_bottom_right_one_iv,
            R.id.home_page_bottom_right_two_iv, R.id.home_page_bottom_banner_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The daily limit of ten floating videos is checked first. In both branches the
            // countdown is hidden and the idle image restored before anything else happens.
            case R.id.flo_video:
                if (NewbieTaskManager.getFloVideoCount() >= 10) {
                    countTimeFlo.setVisibility(View.GONE);
                    floBg.setImageDrawable(getResources().getDrawable(R.drawable.flo_video));
                    ToastUtil.show("今日机会已使用完，记得明天再来，8:00-15:00参与更有额外奖励哦！");
                    return;
                } else {
                    countTimeFlo.setVisibility(View.GONE);
                    floBg.setImageDrawable(getResources().getDrawable(R.drawable.flo_video));
                }
                // With the ad flag off, the tap does nothing more. If neither the video task unit
                // nor the global unit is ready, a load of the video task unit starts and a
                // not-ready toast is shown instead of a video.
                if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                    ReportEventWrapper.get().reportEvent("Watch_Video_Click");
                    if (!RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).isReady() &&
                            !RewardVideoManager.get(RemoteConfigManager.get().getGlobalRewardVideoAdUnit()).isReady()
                    ) {
                        RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).
                                loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);

                        ToastUtil.show(getString(R.string.em_reward_video_not_ready));
                    } else {
                        // Both ready checks passed; from here updateWatchVideoTime enforces the
                        // one-minute gap between videos.
                        updateWatchVideoTime();
                    }
                }
                break;
            case R.id.zero_coin_group:
                // Each coin group is made unclickable at once, so a second tap can't submit the
                // same coin again while its request is in flight; replseCoin and checkFloatCoin
                // make it clickable again. The second floatCoin argument is the coin's index,
                // which saveFloatCoinInfo uses.
                zero_coin_group.setClickable(false);
                clickCounts += 1;
                floatCoin(zero_coin_num, 0);
                break;
            case R.id.one_coin_group:
                one_coin_group.setClickable(false);
                floatCoin(one_coin_num, 1);

                break;

            case R.id.second_coin_group:
                second_coin_group.setClickable(false);
                floatCoin(second_coin_num, 2);
                break;
            case R.id.third_coin_group:
                third_coin_group.setClickable(false);
                floatCoin(third_coin_num, 3);
                break;
            case R.id.four_coin_group:
                four_coin_group.setClickable(false);
                floatCoin(four_coin_num, 4);

                break;
            case R.id.home_page_bottom_banner_iv: //主页面
                startActivity(new Intent(getActivity(), MainHomeActivity.class));
                break;
            case R.id.home_page_bottom_left_iv: //game
                startActivity(new Intent(getActivity(), GuessIdiomHomeActivity.class));
                break;
            case R.id.home_page_bottom_right_one_iv: //我的
                startActivity(new Intent(getActivity(), MainProfitActivity.class));

                break;
            case R.id.home_page_bottom_right_two_iv: //刮刮卡 大转盘
                LuckyTurntableActivity.gotoLuckyTurntable(getActivity(), getString(R.string.em_scratch_card_list));
                break;

            case R.id.mRedEnvelope_ll:
                // Converts the visible countdown to milliseconds: 12 minutes 30 seconds gives (12
                // * 60 + 30) * 1000 = 750000.
                redEnvelopeRemainingMillis = ((mRedEnvelope_tv.getMinute() * 60) + (mRedEnvelope_tv.getSecond())) * 1000;
                new DidNotReceiveDialog(getActivity()).setTitleText(redEnvelopeRemainingMillis).displaySafely(getActivity());
                break;
            case R.id.redbook_btn:
                mHomeClick();
                break;
            // All three entries open the same clock-in screen.
            case R.id.mCardGoldCoins://金币打卡
            case R.id.home_page_top_center_ll:
            case R.id.home_page_top_left_ll:
                startActivity(new Intent(getActivity(), ClockActivity.class));

                break;
            case R.id.home_page_box: //开奖宝箱
                HomeBox();
                break;
            case R.id.outbreak_ll:
                startActivity(new Intent(getActivity(), OutbreakActvity.class));
                break;
            case R.id.home_page_img_top:
                startActivity(new Intent(getActivity(), OutbreakActvity.class));

                break;
        }
    }

    /**
     * 更新视频观看时间
     */
    private void updateWatchVideoTime() {
        // -1 means no last-watch time is stored locally. In that case the server is asked for the
        // latest record of the floating video task, its ISO 8601 time is stored as the last watch,
        // and watchVideo runs. A successful reply with no records, or a non-success response, also
        // goes on to watchVideo.
        long autoPaySecond = SPUtil.getLong("watch_ad_times_flo", -1L);
        if (autoPaySecond == -1) {
            //请求最后一次看视频的时间
            RestManager.get().startQueryRecentDayTasks(getContext(), CoinTaskConfig.getFloVideoTaskId(), 1, new RestManager.QueryRecentDayTasksCallback() {
                @Override
                public void onSuccess(RecentDaysTaskResponse response) {
                    if (Response.success(response)) {
                        ArrayList<TaskRecord> records = response.data.records;
                        if (records != null && records.size() > 0) {
                            long time = Date8601Kit.parseISO8601DateTime(records.get(0).time).getTime();
                            SPUtil.putLong("watch_ad_times_flo", time);
                            watchVideo();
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

    private void watchVideo() {
        // Minutes since the stored last watch, using integer division, so 59 seconds count as 0
        // and block the video. If nothing is stored, the -1 makes the gap huge and the video is
        // allowed. Only a gap of at least one minute reaches watchAwardVideo.
        long allTime = DateUtil.getNowMills() - SPUtil.getLong("watch_ad_times_flo", -1L);
        long elapsedMinutes = allTime / 1000 / 60;
        if (elapsedMinutes >= 1) {
            //距上次观看满1分钟后可以观看
            watchAwardVideo();
        }
    }

    //悬浮视频初始化
    private void initTimer() {
        // Refreshes the floating video badge. Once the ten daily views are used up, it shows the
        // come-back-tomorrow text and stops.
        if (NewbieTaskManager.getFloVideoCount() >= 10) {
            countTimeFlo.setVisibility(View.VISIBLE);
            countTimeFlo.setText("明日再来");
            floBg.setImageDrawable(getResources().getDrawable(R.drawable.flo_video));
            return;
        }

        long allTime = DateUtil.getNowMills() - SPUtil.getLong("watch_ad_times_flo", -1L);
        long elapsedMinutes = allTime / 1000 / 60;
        // The countdown is shown only when the last watch was at most one minute ago; otherwise
        // the badge is left as it is. Past this point the button stays unclickable until the
        // countdown ends.
        if (elapsedMinutes <= 1) {
            countTimeFlo.setVisibility(View.VISIBLE);
            floBg.setImageDrawable(getResources().getDrawable(R.drawable.flo_video_2));
        } else {
            return;
        }
        lineFloVideo.setClickable(false);
        long oneMinute = 60 * 1000;
        // Time left in the one-minute cooldown: with the last watch stored at 10:00:00 and now
        // 10:00:20, restTime is 40000 ms. The end callback hides the countdown, restores the idle
        // image and re-enables the button.
        long longVideoTime = SPUtil.getLong("watch_ad_times_flo", -1L) + oneMinute;
        long restTime = longVideoTime - DateUtil.getNowMills();
        if (restTime <= 0) {
            //已经到了能看视频的时间
            countTimeFlo.setVisibility(View.GONE);
        }
        countTimeFlo.setTime(restTime, () -> {
            countTimeFlo.setVisibility(View.GONE);
            lineFloVideo.setClickable(true);
            floBg.setImageDrawable(getResources().getDrawable(R.drawable.flo_video));
        }, false);
        // The start of this countdown is saved under watch_flo_video, a key separate from the
        // last-watch time that watchVideo reads.
        SPUtil.putLong("watch_flo_video", DateUtil.getNowMills());
    }

    /**
     * 展示激励视频
     */
    private void watchAwardVideo() {

        // Displays only the video task unit. The reward is counted and submitted in onShow, when
        // the ad appears rather than when it completes, and onClose starts loading the next video.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        RewardVideoManager.OnVideoDisplayListener listener = new RewardVideoManager.OnVideoDisplayListener() {
            @Override
            public void onShow() {
                NewbieTaskManager.addFloVideoCount();
                deliverVideoTaskAward();

            }

            @Override
            public void onClose() {
                //重新加载
                RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).
                        loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
            }
        };
        // displayIfReady returns false when nothing could be shown. That path reports the event,
        // shows the not-ready toast and requests another load.
        boolean hasReady = RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).displayIfReady(activity, listener);
        if (hasReady) {
            return;
        }
        ReportEventWrapper.get().reportEvent("LoadingVideoToastShow");
        ToastUtil.show(getString(R.string.em_reward_video_not_ready));
        // 再次加载一次。
        RewardVideoManager.get(RemoteConfigManager.get().getVideoTaskRewardVideoAdUnit()).
                loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.VideoTask);
    }


    /***
     * 发放激励视频奖励
     * @return
     */
    private boolean deliverVideoTaskAward() {
        // The amount requested is a random roll from getVideoAward, but the dialog and the local
        // record use coinDelta from the server response. The failure branch shows the daily-limit
        // toast for any failure code, and only while the activity is alive.
        int videoAwardAmount = getVideoAward();
        RestManager.get().startSubmitTask(getContext(), CoinTaskConfig.getFloVideoTaskId(), videoAwardAmount, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                ReportEventWrapper.get().reportEvent("FunnyVideo", "success");
                int reward = response.data.coinDelta;
                showGetReward(reward, getString(R.string.reward));
                CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ReportEventWrapper.get().reportEvent("FunnyVideo", "fail: " + message + ",  userId: " + RestManager.get().getCurrentUserId());

                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ToastUtil.show("今日机会已使用完，记得明天再来，8:00-15:00参与更有额外奖励哦！");

            }
        });
        return true;
    }

    /**
     * 获取视频奖励数量
     *
     * @return
     */
    private int getVideoAward() {
        // Rolls between the floating video min and max configured in CoinStageManager.
        int minCoins = CoinStageManager.getFloVideoMinCoin();
        int maxCoins = CoinStageManager.getFloVideoMaxCoin();

        return RandomUtils.randomBetween(minCoins, maxCoins);
    }

    /**
     * 展示获取成功的弹窗
     *
     * @param reward
     * @param rewardDesc
     */
    private void showGetReward(int reward, String rewardDesc) {
        // The feed unit for the dialog's bottom slot comes from remote config. No dialog is shown
        // if the activity is gone or finishing.
        String bottomAlertAdUnit = RemoteConfigManager.get().getCommonInfoAlertFeedListAdUnit();

        FragmentActivity activity = getActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }
        new GetGoldCoinsDialog(activity)
                .setBottomFLAdUnit(bottomAlertAdUnit)
                .setTitleText("恭喜获得", reward)
                .setContentText(rewardDesc)
                .setCloseFullFLUnit(GuessidiomsConstant.TASK_CLOSE_DIAOLOG_FULL_VIDEO(), true)
                .setOnCloseListener(new GetGoldCoinsDialog.OnDialogCloseListener() {
                    @Override
                    public void onDialogClosed() {
                        // Closing the dialog restarts the one-minute cooldown from now. initTimer
                        // is posted to a Handler so it runs after the close callback returns; it
                        // then sees an elapsed time of zero and starts the countdown.
                        SPUtil.putLong("watch_ad_times_flo", DateUtil.getNowMills());
                        new Handler().post(() -> {
                            initTimer();
                        });
                    }
                })
                .displaySafely(activity);
    }


    private void HomeBox() {
        // The box opens only once all 20 slots are clocked (ProNum 20); otherwise the tap is
        // ignored without a message. It then compares today's day of month with the ClockDay saved
        // after the last successful claim, and claims only if the two differ.
        if (20 == SPStaticUtils.getInt("ProNum")) {
            //初始化日期获取的日期
            Calendar calendar = Calendar.getInstance();
            clockDay = SPStaticUtils.getInt("ClockDay");
            int currentDay = calendar.get(Calendar.DATE);
            if (clockDay == currentDay) {
                //今天打卡过了
                isTrue = false;
            } else {
                isTrue = true;
                // clockDay holds today's day so that exchangeBoxCoin can persist it once the
                // server accepts the claim. A failed claim leaves ClockDay untouched, so the box
                // can be tried again.
                clockDay = currentDay;
            }
            if (isTrue) {
                HomeBoxClick();
            } else {
                ToastUtil.show("已领取今日金币奖励");
            }

        }
    }

    private void HomeBoxClick() {
        // The box always claims the configured box minimum as a fixed amount.
        int clockInMinCoin = TangPunCoinManager.getClockInBoxMinCoin();
        exchangeBoxCoin(getActivity(), clockInMinCoin, TangPunCoinTaskConfig.getClockInBoxCoinTask());
    }

     /**
      * nextInt(100) gives 0 to 99. Values 30 to 99 return early, so only 0 to 29, that is 30 in
      * 100, go on to fetch the ad channel list. floatCoin submits the coin either way.
      */
     private void showVideo(int coin, int num) {
        //百分之30几率
        boolean b = new Random().nextInt(100) > 29;
        if (b) {
            return;
        }
        //加载本地广告渠道
        loadingLocal(coin, num);
    }

    /**
     * 展示最终的广告
     *
     * @param index
     * @param adList
     * @param coin   掉落金币数量
     * @param num    位置
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean adList, int coin, int num) {
        // Walks the server's ad list as a waterfall starting at index. Each entry is tried
        // according to its platForm; after a load or play failure the next entry is tried,
        // stopping silently when none are left. All reports for one attempt go to the same
        // ReportAdPoint, tagged with a fixed unit key and the entry's format. Stage 1 is reported
        // before the request, 2 on load, 3 on display and 4 on click.
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        //标识，自定义
        reportAdPoint.ad_unit = "home_page_float";
        //广告位置名称
        reportAdPoint.ad_unit_name = "首页悬浮金币";
        //广告类型
        reportAdPoint.format = adList.data.adList.get(index).type;
        //广告平台
        if ("taurusx".equals(adList.data.adList.get(index).platForm)) { //Taurox渠道  id,广告id,渠道
            String id = adList.data.adList.get(index).adId;
            // Only the last entry's id may be swapped. A roll of 0 to 29 uses the global reward
            // unit, 30 to 59 uses a fixed unit id, and 60 to 99 keeps the id from the list, giving
            // odds of 30, 30 and 40 in 100.
            if (index == adList.data.adList.size() - 1) {
                Random random = new Random();
                int isTou = random.nextInt(100);
                if (isTou <= 29) {
                    id = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (isTou >= 30 && isTou <= 59) {
                    id = "YOUR_TAURUSX_AD_UNIT_ID";
                }
            }
            reportAdPoint.ad_id = id;
            reportAdPoint.platform = adList.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(getActivity());
            mRewardedVideoAd.setAdUnitId(id);
            // The ad is shown directly from onAdLoaded when it is ready; none of these callbacks
            // credit coins.
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);

                    if (mRewardedVideoAd.isReady()) {
                        mRewardedVideoAd.show(getActivity());
                    }
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem item) {

                }

                @Override
                public void onAdShown() {
                    //上报展示
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onAdClicked() {
                    //上报点击
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(AdError e) {
                    // A failure moves on to the next channel with the same arguments; the index +
                    // 1 < size check is what ends the recursion.
                    if (index + 1 < adList.data.adList.size()) {
                        applyAdvertising(index + 1, adList, coin, num);
                    }
                }
            });
            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(adList.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
            // For the cs channel, a portrait CPC video is configured with replay off and started
            // directly. Its load, show and click callbacks feed the same report stages as the
            // other channels.
            VideoConfig config =
                    new VideoConfig.Builder().setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                            //设置激励视频类型
                            .setVideoType(VideoConfig.VIDEO_CPC)
                            //设置可否重复播放
                            .setCanRePlayVideo(false)
                            //设置回调监听
                            .setVideoCallback(new VideoCallback() {
                                @Override
                                public void onAdShow() {
                                    //广告展示时回调
                                    Log.d(TAG, "onAdShow() called");
                                    //上报展示
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                }

                                @Override
                                public void onAdClosed() {
                                    //广告关闭时回调
                                    super.onAdClosed();
                                    Log.d(TAG, "onAdClosed() called");

                                }

                                @Override
                                public void onAdClicked() {
                                    //广告点击时回调
                                    super.onAdClicked();
                                    Log.d(TAG, "onAdClicked() called");
                                    //上报点击
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);

                                }

                                @Override
                                public void onAdFailed(String error) {
                                    //广告失败时回调
                                    super.onAdFailed(error);
                                    Log.d(TAG, "onAdFailed() called with: error = [" + error + "]");
                                    if (index + 1 < adList.data.adList.size()) {
                                        applyAdvertising(index + 1, adList, coin, num);
                                    }
                                }

                                @Override
                                public void onAdLoadOver() {
                                    //广告请求成功时回调
                                    //上报广告请求成功
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                                }

                                @Override
                                public void onDownloadStatus(int status) {
                                    super.onDownloadStatus(status);
                                    Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + status + "]");
                                }

                                @Override
                                public void onVideoPlayCompletion() {
                                    //视频播放完成时回调
                                    super.onVideoPlayCompletion();
                                    Log.d(TAG, "onVideoPlayCompletion() called");
                                }

                                @Override
                                public void onStartVideoPlay() {
                                    //开始播放时回调
                                    super.onStartVideoPlay();
                                    Log.d(TAG, "onStartVideoPlay() called");
                                }

                                @Override
                                public boolean onVideoPlayError() {
                                    //视频播放错误时回调
                                    Log.d(TAG, "onVideoPlayError() called");
                                    return super.onVideoPlayError();
                                }
                            })
                            .build();
            //开始播放
            config.startVideoView(getActivity());
        } else if ("kl".equals(adList.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            // The kl channel loads a reward ad under a fixed id and shows it only if it is ready
            // once loaded; an error moves down the list.
            String JILI_REWARD_ID = "YOUR_KL_REWARD_AD_ID";
            RewardAd.loadAd(JILI_REWARD_ID, new RewardAdLoadListener() {
                @Override
                public void onLoaded(String adUnitId, RewardAdResponse rewardAdResponse) {
                    if (RewardAd.isReady(JILI_REWARD_ID)) {
                        RewardAd.show(JILI_REWARD_ID, new RewardAdShowListener() {
                            @Override
                            public void onADShow(String adUnitId) {
                                //上报展示
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);

                            }

                            @Override
                            public void onADClick(String adUnitId) {
                                //上报点击
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);

                            }

                            @Override
                            public void onADFinish(String adUnitId, boolean isComplete) {
                            }
                        });
                    }

                }

                @Override
                public void onError(String adUnitId, String error) {
                    if (index + 1 < adList.data.adList.size()) {
                        applyAdvertising(index + 1, adList, coin, num);
                    }

                }
            });
        } else if ("jx".equals(adList.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            // The jx channel loads and, on success, reports stage 2 and plays. A failed load and a
            // play error both move down the list.
            MultipleStarAdvertising.loadRewardVideoAdvertising(getActivity(),
                    "YOUR_JX_REWARD_VIDEO_ID", new RewardVideoLoadResult() {
                        @Override
                        public void onLoadResult(boolean b, String msg) {
                            if (b) {
                                //上报请求成功
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                                MultipleStarAdvertising.playRewardVideoAds(getActivity(),
                                        "YOUR_JX_REWARD_VIDEO_ID", new VideoAdsListener() {
                                            @Override
                                            public void onVideoAdOpen() {


                                            }

                                            @Override
                                            public void onVideoPlay(int from) {
                                                //上报展示
                                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);

                                            }

                                            @Override
                                            public void onVideoAdClick(boolean playCompletion) {
                                                //上报点击
                                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);

                                            }

                                            @Override
                                            public void onClickClose() {

                                            }

                                            @Override
                                            public void onVideoAdClose(boolean setCanceledOnTouchOutside, boolean setOnBackCancelAble, boolean useSkipBtnControl) {

                                            }

                                            @Override
                                            public void onVideoFinish() {
                                            }

                                            @Override
                                            public void onGetVideoError(String s) {
                                                if (index + 1 < adList.data.adList.size()) {
                                                    applyAdvertising(index + 1, adList, coin, num);
                                                }

                                            }

                                            @Override
                                            public void onVideoAdOpenThread(String s) {

                                            }
                                        });

                            } else {
                                if (index + 1 < adList.data.adList.size()) {
                                    applyAdvertising(index + 1, adList, coin, num);
                                }
                            }


                        }

                    });
        } else {
            // An entry with an unrecognised platForm is skipped in favour of the next one.
            if (index + 1 < adList.data.adList.size()) {
                applyAdvertising(index + 1, adList, coin, num);
            }
        }
    }

    /**
     * 请求优先级最高的渠道
     *
     * @param adList
     * @param coin
     * @param num
     */
    private void showRewarVideo(UpdatRewaVideoBean adList, int coin, int num) {
        //请求优先级最高的广告渠道
        applyAdvertising(0, adList, coin, num);


    }


    /***
     * 拿广告渠道类型
     */
    private void loadingLocal(int coin, int num) {
        // Fetches the ad channel list for the jili_video slot. A null body ends the attempt;
        // otherwise the waterfall starts at index 0. If the request fails, the
        // GUESS_IDIOM_VIDEO_30 unit is loaded with the PHRASE_MONEY_30 scene and displayed once it
        // reports ready.
        RestManager.get().updatRewaVideoData(getActivity(), "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean adList) {
                super.onSuccess(adList);
                //数据为空返回
                if (adList == null) {
                    return;
                }
                showRewarVideo(adList, coin, num);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                //拉取失败时默认加载激励视频
                RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).
                        loadIfNecessary(getContext(),
                                rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                                    @Override
                                    public void onLoaded() {
                                    }

                                    @Override
                                    public void onReady() {
                                        //视频准备好后播放
                                        RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).displayIfReady(getActivity());
                                    }
                                });
            }
        });
    }

    /**
     * 定时开奖箱子
     */
    private void exchangeBoxCoin(Context context, int coin, String id) {
        // Submits the box claim. On success the day held in clockDay is persisted as ClockDay,
        // which is what blocks a second claim today in HomeBox, and the record id is saved under
        // sp_open_box_task_id for the x2 video. context is cast to Activity for the dialog, so
        // callers must pass an activity, as HomeBoxClick does.
        RestManager.get().startSubmitTask(context,
                id, coin, 0, new RestManager.SubmitTaskCallback() {
                    @Override
                    public void onSuccess(SubmitTaskResponse response) {
                        isTrue = false;
                        SPStaticUtils.put("ClockDay", clockDay);
                        SPUtil.putString("sp_open_box_task_id", response.data.record.id);
                        CoinRecordHelper.getsInstance().addOpenBoxCoinRecord(coin);
                        UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                        FragmentActivity activity = getActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        new GetGoldCoinsGuaranteedDialog(context)
                                .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_LUCKYBOX())
                                .setTitleText("恭喜获得", coin)
                                .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                                .setVideoBadgeText("x2", true)
                                .setVideoPlayListener(new GetGoldCoinsGuaranteedDialog.OnVideoPlayActionListener() {
                                    @Override
                                    public void onVideoPlayClosed(GetGoldCoinsGuaranteedDialog dialogFragment) {
                                        super.onVideoPlayClosed(dialogFragment);
                                        dialogFragment.dismiss();
                                        // After the doubling video closes, exchangeFloatCoinExt
                                        // doubles the record saved under the key written above.
                                        exchangeFloatCoinExt(id, "sp_open_box_task_id");
                                    }
                                }).setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true).displaySafely((Activity) context);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Codes -7 and -8 get the daily-limit message; any other code shows the
                        // server's message.
                        if (code == -7 || code == -8) {
                            ToastUtil.show("今日金币已领完");
                        } else {
                            ToastUtil.show("金币兑换失败 " + message);
                        }
                    }
                });
    }

    /**
     * 定时打卡提交
     */
    private void mHomeClick() {
        // A slot whose name is already in the saved list has been clocked, so tapping only shows
        // the not-yet-time toast until setHomeView moves to the next slot. An unclocked slot is
        // still refused while currentTimes is under 600 (05:30 gives 530); otherwise a random
        // clock-in amount is submitted.
        List mList = mSelect_Btn_Str.getDataList("Select_Btn_Str");
        if (mSelect_num != -1) {
            if (mList.contains(mContentTime[mSelect_num])) {
                ToastUtil.show("还未到打卡时间");
            } else {
                int clockInMinCoin = TangPunCoinManager.getClockInMinCoin();
                int clockInMaxCoin = TangPunCoinManager.getClockInMaxCoin();
                if (currentTimes >= 2400 || currentTimes < 600) {
                    ToastUtil.show("还未到打卡时间");
                } else {
                    int randomNum = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
                    //提交打卡奖励
                    exchangeFloatCoins(getContext(), randomNum, TangPunCoinTaskConfig.getClockInCoinTask());
                }
            }

        }
    }

    private void exchangeFloatCoins(Context context, int adNum, String id) {
        RestManager.get().startSubmitTask(context, id, adNum, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                // The clocked slot's name is appended to a copy of the saved list, deduplicated
                // and written back; mHomeClick and setHomeView read this list to know the slot is
                // done.
                if (mSelect_num != -1) {
                    //存储已打卡项
                    String content = mContentTime[mSelect_num];
                    List mContentList = new ArrayList<>(mSelect_Btn_Str.getDataList("Select_Btn_Str"));
                    mContentList.add(content);
                    List mList = removeDuplicate(mContentList);
                    mSelect_Btn_Str.setDataList("Select_Btn_Str", mList);
                }
                // ProNum is today's clock-in count. The -1 read for an absent key is treated as 0,
                // and num is the count including this clock-in.
                int integer = SPStaticUtils.getInt("ProNum");
                if (integer == -1) {
                    integer = 0;
                }
                int num = integer + 1;

                // The views are updated only while still bound, because onDestroyView may unbind
                // them while this request is running.
                if (home_page_top_btn_tv != null) {
                    // The button now shows the next slot, wrapping to slot 0 after the last slot
                    // (19). The eye-care, washing and water slots each share one label; other
                    // slots use their own name plus the clock-in suffix. The time shown is the
                    // slot's start, e.g. 07:30 from 07:30-08:00.
                    if (mSelect_num == 19) {
                        home_page_top_btn_tv.setText(mContentTime[0] + "打卡");
                        String[] split = mTimeStr[0].split("-", 2);
                        home_page_tv.setText(split[0]);//显示开始时间
                    } else {
                        if (mContentTime[mSelect_num + 1].equals("上午护眼") || mContentTime[mSelect_num + 1].equals("下午护眼")) {
                            home_page_top_btn_tv.setText("护眼打卡");
                        } else if (mContentTime[mSelect_num + 1].equals("早上洗漱") || mContentTime[mSelect_num + 1].equals("晚上洗漱")) {
                            home_page_top_btn_tv.setText("洗漱打卡");
                        } else if (mContentTime[mSelect_num + 1].equals("上午喝水") || mContentTime[mSelect_num + 1].equals("下午喝水") || mContentTime[mSelect_num + 1].equals("晚上喝水")) {
                            home_page_top_btn_tv.setText("喝水打卡");
                        } else {
                            home_page_top_btn_tv.setText(mContentTime[mSelect_num + 1] + "打卡");
                        }

                        String[] split = mTimeStr[mSelect_num + 1].split("-", 2);
                        home_page_tv.setText(split[0]);//显示开始时间
                    }
                    home_page_top_rb.setProgress(num);
                    home_page_top_tv.setText("今日打卡进度   " + num + "/20");
                    if (num == 20) {
                        home_absenteeism_num.setText("0次");
                    } else {
                        // Missed slots are the slots up to and including the current one, minus
                        // those clocked: at slot 5 with num 4, the count is 5 + 1 - 4 = 2. With
                        // all 20 clocked it shows 0.
                        home_absenteeism_num.setText((mSelect_num + 1 - num) + "次");
                    }
                    if (currentTimes >= 2400 || currentTimes < 600) {
                        SPStaticUtils.put("ProNum", 0);
                        home_page_top_tv.setText("今日打卡进度   " + 0 + "/20");
                        home_absenteeism_num.setText("0次");
                    }
                }
                //保存进度
                SPStaticUtils.put("ProNum", num);
                //存储打卡任务
                SPUtil.putString("sp_open_crad_task_id", response.data.record.id);
                //数据库增加一条打卡记录
                CoinRecordHelper.getsInstance().addNewGoldClock(adNum);

                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                //弹窗提示，可看视频翻倍
                new GetGoldCoinsFourGuaranteedDialog(context)
                        .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS())
                        .setTitleText("恭喜获得", adNum)
                        .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                        .setVideoBadgeText("x2", true)
                        .setVideoPlayListener(new GetGoldCoinsFourGuaranteedDialog.OnVideoPlayActionListener() {
                            @Override
                            public void onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog dialogFragment) {
                                super.onVideoPlayClosed(dialogFragment);
                                dialogFragment.dismiss();
                                // The x2 video doubles the clock-in record saved under
                                // sp_open_crad_task_id.
                                exchangeFloatCoinExt(id, "sp_open_crad_task_id");
                            }
                        }).setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                        .displaySafely((Activity) context);
            }

            @Override
            public void onFailed(int code, String message) {
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + message);
                }
            }
        });
    }

    /********
     * 悬浮金币点击
     ************/
    private void floatCoin(int adNum, int num) {
        // Once today's claim count reaches the remote maximum, the method stops with the limit
        // toast; initPro resets that count on a new day. Otherwise the 30% ad roll and the coin
        // submit run independently, so the coin is credited whether or not an ad appears.
        ReportEventWrapper.get().reportEvent("click_Suspension_of_gold");
        if (SPUtil.getInt("sp_float_coin_suspension_times", 0) >= GuessRemoteConfigHelper.get().getSuspensionCoinMax()) {
            ToastUtil.show("每天悬浮金币可玩上限40次已满");
            return;
        }
        showVideo(adNum, num);

        exchangeFloatCoin(adNum, TangPunCoinTaskConfig.getTangPunCoinTask(), num);
    }

    private void exchangeFloatCoin(int adNum, String id, int num) {
        // On success the record id is kept for doubling. saveFloatCoinInfo hides the coin and
        // counts the claim before the activity check, so the claim is recorded even when no dialog
        // can be shown.
        RestManager.get().startSubmitTask(getActivity(), id, adNum, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                SPUtil.putString("sp_home_float_double_task_id", response.data.record.id);
                //数据库增加一条悬浮金币记录
                CoinRecordHelper.getsInstance().addNewSuspendedGoldCOINSPunch(adNum);

                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                saveFloatCoinInfo(num);

                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                new GetGoldCoinsGuaranteedDialog(getActivity())
                        .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                        .setTitleText("恭喜获得", adNum)
                        .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                        .setVideoBadgeText("x2", true)
                        .setVideoPlayListener(new GetGoldCoinsGuaranteedDialog.OnVideoPlayActionListener() {
                            @Override
                            public void onVideoPlayClosed(GetGoldCoinsGuaranteedDialog dialogFragment) {
                                super.onVideoPlayClosed(dialogFragment);
                                // The dialog may already be gone when the video closes, hence the
                                // showing check before dismiss.
                                if (dialogFragment != null && dialogFragment.isShowing()) {
                                    dialogFragment.dismiss();
                                }
                                exchangeFloatCoinExt(id, "sp_home_float_double_task_id");
                            }
                        }).setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true).displaySafely(getActivity());

            }

            @Override
            public void onFailed(int code, String message) {
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + message);
                }
            }
        });
    }

    private void exchangeFloatCoinExt(String id, String sp) {
        // Shared doubling step for four flows, each passing the preference key its submit wrote:
        // sp_open_box_task_id, sp_open_crad_task_id, sp_home_float_double_task_id or
        // sp_home_red_double_task_id. The record id read from that key is sent with a multiplier
        // of 2, and a missing key sends an empty id. The dialog shows the server's coinDelta.
        String taskRecordId = SPUtil.getString(sp, "");
        RestManager.get().startMultiplyTask(getActivity(), id, taskRecordId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                ReportEventWrapper.get().reportEvent("idiom_answer_double");

                int coinDelta = response.data.coinDelta;
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    new GetGoldCoinsGuaranteedDialog(activity)
                            .setTitleText("恭喜获取", coinDelta)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true).displaySafely(activity);
                }
                CoinRecordHelper.getsInstance().addNewCoinRecordFromGuessIdiomDouble(response.data.coinDelta);

                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
            }

            @Override
            public void onFailed(int code, String message) {
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + message);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The order matters. checkFloatCoin restores coin visibility, then initPro handles a day
        // change before setHomeView reads the slot list and ProNum. redEnvelope restarts the
        // countdown, and replseCoin runs last so its five-minute refresh can re-show coins the
        // first step left hidden.
        super.onResume();
        checkFloatCoin();
        initPro();
        setHomeView();
        redEnvelope();
        replseCoin();

    }


    private void repWatchVideo() {
        long allTime = DateUtil.getNowMills() - SPUtil.getLong("watch_flo_video", 0L);
        long elapsedMinutes = allTime / 1000 / 60;
        if (elapsedMinutes < 1) {
            floBg.setImageDrawable(getResources().getDrawable(R.drawable.flo_video_2));
            lineFloVideo.setClickable(false);
            countTimeFlo.setVisibility(View.VISIBLE);
            countTimeFlo.setTime(allTime, () -> {
                countTimeFlo.setVisibility(View.GONE);
                lineFloVideo.setClickable(true);
                floBg.setImageDrawable(getResources().getDrawable(R.drawable.flo_video));
            }, false);
        }
    }

    private void replseCoin() {
        //获取现在的时间戳 毫秒
        Long newTime = System.currentTimeMillis();//现在时间
        // Re-rolls and re-shows all five coins when five minutes have passed since the last
        // refresh, or when none is stored. With the last refresh at 10:00:00, the next happens on
        // the first resume at or after 10:05:00. Clickability is restored too, since a tap
        // disables it.
        Long oldTime = SPUtil.getLong("sp_first_coin_time_control", 0L);//上一次时间
        if (newTime >= oldTime + 5 * 60 * 1000 || oldTime == 0) {
            SPUtil.putLong("sp_first_coin_time_control", System.currentTimeMillis());
            int clockInMinCoin = TangPunCoinManager.getSuspenSionMinCoin();
            int clockInMaxCoin = TangPunCoinManager.getSuspenSionMaxCoin();
            zero_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
            zero_coin_tv.setText(zero_coin_num + "");
            one_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
            one_coin_tv.setText(one_coin_num + "");
            second_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
            second_coin_tv.setText(second_coin_num + "");
            four_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
            four_coin_tv.setText(four_coin_num + "");
            third_coin_num = RandomUtils.randomBetween(clockInMinCoin, clockInMaxCoin);
            third_coin_tv.setText(third_coin_num + "");

            zero_coin_group.setVisibility(View.VISIBLE);
            one_coin_group.setVisibility(View.VISIBLE);
            second_coin_group.setVisibility(View.VISIBLE);
            third_coin_group.setVisibility(View.VISIBLE);
            four_coin_group.setVisibility(View.VISIBLE);

            zero_coin_group.setClickable(true);
            one_coin_group.setClickable(true);
            second_coin_group.setClickable(true);
            third_coin_group.setClickable(true);
            four_coin_group.setClickable(true);
            addFloatAnim();
        }
    }

    private void redEnvelope() {
        // Nothing happens once the stored red envelope count reaches the remote maximum; in that
        // case the countdown is not restarted either.
        if (SPUtil.getInt("sp_red_envelop_coin_times", 0) >= GuessRemoteConfigHelper.get().getRedEnvelopCoinMax()) {
            return;
        }
        SPUtils spUtils = SPUtils.getInstance("redenvelope");
        // The last envelope time lives in its own redenvelope preference file; 0 means no envelope
        // has been given yet.
        Long mRedEnvelope = spUtils.getLong("redenvelope", 0);//上一次时间

        //随机红包金币
        redCoin = RandomUtils.randomBetween(TangPunCoinManager.getRedCoinMinCoin(), TangPunCoinManager.getRedCoinMaxCoin());

        //获取分
        Calendar instance = Calendar.getInstance();
        int mMinute = instance.get(Calendar.MINUTE);
        if (mMinute < 10) {
            minute = "0" + String.valueOf(mMinute);
        } else {
            minute = String.valueOf(mMinute);
        }

        Long newTime = System.currentTimeMillis();//现在时间
        if (mRedEnvelope > 0) {
            // When thirty minutes or more have passed since the last envelope, one envelope is
            // submitted now and a full 30-minute countdown starts from now.
            if (newTime >= mRedEnvelope + 30 * 60 * 1000) {
                //上次领取时间，到现在超过已经30分钟了提交一次红包任务
                redEnvelopeTask(redCoin, TangPunCoinTaskConfig.getTangPunRedEnvelopeCoinTask());

                time = (30 * 60 * 1000);
                mRedEnvelope_tv.start(time);
                spUtils.put("redenvelope", System.currentTimeMillis());


            } else {
                //倒计时到下一个半点
                if (Integer.parseInt(minute) < 30) {
                    // Otherwise the countdown targets the next half hour using only the minute,
                    // minus a fixed 13 seconds. At minute 12 it runs (1800 - (720 + 13)) * 1000 =
                    // 1067000 ms; at minute 45 it runs (3600 - (2700 + 13)) * 1000 = 887000 ms.
                    time = (1800 - ((Integer.parseInt(minute) * 60) + 13)) * 1000;
                    mRedEnvelope_tv.start(time);
                } else {
                    time = (3600 - ((Integer.parseInt(minute) * 60) + 13)) * 1000;
                    mRedEnvelope_tv.start(time);
                }
            }
        } else {
            // The very first call submits an envelope at once, then aligns to the next half hour
            // with the same formula.
            redEnvelopeTask(redCoin, TangPunCoinTaskConfig.getTangPunRedEnvelopeCoinTask());
            if (Integer.parseInt(minute) < 30) {
                time = (1800 - ((Integer.parseInt(minute) * 60) + 13)) * 1000;
                mRedEnvelope_tv.start(time);
            } else {
                time = (3600 - ((Integer.parseInt(minute) * 60) + 13)) * 1000;
                mRedEnvelope_tv.start(time);
            }
            spUtils.put("redenvelope", newTime);

        }
        // Each time the countdown ends, an envelope is submitted with the current redCoin and a
        // new 30-minute countdown starts from that moment.
        mRedEnvelope_tv.setOnCountdownEndListener(view -> {
            //倒计时结束，提交红包任务并重新开始30分钟倒计时
            redEnvelopeTask(redCoin, TangPunCoinTaskConfig.getTangPunRedEnvelopeCoinTask());

            time = 30 * 60 * 1000;
            mRedEnvelope_tv.start(time);
            spUtils.put("redenvelope", System.currentTimeMillis());

        });
    }


    private void redEnvelopeTask(int adNum, String id) {
        // Success counts the envelope toward the maximum checked in redEnvelope and keeps the
        // record id for the x2 video. Unlike the other flows, codes -7 and -8 fail silently, so a
        // timer-driven envelope past the server limit shows nothing.
        RestManager.get().startSubmitTask(getActivity(), id, adNum, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                SPUtil.putString("sp_home_red_double_task_id", response.data.record.id);
                SPUtil.putInt("sp_red_envelop_coin_times", SPUtil.getInt("sp_red_envelop_coin_times", 0) + 1);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                new RedEnvelopeGuaranteedDialog(getActivity())
                        .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_REGULARREDPACTETS())
                        .setTitleText("恭喜获得", adNum)
                        .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                        .setVideoBadgeText("x2", true)
                        .setVideoPlayListener(new RedEnvelopeGuaranteedDialog.OnVideoPlayActionListener() {
                            @Override
                            public void onVideoPlayClosed(RedEnvelopeGuaranteedDialog dialogFragment) {
                                super.onVideoPlayClosed(dialogFragment);
                                dialogFragment.dismiss();
                                exchangeFloatCoinExt(id, "sp_home_red_double_task_id");
                            }
                        }).displaySafely(getActivity());
            }

            @Override
            public void onFailed(int code, String message) {
                if (code != -7 && code != -8) {
                    ToastUtil.show("定时红包金币兑换失败 " + message);
                }
            }
        });
    }

    /**
     * 设置主页面 的 视图，进度条
     */
    private void setHomeView() {
        // Finds the current slot and labels the clock-in button. The hour has no leading zero but
        // the minute does, so 09:05 becomes 905 and falls in 9:00-10:00, which is read as 900 to
        // 1000.
        Calendar instance = Calendar.getInstance();
        String hour = String.valueOf(instance.get(Calendar.HOUR_OF_DAY));

        int mMinute = instance.get(Calendar.MINUTE);
        if (mMinute < 10) {
            minute = "0" + String.valueOf(mMinute);
        } else {
            minute = String.valueOf(mMinute);
        }

        for (int i = 0; i <= mTimeStr.length - 1; i++) {
            String StartTime = mTimeStr[i];
            // Each window is split at the dash and then at the colon; joining the hour and minute
            // strings gives the hhmm bounds, e.g. 07:30 gives 730.
            String[] split = StartTime.split("-");
            String[] split2 = split[0].split(":", 2);
            String[] split3 = split[1].split(":", 2);
            currentTimes = Integer.valueOf(hour + minute);
            int startTimes = Integer.valueOf(split2[0] + split2[1]);
            int endTimes = Integer.valueOf(split3[0] + split3[1]);

            // Windows share their end points, and a later match overwrites an earlier one, so
            // 07:00 falls in slot 1, not slot 0. From 23:01 to 23:59 slot 19 is forced. Before
            // 06:00 no window matches, so mSelect_num keeps its previous value.
            if (currentTimes >= startTimes && currentTimes <= endTimes) {
                mSelect_num = i;
            }
            if (currentTimes > 2300 && currentTimes < 2400) {
                mSelect_num = 19;
            }
        }


        if (mSelect_num != -1) {
            List mList = mSelect_Btn_Str.getDataList("Select_Btn_Str");
            //每一天零点清空结束后从新创建
            int currentDay = instance.get(Calendar.DAY_OF_MONTH);
            // A new day of month, compared with currentDay_str, empties the list read here before
            // it is used.
            if (currentDay != SPStaticUtils.getInt("currentDay_str")) {
                SPStaticUtils.put("currentDay_str", currentDay);
                mList.clear();
            }

            if (mList.size() > 0) {
                for (int a = 0; a < mList.size(); a++) {
                    // If any saved name contains the current slot's name, the slot is done: the
                    // button moves to the next slot (wrapping after 19), the missed count is set
                    // and the method returns early. Entries for other slots relabel the current
                    // slot, except for slot 19.
                    if (((String) mList.get(a)).contains(mContentTime[mSelect_num])) {
                        if (mSelect_num == 19) {
                            home_page_top_btn_tv.setText(mContentTime[0] + "打卡");
                            String[] split = mTimeStr[0].split("-", 2);
                            home_page_tv.setText(split[0]);//显示开始时间

                        } else {
                            if (mContentTime[mSelect_num + 1].equals("上午护眼") || mContentTime[mSelect_num + 1].equals("下午护眼")) {
                                home_page_top_btn_tv.setText("护眼打卡");
                            } else if (mContentTime[mSelect_num + 1].equals("早上洗漱") || mContentTime[mSelect_num + 1].equals("晚上洗漱")) {
                                home_page_top_btn_tv.setText("洗漱打卡");
                            } else if (mContentTime[mSelect_num + 1].equals("上午喝水") || mContentTime[mSelect_num + 1].equals("下午喝水") || mContentTime[mSelect_num + 1].equals("晚上喝水")) {
                                home_page_top_btn_tv.setText("喝水打卡");
                            } else {
                                home_page_top_btn_tv.setText(mContentTime[mSelect_num + 1] + "打卡");
                            }

                            String[] split = mTimeStr[mSelect_num + 1].split("-", 2);
                            home_page_tv.setText(split[0]);//显示开始时间
                        }
                        int num = SPStaticUtils.getInt("ProNum");
                        if (num == -1) {
                            num = 0;
                        }
                        if (num == 20) {
                            home_absenteeism_num.setText("0次");
                        } else {
                            home_absenteeism_num.setText((mSelect_num + 1 - num) + "次");
                        }

                        if (currentTimes >= 2400 || currentTimes < 600) {
                            SPStaticUtils.put("ProNum", 0);
                            home_absenteeism_num.setText("0次");
                        }
                        return;
                    } else {
                        if (mSelect_num != 19) {
                            if (mContentTime[mSelect_num].equals("上午护眼") || mContentTime[mSelect_num].equals("下午护眼")) {
                                home_page_top_btn_tv.setText("护眼打卡");
                            } else if (mContentTime[mSelect_num].equals("早上洗漱") || mContentTime[mSelect_num].equals("晚上洗漱")) {
                                home_page_top_btn_tv.setText("洗漱打卡");
                            } else if (mContentTime[mSelect_num].equals("上午喝水") || mContentTime[mSelect_num].equals("下午喝水") || mContentTime[mSelect_num].equals("晚上喝水")) {
                                home_page_top_btn_tv.setText("喝水打卡");
                            } else {
                                home_page_top_btn_tv.setText(mContentTime[mSelect_num] + "打卡");
                            }

                            String[] split = mTimeStr[mSelect_num].split("-", 2);
                            home_page_tv.setText(split[0]);
                        }
                    }
                }
            } else {
                // Nothing has been clocked yet today, so the button shows the current slot.
                if (mContentTime[mSelect_num].equals("上午护眼") || mContentTime[mSelect_num].equals("下午护眼")) {
                    home_page_top_btn_tv.setText("护眼打卡");
                } else if (mContentTime[mSelect_num].equals("早上洗漱") || mContentTime[mSelect_num].equals("晚上洗漱")) {
                    home_page_top_btn_tv.setText("洗漱打卡");
                } else if (mContentTime[mSelect_num].equals("上午喝水") || mContentTime[mSelect_num].equals("下午喝水") || mContentTime[mSelect_num].equals("晚上喝水")) {
                    home_page_top_btn_tv.setText("喝水打卡");
                } else {
                    home_page_top_btn_tv.setText(mContentTime[mSelect_num] + "打卡");
                }

                String[] split = mTimeStr[mSelect_num].split("-", 2);
                home_page_tv.setText(split[0]);//显示开始时间
            }
        } else {
            if (mContentTime[mSelect_num].equals("上午护眼") || mContentTime[mSelect_num].equals("下午护眼")) {
                home_page_top_btn_tv.setText("护眼打卡");
            } else if (mContentTime[mSelect_num].equals("早上洗漱") || mContentTime[mSelect_num].equals("晚上洗漱")) {
                home_page_top_btn_tv.setText("洗漱打卡");
            } else if (mContentTime[mSelect_num].equals("上午喝水") || mContentTime[mSelect_num].equals("下午喝水") || mContentTime[mSelect_num].equals("晚上喝水")) {
                home_page_top_btn_tv.setText("喝水打卡");
            } else {
                home_page_top_btn_tv.setText(mContentTime[mSelect_num] + "打卡");
            }

            String[] split = mTimeStr[mSelect_num].split("-", 2);
            home_page_tv.setText(split[0]);//显示开始时间
        }

        // The missed count is computed as in exchangeFloatCoins: slot index + 1 minus slots
        // clocked, or 0 once all 20 are done. When currentTimes is below 600, the stored count is
        // reset to 0.
        int num = SPStaticUtils.getInt("ProNum");
        if (num == -1) {
            num = 0;
        }
        if (num == 20) {
            home_absenteeism_num.setText("0次");
        } else {
            home_absenteeism_num.setText((mSelect_num + 1 - num) + "次");
        }
        if (currentTimes >= 2400 || currentTimes < 600) {
            SPStaticUtils.put("ProNum", 0);
            home_absenteeism_num.setText("0次");
        }
    }

    /**
     * 主页面 初始化进度
     */
    private void initPro() {
        // Clears the ad report list, then handles a day change keyed on currentDay_num, the day of
        // month. On the very first run the key reads -1 and today is stored; because -1 still
        // differs from today, the reset below also runs once.
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        //获取当前打卡天
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DATE);
        int clockDay = SPStaticUtils.getInt("currentDay_num");
        Boolean isSelect = SPStaticUtils.getBoolean("isSelect");
        int integer = SPStaticUtils.getInt("ProNum");
        if (integer == -1) {
            integer = 0;
        }
        if (clockDay == -1) {
            SPStaticUtils.put("currentDay_num", currentDay);
        }
        // On a new day, the floating coin claim count and ProNum go to 0, the clocked slot list is
        // emptied, and the four ClockActivity lists are overwritten with all-false values.
        if (currentDay != clockDay) {
            SPStaticUtils.put("currentDay_num", currentDay);
            //清空悬浮金币的点击次数
            SPUtil.putInt("sp_float_coin_suspension_times", 0);

            integer = 0;
            SPStaticUtils.put("ProNum", integer);

            //将储存的界面消除
            new ListDataSave(getActivity(), "Select_Btn_Str").setDataList("Select_Btn_Str", null);

            new ListDataSave(getActivity(), "ClockActivity").setDataList("ClockActivity", Arrays.asList(mContentTimeBoolean));

            new ListDataSave(getActivity(), "ClockActivity2").setDataList("ClockActivity2", Arrays.asList(mContentTwoTimeBoolean));

            new ListDataSave(getActivity(), "ClockActivity3").setDataList("ClockActivity3", Arrays.asList(mContentThreeTimeBoolean));

            new ListDataSave(getActivity(), "ClockActivity4").setDataList("ClockActivity4", Arrays.asList(mContentFourTimeBoolean));
        }

        // Progress out of 20 is drawn from the count, which may have just been reset.
        home_page_top_rb.setProgress(integer);
        home_page_top_tv.setText("今日打卡进度   " + integer + "/20");
    }

    //lsit集合去重
    private List removeDuplicate(List list) {
        // Keeps the first occurrence of each element, in order, comparing through contains and
        // therefore equals; e.g. [a, b, a] becomes [a, b].
        List newList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!newList.contains(list.get(i))) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    /**
     * 检查是否需要重新显示 悬浮金币
     */
    private void checkFloatCoin() {
        // If one or more whole minutes have passed since the last floating coin claim, all five
        // claimed flags are cleared. A claim at 10:00:30 and a resume at 10:01:10 give 0 minutes
        // and keep the flags; a resume at 10:01:30 clears them. With no claim stored the gap is
        // huge, so the flags are cleared.
        boolean isNeedClearSuspension;
        Long oldTime = SPUtil.getLong("sp_last_suspension_coin_time", 0L);//上一次时间

        long nowTime = System.currentTimeMillis();
        long elapsedMinutes = (nowTime - oldTime) / 1000 / 60;
        if (elapsedMinutes >= 1) {
            isNeedClearSuspension = true;
        } else {
            isNeedClearSuspension = false;
        }
        if (isNeedClearSuspension) {
            clickCounts = 0;
            SPUtil.putBoolean("sp_zero_suspension_receive", false);
            SPUtil.putBoolean("sp_first_suspension_receive", false);
            SPUtil.putBoolean("sp_second_suspension_receive", false);
            SPUtil.putBoolean("sp_third_suspension_receive", false);
            SPUtil.putBoolean("sp_four_suspension_receive", false);
        }
        boolean isZeroReceive = SPUtil.getBoolean("sp_zero_suspension_receive", false);
        boolean isFirstReceive = SPUtil.getBoolean("sp_first_suspension_receive", false);
        boolean isSecondReceive = SPUtil.getBoolean("sp_second_suspension_receive", false);
        boolean isThirdReceive = SPUtil.getBoolean("sp_third_suspension_receive", false);
        boolean isFourReceive = SPUtil.getBoolean("sp_four_suspension_receive", false);


        // Each unclaimed coin is shown and made clickable, while claimed ones are left as they
        // are. Only the visible coins are then animated.
        if (!isZeroReceive || isNeedClearSuspension) {
            zero_coin_group.setVisibility(View.VISIBLE);
            zero_coin_group.setClickable(true);
        }
        if (!isFirstReceive || isNeedClearSuspension) {
            one_coin_group.setVisibility(View.VISIBLE);
            one_coin_group.setClickable(true);
        }
        if (!isSecondReceive || isNeedClearSuspension) {
            second_coin_group.setVisibility(View.VISIBLE);
            second_coin_group.setClickable(true);
        }
        if (!isThirdReceive || isNeedClearSuspension) {
            third_coin_group.setVisibility(View.VISIBLE);
            third_coin_group.setClickable(true);

        }
        if (!isFourReceive || isNeedClearSuspension) {
            four_coin_group.setVisibility(View.VISIBLE);
            four_coin_group.setClickable(true);
        }

        addFloatAnim();
    }



    public void getButtonAnimator(RelativeLayout textView) {

        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 1f, 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 1f, 0f, 1f);
        animator.setDuration(5000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.play(scaleX).with(scaleY);
    }

    /**
     * Loads a fresh instance of the float animation for each visible coin, so hidden coins stay
     * still.
     */
    private void addFloatAnim() {
        if (zero_coin_group.getVisibility() == View.VISIBLE) {
            zero_coin_group.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
        if (one_coin_group.getVisibility() == View.VISIBLE) {
            one_coin_group.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
        if (second_coin_group.getVisibility() == View.VISIBLE) {
            second_coin_group.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
        if (third_coin_group.getVisibility() == View.VISIBLE) {
            third_coin_group.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));

        }
        if (four_coin_group.getVisibility() == View.VISIBLE) {
            four_coin_group.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
    }

    /**
     * Stops the coin's float animation before hiding it, then persists its claimed flag so
     * checkFloatCoin keeps it hidden for the next minute. INVISIBLE keeps the coin's layout space,
     * so the other coins don't shift.
     */
    private void saveFloatCoinInfo(int i) {
        if (i == 0) {
            if (zero_coin_group.getAnimation() != null) {
                zero_coin_group.getAnimation().cancel();
                zero_coin_group.clearAnimation();
            }
            zero_coin_group.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_zero_suspension_receive", true);
        }
        if (i == 1) {
            if (one_coin_group.getAnimation() != null) {
                one_coin_group.getAnimation().cancel();
                one_coin_group.clearAnimation();
            }
            one_coin_group.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_first_suspension_receive", true);
        }
        if (i == 2) {
            if (second_coin_group.getAnimation() != null) {
                second_coin_group.getAnimation().cancel();
                second_coin_group.clearAnimation();
            }
            second_coin_group.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_second_suspension_receive", true);
        }
        if (i == 3) {
            if (third_coin_group.getAnimation() != null) {
                third_coin_group.getAnimation().cancel();
                third_coin_group.clearAnimation();
            }
            third_coin_group.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_third_suspension_receive", true);
        }
        if (i == 4) {
            if (four_coin_group.getAnimation() != null) {
                four_coin_group.getAnimation().cancel();
                four_coin_group.clearAnimation();
            }
            four_coin_group.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_four_suspension_receive", true);

        }
        // Any non-negative index also stamps the claim time that checkFloatCoin reads and adds one
        // to the count that floatCoin checks against the remote maximum.
        if (i >= 0) {
            //记录最后一下领取悬浮金币的时间
            SPUtil.putLong("sp_last_suspension_coin_time", System.currentTimeMillis());
            SPUtil.putInt("sp_float_coin_suspension_times", SPUtil.getInt("sp_float_coin_suspension_times", 0) + 1);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; request callbacks arriving after this point find the
        // bound views null.
        mUnbinder.unbind();
    }
}
