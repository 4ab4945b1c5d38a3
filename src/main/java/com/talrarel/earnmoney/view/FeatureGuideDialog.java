/*
 * Shows a full-screen prompt that cannot be cancelled and steers the user to one feature chosen at
 * random by NewUserTaskManager. The codes 900, 800, 300 and 901 lead to MainProfitActivity,
 * MainHomeActivity, the lucky turntable and GameActivity. initView picks the code, reports a show
 * event, sets the matching background and starts a pulsing animation on the OK label; the OK
 * handler later reads the same code to open the matching screen. The give-up handler reports,
 * notifies and dismisses, then plays a reward video over the host activity when a stored flag is
 * on. Each tap notifies the optional OnDialogListener before dismissing.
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
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainHomeActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.interfaces.OnDialogListener;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;

/**
 * 引导用户体验各功能提示弹窗
 */

public class FeatureGuideDialog extends Dialog {
    /**
     * Log tag for the reward video steps.
     */
    private static final String TAG = "FeatureGuideDialog";

    private OnDialogListener mOnDialogListener;

    @BindView(R.id.tv_go_on)
    TextView tvGoOn;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.tv_give_up)
    TextView tvGiveUp;

    private MyCounterDownTimer closeTimer;

    /**
     * Feature code set once in initView. The OK handler reads it again, so the background and the
     * destination always match.
     */
    private int currentType;

    /**
     * Bound to the rlNewWrapper view rather than to tv_go_on, which only carries the animation.
     */
    @OnClick(R.id.rlNewWrapper)
    void onDoneOKClickedAction() {

        ReportEventWrapper.get().reportEvent("feature_guide_yes");
        // A code outside the four cases opens nothing, and the dialog still dismisses below.
        switch (currentType) {
            case 900:  //刮刮乐
                ReportEventWrapper.get().reportEvent("Luckycard_Enter");
                getContext().startActivity(new Intent(getContext(), MainProfitActivity.class));
                break;
            case 800: //来财
                getContext().startActivity(new Intent(getContext(), MainHomeActivity.class));
                break;
            case 300: //幸运转盘
                ReportEventWrapper.get().reportEvent("Turntable_Enter");
                LuckyTurntableActivity.gotoLuckyTurntable(getContext(), "main_activity");
                break;
            // This is the last case, so falling out of the switch needs no break.
            case 901:
              ReportEventWrapper.get().reportEvent("Game_Enter");
              getContext().startActivity(new Intent(getContext(), GameActivity.class));

          }
        if (mOnDialogListener != null) {
            mOnDialogListener.onOkButton(this);
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Dismisses first and may then start the ad. The loading alert and the video use the host
     * Activity stored in the context field, not this dialog's window.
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

      //开关开启时加载并播放激励视频
      if (SPUtil.getBoolean("sp_show_ad_open_id", false)){
        /**
         * 加载对话框
         */
        ProgressDialog.displayLoadingAlert(context, "加载中");
        // Reached only when the stored boolean sp_show_ad_open_id is true; it is read as false
        // when the key is missing.
        Log.d(TAG, "开始加载广告");
        // Loads through the manager picked by the remote config value for this dialog, using the
        // app context. onLoaded is ignored, and the video is shown only from onReady.
        RewardVideoManager.get(RemoteConfigManager.get().FeatureGuideDialog()).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.UnKnown, new RewardVideoManager.OnVideoReadListener() {
          @Override
          public void onLoaded() {

          }

          @Override
          public void onReady() {
            Log.d(TAG, "开始播放广告");
            // The loading alert is closed here, once the video is ready.
            ProgressDialog.dismissLoadingAlert(context);
            // 展示广告
            RewardVideoManager.get(RemoteConfigManager.get().FeatureGuideDialog()).displayIfReady(context, new RewardVideoManager.OnVideoDisplayListener() {
              @Override
              public void onClose() {
                Log.d(TAG, "广告播放完毕");
                // Runs after the video closes; the dialog was already dismissed by the give-up
                // tap.
                dismiss();
              }
            });
          }
        });
      }
    }

    /**
     * Host Activity used for the loading alert and the reward video after this dialog is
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

    public FeatureGuideDialog(Activity context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * The Activity is stored before initView runs, so the click handlers can use it later.
     */
    public FeatureGuideDialog(Activity context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        initView(context);
    }
    private void initView(Context context) {

        ReportEventWrapper.get().reportEvent("feature_guide_show");
        View selfView = LayoutInflater.from(context).inflate(R.layout.dialog_feature_guide, null);
        setContentView(selfView);

        // Lets the dialog appear over the lock screen, ask for the keyguard to be dismissed, and
        // keep the screen on while it shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Binding happens after setContentView, so the @BindView fields can be used only from here
        // on.
        ButterKnife.bind(this, selfView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The code is chosen once per dialog. An unknown code leaves ivBg as the layout set it and
        // reports only feature_guide_show.
        currentType = NewUserTaskManager.getRandomNewTaskId();
        switch (currentType) {
            case 900:  //刮刮乐
                ReportEventWrapper.get().reportEvent("feature_guide_show_card");
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_bg_card));
                break;
            case 800: //来财
                // Codes 800 and 300 report the same event name but get different backgrounds.
                ReportEventWrapper.get().reportEvent("feature_guide_show_lucky");
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_bg_activity));
                break;
            case 300: //幸运转盘
                ReportEventWrapper.get().reportEvent("feature_guide_show_lucky");
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_bg_lucky));
                break;
            case 901:
              ReportEventWrapper.get().reportEvent("feature_guide_show_game");
                ivBg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_bg_game));
                break;
        }

        //自定义动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 90% to 100% around the centre over 300 ms and reverses forever, so one full
        // pulse takes 600 ms.
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(300);
        tvGoOn.startAnimation(scaleAnimation);

        // When the layout hides tv_give_up, a 2-second timer starts and the button is made visible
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
