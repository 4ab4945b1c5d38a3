/*
 * Builds a full-screen, non-cancelable coin reward dialog whose title, content, action texts and
 * countdown are configured through chained setters before displaySafely is called. displaySafely
 * shows the dialog and then acts on whichever ad units were set: it loads a bottom feed ad that
 * also starts the close countdown, prepares a reward-video button and preloads a feed ad meant for
 * closing. It always fills in the user's coin and cash balance. Asynchronous ad callbacks check
 * isShowing so that late results stay out of a dismissed dialog. closeDialog lets a close
 * listener, an interstitial or a full-screen feed ad take over before dismiss cancels animations
 * and releases the bindings.
 */
package com.lorveno.work.app.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import com.talrarel.earnmoney.R2;
import com.talrarel.earnmoney.event.MessageEvent;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 金币领取弹框，可显示标题和内容，底部可显示一个信息流，及可观看视频广告获取双倍领取
 */
public class GetGoldCoinsTestOneDialog extends BaseDialog {
    /**
     * The views below are injected by ButterKnife.bind in the constructor and released in dismiss,
     * so they are only usable between those two points.
     */
    @BindView(R2.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R2.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R2.id.count_down_btn)
    ImageView closeBtn2;
    @BindView(R2.id.award_coin_title_tv)
    TextView titleTextView;
    @BindView(R2.id.award_coin_content_tv)
    TextView contentTextView;
    @BindView(R2.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R2.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R2.id.watch_award_video_tv)
    TextView watchAwardTv;
    @BindView(R2.id.watch_award_video_tv_badge_text)
    TextView watchAwardBadgeTv;
    @BindView(R2.id.ext_action_text_tv)
    TextView extActionTv;
    @BindView(R2.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    @BindView(R2.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R2.id.cash_number_tv)
    TextView cashNumberTv;
    @BindView(R2.id.test_btn_view)
    LinearLayout test_btn_view;


    /**
     * Context the dialog was built with. The interstitial path in closeDialog casts it to
     * Activity, and DownloadListener acts only when it is one.
     */
    private Context context;
    private Unbinder bind;
    /**
     * Set only when a bottom feed unit was given. initCloseIView also uses it to observe ad
     * clicks.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;
    /**
     * Preloaded from displaySafely. closeDialog shows it in a FullFLAdDialog only if it reports
     * ready at close time.
     */
    private WeSdkManager.FeedListLoader closeFullFLLoader;

    private RotateAnimation headerCoinAnim;
    /**
     * Activity passed to displaySafely. It plays the reward video and loads the close ad, and
     * dismiss clears it.
     */
    private Activity hostActivity;
    private FullFLAdDialog fullFLAdDialog;
    private WeSdkManager.InterstitialLoader interstitialLoader;


    /**
     * Milliseconds before the close button appears, 4000 by default. Zero or less leaves both the
     * countdown text and the close button hidden in initCloseView.
     */
    private long closeCountDownTime = 4 * 1000;
    /**
     * Ad unit ids. A null or empty one skips the matching load in displaySafely.
     */
    private String bottomFLUnit;
    private String videoUnit;
    private String closeFullFLUnit;

    /**
     * Stored so the badge can be shown later, when the video button is revealed or setVideoTitle
     * runs.
     */
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;
    /**
     * Scene passed to every reward-video load. It is public so callers can change it before
     * displaySafely.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    /**
     * When set, closeDialog calls it and dismisses without showing any close ad.
     */
    private OnDialogCloseListener closeListener;
    private ScaleAnimation watchAwardBadgeAnim;
    private OnVideoPlayActionListener videoPlayListener;

    /**
     * Registration with EventBus happens in onStart. onStop unregisters it, so no MessageEvent
     * reaches this dialog while it is stopped.
     */
    private GetGoldCoinsTestOneDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        // Binding has to happen here because every setter writes straight to the bound views.
        bind = ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // 锁屏时也可显示, 并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A transparent window at full size leaves the layout alone to define what covers the
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither outside taps nor the back key dismiss the dialog, so it closes through
        // closeDialog or through caller code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    public GetGoldCoinsTestOneDialog(Context context) {
        // Always uses the dialogNoBg theme, because the two-argument constructor is private.
        this(context, R.style.dialogNoBg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void displaySafely(Activity activity) {
        // Does nothing for a null or finishing activity, so no window is shown on an activity that
        // is going away.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // Must be stored before loadCloseFullFLAd, which hands it to the ad loader, and before any
        // video click uses it.
        this.hostActivity = activity;
        // show runs before the ad loads so that their isShowing checks pass when the results
        // arrive.
        show();
        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        }
        if (!StringUtil.isEmpty(videoUnit)) {
            loadAndShowVideoAdButton();
        }
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            loadCloseFullFLAd();
        }
        // The balance is read each time the dialog is displayed, not when it is built.
        displayMyCoin();
    }


