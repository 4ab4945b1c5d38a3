/*
 * Builds a full-screen, non-cancelable reward dialog that shows the user's coin balance, a title
 * and content line, a reward-video button and a bottom feed-list ad, and picks which close ad (if
 * any) to show when it is closed. Callers chain the setters after construction and then call
 * displaySafely, which shows the dialog and starts loading each ad whose unit string is non-empty.
 * While the dialog is started it listens on the default EventBus for MessageEvent. Closing goes
 * through closeDialog, and dismiss releases the animations, the view bindings and the host
 * activity.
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
import com.talrarel.earnmoney.event.MessageEvent;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GetGoldCoinsSixGuaranteedDialog extends BaseDialog {

    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    @BindView(R.id.bottomAdContainer)
    LinearLayout bottomAdContainer;
    @BindView(R.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;

    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;


    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.content)
    TextView contentTextView;
    @BindView(R.id.ext_action)
    TextView extActionTv;

    @BindView(R.id.btn_watch_and_ad_get_award)
    TextView watchAwardTv;
    @BindView(R.id.btn_watch_and_ad_get_award_badge)
    TextView watchAwardBadgeTv;

    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;

    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;

    /**
     * Feed-list unit for the bottom ad; read only by displaySafely, so it must be set before that
     * call.
     */
    private String bottomFLUnit;
    private WeSdkManager.FeedListLoader bottomAdLoader;


    /**
     * Created on close only when the close feed-list ad is ready, then shown on its own after this
     * dialog is dismissed.
     */
    private FullFLAdDialog fullFLAdDialog;
    private String videoUnit;
    /**
     * Badge text and animation flag are stored here and only applied once the video button is
     * shown, by setVideoTitle or the video-ready callback.
     */
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;
    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;

    /**
     * Milliseconds before the close button appears; at 4000 with a 1000 ms interval the counter
     * steps down roughly 3, 2, 1 before onFinish swaps in the button.
     */
    private long closeCountDownTime = 4000;

    private Context context;
    private Unbinder bind;
    private OnDialogCloseListener closeListener;
    private OnVideoPlayActionListener videoPlayListener;

    /**
     * Interstitial and feed-list close units come from the two setCloseFullFLUnit paths;
     * closeDialog checks the interstitial first, so when it is non-empty the feed-list loader is
     * never consulted.
     */
    private String closeInterstitialUnit;
    private String closeFullFLUnit;
    private WeSdkManager.FeedListLoader closeFullFLLoader;

    /**
     * Set in displaySafely and cleared in dismiss; the video display and close-ad loads use it as
     * their Activity.
     */
    private Activity hostActivity;


    private GetGoldCoinsSixGuaranteedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        // ButterKnife binds against the inflated view before setContentView, so every setter below
        // needs the constructor to have finished and the dialog not yet dismissed.
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);

        setContentView(view);
        // Keeps the screen on and lets the dialog appear over and dismiss the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Neither outside taps nor back close the dialog, so the countdown close button and
        // closeDialog are the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public GetGoldCoinsSixGuaranteedDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop so the subscriber is active exactly while the
        // dialog is visible; show() in displaySafely is what triggers onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void displaySafely(Activity activity) {
        // Null or finishing activities are ignored, so nothing is shown and no ad load starts.
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        hostActivity = activity;
        // The dialog is shown before any ad load starts so that later callbacks can rely on
        // isShowing().
        show();

        //底部广告
        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        }

        if (!StringUtil.isEmpty(videoUnit)) {
            loadAndShowVideoAdButton();
        }

        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            loadCloseFullFLAd();
        }

        if (!StringUtil.isEmpty(closeInterstitialUnit)) {
            loadCloseInterstitialFLAd();
        }

        displayMyCoin();
    }

    public GetGoldCoinsSixGuaranteedDialog setBottomFLAdUnit(String unit) {
        bottomFLUnit = unit;
        return this;
    }

    public GetGoldCoinsSixGuaranteedDialog setVideoPlayListener(OnVideoPlayActionListener listener) {
        videoPlayListener = listener;
        return this;
    }

    public GetGoldCoinsSixGuaranteedDialog setOnCloseListener(OnDialogCloseListener listener) {
        closeListener = listener;
        return this;
    }

    public GetGoldCoinsSixGuaranteedDialog setVideoUnit(String unit, String formatString, Object... params) {

        // With the preference on, nextInt(100) yields 0 to 99: values 20 to 99 (80 of 100) use the
        // fixed unit string and 0 to 19 use the caller's unit. With it off the unit is emptied, so
        // displaySafely skips the video load, and the bottom image background is hidden.
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            int random = new Random().nextInt(100);
            if (random > 19) {
                videoUnit = "YOUR_VIDEO_AD_UNIT_ID";
            } else {
                videoUnit = unit;
            }
        } else {
            videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        }

        // The plain formatted text is set first, so if building the styled text throws, the button
        // still shows the unstyled string.
        String vTxt = String.format(formatString, params);
        watchAwardTv.setText(vTxt);

        try {
            // Each format argument becomes a string so RichTextUtil can find and restyle those
            // substrings; for example, params 100 and 2 give the array ["100", "2"], enlarged 1.4
            // times and recolored.
            String[] tmp = new String[params == null ? 0 : params.length];
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    tmp[i] = String.valueOf(params[i]);
                }
            }

            CharSequence ss = RichTextUtil.changeSpanColorAndSize(vTxt, Color.parseColor("#943E00")
                    , 1.4f, null, tmp);
            watchAwardTv.setText(ss);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this;
    }

    public GetGoldCoinsSixGuaranteedDialog setVideoTitle(String txt, DialogInterface.OnClickListener l) {
        watchAwardTv.setText(txt);
        watchAwardTv.setVisibility(View.VISIBLE);
        // When a video unit is set, displaySafely later calls loadAndShowVideoAdButton, which
        // replaces this click listener with the reward-video one.
        watchAwardTv.setOnClickListener(v -> {
            if (l != null) {
                l.onClick(GetGoldCoinsSixGuaranteedDialog.this, 0);
            }
        });

        // The badge appears only if setVideoBadgeText ran before this call.
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }

        return this;
    }

    /**
     * Only stores the values; nothing is drawn until the video button is shown.
     */
    public GetGoldCoinsSixGuaranteedDialog setVideoBadgeText(String txt, boolean animIt) {
        videoBadgeText = txt;
        isVideoBadgeAnim = animIt;

        return this;
    }

    public GetGoldCoinsSixGuaranteedDialog setCloseFullFLUnit(String unit) {
        return setCloseFullFLUnit(unit, false);
    }

    /**
     * isOpen true sets the interstitial close unit and false sets the feed-list close unit, using
     * the same 80 to 20 random split as setVideoUnit for the feed list. With the preference off
     * only the selected unit is emptied.
     */
    public GetGoldCoinsSixGuaranteedDialog setCloseFullFLUnit(String unit, boolean isOpen) {
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (isOpen) {
                closeInterstitialUnit = unit;
            } else {
                int random = new Random().nextInt(100);
                if (random > 19) {
                    closeFullFLUnit = "YOUR_CLOSE_FEED_LIST_AD_UNIT_ID";
                } else {
                    closeFullFLUnit = unit;
                }
            }
        } else {
            if (isOpen) {
                closeInterstitialUnit = "";
            } else {
                closeFullFLUnit = "";
            }
        }
        return this;
    }


    /**
     * Plain title mode: the two side labels around the coin title are hidden.
     */
    public GetGoldCoinsSixGuaranteedDialog setTitleText(String txt) {
        titleTextView.setText(txt);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /**
     * Same as the plain version, but each argument in the formatted title is restyled; on failure
     * the unstyled text remains.
     */
    public GetGoldCoinsSixGuaranteedDialog setTitleText(String formatString, Object... params) {
        String text = String.format(formatString, params);
        titleTextView.setText(text);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);

        try {
            String[] tmp = new String[params == null ? 0 : params.length];
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    tmp[i] = String.valueOf(params[i]);
                }
            }

            CharSequence ss = RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#FFAE04")
                    , 1.4f, null, tmp);
            titleTextView.setText(ss);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this;
    }

    /**
     * Coin-title mode: the balance goes in the main title and the format string is placed,
     * unformatted, in the left label, with both side labels shown.
     */
    public GetGoldCoinsSixGuaranteedDialog setTitleText(String formatString, int coinBalance) {
        titleTextView.setText(coinBalance+"");
        award_coin_title_left_tv.setText(formatString);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);

        return this;
    }
    /**
     * Shows the content line, highlighting each argument the same way as the video button text.
     */
    public GetGoldCoinsSixGuaranteedDialog setContentText(String formatString, Object... params) {
        String rawTxt = String.format(formatString, params);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(rawTxt);

        try {
            String[] tmp = new String[params == null ? 0 : params.length];
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    tmp[i] = String.valueOf(params[i]);
                }
            }

            CharSequence ss = RichTextUtil.changeSpanColorAndSize(rawTxt, Color.parseColor("#943E00")
                    , 1.4f, null, tmp);
            contentTextView.setText(ss);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this;
    }

    /**
     * The listener gets the action view's id as its "which" value, unlike setVideoTitle, which
     * passes 0.
     */
    public GetGoldCoinsSixGuaranteedDialog setExtActionText(String txt, DialogInterface.OnClickListener l) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(txt);
        extActionTv.setOnClickListener(v -> {
            if (l != null) {
                l.onClick(GetGoldCoinsSixGuaranteedDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    public GetGoldCoinsSixGuaranteedDialog setCloseCountDownTime(long millisInFuture) {
        closeCountDownTime = millisInFuture;
        return this;
    }

    RewardVideoManager.RewardVideoScene rewardVideoScenes = RewardVideoManager.RewardVideoScene.UnKnown;
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;

    /**
     * Bound by ButterKnife to the dialog's own count_down_btn, so the bottom close button needs no
     * explicit listener when initCloseView is given isAdRLayout false.
     */
    @OnClick({R.id.count_down_btn})
    public void ViewClick(View v) {

        int id = v.getId();
        if (id == R.id.count_down_btn) {
            closeDialog();
        }
    }

    @Override
    public void dismiss() {
        // ButterKnife's unbind clears the bound view fields, which is why ad callbacks that may
        // arrive later check bottomAdContainer for null.
        super.dismiss();
        if (watchAwardBadgeAnim != null) {
            watchAwardBadgeAnim.cancel();
        }

        if (headerCoinAnim != null) {
            headerCoinAnim.cancel();
        }

        bind.unbind();
        hostActivity = null;
    }

    /**
     * A close listener takes priority and suppresses all close ads. Otherwise a non-empty
     * interstitial unit decides: it shows the interstitial if ready, and in both cases dismisses.
     * Only without an interstitial unit is the feed-list ad used, and only if its loader reports
     * ready.
     */
    private void closeDialog() {
        if (closeListener != null) {
            closeListener.onDialogClosed();
            dismiss();
        } else {
            if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                    dismiss();
                } else {
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                    dismiss();
                }
            } else {
                if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                    fullFLAdDialog = new FullFLAdDialog(context);
                    fullFLAdDialog.display(closeFullFLLoader);
                    // The empty dismiss listener adds no behavior; the feed-list dialog stays on
                    // screen after this one is dismissed.
                    fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                dismiss();
            }

        }
    }

    private void loadAndShowBottomFLAd() {
        // The loader is kept in a field so initCloseIView can observe its clicks.
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit
                , WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN, 52);
        bottomAdLoader.observerComplete(ready -> {
            // The callback may arrive after dismiss, so it checks the container before revealing
            // it and grows it from zero height over 300 ms.
            if (ready && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);

                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0.f, 1.f);
                animator.setDuration(300).start();
            }
        });

        // The wrapper with the countdown is shown at once, regardless of whether the ad becomes
        // ready.
        rlBottomWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv2, closeBtn2, false);
    }


    /**
     * Returns true only when the ad root has a wrapper that is not GONE plus both countdown views;
     * it then starts a countdown whose close button gets an explicit listener.
     */
    private boolean initAdClose(ViewGroup adRootView) {
        if (adRootView == null) {
            return false;
        }
        RelativeLayout rlAdWrapper = adRootView.findViewById(R.id.rlAdWrapper);
        TextView countTv = adRootView.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = adRootView.findViewById(R.id.count_down_btn);

        boolean initialize = false;
        if (rlAdWrapper != null && rlAdWrapper.getVisibility() != View.GONE
                && countTv != null && closeBtn != null) {
            rlAdWrapper.setVisibility(View.VISIBLE);
            initialize = true;
            initCloseView(countTv, closeBtn, true);
        }
        return initialize;

    }

    /**
     * Both views start hidden; if the countdown time is zero or negative they stay hidden and no
     * timer runs.
     */
    private void initCloseView(TextView timeTv, ImageView closeBtn, final boolean isAdRLayout) {
        timeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);

        if (closeCountDownTime > 0) {
            timeTv.setVisibility(View.VISIBLE);

            // 开始倒计时
            new CountDownTimer(closeCountDownTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 3500 ms left shows "3"; ticks arriving after
                    // the dialog closes are ignored.
                    if (isShowing()) {
                        long second = millisUntilFinished / 1000;
                        timeTv.setText(String.valueOf(second));
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish can run after dismiss, so view access is wrapped to absorb any
                    // exception.
                    try {
                        timeTv.setVisibility(View.GONE);
                        closeBtn.setVisibility(View.VISIBLE);
                        if (isAdRLayout) {
                            initCloseIView(closeBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    /**
     * Buttons inside an ad layout are not ButterKnife-bound, so the close action is attached
     * directly here.
     */
    private void initCloseIView(ImageView closeBtn) {
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> closeDialog());

            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if (closeBtn != null) {
                        closeBtn.setClickable(true);
                    }
                });
            }

        }
    }

    /**
     * Any non-null MessageEvent reveals the test button; each event replaces the previous click
     * listener, so the latest message is the one used.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener(v -> {
                DownloadListener(event.getMessage());
            });
        }
    }

    private void DownloadListener(String messageUrl) {

        // The file name is the last path segment, with ".apk" appended unless it already contains
        // "apk": for example "files/tool" gives "tool.apk" and "files/game.apk" stays as is.
        String[] split = messageUrl.split("/");
        String str = split[split.length - 1];
        if (!str.contains("apk")) {
            str += ".apk";
        }
        // The download runs only when the dialog was built with an Activity context.
        if (context instanceof Activity) {
            new Downloader
                    .Builder((Activity) context)
                    .setDownloadUrl(messageUrl)
                    .setFileName(str)
                    .setNotificationTitle(messageUrl)
                    .overlayDownload()
                    .start();
        }

    }

    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {

            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                @Override
                public void onReady() {
                    // The button is revealed with a vertical grow animation only the first time;
                    // if setVideoTitle already made it visible there is no animation, but
                    // onVideoReady still fires.
                    if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);

                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.f, 1.f, 0.f, 1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500);
                        watchAwardTv.startAnimation(scaleAnimation);

                        if (!StringUtil.isEmpty(videoBadgeText)) {
                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                        }
                    }

                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoReady(GetGoldCoinsSixGuaranteedDialog.this);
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
                // displayIfReady returns false when no video can be shown yet, which triggers the
                // toast saying the video is still loading.
                boolean readyAndShow = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                    @Override
                    public void onShow() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsSixGuaranteedDialog.this);
                        }
                    }

                    @Override
                    public void onClick() {
                        super.onClick();

                    }

                    @Override
                    public void onClose() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsSixGuaranteedDialog.this);
                        }
                    }
                });

                // Loading again after each tap keeps a video ready for the next play.
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                if (!readyAndShow) {
                    ToastUtil.show("视频还在加载中, 请稍后再试");

                }
            }
        });
    }

    private void loadCloseInterstitialFLAd() {

        // Preloads the interstitial so closeDialog can check isInterstitialReady; it uses
        // hostActivity, which displaySafely sets before this call.
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    private void loadCloseFullFLAd() {
        if (StringUtil.isEmpty(closeFullFLUnit)) {
            return;
        }

        // The layout is built from a remotely configured rate, and the loader is kept so
        // closeDialog can check isReady.
        closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit,
                WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate())
                , feedListAdScene, 19);
    }

    /**
     * Scene passed with the close feed-list load.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    private void displayVideoBadge(String badgeText, boolean anim) {
        watchAwardBadgeTv.setText(badgeText);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);

        // With anim on, the badge pulses between 1x and 1.3x every 300 ms with no end; dismiss
        // cancels it.
        if (anim) {
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);

            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    private void displayMyCoin() {
        int coinBalance = UserPersist.getCoinBalance();
        coinNumberTv.setText("" + coinBalance);

        // 10000 coins equal one yuan, shown to two decimals: a balance of 12345 gives "1.23元".
        String cash = String.format("%.2f元", coinBalance / 10000f);
        cashNumberTv.setText(cash);
    }

    /**
     * Setting this listener means closing the dialog calls onDialogClosed and skips every close
     * ad.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }

    /**
     * Callbacks for the reward-video lifecycle, each given this dialog; all default to no-ops, so
     * subclasses override only what they need.
     */
    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsSixGuaranteedDialog dialog) {
        }

        public void onVideoPlayStarted(GetGoldCoinsSixGuaranteedDialog dialog) {
        }

        public void onVideoPlayClosed(GetGoldCoinsSixGuaranteedDialog dialog) {
        }
    }
}
