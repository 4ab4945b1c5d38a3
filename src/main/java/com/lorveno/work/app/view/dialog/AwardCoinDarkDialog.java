package com.lorveno.work.app.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.utils.RichTextUtil;

import java.util.Random;

/**
 * Full-screen reward dialog that shows the user's coin balance and optional ad slots. Configure it
 * with the chained setters, then call displaySafely. Ad loading and the close countdown start only
 * there, so unit ids and the countdown time must be set before that call.
 */
public class AwardCoinDarkDialog extends Dialog  {

    /**
     * Empty default bodies let callers override only the callbacks they need.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {}
    }

    /**
     * onVideoReady fires on every ready callback, even when the dialog is no longer showing.
     */
    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(AwardCoinDarkDialog dialog) {}
        public void onVideoPlayStarted(AwardCoinDarkDialog dialog) {}
        public void onVideoPlayClosed(AwardCoinDarkDialog dialog) {}
    }

    private FullFLAdDialog fullFLAdDialog;

    @BindView(R.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;
    @BindView(R.id.award_coin_title_tv)
    TextView titleTextView;
    @BindView(R.id.award_coin_content_tv)
    TextView contentTextView;
    @BindView(R.id.watch_award_video_tv)
    TextView watchAwardTv;
    @BindView(R.id.watch_award_video_tv_badge_text)
    TextView watchAwardBadgeTv;
    @BindView(R.id.ext_action_text_tv)
    TextView extActionTv;
    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;
    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;

    //数据信息
    private Unbinder bind;
    private Context context;
    private Activity hostActivity;
    /**
     * Countdown length in milliseconds. Only a positive value starts the countdown that reveals
     * the close button.
     */
    private long closeCountDownTime = 4_000;
    private String bottomFLUnit;
    private String videoUnit;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;
    /**
     * Read when the video ad loads in displaySafely and again on each click, so set it before
     * display.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;
    private OnDialogCloseListener closeListener;
    private OnVideoPlayActionListener videoPlayListener;
    private String closeFullFLUnit;
    private WeSdkManager.FeedListLoader closeFullFLLoader;

    /**
     * Views are bound against the inflated layout, so view fields are usable as soon as the
     * constructor returns. This lets the text setters run before show().
     */
    private AwardCoinDarkDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        View view = View.inflate(context, R.layout.dialog_award_coin_dark_layout, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        // Lets the dialog appear over the lock screen and keeps the screen on while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The dialog cannot be cancelled by back or an outside tap. It closes only through the
        // close button, the close listener path or an explicit dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public AwardCoinDarkDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * Returns silently for a null or finishing activity. hostActivity is stored before the ad
     * loads because loadCloseFullFLAd and the video click both use it.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        this.hostActivity = activity;
        show();
        // Each ad is loaded only when its unit id is non-empty. The bottom slot also starts the
        // close countdown.
        if (!StringUtil.isEmpty(bottomFLUnit)) loadAndShowBottomFLAd();
        if (!StringUtil.isEmpty(videoUnit)) loadAndShowVideoAdButton();
        if (!StringUtil.isEmpty(closeFullFLUnit)) loadCloseFullFLAd();
        displayMyCoin();
    }

    public AwardCoinDarkDialog setBottomFLAdUnit(String unit) {
        this.bottomFLUnit = unit;
        return this;
    }

    public AwardCoinDarkDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayActionListener) {
        this.videoPlayListener = videoPlayActionListener;
        return this;
    }

    public AwardCoinDarkDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * String.format is outside the try, so a format/argument mismatch throws to the caller. The
     * plain text is set first so it stays if the styled version fails. Each argument's string form
     * is passed as a key to restyle. For example, format "x%d" with argument 50 gives keys {"50"}.
     */
    public AwardCoinDarkDialog setVideoUnit(String unit, String format, Object... args) {
        this.videoUnit = unit;
        String finalText = String.format(format, args);
        watchAwardTv.setText(finalText);
        try {
            String[] changKeys = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                changKeys[i] = String.valueOf(args[i]);
            }
            watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(finalText, Color.parseColor("#943E00"), 1.4f, null, changKeys));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces any click handler set by loadAndShowVideoAdButton. The badge appears here only if
     * setVideoBadgeText was called earlier.
     */
    public AwardCoinDarkDialog setVideoTitle(String text, DialogInterface.OnClickListener listener) {
        watchAwardTv.setText(text);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(view -> {
            if (listener != null) listener.onClick(this, 0);
        });
        if (!StringUtil.isEmpty(videoBadgeText)) displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        return this;
    }


    /**
     * Only stores the values. The badge is drawn later, by setVideoTitle or when the video becomes
     * ready.
     */
    public AwardCoinDarkDialog setVideoBadgeText(String badgeText, boolean isAnim) {
        this.videoBadgeText = badgeText;
        this.isVideoBadgeAnim = isAnim;
        return this;
    }


    public AwardCoinDarkDialog setCloseFullFLUnit(String unitId) {
        this.closeFullFLUnit = unitId;
        return this;
    }

    /**
     * Same pattern as setVideoUnit, with a different highlight colour.
     */
    public AwardCoinDarkDialog setTitleText(String format, Object... args) {
        String finalStr = String.format(format, args);
        titleTextView.setText(finalStr);
        titleTextView.setVisibility(View.VISIBLE);
        try {
            String[] changKeys = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                changKeys[i] = String.valueOf(args[i]);
            }
            titleTextView.setText(RichTextUtil.changeSpanColorAndSize(finalStr, Color.parseColor("#FFAE04"), 1.4f, null, changKeys));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public AwardCoinDarkDialog setContentText(String format, Object... args) {
        String finalStr = String.format(format,  args);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(finalStr);
        try {
            String[] changKeys = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                changKeys[i] = String.valueOf(args[i]);
            }
            contentTextView.setText(RichTextUtil.changeSpanColorAndSize(finalStr, Color.parseColor("#943E00"), 1.4f, null, changKeys));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The listener receives this dialog and the text view's id as the "which" argument.
     */
    public AwardCoinDarkDialog setExtActionText(String text, DialogInterface.OnClickListener listener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(text);
        extActionTv.setOnClickListener(view -> {
            if(listener != null) {
                listener.onClick(AwardCoinDarkDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    public AwardCoinDarkDialog setCloseCountDownTime(long time) {
        this.closeCountDownTime = time;
        return this;
    }

    @OnClick({R.id.count_down_btn})
    public void ViewClick(View view){
        int id = view.getId();
        if (id == R.id.count_down_btn) {
            closeDialog();
        }
    }

    /**
     * Dismiss at most once. unbind nulls every bound view, and a second unbind throws
     * IllegalStateException. Only the most recently created badge animation is cancelled. The
     * countdown timer keeps running.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (watchAwardBadgeAnim != null) watchAwardBadgeAnim.cancel();
        if (headerCoinAnim != null) headerCoinAnim.cancel();
        bind.unbind();
        hostActivity = null;
    }

    /**
     * A close listener takes precedence: it is notified and the full-screen ad is skipped. The
     * full-screen ad is shown only when there is no listener and its loader is ready. Every branch
     * dismisses this dialog.
     */
    private void closeDialog() {
        if (closeListener != null) {
            closeListener.onDialogClosed();
            dismiss();
        }  else if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
            fullFLAdDialog = new FullFLAdDialog(context);
            fullFLAdDialog.display(closeFullFLLoader);
            fullFLAdDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    //FullFLAdDialog关闭
                }
            });
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * The container appears only when the load succeeds, growing vertically from 0 to full height
     * over 300 ms. The wrapper and countdown start at once, whatever the load result.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN,
                36);
        bottomAdLoader.observerComplete(success -> {
            if (success && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0, 1).setDuration(300).start();
            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        // isClick is false here, so the close button keeps the ViewClick handler bound to it.
        initCloseView( closeTimeTv2, closeBtn2,false);
    }

    private boolean initAdClose(ViewGroup view) {
        if (view == null) return false;


        RelativeLayout rlWrapperView =  (RelativeLayout) view.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = (TextView) view.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.count_down_btn);

        boolean result = false;
        if( rlWrapperView != null &&
                rlWrapperView.getVisibility() != View.GONE &&
                closeTimeTv != null &&
                closeBtn != null)  {
            rlWrapperView.setVisibility(View.VISIBLE);
            result = true;
            initCloseView(closeTimeTv, closeBtn,true);
        }

        return result;
    }

    /**
     * Both views start hidden. The number is shown during the countdown and swapped for the button
     * when it finishes.
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean isClick) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            closeTimeTv.setVisibility(View.VISIBLE);
            CountDownTimer timer = new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks arrive every 1000 ms. Text is updated only while the dialog is
                    // showing. onFinish does not check isShowing.
                    if (isShowing() ) {
                        // Whole seconds, truncated: 3999 ms left shows "3".
                        int text = (int) (millisUntilFinished / 1000);
                        closeTimeTv.setText(String.valueOf(text));
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        closeTimeTv.setVisibility(View.GONE);
                        closeBtn.setVisibility(View.VISIBLE);
                        if (!isClick) { return; }
                        initCloseIView( closeBtn );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.start();
        }
    }


    private void initCloseIView(ImageView closeBtn){
        if (null != closeBtn) {
            closeBtn.setOnClickListener(v -> {
                closeDialog();
            } );
            float rate = RemoteConfigManager.get().getSubTaskExitFeedListDCRate() * 100;
            Random random = new Random();
            int r = random.nextInt(100);
            if (rate > r) {
                closeBtn.setClickable(false);
            }
            if (null != bottomAdLoader) {
                bottomAdLoader.observerClick(() -> {
                    if (null != closeBtn) {
                        closeBtn.setClickable(true);
                    }
                });
            }
        }
    }

    /**
     * The application context is used for loading, so the load does not hold this dialog's
     * activity.
     */
    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                @Override
                public void onReady() {
                    // The button is revealed and animated only the first time it becomes ready
                    // while the dialog is showing.
                    if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);

                        ScaleAnimation ani = new ScaleAnimation(1F, 1F, 0F, 1F,
                                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, .5F);
                        ani.setDuration(500);
                        watchAwardTv.startAnimation(ani);
                        if (!StringUtil.isEmpty(videoBadgeText)) displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoReady(AwardCoinDarkDialog.this);
                    }
                }

                @Override
                public void onLoaded() {
                }
            });
        }

        watchAwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                // Uses hostActivity, which dismiss sets to null.
                boolean showInstantly = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                    @Override
                    public void onShow() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(AwardCoinDarkDialog.this);
                        }
                    }

                    @Override
                    public void onClick() {
                        super.onClick();
                    }

                    @Override
                    public void onClose() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayClosed(AwardCoinDarkDialog.this);
                        }
                    }
                });
                //继续加载激励视频
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                // A load is requested again after every click, so a later tap can play even when
                // this one only shows the toast.
                if (!showInstantly) ToastUtil.show("视频还在加载中, 请稍后再试");
            }
        });
    }

    /**
     * Needs hostActivity, so it must run after displaySafely has assigned it.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                    feedListAdScene, 19);
        }

    }

    private void displayVideoBadge(String text, boolean isAnim) {
        watchAwardBadgeTv.setText(text);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (isAnim) {
            // Scales between 1.0 and 1.3 every 300 ms, reversing forever until cancelled in
            // dismiss.
            watchAwardBadgeAnim = new ScaleAnimation(1 , 1.3F, 1 , 1.3F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    /**
     * 10000 coins count as one yuan: a balance of 12345 shows "1.23元".
     */
    private void displayMyCoin() {
        int balance = UserPersist.getCoinBalance();
        coinNumberTv.setText("" + balance);
        float amount = balance / 10000F;
        String amountStr = String.format("%.2f元", amount);
        cashNumberTv.setText(amountStr);
    }
}
