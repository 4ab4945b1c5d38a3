/*
 * Runs an egg-smashing dialog with six eggs, where each tap hides the egg and checkCoinOrAds
 * decides whether it pays coins or takes the ad path. A coin tap submits an egg task to the
 * server, records the award and shows a reward dialog whose video can double the coins through a
 * multiply task keyed by a record id saved in preferences. An ad tap builds ad layouts and opens a
 * dialog that adds a chance. Dismissing runs the completion callback once and drops the activity
 * reference, which later callbacks check before showing UI.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.LuckyTurntableManager;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.lorveno.work.app.guessidiom.GuessidiomAddTimesDialog;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsSixGuaranteedDialog;

import java.util.Random;

/**
 * @description: 转盘砸蛋界面
 */
public class TurnEggDialog extends Dialog {

    /**
     * This caps coin results per dialog; checkCoinOrAds stops choosing coins once coinCount
     * reaches it.
     */
    private static final int COIN_MAX = 2;
    private static final int TYPE_COIN = 1;
    private static final int TYPE_ADS = 2;
    /**
     * Compared with showTimes, this makes the first tap, made while all six eggs remain, take the
     * ad path.
     */
    private static final int MAX_EGGS = 6;

    @BindView(2131427843)
    ConstraintLayout dialogLayout;

    @BindView(R.id.turn_eggs_times_tv)
    TextView turnEggsTimesTv;
    @BindView(2131427419)
    View adCloseBtn;

    @BindView(2131427420)
    ViewGroup adCloseLayout;

    @BindView(2131427421)
    TextView adCloseTimerText;

    @BindView(R.id.ads_layout)
    FrameLayout adsLayout;

    @BindView(R.id.egg_empty_layout)
    RelativeLayout eggEmptyLayout;

    @BindView(R.id.close_empty_tv)
    TextView closeEmptyTv;
    @BindView(2131427424)
    RelativeLayout adsRootLayout;

    @BindView(2131428472)
    ConstraintLayout rootLayout;

    /**
     * Counts the eggs left; it is decremented on each egg tap after the result type is chosen from
     * the pre-tap value.
     */
    private int showTimes = 6;
    private int coinCount = 0;

    private Activity activity;
    private View eggsView;

    private WeSdkManager.FeedListLoader eggAdFLLoader;

    private boolean hasClicked = false;
    /**
     * This is set only on the ad path, so the cancel listener fires only when no egg led to ads.
     */
    private boolean hasClickEgg = false;
    private CountDownTimer adCloseTimer;

    private ClickCancelListener mClickCancelListener;
    private Runnable complete;
    private CloseTimer closeTimer;

    public TurnEggDialog(Activity context, ClickCancelListener cancel, Runnable complete) {
        // A theme id of 0 gives Dialog its default dialog theme.
        this(context, cancel, 0, complete);
    }

    public TurnEggDialog(Activity context, ClickCancelListener cancel, int themeResId, Runnable complete) {
        super(context, themeResId);
        activity = context;
        this.complete = complete;
        mClickCancelListener = cancel;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);
        ButterKnife.bind(this, view);
        updateView();

