/*
 * A full-screen reward dialog that shows the user's coin and cash balance, a formatted title and
 * content, an optional "watch video" button backed by a reward-video ad, and an optional bottom
 * feed ad with a delayed close button. Callers chain the setters on the bound views, then call
 * displaySafely, which shows the dialog and only then starts the ad loads, because the ad
 * callbacks check isShowing before touching the views. Closing goes through closeDialog, which
 * either notifies the close listener or may trigger a close-time reward video, and then dismiss,
 * which cancels animations and releases the view bindings. While started, the dialog is on the
 * EventBus, and a MessageEvent can reveal a button that downloads the event's URL.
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
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GetGoldCoinsSixDialog extends BaseDialog {

    @BindView(R.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;

    @BindView(R.id.award_coin_title_tv)
    TextView titleTextView;

    @BindView(R.id.award_coin_content_tv)
    TextView contentTextView;

    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;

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

    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;

    /**
     * Kept as fields so dismiss can cancel them; headerCoinAnim is only cancelled here, never
     * assigned.
     */
    private RotateAnimation headerCoinAnim;
    private ScaleAnimation watchAwardBadgeAnim;

    private FullFLAdDialog fullFLAdDialog;
    private WeSdkManager.InterstitialLoader interstitialLoader;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private String bottomFLUnit;

    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private String closeFullFLUnit;

    /**
     * Scene passed when loading the close-time reward video in closeDialog, separate from
     * rewardVideoScene, which is used for the watch-video button.
     */
    RewardVideoManager.RewardVideoScene rewardVideoScenes = RewardVideoManager.RewardVideoScene.UnKnown;


    // 关闭按钮的倒计时时间
    private long closeCountDownTime = 4000;

    /**
     * The constructor context, used for feed loading, for the downloader (only if it is an
     * Activity) and cast to Activity when showing the close-time video.
     */
    private Context context;
    /**
     * Set by displaySafely and cleared by dismiss; the watch-video click uses it to display the
     * reward video.
     */
    private Activity hostActivity;

    private OnDialogCloseListener closeListener;
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;

    private Unbinder bind;

    /**
     * Binding happens before setContentView, so every setter that touches a bound view works right
     * after construction. The window flags let the dialog show over the lock screen and keep the
     * screen on; it fills the screen on a transparent background. It cannot be cancelled by back
     * or an outside tap, so it closes only through the close button or an explicit dismiss.
     */
    private GetGoldCoinsSixDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    public GetGoldCoinsSixDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids registering twice if onStart runs again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Null or finishing activities are skipped without showing. Ads are loaded only for units set
     * beforehand, so the unit setters must be called first; the balance is read at display time.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        this.hostActivity = activity;
        this.show();
        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        }
        if (!StringUtil.isEmpty(videoUnit)) {
            loadAndShowVideoAdButton();
        }
        displayMyCoin();
    }

    public GetGoldCoinsSixDialog setBottomFLAdUnit(String bottomFLAdUnit) {
        this.bottomFLUnit = bottomFLAdUnit;
        return this;
    }

    public GetGoldCoinsSixDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    public GetGoldCoinsSixDialog setOnCloseListener(OnDialogCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    private String videoUnit;

    /**
     * Only bound values 0..19 of nextInt(100), 20 of 100, keep the passed unit; 20..99 pick the
     * fixed one. The plain formatted text is set first so it stays if the rich-text call throws; a
     * bad format or arguments throw from the first String.format before anything is set. The
     * string forms of args go to RichTextUtil together with the text.
     */
    public GetGoldCoinsSixDialog setVideoUnit(String videoUnit, String format, Object... args) {
        // 80% 的概率使用固定的视频广告位，其余使用传入的广告位
        int nextInt = new Random().nextInt(100);
        if (nextInt > 19) {
            this.videoUnit = "YOUR_VIDEO_UNIT_ID";
        } else {
            this.videoUnit = videoUnit;
        }
        watchAwardTv.setText(String.format(format, args));
        try {
            String[] arg = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                arg[i] = String.valueOf(args[i]);
            }
            watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(String.format(format, args), Color.parseColor("#943E00"), 1.4f, null, arg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private OnVideoPlayActionListener videoPlayListener;

    /**
     * The listener gets this dialog and which 0. A stored badge is shown right away, so
     * setVideoBadgeText must come before this call to take effect here.
     */
    public GetGoldCoinsSixDialog setVideoTitle(String videoTitle, DialogInterface.OnClickListener clickListener) {
        watchAwardTv.setText(videoTitle);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(GetGoldCoinsSixDialog.this, 0);
            }
        });
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }

    /**
     * Only stored; the badge appears when setVideoTitle runs or when the video becomes ready.
     */
    public GetGoldCoinsSixDialog setVideoBadgeText(String badgeText, boolean anim) {
        this.videoBadgeText = badgeText;
        this.isVideoBadgeAnim = anim;
        return this;
    }

    /**
     * Sets the unit id that closeDialog compares against, which makes closing without a close
     * listener request a reward video.
     */
    public GetGoldCoinsSixDialog setCloseFullFLUnit(String closeFullUnit) {
        closeFullFLUnit = "YOUR_CLOSE_VIDEO_UNIT_ID";
        return this;
    }

    /**
     * 设置左侧标题文案，只显示左侧标题控件
     */
    public GetGoldCoinsSixDialog setTitleText(String coinsTitle) {
        award_coin_title_left_tv.setText(coinsTitle);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }


    /**
     * 一级标题 中间数字数量高亮（包含现金、金币等）
     */
    public GetGoldCoinsSixDialog setTitleText(String format, Object... args) {
        // Same two-step pattern as setVideoUnit: plain text first, rich text on success, plain
        // text kept on failure.
        String text = String.format(format, args);
        titleTextView.setText(text);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] arg = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                arg[i] = String.valueOf(args[i]);
            }
            titleTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#FFAE04"), 1.4f, null, arg));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * 一级标题 左侧文案加数量（金额只能是整数）
     */
    public GetGoldCoinsSixDialog setTitleText(String left_title, int title) {

        // Shows the number alone in the title view, with the left label and the right view around
        // it; e.g. ("获得", 50) sets "获得" and "50".
        titleTextView.setText(title + "");
        award_coin_title_left_tv.setText(left_title);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * Makes the content visible and uses the same plain-then-rich fallback, with the same
     * highlight colour as the video button.
     */
    public GetGoldCoinsSixDialog setContentText(String format, Object... args) {
        String text = String.format(format, args);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(text);
        try {
            String[] arg = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                arg[i] = String.valueOf(args[i]);
            }
            contentTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#943E00"), 1.4f, null, arg));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public GetGoldCoinsSixDialog setExtActionText(String extActionText, DialogInterface.OnClickListener clickListener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(extActionText);
        extActionTv.setOnClickListener(v -> {
            if (clickListener != null) {
                // The listener receives the view's own id as which, so one listener can tell this
                // action apart from the video title (which gets 0).
                clickListener.onClick(GetGoldCoinsSixDialog.this, extActionTv.getId());
            }
        });
        return this;
    }


    /**
     * Milliseconds before the close button appears; zero or less leaves both the countdown and the
     * button hidden (see initCloseView).
     */
    public GetGoldCoinsSixDialog setCloseCountDownTime(long closeCountDownTime) {
        this.closeCountDownTime = closeCountDownTime;
        return this;
    }

    @OnClick({R.id.count_down_btn})
    public void ViewClick(View view) {
        if (view.getId() == R.id.count_down_btn) {
            closeDialog();

        }
    }

    /**
     * Must run at most once per dialog: the second unbind throws IllegalStateException because the
     * binding clears its target the first time. After unbind the bound fields are null, so later
     * callbacks touching views must not run.
     */
    @Override
    public void dismiss() {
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
     * With a close listener it only notifies and dismisses. Without one it dismisses right away,
     * and if setCloseFullFLUnit was called it first asks the reward-video manager to load and,
     * once ready, display that video on the constructor context, which must then be an Activity
     * for the cast.
     */
    private void closeDialog() {
        if (closeListener != null) {
            closeListener.onDialogClosed();
            dismiss();
        } else {
            if ("YOUR_CLOSE_VIDEO_UNIT_ID".equals(closeFullFLUnit)) {
                // 弹激励视频广告
                RewardVideoManager.get("YOUR_CLOSE_VIDEO_UNIT_ID").loadIfNecessary(getContext(), rewardVideoScenes, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onReady() {
                        RewardVideoManager.get("YOUR_CLOSE_VIDEO_UNIT_ID").displayIfReady((Activity) context);
                    }
                });
            }
            dismiss();
        }
    }

    private void loadAndShowBottomFLAd() {
        // Loads the bottom feed ad; the container is revealed with a 300 ms vertical grow from
        // scale 0 only on success, and only while the bound view still exists.
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN, 52);
        bottomAdLoader.observerComplete(isSuccess -> {
            if (isSuccess && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1f).setDuration(300);
                animator.start();
            }
        });

        // The wrapper and its countdown are shown whether or not the ad loads; needInit is false
        // because the bound close button already reaches closeDialog through ViewClick.
        rlBottomWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * Looks up the ad wrapper and its close views inside the given group; it returns true and
     * starts a countdown with click wiring only when all three exist and the wrapper is not GONE.
     */
    private boolean initAdClose(ViewGroup viewGroup) {

        if (viewGroup == null) {
            return false;
        }
        RelativeLayout rlAdWrapper = viewGroup.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = viewGroup.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = viewGroup.findViewById(R.id.count_down_btn);
        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE || closeTimeTv == null || closeBtn == null) {
            return false;
        } else {
            rlAdWrapper.setVisibility(View.VISIBLE);
            initCloseView(closeTimeTv, closeBtn, true);
            return true;
        }
    }

    /**
     * Both views start hidden; with a positive time the number shows until the timer finishes,
     * then the button replaces it. Ticks truncate, e.g. 3999 ms left shows 3. Ticks are skipped
     * once the dialog is no longer showing, but the timer is not cancelled.
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean needInit) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            closeTimeTv.setVisibility(View.VISIBLE);
            CountDownTimer countDownTimer = new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isShowing()) {
                        return;
                    }
                    long seconds = millisUntilFinished / 1000;
                    closeTimeTv.setText(String.valueOf(seconds));
                }

                @Override
                public void onFinish() {
                    try {
                        closeTimeTv.setVisibility(View.GONE);
                        closeBtn.setVisibility(View.VISIBLE);
                        if (needInit) {
                            initCloseIView(closeBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Wires the button to closeDialog and, if a bottom ad loader exists, makes the button
     * clickable again when that ad is clicked.
     */
    private void initCloseIView(ImageView closeBtn) {
        if (closeBtn == null) {
            return;
        }
        closeBtn.setOnClickListener(v -> {
            closeDialog();
        });
        if (bottomAdLoader != null) {
            bottomAdLoader.observerClick(() -> {
                if (closeBtn != null) {
                    closeBtn.setClickable(true);
                }
            });
        }
    }

    /**
     * Any non-null event reveals the button and rebinds its click to download the event's message.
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

    /**
     * The file name is the last path segment, with ".apk" appended unless it already contains
     * "apk": ".../files/app" gives "app.apk", ".../game.apk" keeps "game.apk". Nothing starts when
     * the context is not an Activity.
     */
    private void DownloadListener(String url) {
        String[] split = url.split("/");
        String s = split[split.length - 1];
        boolean replace = s.contains("apk");
        String name;
        if (!replace) {
            name = s + ".apk";
        } else {
            name = s;
        }
        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(name)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }
    }

    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;

    /**
     * When the video is ready and the dialog is showing, the hidden button grows in vertically
     * over 500 ms and the stored badge is shown; the listener's onVideoReady fires whether or not
     * the button was revealed.
     */
    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            RewardVideoManager.get(videoUnit)
                    .loadIfNecessary(EMApp.get().getAppCtx(),
                            rewardVideoScene,
                            new RewardVideoManager.OnVideoReadListener() {
                                @Override
                                public void onReady() {
                                    if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                                        watchAwardTv.setVisibility(View.VISIBLE);
                                        ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        scaleAnim.setDuration(500);
                                        watchAwardTv.startAnimation(scaleAnim);
                                        if (!StringUtil.isEmpty(videoBadgeText)) {
                                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                        }
                                    }
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoReady(GetGoldCoinsSixDialog.this);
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
                // Returns false when no video is ready, which leads to the toast below; the
                // listener hears about start and close of a shown video.
                boolean shown = RewardVideoManager.get(videoUnit)
                        .displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {


                            @Override
                            public void onShow() {
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoPlayStarted(GetGoldCoinsSixDialog.this);
                                }
                            }

                            @Override
                            public void onClick() {
                                super.onClick();
                            }

                            @Override
                            public void onClose() {
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoPlayClosed(GetGoldCoinsSixDialog.this);
                                }
                            }
                        });
                // 保险措施，还是重新加载一次
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                if (!shown) {
                    ToastUtil.show("视频还在加载中, 请稍后再试");
                }

            }
        });
    }


    /**
     * Returns early without a unit; it needs hostActivity, so it can only work after
     * displaySafely.
     */
    private void loadCloseFullFLAd() {
        if (StringUtil.isEmpty(closeFullFLUnit)) {
            return;
        }
        closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity,
                closeFullFLUnit,
                WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                feedListAdScene, 19);
    }

    /**
     * The badge pulses between 1x and 1.3x of its size around its centre, 300 ms each way, until
     * the view or dismiss cancels it.
     */
    private void displayVideoBadge(String text, boolean anim) {
        watchAwardBadgeTv.setText(text);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (anim) {
            watchAwardBadgeAnim = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            //一直重复动画
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            // 设置动画
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }


    /**
     * Empty default, so callers override only what they use; when set, it replaces the close-time
     * video path in closeDialog.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {

        }
    }

    /**
     * Cash is coins divided by 10000 with two decimals: 12345 coins shows "12345" and "1.23元".
     */
    private void displayMyCoin() {
        int coinBalance = UserPersist.getCoinBalance();
        coinNumberTv.setText(coinBalance + "");
        String cashBalanceStr = String.format("%.2f元", coinBalance / 10000F);
        cashNumberTv.setText(cashBalanceStr);
    }


    /**
     * Empty defaults; onVideoReady fires from the ready callback, onVideoPlayStarted when the
     * video shows, onVideoPlayClosed when it closes.
     */
    public static abstract class OnVideoPlayActionListener {
        //点击了播放视频
        public void onVideoPlayStarted(GetGoldCoinsSixDialog dialog) {

        }

        public void onVideoPlayClosed(GetGoldCoinsSixDialog dialog) {

        }

        public void onVideoReady(GetGoldCoinsSixDialog dialog) {

        }
    }
}
