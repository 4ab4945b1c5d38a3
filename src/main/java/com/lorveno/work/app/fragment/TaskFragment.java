/*
 * Shows a daily check-in panel: the coin balance with its cash value, a seven-slot row of sign-in
 * rewards, and two child fragments for a banner and a task list. Check-in state lives in SPUtil
 * keys: the continuous day count, the last sign-in date, a status (NO_SIGN_IN, HAS_SIGN_IN or
 * SIGN_IN_HAS_DOUBLE) and the record id to double. On resume, checkSign submits an automatic
 * check-in if today's date is not yet stored. Its success callback advances the count, shows a
 * reward dialog and redraws the row. Closing that dialog's video, or later tapping a day icon,
 * calls submitDoubleSignTask, which asks for the reward times 2 and marks the day doubled.
 */
package com.lorveno.work.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.fragments.EarnTaskListFragment;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DPUtil;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFullDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱任务列表
 * A simple {@link Fragment} subclass.
 */
public class TaskFragment extends _BaseFragment {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    private Unbinder unbinder;

    /**
     * Status value stored under "sp_sign_in_status". It is the default when the key is unset, and
     * checkSign writes it back at the start of each new day.
     */
    public static final int NO_SIGN_IN = 1;

    /**
     * Written after a successful check-in; refreshSignInStatus then shows today's slot floating
     * with "可翻倍".
     */
    public static final int HAS_SIGN_IN = 0;

    /**
     * Written after the doubling request succeeds; viewClick uses it to refuse a second doubling
     * the same day.
     */
    public static final int SIGN_IN_HAS_DOUBLE = 2;

    /**
     * Length of the sign-in cycle and of each bound day-view array; counts at or above it are
     * clamped for display or reset in checkSign.
     */
    public static final int SIGN_IN_7_DAYS = 7;

    //  任务
    private static final String BUNDLE_TASK_LIST_FRAGMENT_TAG = "TaskFragment";
    //     积分活动banner
    private static final String BUNDLE_ACT_BANNER_FRAGMENT_TAG = "TaskActBannerFragment";

    //    连续签到天数
    @BindView(R.id.sign_in_count_tv)
    TextView signInDayCountTv;

    //    明日可得金币数
    @BindView(R.id.tomorrow_coin_count_tv)
    TextView tomorrowCoinTv;

    //    签到奖励金币数
    @BindViews({R.id.one_sign_get_coin_tv, R.id.two_sign_get_coin_tv, R.id.three_sign_get_coin_tv,
            R.id.four_sign_get_coin_tv, R.id.five_sign_get_coin_tv, R.id.six_sign_get_coin_tv, R.id.seven_sign_get_coin_tv})
    TextView[] signAwardTvList;

    //    签到按钮文字
    @BindViews({R.id.one_sign_state_tv, R.id.two_sign_state_tv, R.id.three_sign_state_tv,
            R.id.four_sign_state_tv, R.id.five_sign_state_tv, R.id.six_sign_state_tv, R.id.seven_sign_state_tv})
    TextView[] signTvList;

    //    签到奖励按钮
    @BindViews({R.id.one_sign_day_cl, R.id.two_sign_day_cl, R.id.three_sign_day_cl,
            R.id.four_sign_day_cl, R.id.five_sign_day_cl, R.id.six_sign_day_cl, R.id.seven_sign_day_cl})
    ConstraintLayout[] signClList;

    //    签到奖励按钮
    @BindViews({R.id.one_sign_day_iv, R.id.two_sign_day_iv, R.id.three_sign_day_iv,
            R.id.four_sign_day_iv, R.id.five_sign_day_iv, R.id.six_sign_day_iv, R.id.seven_sign_day_iv})
    ImageView[] signCoinList;

    //    金币数
    @BindView(R.id.coin_count_tv)
    TextView coinCountTv;
    //    现金
    @BindView(R.id.cash_tv)
    TextView cashTv;