        // 预加载
        initPreload();

        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ReportEventWrapper.get().reportEvent("new_spinner_egg_reward_dialog_show");
    }

    private void initPreload() {
        TaurusXAdLoader.loadFeedList(getContext(), RemoteConfigManager.get().getLuckyTurntableEggFeedListAdUnit(), 3);
    }

    private void updateView() {
        // Starts a fresh coin tally; only initView calls this, so the tally spans one dialog.
        coinCount = 0;
        if (turnEggsTimesTv != null) {
            turnEggsTimesTv.setText(Html.fromHtml(activity.getString(R.string.egg_next_count, showTimes)));
        }
    }

    @OnClick({2131427860, 2131427861, 2131427862, 2131427863, 2131427864, 2131427865, R.id.turn_eggs_cancel_iv})
    public void ViewClick(View view) {

        if (view.getId() == R.id.turn_eggs_cancel_iv) {
            // dismiss runs first, so the completion callback fires before the cancel listener.
            dismiss();
            if (!hasClickEgg && mClickCancelListener != null) {
                mClickCancelListener.clickCancel();
            }
            return;
        }

        // The egg is hidden and made unclickable so it cannot be tapped twice.
        eggsView = view;
        eggsView.setVisibility(View.INVISIBLE);
        eggsView.setClickable(false);
        // Shows the eggs left after this tap.
        turnEggsTimesTv.setText(Html.fromHtml(activity.getString(R.string.egg_next_count, showTimes - 1)));
        // This must come before the decrement, because checkCoinOrAds compares showTimes with the
        // count before this tap, e.g. 6 on the first tap.
        int type = checkCoinOrAds();
        showTimes--;
        ReportEventWrapper.get().reportEvent("new_spinner_egg_click", type == TYPE_ADS ? "ADS" : "COIN");
        if (type == TYPE_ADS) {
            showAds();
        } else {
            showCoin();
        }
    }

    private void showCoin() {
        final int coin = LuckyTurntableManager.get().onEggAward();
        RestManager.get().startSubmitTask(activity, CoinTaskConfig.getEggTaskId(), coin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                showAwardDialog(coin);
                // Saves the server record id that exchangeFloatCoinExt later passes to the
                // multiply task.
                SPUtil.putString("sp_turn_egg_dialog_task_id", response.data.record.id);
                SPUtil.putInt("turntable_big_coin_today_rest_bounds", (int) response.data.restBonus);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                ReportEventWrapper.get().reportEvent("Wheel", "fail: " + errMsg + ",  userId: " + RestManager.get().getCurrentUserId());
                // Error codes -8 and -11 zero the stored rest-bonus count and show the consumed
                // toast. Any other error shows the failure toast and dismisses only when no eggs
                // are left.
                if (errCode == -8 || errCode == -11) {
                    SPUtil.putInt("turntable_big_coin_today_rest_bounds", 0);
                    try {
                        ReportEventWrapper.get().reportEvent("reach_max_turntable");
                    } catch (Exception e) {
                    }
                    if (activity != null && !activity.isFinishing()) {
                        ToastUtil.show(activity.getString(R.string.em_get_reward_consumed));
                    }
                } else {
                    if (activity != null && !activity.isFinishing()) {
                        ToastUtil.show(activity.getString(R.string.em_get_reward_failed));
                    }

                    if (showTimes == 0) {
                        dismiss();
                    }
                }
            }
        });
    }

    private void showAwardDialog(int coin) {
        // The coin record is written before the activity check, so it is kept even when no dialog
        // can be shown.
        CoinRecordHelper.getsInstance().addNewCoinRecordFromLuckTurntable(coin);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new GetGoldCoinsGuaranteedDialog(activity).setBottomFLAdUnit(RemoteConfigManager.get().getLuckyTurntableFeedListNewAdUnit()).setTitleText("恭喜获得", coin).setVideoUnit(RemoteConfigManager.get().getLuckyTurntableRewardVideoAdUnit(), "金币翻倍").setVideoBadgeText("x2", true).setVideoPlayListener(new GetGoldCoinsGuaranteedDialog.OnVideoPlayActionListener() {
            @Override
            public void onVideoPlayClosed(GetGoldCoinsGuaranteedDialog dialog) {
                super.onVideoPlayClosed(dialog);
                dialog.dismiss();
                // Closing the reward video dismisses the award dialog, then requests the doubled
                // coins for the egg task.
                exchangeFloatCoinExt(CoinTaskConfig.getEggTaskId());
            }
        }).setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION2_ALERT100()).displaySafely(activity);
    }

    private void exchangeFloatCoinExt(String taskId) {
        // Uses the record id saved by the last successful showCoin; if none is stored, the empty
        // default is sent.
        String recordId = SPUtil.getString("sp_turn_egg_dialog_task_id", "");
        // Factor 2 asks for doubled coins; the amount shown and recorded on success is the
        // server's coinDelta, not a locally computed value.
        RestManager.get().startMultiplyTask(activity, taskId, recordId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                ReportEventWrapper.get().reportEvent("idiom_answer_double");
                int coinDelta = response.data.coinDelta;
                if (activity != null && !activity.isFinishing()) {
                    new GetGoldCoinsSixGuaranteedDialog(activity).setTitleText("恭喜获取", coinDelta).setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT()).setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION2_ALERT100()).displaySafely(activity);
                }
                CoinRecordHelper.getsInstance().addNewCoinRecordBigWheelDouble(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // Codes -7 and -8 show the daily-limit toast, and other codes append the server
                // message.
                if (errCode == -7 || errCode == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + errMsg);
                }

            }
        });
    }

    private int checkCoinOrAds() {
        int type;
        // nextInt(100) gives 0 to 99 and the test passes for 0 to 50, so 51 of 100 draws count as
        // a success.
        int rand = new Random().nextInt(100);
        boolean isSuccess = rand <= 50;
        if (showTimes == MAX_EGGS) {
            type = TYPE_ADS;
        } else {
            // the last egg always gives coins if none has been won yet
            if ((showTimes == 1 && coinCount == 0 || isSuccess) && coinCount < COIN_MAX) {
                type = TYPE_COIN;
                coinCount += 1;
            } else {
                type = TYPE_ADS;
            }
        }
        return type;
    }

    private void showAds() {
        if (!hasClicked) {
            hasClicked = true;
            String unit = RemoteConfigManager.get().getLuckyTurntableEggFeedListAdUnit();
            int rate = RemoteConfigManager.get().getLuckyTurntableFullScreenAdRate();
            // RandomUtils.isPercent then decides from the remote rate whether the close-alert
            // layout is also built.
            WeSdkManager.buildLayoutForCloseAlertCTRStyle(unit, false);

            //展示前处理 哪些流程使用 弹窗类型的彩蛋流
            if (RandomUtils.isPercent(rate)) {
                WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getLuckyTurntableFeedListLayoutRate());
                RemoteConfigManager.get().getLuckyTurntableFeedListAdUnit();
            }

            // 增加一次机会
            doAddTimes();
            // The root layout is shown and the ad container hidden once the add-chance dialog has
            // opened.
            rootLayout.setVisibility(View.VISIBLE);
            adsRootLayout.setVisibility(View.GONE);
        } else {
            ToastUtil.show("加载中请稍后...");
        }
        // This is set on every ad tap, including the toast branch, which suppresses the cancel
        // listener later.
        hasClickEgg = true;
    }


    private void doAddTimes() {
        new GuessidiomAddTimesDialog(getContext()).show();
        hasClicked = false;
    }

    public void showDialog() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 弹框结束, 转盘继续 (更新状态)
        if (complete != null) {
            // complete is cleared after running, so a second dismiss does not run it again.
            complete.run();
            complete = null;
        }

        if (activity != null) {
            // Later server callbacks check activity, so after dismissal they skip their toasts and
            // dialogs.
            activity = null;
        }
    }

    private class CloseTimer extends CountDownTimer {

        private CloseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (closeEmptyTv != null) {
                // Integer division shows whole seconds, e.g. 2500 ms remaining displays "2s".
                long second = millisUntilFinished / 1000;
                closeEmptyTv.setText(String.valueOf(second) + "s");
            }
        }

        @Override
        public void onFinish() {
            if (eggEmptyLayout != null) {
                eggEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    private int getLayoutId() {
        return R.layout.turn_eggs_layout;
    }

    public interface ClickCancelListener {
        void clickCancel();
    }
}