    public GetGoldCoinsTestOneDialog setBottomFLAdUnit(String unit) {
        this.bottomFLUnit = unit;
        return this;
    }

    public GetGoldCoinsTestOneDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    public GetGoldCoinsTestOneDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }

    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsTestOneDialog dialog) {
        }

        public void onVideoPlayStarted(GetGoldCoinsTestOneDialog dialog) {
        }

        public void onVideoPlayClosed(GetGoldCoinsTestOneDialog dialog) {
        }
    }


    /**
     * Stores the reward-video unit and labels the button from a format string. The plain formatted
     * text is set first, so the button keeps readable text if the styled version throws.
     */
    public GetGoldCoinsTestOneDialog setVideoUnit(String unit, String format, Object... args) {
        this.videoUnit = unit;
        String currText = String.format(format, args);
        watchAwardTv.setText(currText);
        try {
            // Each argument is turned into a string so its value can be handed to RichTextUtil.
            // For example, with the argument 100 the string "100" is passed along with the
            // formatted text.
            int argsLen = args == null ? 0 : args.length;
            String[] filterArgs = new String[argsLen];
            for (int i = 0; args != null && i < args.length; i++) {
                filterArgs[i] = String.valueOf(args[i]);
            }
            watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(currText,
                    Color.parseColor("#943E00"), 1.4f, null, filterArgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * Shows the video button with a caller-handled click that receives this dialog and 0. If a
     * video unit is also set, loadAndShowVideoAdButton in displaySafely later replaces this click
     * listener.
     */
    public GetGoldCoinsTestOneDialog setVideoTitle(String videoTitle, DialogInterface.OnClickListener listener) {
        watchAwardTv.setText(videoTitle);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(view -> {
            if (listener != null) listener.onClick(this, 0);
        });
        // The badge appears only if setVideoBadgeText was called earlier in the chain.
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }

    public GetGoldCoinsTestOneDialog setVideoBadgeText(String videoBadgeText, boolean isVideoBadgeAnim) {
        this.videoBadgeText = videoBadgeText;
        this.isVideoBadgeAnim = isVideoBadgeAnim;
        return this;
    }

    public GetGoldCoinsTestOneDialog setCloseFullFLUnit(String unit) {
        this.closeFullFLUnit = unit;
        return this;
    }


    /**
     * Plain title. It hides the left and right parts used by the coin-count variant.
     */
    public GetGoldCoinsTestOneDialog setTitleText(String text) {
        this.titleTextView.setText(text);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.GONE);
        this.award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置标题 示例: 恭喜您获得金币 %s 个, 将会在 %s 发放, 请注意查收!
     *
     * @param newText 带格式化的模板内容， %s 的部分被替换掉加黄显示
     * @param args    替换的文本
     * @return 设置后的弹框对象
     */
    public GetGoldCoinsTestOneDialog setTitleText(String newText, Object... args) {
        String currText = String.format(newText, args);
        this.titleTextView.setText(currText);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.GONE);
        this.award_coin_title_right_tv.setVisibility(View.GONE);
        // Same pattern as setVideoUnit: plain text first, then the argument values styled with a
        // fixed color at 1.4 times the size. A failure keeps the plain text.
        try {
            int argsLen = args == null ? 0 : args.length;
            String[] filterArgs = new String[argsLen];
            for (int i = 0; args != null && i < args.length; i++) {
                filterArgs[i] = String.valueOf(args[i]);
            }
            this.titleTextView.setText(RichTextUtil.changeSpanColorAndSize(currText,
                    Color.parseColor("#FFAE04"), 1.4f, null, filterArgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置标题示例: <br/>
     * 恭喜获得   100 金币<br/>
     *
     * @param newText   模板 恭喜获得  金币
     * @param coinCount 金币个数
     * @return 设置后的弹框对象
     */
    public GetGoldCoinsTestOneDialog setTitleText(String newText, int coinCount) {
        // The count goes in the center view and the template in the left view. With coinCount 100
        // the center reads "100". The right view is made visible, but its text is not set here.
        this.titleTextView.setText(coinCount + "");
        this.award_coin_title_left_tv.setText(newText);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.VISIBLE);
        this.award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }


    public GetGoldCoinsTestOneDialog setContentText(String newText, Object... args) {
        String currText = String.format(newText, args);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentTextView.setText(currText);
        // Styled the same way as the title. If RichTextUtil throws, the plain formatted text
        // stays.
        try {
            int argsLen = args == null ? 0 : args.length;
            String[] filterArgs = new String[argsLen];
            for (int i = 0; args != null && i < args.length; i++) {
                filterArgs[i] = String.valueOf(args[i]);
            }
            this.contentTextView.setText(RichTextUtil.changeSpanColorAndSize(currText,
                    Color.parseColor("#943E00"), 1.4f, null, filterArgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * A click passes this dialog and the text view's id as the which argument. A null listener
     * makes clicks do nothing.
     */
    public GetGoldCoinsTestOneDialog setExtActionText(String newText, DialogInterface.OnClickListener onClickListener) {
        this.extActionTv.setVisibility(View.VISIBLE);
        this.extActionTv.setText(newText);
        this.extActionTv.setOnClickListener((view) -> {
            if (onClickListener != null) {
                onClickListener.onClick(GetGoldCoinsTestOneDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    /**
     * Read only when a countdown starts, so call this before displaySafely.
     */
    public GetGoldCoinsTestOneDialog setCloseCountDownTime(long closeCountDownTime) {
        this.closeCountDownTime = closeCountDownTime;
        return this;
    }

    /**
     * ButterKnife binds this to the close button. initCloseIView may later replace that listener
     * with a direct call to closeDialog.
     */
    @OnClick({R2.id.count_down_btn})
    public void ViewClick(View v) {
        if (v.getId() == R.id.count_down_btn) {
            closeDialog();
        }
    }

    @Override
    public void dismiss() {
        // Runs after the window is removed. It stops the repeating animations and releases the
        // bindings, after which the bound view fields must not be used.
        super.dismiss();
        if (watchAwardBadgeAnim != null) {
            watchAwardBadgeAnim.cancel();
        }
        if (headerCoinAnim != null) {
            headerCoinAnim.cancel();
        }
        bind.unbind();
        // Drops the activity reference so the dialog does not keep the activity alive.
        hostActivity = null;
    }

    /**
     * Chooses one close path in priority order: the close listener, then the interstitial for the
     * idiom-game unit, then a ready preloaded full-screen feed ad, and finally a plain dismiss.
     */
    private void closeDialog() {
        // This path returns early, so no close ad is shown even if one was preloaded.
        if (closeListener != null) {
            closeListener.onDialogClosed();
            dismiss();
            return;
        }
        // Compared against the configured close unit. For that unit an interstitial is loaded with
        // context cast to Activity, so this path needs an Activity context.
        if (GuessidiomsConstant.GUESS_IDIOM_PLAQUE_CLOSE().equals(closeFullFLUnit)) {
            // 全屏插屏广告
            WeSdkManager.get().loadInterstitial((Activity) context,
                    closeFullFLUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);

        } else {
            // Only an ad that has already loaded is shown. One still loading at close time is
            // skipped, and the dialog simply dismisses.
            if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                fullFLAdDialog = new FullFLAdDialog(context);
                fullFLAdDialog.display(closeFullFLLoader);
                fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                // Dismissing after the ad dialog is displayed leaves that ad dialog on screen by
                // itself.
                dismiss();
                return;
            }
        }
        dismiss();
    }


    /**
     * Requests a feed ad in the dark bottom layout and starts the close countdown at once, whether
     * or not the ad ever loads.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN,
                52);
        bottomAdLoader.observerComplete(b -> {
            // The load can finish after dismiss. The isShowing check keeps the ad out of a closed
            // window, and a failed load leaves the container as it was.
            if (b && isShowing()) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                // 触发加载动画
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0, 1).setDuration(300).start();
            }
        });
        // The wrapper is shown immediately, and only the ad container waits for the load.
        rlBottomWrapper.setVisibility(View.VISIBLE);
        // 倒计时时钟总是显示
        initCloseView(closeTimeTv2, closeBtn2, false);

    }

    /**
     * Looks up an ad wrapper and its own countdown and close pair inside the given root. It
     * returns false if any of them is missing or the wrapper is GONE. Otherwise it starts a
     * countdown after which that close button calls closeDialog.
     */
    private boolean initAdClose(ViewGroup rootView) {
        if (rootView == null) return false;
        RelativeLayout rlAdWrapper = rootView.findViewById(R.id.rlAdWrapper);
        TextView tvCountdown = rootView.findViewById(R.id.count_down_time_tv);
        ImageView ibCloseGuess = rootView.findViewById(R.id.count_down_btn);
        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE
                || tvCountdown == null || ibCloseGuess == null) {
            return false;
        }
        // 广告信息流容器总是显示
        rlAdWrapper.setVisibility(View.VISIBLE);
        initCloseView(tvCountdown, ibCloseGuess, true);
        return true;
    }

    /**
     * Hides both views first. For a positive countdown it then shows the remaining whole seconds
     * and swaps in the close button when time runs out. With clickClose2 true, the button also
     * gets a listener that calls closeDialog.
     */
    private void initCloseView(TextView tvCountdown, ImageView ibCloseGuess, boolean clickClose2) {
        tvCountdown.setVisibility(View.GONE);
        ibCloseGuess.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            tvCountdown.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks keep arriving after dismiss, and this check stops them from writing
                    // into a closed dialog.
                    if (isShowing()) {

                        // Integer division truncates, so 3999 ms left shows 3, not 4.
                        long time = (millisUntilFinished / 1000);
                        tvCountdown.setText(String.valueOf(time));
                    }
                }

                @Override
                public void onFinish() {
                    // Errors while swapping the two views are printed rather than thrown.
                    try {
                        tvCountdown.setVisibility(View.GONE);
                        ibCloseGuess.setVisibility(View.VISIBLE);
                        if (clickClose2) {
                            initCloseIView(ibCloseGuess);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Makes the given button call closeDialog directly. When a bottom ad exists, a click on that
     * ad also sets the button clickable.
     */
    private void initCloseIView(ImageView ibCloseGuess) {
        if (ibCloseGuess != null) {
            ibCloseGuess.setOnClickListener((view) -> {
                closeDialog();
            });
            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if (ibCloseGuess != null) {
                        ibCloseGuess.setClickable(true);
                    }
                });
            }
        }
    }


    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Any non-null event reveals the test button. Each event replaces the click listener, so
        // the most recent message's URL is the one that gets downloaded.
        if (event != null) {
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener(v -> {
                DownloadListener(event.getMessage());
            });
        }
    }


    /**
     * The file name is the text after the last '/', with ".apk" appended unless it already
     * contains "apk". For example, "files/game" becomes "game.apk" and "files/app.apk" stays as it
     * is. The download starts only when the dialog was built with an Activity context.
     */
    private void DownloadListener(String url) {
        String[] split = url.split("/");
        String apkFile = split[split.length - 1];
        if (!apkFile.contains("apk")) {
            apkFile = apkFile + ".apk";
        }
        if (context instanceof Activity) {
            // 执行下载
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(apkFile)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }
    }

    /**
     * Loads the reward video with the application context and reveals the button once the video is
     * ready. The click handler is attached right away, and a click when no video is ready shows a
     * toast.
     */
    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                @Override
                public void onReady() {
                    // The button is revealed once, with a 500 ms vertical expand from its center.
                    // If it is already visible, for example through setVideoTitle, nothing
                    // animates.
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            // 展开动画
                            ScaleAnimation sAnim = new ScaleAnimation(1f, 1f, 0f, 1f,
                                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            sAnim.setDuration(500);
                            watchAwardTv.startAnimation(sAnim);
                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                    }
                    // onVideoReady is reported even if the dialog is no longer showing.
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoReady(GetGoldCoinsTestOneDialog.this);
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
                // Each click is reported, whether or not a video is ready.
                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                // Plays on hostActivity. isReady is false when nothing could be shown, and the
                // next load is requested in either case.
                boolean isReady = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                    @Override
                    public void onShow() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsTestOneDialog.this);
                        }
                    }

                    @Override
                    public void onClick() {
                        super.onClick();
                    }

                    @Override
                    public void onClose() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsTestOneDialog.this);
                        }
                    }
                });
                // 加载下一条视频, 预加载，缩短等待时间
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                if (!isReady) {
                    ToastUtil.show("视频还在加载中, 请稍后再试");
                }
            }
        });
    }


    /**
     * Preloads the close feed ad with a layout built from a remote-config rate and the
     * feedListAdScene field. closeDialog uses the ad only if it is ready by then.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate())
                    , feedListAdScene, 19);
        }

    }

    private void displayVideoBadge(String text, boolean isAnim) {
        watchAwardBadgeTv.setText(text);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (isAnim) {
            // The badge scales between 1 and 1.3 around its center over 300 ms and reverses
            // forever until dismiss cancels it.
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    private void displayMyCoin() {
        int coinBalance = UserPersist.getCoinBalance();
        coinNumberTv.setText(coinBalance + "");
        // Cash is coins divided by 10000, shown with two decimals and a 元 suffix. For example,
        // 25000 coins shows "2.50元".
        String cashAmount = String.format("%.2f元", coinBalance / 10000.0f);
        cashNumberTv.setText(cashAmount);
    }
}