    /**
     * Reward per day slot, indexed 0..6. initData fills it before onViewCreated reads it, and
     * every entry comes from the same expression.
     */
    public List<Integer> signAward;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.frag_task_layout, container, false);
        // Binding must happen before any bound view is touched; initView and refreshSignInStatus,
        // which run in onViewCreated, depend on it.
        unbinder = ButterKnife.bind(this, contentView);

        // Child fragments left under these tags, such as ones restored after recreation, are
        // removed before fresh instances are added under the same tags.
        Fragment existedFragment2 = getChildFragmentManager().findFragmentByTag(BUNDLE_TASK_LIST_FRAGMENT_TAG);
        if (existedFragment2 != null) {
            getChildFragmentManager().beginTransaction().remove(existedFragment2).commitAllowingStateLoss();
        }

        Fragment existedFragment3 = getChildFragmentManager().findFragmentByTag(BUNDLE_ACT_BANNER_FRAGMENT_TAG);
        if (existedFragment3 != null) {
            getChildFragmentManager().beginTransaction().remove(existedFragment3).commitAllowingStateLoss();
        }
        // commitAllowingStateLoss keeps these commits from throwing if state was already saved;
        // they are applied asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.task_act_banner_rl, new TaskActBannerFragment(), BUNDLE_ACT_BANNER_FRAGMENT_TAG).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().replace(R.id.task_container_rl, new EarnTaskListFragment(), BUNDLE_TASK_LIST_FRAGMENT_TAG).commitAllowingStateLoss();

        // signAward must be filled here because initView, run later from onViewCreated, indexes
        // it.
        initData();
        return contentView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        refreshSignInStatus();
    }

    private void initData() {
        signAward = new ArrayList<>();
        // Exactly seven entries, matching the seven bound views that initView and setSignCoinInfo
        // index.
        for (int i = 0; i < 7; i++) {
            signAward.add(CoinStageManager.getStageNum(CoinRuleManager.getPolicy().checkIn.coinNumFor7dayMax));
        }
    }

    private void initView() {
        // initView reads indexes up to signAwardTvList.length, which is 7, so a shorter list would
        // throw.
        if (signAward.size() < 7) {
            return;
        }
        for (int i = 0; i < signAwardTvList.length; i++) {
            signAwardTvList[i].setText(String.valueOf(signAward.get(i)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both resume paths refresh the balance and try checkSign. Once today's date is stored,
        // checkSign returns early, so repeat resumes on the same day do not submit again.
        refreshCoinInfo();
        checkSign();
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        refreshCoinInfo();
        checkSign();
    }

    private void refreshCoinInfo() {
        int coinCount = UserPersist.getCoinBalance();
        coinCountTv.setText(coinCount + "≈");
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // 10000 coins make one yuan. A balance of 5000 shows "5000≈" and "0.50元".
        float cash = coinCount / 10000f;
        cashTv.setText(decimalFormat.format(cash) + "元");
    }


    /**
     * Kept as a field so the doubled branch of refreshSignInStatus can cancel the float started by
     * the HAS_SIGN_IN branch.
     */
    TranslateAnimation floatDoubleAnim = null;

    // Task id the last check-in was submitted with, reused by the doubling request.
    private String checkInTaskId = null;

    /**
     * With a stored count N from 1 to 7, slots 0..N-2 are drawn as claimed and slot N-1 is today,
     * drawn by status. For example, N=3 with HAS_SIGN_IN marks slots 0 and 1 claimed and floats
     * slot 2. A count of 0 or above 7 changes only the text labels.
     */
    private void refreshSignInStatus() {
        // 第几天
        int signInDays = SPUtil.getInt("sp_sign_in_continue_days", 0);

        // Exceptions from the label update are caught, so the slot row is still redrawn.
        try {
            setSignCoinInfo(signInDays);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (signInDays != 0 && signInDays <= SIGN_IN_7_DAYS) {
            int signDays = signInDays - 1;
            for (int i = 0; i < signDays; i++) {
                if (signClList[i].getAnimation() != null) {
                    signClList[i].getAnimation().cancel();
                }
                signClList[i].clearAnimation();
                signClList[i].setVisibility(View.GONE);
                signCoinList[i].setImageResource(R.drawable.task_signed_coin_ic);
                signAwardTvList[i].setVisibility(View.VISIBLE);
                signAwardTvList[i].setTextColor(Color.parseColor("#FFFFCCA4"));
                signTvList[i].setText("已领");
            }
            // Under NO_SIGN_IN, neither branch runs and today's slot keeps whatever state it
            // already has.
            int checkSignStatus = SPUtil.getInt("sp_sign_in_status", NO_SIGN_IN);
            if (checkSignStatus == HAS_SIGN_IN) {
                signClList[signDays].setVisibility(View.VISIBLE);

                // Floats the slot 6dp upward and back, repeating forever, 600 ms per direction.
                floatDoubleAnim = new TranslateAnimation(0, 0, 0, DPUtil.dip2px(getContext(), 6) * -1);
                floatDoubleAnim.setRepeatCount(-1);
                floatDoubleAnim.setRepeatMode(Animation.REVERSE);
                floatDoubleAnim.setDuration(600);
                signClList[signDays].startAnimation(floatDoubleAnim);
                signTvList[signDays].setText("可翻倍");
                signCoinList[signDays].setImageResource(R.drawable.task_sign_double_ic);
                signAwardTvList[signDays].setVisibility(View.GONE);
            } else if (checkSignStatus == SIGN_IN_HAS_DOUBLE) {
                // floatDoubleAnim is null if the HAS_SIGN_IN branch has not run on this instance;
                // the slot is hidden either way.
                if (floatDoubleAnim != null) {
                    floatDoubleAnim.cancel();
                }
                signClList[signDays].setVisibility(View.GONE);
                signTvList[signDays].setText("已领");
                signCoinList[signDays].setImageResource(R.drawable.task_signed_coin_ic);
                signAwardTvList[signDays].setVisibility(View.VISIBLE);
                signAwardTvList[signDays].setTextColor(Color.parseColor("#FFFFCCA4"));
            }

        }
    }


    /**
     * signDay is clamped to 7 for the "已连续签到" text. Tomorrow's reward is chosen by count: 7 gives
     * signAward[0] as the cycle restarts, 0 gives signAward[1], and any other N gives
     * signAward[N], the slot after today's slot N-1. For example, 3 days gives index 3, the fourth
     * slot.
     */
    private void setSignCoinInfo(int signDay) {
        if (signDay >= SIGN_IN_7_DAYS) {
            signDay = SIGN_IN_7_DAYS;
        }
        if (signInDayCountTv != null) {
            signInDayCountTv.setText(RichTextUtil.changeSpanColorAndSize("已连续签到 " + signDay + " 天", Color.parseColor("#FF7B4B"), 1.4f, null, String.valueOf(signDay)));

        }
        // The day-count text is set before this guard, so it still updates when there are no
        // rewards.
        if (signAward == null || signAward.size() == 0) {
            return;
        }

        int tomorrowValue;
        if(signDay>=SIGN_IN_7_DAYS){
            tomorrowValue=signAward.get(0);
        }else if(signDay==0){
            tomorrowValue=signAward.get(1);
        }else {
            tomorrowValue=signAward.get(signDay);
        }


        String text = "明日签到可得 " + tomorrowValue + " 金币";
        tomorrowCoinTv.setText(RichTextUtil.changeSpanColor(text, Color.parseColor("#FF7B4B"), String.valueOf(tomorrowValue)));
    }

    /**
     * 自动签到
     */
    private void checkSign() {
        // No automatic check-in happens while this flag is unset or true.
        boolean isFirst = SPUtil.getBoolean("first_enter_aiheshui", true);
        if (isFirst) {
            return;
        }
        String signDay = SPUtil.getString("sp_sign_in_date", "");
        // Both sides use the same YYYYMMDD format. The date is written only on a successful
        // submission, so a failed check-in is retried on the next resume.
        if (signDay.equals(DateUtil.getNowString(DateUtil.YYYYMMDD_FORMAT))) {
            return;
        }
        // A new day clears yesterday's record id and status. viewClick then cannot offer doubling
        // until today's check-in succeeds.
        SPUtil.putString("sp_sign_in_double_task_id", "");
        SPUtil.putInt("sp_sign_in_status", NO_SIGN_IN);

        int continueDays = SPUtil.getInt("sp_sign_in_continue_days", 0);
        // The reward and task id are read from the old count, then the stored count drops to 0
        // after a full week, so the dialog and the increment on success restart the cycle at day 1.
        submitSignTask(continueDays >= SIGN_IN_7_DAYS ? 0 : continueDays, getCheckInCoin());
        if (continueDays >= SIGN_IN_7_DAYS   ) {
            SPUtil.putInt("sp_sign_in_continue_days", 0);

        }

    }

    /**
     * After a full week, unless the stage has gone up, the fixed week-finish reward is used;
     * otherwise a random amount between the stage's min and max is used. It is evaluated as an
     * argument in checkSign, before the weekly reset.
     */
    private int getCheckInCoin() {
        int continueDay =  SPUtil.getInt("sp_sign_in_continue_days", 0);
        // Reads the stored count at call time. From checkSign that is the value before the weekly
        // reset.
        if (continueDay >= 7 && !CoinStageManager.isStageUp()) {
            return CoinStageManager.getCheckIn7DayFinish();
        } else {
            return RandomUtils.randomBetween(CoinStageManager.getCheckInMinCoin(), CoinStageManager.getCheckInMaxCoin());
        }
    }

    /**
     * Uses the same condition as getCheckInCoin, so the week-finish reward is submitted under its
     * own task id. submitSignTask calls it synchronously, so it also sees the pre-reset count.
     */
    private String getCheckInTaskId() {
        int continueDay = SPUtil.getInt("sp_sign_in_continue_days", 0);
        if (continueDay >= 7 && !CoinStageManager.isStageUp()) {
            return CoinTaskConfig.get7DailyCheckFinishTaskId();
        } else {
            return CoinTaskConfig.getDailyCheckTaskId();
        }
    }

    /**
     * @param continusDays 已连续签到X天
     * @param coinNum      奖励金币数
     */
    private void submitSignTask(final int continusDays, final int coinNum) {
        // Saved so the doubling request reuses the same task id. A recreated fragment loses it,
        // and submitDoubleSignTask then recomputes it from the current count.
        checkInTaskId = getCheckInTaskId();
        RestManager.get().startSubmitTask(getContext(), checkInTaskId, coinNum, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse resp) {
                super.onSuccess(resp);

                ReportEventWrapper.get().reportEvent("CheckInEveryDay", "success");
                //连续签到日弹窗
                showSignDialog(continusDays, coinNum);
                // This record id is what submitDoubleSignTask sends and what viewClick requires
                // before offering doubling.
                SPUtil.putString("sp_sign_in_double_task_id", resp.data.record.id);
                String checkDay = DateUtil.getNowString(DateUtil.YYYYMMDD_FORMAT);
                SPUtil.putString("sp_sign_in_date", checkDay);
                int days = SPUtil.getInt("sp_sign_in_continue_days", 0);
                days++;

                SPUtil.putInt("sp_sign_in_continue_days", days);
                SPUtil.putInt("sp_sign_in_status", HAS_SIGN_IN);
                int coin = resp.data.coinDelta;
                CoinRecordHelper.getsInstance().addNewCoinRecordFromCheckIn(coin);
                UserPersist.updateBalance(resp.data.currentCoin, resp.data.currentCash);
                // Preferences and balance are updated even when the view is gone; only the redraw
                // needs it.
                if (getView() != null) {
                    refreshSignInStatus();
                    refreshCoinInfo();
                }
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                super.onFailed(errCode, errMessage);
                ReportEventWrapper.get().reportEvent("CheckInEveryDay", "fail: " + errMessage + ",  userId: " + RestManager.get().getCurrentUserId());
                // Only error code -8 writes the current time and sets "sp_checkin_day" to 1 when
                // it is unset. The sign-in date stays unwritten.
                if (errCode == -8) {
                    String nowTime = DateUtil.getNowString();
                    SPUtil.putString("sp_checkin_time", nowTime);
                    int checkInValue = SPUtil.getInt("sp_checkin_day", 0);
                    if (checkInValue == 0) {
                        SPUtil.putInt("sp_checkin_day", 1);
                    }
                }
            }
        });
    }

    /**
     * cont is the count before this check-in, so the title shows cont+1. Closing the reward video
     * dismisses the dialog and requests doubling.
     */
    private void showSignDialog(int cont, int coinNum) {
        ReportEventWrapper.get().reportEvent("Auto_Check_In_Show");
        ReportEventWrapper.get().reportEvent("Check_In_Double_Show");
        String DIALOG_FLOW_ADUNIT = RemoteConfigManager.get().getCheckInAlertFeedListAdUnit();
        // Both show events are already reported when this returns without a dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new GetGoldCoinsFullDialog(getContext())
                .setBottomFLAdUnit(DIALOG_FLOW_ADUNIT)
                .setTitleText("已签到%1$s天", " " + (cont + 1) + " ", " " + coinNum + " ")
                .setContentText("连续签到，金币送不停")
                .setVideoUnit(RemoteConfigManager.get().getCheckInRewardVideoAdUnit(), "金币翻倍")
                .setVideoBadgeText("x2", true)
                .setVideoPlayListener(new GetGoldCoinsFullDialog.OnVideoPlayActionListener() {
                    @Override
                    public void onVideoPlayClosed(GetGoldCoinsFullDialog full) {
                        super.onVideoPlayClosed(full);
                        full.dismiss();
                        submitDoubleSignTask();
                    }
                })
                .setCloseFullFLUnit(GuessidiomsConstant.TASK_CLOSE_DIAOLOG_FULL_VIDEO(), true)
                .displaySafely(getActivity());

    }

    /**
     * Sends today's record id with a multiplier of 2 under the check-in task id, taken from the
     * saved field when present.
     */
    private void submitDoubleSignTask() {
        String taskId = checkInTaskId != null ? checkInTaskId : getCheckInTaskId();
        String signTaskId = SPUtil.getString("sp_sign_in_double_task_id", "");
        String DIALOG_FLOW_ADUNIT = RemoteConfigManager.get().getCheckInAlertFeedListAdUnit();
        RestManager.get().startMultiplyTask(this.getContext(), taskId, signTaskId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse resp) {
                super.onSuccess(resp);
                // The status is written before the redraw so refreshSignInStatus takes the doubled
                // branch.
                SPUtil.putInt("sp_sign_in_status", SIGN_IN_HAS_DOUBLE);
                if (getView() != null) {
                    refreshSignInStatus();
                }
                int coinDelta = resp.data.coinDelta;

                // The success dialog is skipped if the activity is gone, but the coin record and
                // balance below are still updated.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new GetGoldCoinsFullDialog(getContext())
                            .setTitleText("恭喜获取", coinDelta)
                            .setBottomFLAdUnit(DIALOG_FLOW_ADUNIT)
                            .setCloseFullFLUnit(GuessidiomsConstant.TASK_CLOSE_DIAOLOG_FULL_VIDEO(), true)
                            .displaySafely(getActivity());
                }

                ReportEventWrapper.get().reportEvent("CheckInDouble", "success");
                int coin = resp.data.coinDelta;
                CoinRecordHelper.getsInstance().addNewCoinRecordFromCheckIn(coin);
                UserPersist.updateBalance(resp.data.currentCoin, resp.data.currentCash);
                if (getView() != null) {
                    refreshCoinInfo();
                }
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                super.onFailed(errCode, errMessage);

                ToastUtil.show("翻倍奖励失败");
                ReportEventWrapper.get().reportEvent("CheckInDouble", "fail: " + errMessage + ",  userId: " + RestManager.get().getCurrentUserId());
            }
        });
    }

    @OnClick({R.id.one_sign_day_iv, R.id.two_sign_day_iv, R.id.three_sign_day_iv, R.id.four_sign_day_iv, R.id.five_sign_day_iv, R.id.six_sign_day_iv, R.id.seven_sign_day_iv, R.id.earn_method_view})
    public void viewClick(View view) {
        int id = view.getId();
        if (id == R.id.one_sign_day_iv || id == R.id.two_sign_day_iv || id == R.id.three_sign_day_iv
                || id == R.id.four_sign_day_iv || id == R.id.five_sign_day_iv || id == R.id.six_sign_day_iv
                || id == R.id.seven_sign_day_iv) {

            int hasDouble = SPUtil.getInt("sp_sign_in_status", NO_SIGN_IN);
            if (hasDouble == SIGN_IN_HAS_DOUBLE) {
                ToastUtil.show("今日签到已翻倍，明天再来吧~");
                return;
            }
            // Doubling is offered only after a successful check-in has stored today's record id.
            if (!TextUtils.isEmpty(SPUtil.getString("sp_sign_in_double_task_id", ""))) {
                watchAwardVideo();
            }

        } else if (id == R.id.earn_method_view) {
            ToastUtil.show("赚钱攻略~");
        }
    }

    private void watchAwardVideo() {
        // When the "sp_show_ad_open_id" flag is false, the tap does nothing.
        boolean isChecked = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (isChecked) {
            String checkInRewardVideoAdUnit = RemoteConfigManager.get().getCheckInRewardVideoAdUnit();
            // displayIfReady reports whether the video was shown; its close callback requests
            // doubling.
            boolean result = RewardVideoManager.get(checkInRewardVideoAdUnit).displayIfReady(getActivity(), new RewardVideoManager.OnVideoDisplayListener() {

                @Override
                public void onClose() {

                    submitDoubleSignTask();
                }
            });
            // A load is requested whether or not the video was shown, so a later tap may find it
            // ready.
            RewardVideoManager.get(checkInRewardVideoAdUnit).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.CheckIn);
            if (!result) {
                ToastUtil.show("视频还在加载中, 请稍后再试");
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are stale after unbinding; the network callbacks check getView() before
        // redrawing.
        unbinder.unbind();
    }

}
