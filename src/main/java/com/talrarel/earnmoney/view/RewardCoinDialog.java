/*
 * Shows a full-screen, non-cancelable dialog announcing a coin reward, and around it runs several
 * ads plus an optional double-reward video. A factory sets the reward-video and feed scenes, the
 * setters store ad units and options, and displaySafely then shows the dialog and starts every
 * load those settings ask for. Tapping play asks the server to multiply the reward and then plays
 * the rewarded video. Both close paths first try to show a close-time feed ad or an interstitial
 * and only dismiss the dialog when neither is shown. Two countdown timers reveal close buttons
 * after a delay.
 */
package com.talrarel.earnmoney.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.ads.AdActionListener;
import com.talrarel.earnmoney.ads.AdLoadListener;
import com.talrarel.earnmoney.ads.AdManager;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.lorveno.work.app.manager.CoinTaskConfig;

import java.util.ArrayList;
import java.util.List;

    public class RewardCoinDialog extends Dialog {

        private MyCounterDownTimer closeTimer;
        private String recordId;
        private String closeAdUnit;
        private WeSdkManager.FeedListLoader bottomAdLoader;
        private String bottomAdUnit;
        private WeSdkManager.FeedListLoader adWhenClose;
        private FullAdCloseTimer fullAdCloseTimer;
        private String videoAdUnit;
        private Activity activity;
        /**
         * Both activity fields are set together on display; hostActivity is nulled on each dismiss
         * path, so later interstitial or video attempts see no host, while activity stays for the
         * loading alert and the server request.
         */
        private Activity hostActivity;
        private OnVideoPlayActionListener onVideoPlayActionListener;
        /**
         * Both scenes keep these UNKNOWN defaults unless the dialog was built by one of the
         * factory methods.
         */
        private RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.UnKnown;
        private WeSdkManager.FeedListScene feedListScene = WeSdkManager.FeedListScene.UNKNOWN;
        private String closeInterAdUnit;
        /**
         * Set only after the multiply request succeeds; while non-null, further play taps skip the
         * request and pass the same response to the listener's onClose.
         */
        private MultiplyTaskResponse mResponse;

        @BindView(R.id.alert_reward_coin_dialog_bottom_ll)
    View bottomLayout;
    @BindView(R.id.alert_reward_coin_dialog_bottom_ad)
    ViewGroup bottomAdContainer;
    @BindView(R.id.alert_reward_coin_dialog_close_img)
    ImageView closeBtn;
    @BindView(R.id.alert_reward_coin_dialog_alert_close_ll)
    View closeLayout;
    @BindView(R.id.alert_reward_coin_dialog_close_timer_tv)
    TextView closeTimerTextView;
    @BindView(R.id.alert_reward_coin_dialog_coin_tv)
    TextView coinTV;
    @BindView(2131427937)
    View fullAdCloseBtn;
    @BindView(2131427938)
    TextView fullAdCloseTimerText;
    @BindView(2131427939)
    ViewGroup fullAdContainer;
    @BindView(2131427944)
    ViewGroup fullAdLayout;
    @BindView(R.id.alert_reward_coin_dialog_more_action_card)
    View moreActionCard;
    @BindView(R.id.alert_reward_coin_dialog_more_action_tv)
    TextView moreActionTV;
    @BindView(R.id.alert_reward_coin_dialog_title_tv)
    TextView titleView;
    @BindView(R.id.alert_reward_coin_dialog_video_action_done_rl)
    View videoActionDoneLayout;
    @BindView(R.id.alert_reward_coin_dialog_video_action_rl)
    View videoActionLayout;
    @BindView(R.id.alert_reward_coin_dialog_video_action_play_rl)
    View videoActionPlayLayout;


    /**
     * Kept so that a new setDisplayCoinNumber call can cancel a count-up that is still running.
     */
    private ValueAnimator coinDisplayAnim = null;

    /**
     * Views are inflated and bound here, so the setters may be called as soon as a factory
     * returns.
     */
    private RewardCoinDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public static RewardCoinDialog createDialogForLuckyTurntable(Context context) {
        RewardCoinDialog dialog = new RewardCoinDialog(context);
        dialog.rewardVideoScene = RewardVideoManager.RewardVideoScene.LuckyTurntable;
        dialog.feedListScene = WeSdkManager.FeedListScene.LUCKY_TURNTABLE;
        return dialog;
    }

    public static RewardCoinDialog createDialogForStepExchange(Context context) {
        RewardCoinDialog dialog = new RewardCoinDialog(context);
        dialog.rewardVideoScene = RewardVideoManager.RewardVideoScene.StepExchange;
        dialog.feedListScene = WeSdkManager.FeedListScene.STEP_EXCHANGE;
        return dialog;
    }

    public static RewardCoinDialog createDialogForDrink(Context context) {
        RewardCoinDialog dialog = new RewardCoinDialog(context);
        dialog.rewardVideoScene = RewardVideoManager.RewardVideoScene.Drink;
        dialog.feedListScene = WeSdkManager.FeedListScene.DRINK;
        return dialog;
    }

    private RewardCoinDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * Every setter that chooses an ad unit or the close-button countdown must be called before
     * this, because the values are read only here. A null or finishing activity makes this a
     * silent no-op.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        this.activity = activity;
        this.hostActivity = activity;

        super.show();
        // The 4-second countdown starts only if setCloseBtnShow(true) was called; a tick with
        // about 2500 ms left shows 2 because the division truncates.
        if (closeLayout.getVisibility() == View.VISIBLE) {
            closeTimer = new MyCounterDownTimer(4000, 1000);
            closeTimer.start();
        }
        if (!StringUtil.isEmpty(this.bottomAdUnit)) {
            this.bottomAdLoader = WeSdkManager.get().loadFeedList(activity, this.bottomAdUnit, WeSdkManager.buildLayoutForDoubleAlertNew(), WeSdkManager.FeedListScene.REWARD_COIN, 19);
            // The bottom area stays hidden until the feed completes; it then grows from zero
            // height over 300 ms.
            this.bottomAdLoader.observerComplete(isComplete -> {
                if (isComplete) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomAdLoader.show(bottomAdContainer);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, "scaleY", 0f, 1f);
                    animator.setDuration(300);
                    animator.start();
                }
            });
        }
        // This counter is shared by every scene and increases once per display, even though its
        // key names the turntable.
        int count = SPUtil.getInt("lucky_turntable_coin_dialog_count", 0);
        count = count + 1;
        SPUtil.putInt("lucky_turntable_coin_dialog_count", count);

        final int interval = RemoteConfigManager.get().getLuckyTurntableCloseAdInterval();
        if (!StringUtil.isEmpty(this.closeAdUnit)) {
            // A close-time feed ad takes precedence; when one is set, no interstitial is loaded
            // here.
            this.adWhenClose = WeSdkManager.get().loadFeedList(activity, this.closeAdUnit, WeSdkManager.buildLayoutForCloseAlert(), this.feedListScene, 19);
        } else if (!StringUtil.isEmpty(this.closeInterAdUnit)) {
            final int showInterval = interval + 1;
            // With an interval of 2 the divisor is 3, so the interstitial is loaded only on the
            // 3rd, 6th, 9th display, and so on.
            if (count % showInterval == 0) {
                AdManager.get().loadInterstitialAd(activity, this.closeInterAdUnit, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(String s) {

                    }
                });
            }
        }

        if (!StringUtil.isEmpty(this.videoAdUnit)) {
            // 启动视频广告的加载
            if (canLoadVideo()) {
                RewardVideoManager.get(this.videoAdUnit).loadIfNecessary(activity, rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onReady() {
                        // The load can finish after the dialog was dismissed; then the play row
                        // must not be revealed.
                        if (!RewardCoinDialog.this.isShowing()) {
                            return;
                        }

                        RewardCoinDialog.this.videoActionLayout.setVisibility(View.VISIBLE);
                        // 创建动画
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500);
                        RewardCoinDialog.this.videoActionLayout.startAnimation(scaleAnimation);
                    }
                });
            }
        }
    }

    /**
     * 仅在金币余额不超过 TASK_STAGE_2 时加载视频广告
     */
    private boolean canLoadVideo() {
        return UserPersist.getCoinBalance() <= CoinTaskConfig.TASK_STAGE_2;
    }

    @OnClick(R.id.alert_reward_coin_dialog_close_img)
    void onCloseAction() {
        // Returns early when an ad has been shown; the dismiss then happens when that ad is
        // closed.
        if (displayFullAdWhenCloseIfNeeded()) {
            return;
        }
        RewardCoinDialog.this.dismiss();
        hostActivity = null;
    }

    @OnClick(R.id.alert_reward_coin_dialog_video_action_done_rl)
    void onDoneAction() {
        if (displayFullAdWhenCloseIfNeeded()) {
            return;
        }
        RewardCoinDialog.this.dismiss();
        hostActivity = null;
    }

    /**
     * Reached only from the full-screen feed ad's close button, so this skips the ad check and
     * dismisses right away.
     */
    @OnClick(2131427937)
    void onFullAdCloseAction() {
        // 点击关闭
        RewardCoinDialog.this.dismiss();
        hostActivity = null;
    }

    @OnClick(R.id.alert_reward_coin_dialog_video_action_play_rl)
    void onVideoPlayActionClicked() {
        ReportEventWrapper.get().reportEvent("SpinnerResultDoubleClick");
        doubleTurntableAward();
    }

    /**
     * A failed request leaves mResponse null, so the next tap sends the request again.
     */
    private void doubleTurntableAward() {
        if (mResponse != null) {
            // The reward is already doubled, so only the video is attempted again.
            startLoadingVideoAd();
            return;
        }
        // Both callbacks dismiss this loading alert before doing anything else.
        ProgressDialog.displayLoadingAlert(activity, "正在获取奖励");
        // The multiplier is 2, and the recordId must have been set through setRecordId before the
        // tap.
        RestManager.get().startMultiplyTask(activity, CoinTaskConfig.getSpinnerTaskId(), recordId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                super.onSuccess(response);
                ReportEventWrapper.get().reportEvent("WheelDouble", "success");
                ProgressDialog.dismissLoadingAlert();
                mResponse = response;
                startLoadingVideoAd();
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // The failure reason and the current user id are folded into a single event value.
                ReportEventWrapper.get().reportEvent("WheelDouble", "fail" + ": " + msg + ", " + " userId: " + RestManager.get().getCurrentUserId());
                ProgressDialog.dismissLoadingAlert();
                ToastUtil.show("翻倍奖励失败");
            }
        });
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.alert_reward_coin_dialog, null);
        setContentView(root);

        // A fully transparent background combined with a match-parent layout lets the layout draw
        // the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, root);

        // The user can leave only through the dialog's own buttons, so the ad checks on close
        // cannot be bypassed with back or an outside tap.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Counts the coin text one integer at a time toward the target over one second.
     */
    public void setDisplayCoinNumber(int coin) {
        if (coinDisplayAnim != null) {
            coinDisplayAnim.cancel();
        }

        // The current text must parse as an integer, or this throws a NumberFormatException.
        int startNumber = Integer.valueOf(coinTV.getText().toString());
        List<String> coinValueList = new ArrayList<>();
        // From 5 to 8 the list is 5, 6, 7, 8; from 5 to 3 it is 5, 4, 3; with equal values it is
        // just 5, so the list always has at least one entry.
        for (int i = startNumber, step = coin >= startNumber ? 1 : -1; step > 0 ? i <= coin : i >= coin; i += step) {
            coinValueList.add(i + "");
        }
        // Animates the list index, so each frame shows one of the precomputed strings, whichever
        // way the count runs.
        this.coinDisplayAnim = ValueAnimator.ofInt(0, coinValueList.size() - 1);
        coinDisplayAnim.setDuration(1000);
        coinDisplayAnim.addUpdateListener(animation -> {
            if (coinValueList.size() > 0) {
                int stage = (int) animation.getAnimatedValue();
                coinTV.setText(coinValueList.get(stage));
            }
        });
        coinDisplayAnim.start();
    }

    public void setCloseBtnShow(boolean isShow) {
        closeLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Showing the play row hides the done row and the reverse, so exactly one of the two actions
     * is visible.
     */
    public void setVideoActionShow(boolean isShow, String adUnit, OnVideoPlayActionListener listener) {
        videoActionPlayLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        videoActionDoneLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        this.videoAdUnit = adUnit;
        this.onVideoPlayActionListener = listener;
    }

    public void setBottomAdUnit(String adUnit) {
        bottomAdUnit = adUnit;
    }

    public void setMoreActionButtonText(String text, View.OnClickListener l) {
        moreActionTV.setText(text);
        // The dialog is dismissed before the caller's listener runs, and neither close-time ad is
        // tried on this path.
        moreActionCard.setOnClickListener(v -> {
            dismiss();
            l.onClick(v);
        });
    }

    public void setCloseAdUnit(String adUnit) {
        this.closeAdUnit = adUnit;
    }

    public void setCloseInterAdUnit(String adUnit) {
        this.closeInterAdUnit = adUnit;
    }

    /**
     * Counts down until the dialog's close button is revealed.
     */
    private class MyCounterDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private MyCounterDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished / 1000;
            closeTimerTextView.setText(String.valueOf(seconds));
        }

        @Override
        public void onFinish() {
            // At the end the number is hidden and the close image is shown in its place.
            cancel();
            closeTimerTextView.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every callback is empty by default, so a subclass overrides only the events it needs.
     */
    public abstract static class OnVideoPlayActionListener {
        public void onShow() {
        }

        public void onClose(MultiplyTaskResponse response) {
        }

        public void onClick() {
        }
    }

    private void startLoadingVideoAd() {
        if (StringUtil.isEmpty(videoAdUnit)) {
            return;
        }

        // Uses hostActivity, which is null once the dialog has gone through one of its dismiss
        // paths.
        boolean displayed = RewardVideoManager.get(this.videoAdUnit).displayIfReady(this.hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
            @Override
            public void onShow() {
                if (onVideoPlayActionListener != null) {
                    onVideoPlayActionListener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (onVideoPlayActionListener != null) {
                    onVideoPlayActionListener.onClick();
                }
            }

            @Override
            public void onReward() {
                // 重新加载广告
                RewardVideoManager.get(RewardCoinDialog.this.videoAdUnit).loadIfNecessary(EMApp.get().getAppCtx(), RewardCoinDialog.this.rewardVideoScene);
            }

            @Override
            public void onClose() {
                // 广告关闭
                RewardCoinDialog.this.closeLayout.setVisibility(View.GONE);
                RewardCoinDialog.this.videoActionPlayLayout.setVisibility(View.GONE);
                RewardCoinDialog.this.videoActionDoneLayout.setVisibility(View.VISIBLE);
                if (onVideoPlayActionListener != null) {
                    onVideoPlayActionListener.onClose(mResponse);
                }
            }
        });
        if (!displayed) {
            ToastUtil.show("视频还在加载中, 请稍后再试");
        }
    }

    /**
     * Returns true when an ad now covers the dialog and the dismiss is left to that ad's close
     * handling; returns false when the caller should dismiss at once.
     */
    private boolean displayFullAdWhenCloseIfNeeded() {
        if (adWhenClose != null && adWhenClose.isReady()) {

            fullAdLayout.setVisibility(View.VISIBLE);
            adWhenClose.show(fullAdContainer);
            // The ad's close button appears only after this 3-second countdown, so the feed ad
            // stays on screen at least that long.
            fullAdCloseTimer = new FullAdCloseTimer(3 * 1000, 1000);
            fullAdCloseTimer.start();
            return true;
        }
        // The interstitial is tried only when no close feed ad is ready and the host is still
        // alive.
        if (!TextUtils.isEmpty(closeInterAdUnit) && hostActivity != null
                && !hostActivity.isFinishing()) {
            if (AdManager.get().isInterstitialAdReady(closeInterAdUnit)) {
                boolean show = AdManager.get().showInterstitialAd(hostActivity, closeInterAdUnit, new AdActionListener() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {
                        RewardCoinDialog.this.dismiss();
                        hostActivity = null;
                    }
                });
                // When showing fails, the method falls through to false, so the caller dismisses
                // immediately instead of leaving the dialog open with no ad.
                if (show) return true;
            }
        }
        return false;
    }

    /**
     * Counts down until the full-screen ad's close button is revealed; its tap handler is
     * onFullAdCloseAction.
     */
    private class FullAdCloseTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private FullAdCloseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished / 1000;
            fullAdCloseTimerText.setText(String.valueOf(seconds));
        }

        @Override
        public void onFinish() {
            cancel();
            fullAdCloseTimerText.setVisibility(View.GONE);
            fullAdCloseBtn.setVisibility(View.VISIBLE);
        }

    }
}
