/*
 * Shows a full-screen prompt that cannot be cancelled, for one of four features whose code, 0 to
 * 3, comes from the caller: the fragment lottery, the scratch card, the idiom game or the
 * turntable draw. initView sets the matching background and a pulsing OK label, and the OK handler
 * reads the same code to open the feature. The give-up handler reports, notifies and dismisses,
 * then always loads and plays a reward video over the host activity, with a loading alert until
 * the video is ready. Both paths notify the optional OnDialogListener before dismissing.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.huodong.lottery.config.AwardConfig;
import com.talrarel.earnmoney.interfaces.OnDialogListener;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.view.alert.ProgressDialog;

/**
 * 引导用户体验各功能提示弹窗
 */

public class FeatureGuideTwoDialog extends Dialog {
    private static final String TAG = "FeatureGuideDialog";

    private OnDialogListener mOnDialogListener;

    @BindView(R.id.tv_go_on)
    TextView tvGoOn;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    /**
     * Typed as an ImageView here, unlike the TextView in FeatureGuideDialog.
     */
    @BindView(R.id.tv_give_up)
    ImageView tvGiveUp;

    private MyCounterDownTimer closeTimer;

    /**
     * Feature code from the constructor; both initView and the OK handler switch on it.
     */
    private int currentType;

    private String [] mTimeStr = {"TASK_DEBRIS", "TASK_CARD", "TASK_IDIOM", "TASK_LUCKY"};

    /**
     * The tap target is the rlNewWrapper view, not tv_go_on.
     */
    @OnClick(R.id.rlNewWrapper)
    void onDoneOKClickedAction() {
        ReportEventWrapper.get().reportEvent("feature_guide_yes");
        // A code outside 0 to 3 opens nothing, and the dialog still dismisses below.
        switch (currentType) {
            case 0: //碎片抽奖
                // Passes the context and the string "0" to AwardConfig.gotoActivity, which does
                // the navigation.
                AwardConfig.gotoActivity(getContext(), "0");
                break;
            case 1: //刮刮乐
                getContext().startActivity(new Intent(getContext(), MainProfitActivity.class));
                break;
            case 2:   //成语大王
                getContext().startActivity(new Intent(getContext(), GuessIdiomHomeActivity.class));
                break;
            case 3: //转盘抽奖
                LuckyTurntableActivity.gotoLuckyTurntable(getContext(), "main_activity");
                break;

        }
        if (mOnDialogListener != null) {
            mOnDialogListener.onOkButton(this);
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Unlike FeatureGuideDialog, this runs the ad on every give-up tap, with no stored flag check.
     */
    @OnClick(R.id.tv_give_up)
    void onDoneGiveUpClickedAction() {
        ReportEventWrapper.get().reportEvent("feature_guide_no");

        if (mOnDialogListener != null) {
            mOnDialogListener.onCancelButton(this);
            dismiss();
        } else {
            dismiss();
        }

        /**
         * 加载对话框
         */
        ProgressDialog.displayLoadingAlert(context, "加载中");
        Log.d(TAG, "开始加载广告");
        // Loads through the manager picked by the same remote config entry that FeatureGuideDialog
        // uses. onLoaded is ignored, and playback starts from onReady.
        RewardVideoManager.get(RemoteConfigManager.get().FeatureGuideDialog()).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.UnKnown, new RewardVideoManager.OnVideoReadListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onReady() {
                Log.d(TAG, "开始播放广告");
                // The loading alert closes once the video is ready.
                ProgressDialog.dismissLoadingAlert(context);
                // 展示广告
                RewardVideoManager.get(RemoteConfigManager.get().FeatureGuideDialog()).displayIfReady(context, new RewardVideoManager.OnVideoDisplayListener() {
                    @Override
                    public void onClose() {
                        Log.d(TAG, "广告播放完毕");
                        // Called after the video closes; the dialog was already dismissed by the
                        // tap.
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Host Activity used for the loading alert and the video, which go on after this dialog is
     * dismissed.
     */
    private Activity context;
    public void setOnDialogListener(OnDialogListener listener) {
        mOnDialogListener = listener;
    }


    /**
     * Shows nothing when the activity is null or finishing.
     */
    public void displaySafely(Activity activity) {
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        super.show();
    }
    public FeatureGuideTwoDialog(Activity context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * type is the feature code 0 to 3. It is stored in currentType before initView reads it.
     */
    public FeatureGuideTwoDialog(Activity context, int type) {
        // No theme id is passed, so the default dialog theme applies; initView still makes the
        // window transparent and full-screen.
        super(context);
        this.context = context;
        this.currentType = type;
        initView(context, currentType);
    }

    /**
     * The currentType parameter shadows the field but holds the same value.
     */
    private void initView(Context context, int currentType) {

        ReportEventWrapper.get().reportEvent("feature_guide_show");
        View selfView = LayoutInflater.from(context).inflate(R.layout.dialog_feature_guide_two, null);
        setContentView(selfView);

        // Lets the dialog appear over the lock screen, ask for the keyguard to be dismissed, and
        // keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Binding follows setContentView, so ivBg, tvGoOn and tvGiveUp can be used only after this
        // line.
        ButterKnife.bind(this, selfView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        switch (currentType) {
            case 0:   //碎片抽奖
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.debris_bg));
                break;
            case 1:  //刮刮乐
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 2:  //成语大王
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.idiom_card));
                break;
            case 3: //转盘抽奖
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.lucky_rotary));
                break;
        }


        //自定义动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales between 90% and 100% around the centre over 300 ms and reverses forever, so one
        // pulse takes 600 ms.
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(300);
        tvGoOn.startAnimation(scaleAnimation);

        // When the layout hides the give-up image, a 2-second timer starts and the image is shown
        // at once.
        if (tvGiveUp.getVisibility() != View.VISIBLE) {
            closeTimer = new MyCounterDownTimer(2000, 1000);
            closeTimer.start();
            tvGiveUp.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 定时器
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
            // With 2000 and 1000 ms, ticks come about once a second until the timer finishes after
            // two seconds.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // onFinish only cancels the timer.
            cancel();

        }
    }
}
