/*
 * A full-screen reward dialog that cannot be cancelled by touch or back press. It shows the user's
 * coin balance and its cash value, title and content text, an optional rewarded-video button, a
 * bottom feed-list ad and an optional ad on close. Callers chain the setters, which write straight
 * to views bound in the constructor or store ad units, and then call displaySafely. displaySafely
 * shows the dialog and starts loading only the ads whose unit strings are non-empty. closeDialog
 * chooses between an interstitial, a full-screen feed-list ad dialog and a plain close, and
 * dismiss releases the view bindings, so view setters belong before that point.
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

import org.greenrobot.eventbus.Subscribe;

/**
 * Ad setters store a real unit only when the "sp_show_ad_open_id" preference is true. Otherwise
 * they store an empty string, which makes displaySafely skip that ad.
 */
public class GetGoldCoinsEightDialog extends BaseDialog {

    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;
    @BindView(R.id.count_down_time_tv2)
    TextView closeTimeTv2;
    @BindView(R.id.count_down_btn2)
    ImageView closeBtn2;

    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    /**
     * The badge text and animation flag are kept here until setVideoTitle or the video-ready
     * callback actually displays the badge.
     */
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;

    /**
     * Besides showing the bottom ad, this loader's click observer is what re-enables a close
     * button that initCloseIView disabled.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private String bottomFLUnit;
    private String videoUnit;

    /**
     * When both close units are set, closeDialog checks the interstitial unit first, so the full
     * feed-list unit is used only when the interstitial unit is empty.
     */
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    private WeSdkManager.InterstitialLoader interstitialLoader;

    private FullFLAdDialog fullFLAdDialog;
    private WeSdkManager.FeedListLoader closeFullFLLoader;

    /**
     * Set in displaySafely and cleared in dismiss. Ad calls that use it therefore only see an
     * activity while the dialog is on screen.
     */
    private Activity hostActivity;
    private OnVideoPlayActionListener videoPlayListener;
    private OnDialogCloseListener closeListener;


    @BindView(R.id.count_down_time_btn)
    TextView extActionTv;
    @BindView(R.id.top_title_tv)
    TextView titleTextView;

    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;

    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;

    @BindView(R.id.top_coin_number)
    TextView coinNumberTv;
    @BindView(R.id.top_cash_number)
    TextView cashNumberTv;
    @BindView(R.id.top_coin_tips_tv)
    TextView contentTextView;


    /**
     * Milliseconds before the close button appears; zero or less hides both the countdown and the
     * button. With 4000 the timer ticks each second, and a tick at 2500 ms left shows 2 because
     * the division truncates.
     */
    private long closeCountDownTime = 4000;
    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;
    private Context context;
    private Unbinder bind;

    /**
     * Passed to every loadIfNecessary call for the video unit, so changing it before displaySafely
     * changes the scene reported for the load.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;

    /**
     * Only the close feed-list load uses this field; the bottom ad load passes CHECK_IN directly.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    public GetGoldCoinsEightDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    private GetGoldCoinsEightDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    /**
     * Returns without showing for a null or finishing activity. hostActivity is assigned before
     * the loads because the close ad loads and the interstitial preload pass it to the ad SDK.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        hostActivity = activity;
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
        if (!StringUtil.isEmpty(closeInterstitialUnit)) {
            loadCloseInterstitialFLAd();
        }
        displayMyCoin();
    }

    /**
     * Preloading here gives isInterstitialReady in closeDialog a chance to be true by the time the
     * user closes.
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    public GetGoldCoinsEightDialog setBottomFLAdUnit(String adUnit) {
        this.bottomFLUnit = adUnit;
        return this;
    }

    public GetGoldCoinsEightDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    public GetGoldCoinsEightDialog setOnCloseListener(OnDialogCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    /**
     * With the preference false the unit is cleared and bottom_img_bg is hidden. With it true,
     * nextInt(100) > 19 holds for 20..99, which is 80 of the 100 outcomes, so the fixed unit is
     * picked 80 percent of the time and adUnit otherwise.
     */
    public GetGoldCoinsEightDialog setVideoUnit(String adUnit, String format, Object... args) {
        boolean isDebug = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (!isDebug) {
            this.videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        } else {
            //80%概率使用固定广告位
            boolean bb = new Random().nextInt(100) > 19;
            if (bb) {
                this.videoUnit = "YOUR_VIDEO_AD_UNIT_ID";
            } else {
                this.videoUnit = adUnit;
            }

        }

        // A bad format or argument mismatch throws here, outside the try below, and reaches the
        // caller.
        String content = String.format(format, args);
        watchAwardTv.setText(content);

        // Each argument is turned into a string so RichTextUtil can enlarge and recolour the
        // places where it appears in the text. If that fails, the plain formatted text set just
        // above stays in place.
        try {
            String[] strings = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                strings[i] = String.valueOf(args[i]);
            }
            watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(content, Color.parseColor("#943E00"),
                    1.4f, null, strings));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    @BindView(R.id.watch_award_tv)
    TextView watchAwardTv;
    @BindView(R.id.watch_crowd_badge_tv)
    TextView watchAwardBadgeTv;

    /**
     * The click passes 0 as the which value. The badge appears only if setVideoBadgeText was
     * called before this method, so the call order matters.
     */
    public GetGoldCoinsEightDialog setVideoTitle(String text,
                                                 final DialogInterface.OnClickListener listener) {
        watchAwardTv.setText(text);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(GetGoldCoinsEightDialog.this, 0);
            }
        });
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }

    /**
     * Only stores the values; nothing is displayed until setVideoTitle runs or the video reports
     * ready.
     */
    public GetGoldCoinsEightDialog setVideoBadgeText(String text, boolean anim) {
        this.videoBadgeText = text;
        this.isVideoBadgeAnim = anim;

        return this;
    }

    public GetGoldCoinsEightDialog setCloseFullFLUnit(String adUnit) {
        return setCloseFullFLUnit(adUnit, false);
    }

    /**
     * isI selects which slot is written: true sets the interstitial unit, false the full feed-list
     * unit. The other slot is left unchanged.
     */
    public GetGoldCoinsEightDialog setCloseFullFLUnit(String adUnit, boolean isI) {
        boolean isDebug = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (!isDebug) {
            if (isI) {
                this.closeInterstitialUnit = "";
            } else {
                this.closeFullFLUnit = "";
            }
            return this;
        } else {
            if (isI) {
                this.closeInterstitialUnit = adUnit;
            } else {
                this.closeFullFLUnit = adUnit;
            }
            return this;
        }
    }

    /**
     * The text is shown in the left view alone.
     */
    public GetGoldCoinsEightDialog setTitleText(String s) {
        award_coin_title_left_tv.setText(s);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /**
     * Shows only the centre title. The formatted arguments are highlighted at 1.4 times size in
     * the same way as setVideoUnit does.
     */
    public GetGoldCoinsEightDialog setTitleText(String format, Object... args) {
        String content = String.format(format, args);
        titleTextView.setText(content);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] strings = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                strings[i] = String.valueOf(args[i]);
            }
            titleTextView.setText(RichTextUtil.changeSpanColorAndSize(content, Color.parseColor("#FFAE04"),
                    1.4f, null, strings));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The coin number goes in the centre view and s in the left view, with all three title views
     * visible.
     */
    public GetGoldCoinsEightDialog setTitleText(String s, int coin) {
        titleTextView.setText(coin + "");
        award_coin_title_left_tv.setText(s);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    public GetGoldCoinsEightDialog setContentText(String format, Object... args) {
        String content = String.format(format, args);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(content);
        try {
            String[] strings = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                strings[i] = String.valueOf(args[i]);
            }
            contentTextView.setText(RichTextUtil.changeSpanColorAndSize(content, Color.parseColor("#943E00"),
                    1.4f, null, strings));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The listener receives the text view's id as the which value, which lets it tell this action
     * apart from the video title's 0.
     */
    public GetGoldCoinsEightDialog setExtActionText(String text, final DialogInterface.OnClickListener listener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(text);
        extActionTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(GetGoldCoinsEightDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    /**
     * A value of zero or less makes initCloseView return right after hiding both close views.
     */
    public GetGoldCoinsEightDialog setCloseCountDownTime(long millis) {
        closeCountDownTime = millis;
        return this;
    }


    @OnClick(R.id.count_down_btn2)
    public void ViewClick(View view) {
        switch (view.getId()) {
            case R.id.count_down_btn:
                closeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dismissal happens first, then the endless badge pulse and the coin animation are
     * cancelled and the views unbound. The async ad callbacks check isShowing, which is false from
     * here on, before they touch views.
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
     * On the interstitial path, closeListener is notified only when the ad was ready and shown. On
     * the full feed-list path, a separate FullFLAdDialog is shown and this dialog dismissed
     * without notifying closeListener. On the last path, the listener is notified and the dialog
     * is dismissed.
     */
    private void closeDialog() {

        if (!StringUtil.isEmpty(closeInterstitialUnit)) {
            if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                dismiss();
            } else {
                WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                if (closeListener != null) {
                    closeListener.onDialogClosed();
                }
                dismiss();
            }
        } else if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
            fullFLAdDialog = new FullFLAdDialog(context);
            fullFLAdDialog.display(closeFullFLLoader);
            fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            dismiss();
        } else {
            if (closeListener != null) {
                closeListener.onDialogClosed();
            }
            dismiss();
        }
    }
    /**
     * The ad is revealed only if the dialog is still showing when loading completes, growing
     * vertically from 0 to full height in 300 ms. The wrapper and its countdown appear
     * immediately. They use the clickable=false path, so no listener is attached to closeBtn2 by
     * initCloseView.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN,
                52);
        bottomAdLoader.observerComplete(isSuccess -> {
            if (isSuccess && isShowing()) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1.0f).setDuration(300).start();
            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * Looks up close views inside the given container and starts their countdown with a click
     * listener. Returns true only when the wrapper exists and is not GONE and both close views
     * exist; otherwise it does nothing and returns false.
     */
    private boolean initAdClose(ViewGroup bottomAdContainer) {
        if (bottomAdContainer == null) return false;
        RelativeLayout bottomImgRL = bottomAdContainer.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = bottomAdContainer.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = bottomAdContainer.findViewById(R.id.count_down_btn);

        if (bottomImgRL != null && bottomImgRL.getVisibility() != View.GONE && closeTimeTv != null && closeBtn != null) {
            bottomImgRL.setVisibility(View.VISIBLE);
            initCloseView(closeTimeTv, closeBtn, true);
            return true;
        }
        return false;
    }

    /**
     * Both views start hidden. When the timer finishes, the number is swapped for the button. The
     * onTick check skips text updates once the dialog is gone.
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean clickable) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if (closeCountDownTime <= 0) {
            return;
        }
        closeTimeTv.setVisibility(View.VISIBLE);

        new CountDownTimer(closeCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isShowing()) {
                    return;
                }
                long secondLeft = millisUntilFinished / 1000;
                closeTimeTv.setText(String.valueOf(secondLeft));
            }

            @Override
            public void onFinish() {
                try {
                    closeTimeTv.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.VISIBLE);
                    if (clickable) {
                        initCloseIView(closeBtn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The remote value is scaled to a percentage and compared with nextInt(100), which ranges over
     * 0..99. For 0.3 the rate is 30, so the button loses clickability for the 30 outcomes 0..29.
     * It becomes clickable again when the bottom ad reports a click.
     */
    private void initCloseIView(ImageView closeBtn) {
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> closeDialog());
            float rate = RemoteConfigManager.get().getSubTaskExitFeedListDCRate() * 100;
            if (rate > new Random().nextInt(100)) {
                closeBtn.setClickable(false);
            }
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
     * Every event makes the test button visible and replaces its listener, so a click downloads
     * from the latest message.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }

        test_btn_view.setVisibility(View.VISIBLE);
        test_btn_view.setOnClickListener(v -> {
            DownloadListener(event.getMessage());
        });
    }

    /**
     * The file name is the last path segment, with ".apk" appended when it lacks "apk". For
     * example, "a/b/game" becomes "game.apk", and "a/b/" becomes "b.apk" because split drops
     * trailing empty strings. Nothing is downloaded unless the dialog was built with an Activity
     * context.
     */
    private void DownloadListener(String url) {
        String[] arrs = url.split("/");
        String fileName = arrs[arrs.length - 1];
        if (!fileName.contains("apk")) {
            fileName = fileName + ".apk";
        }

        if (context instanceof Activity){
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(fileName)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }
    }

    /**
     * 加载并展示视频广告
     */
    private void loadAndShowVideoAdButton() {
        // onReady reveals the button only once, while showing and not yet visible, and shows any
        // pending badge then. The listener's onVideoReady is called even when the dialog is no
        // longer showing.
        if (!TextUtils.isEmpty(videoUnit)) {
            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene,
                    new RewardVideoManager.OnVideoReadListener() {
                        @Override
                        public void onLoaded() {
                        }

                        @Override
                        public void onReady() {
                            if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                // Keeps width fixed and scales height from 0 to 1 around the
                                // view's vertical centre, since type 1 is RELATIVE_TO_SELF.
                                ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1, 1, 0.5f, 1, 0.5f);
                                animation.setDuration(500);
                                watchAwardTv.startAnimation(animation);
                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }
                            }
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoReady(GetGoldCoinsEightDialog.this);
                            }
                        }
                    });
        }
        // This listener replaces any set by setVideoTitle and is attached even when videoUnit is
        // empty. displayIfReady returns false when no video is ready, which triggers the "still
        // loading, try later" toast. A load is requested after every attempt so a later tap can
        // succeed.
        watchAwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");

                boolean state = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                    @Override
                    public void onShow() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsEightDialog.this);
                        }
                    }
                    @Override
                    public void onClick() {
                        super.onClick();
                    }

                    @Override
                    public void onClose() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsEightDialog.this);
                        }
                    }
                });
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                if (!state) {
                    ToastUtil.show("视频还在加载中, 请稍后再试");
                }
            }
        });

    }

    /**
     * Passes hostActivity, so this must run after displaySafely assigns it. The layout choice
     * comes from a remotely configured rate.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader =
                    WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit, WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                            feedListAdScene, 19);
        }
    }

    /**
     * With anim set, the badge pulses between 1.0 and 1.3 times its size around its centre. Each
     * half takes 300 ms, reversing indefinitely until dismiss cancels it.
     */
    private void displayVideoBadge(String text, boolean anim) {
        watchAwardBadgeTv.setText(text);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (anim) {
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    /**
     * Coins are converted at 10000 per yuan with two decimals, for example 12345 coins gives
     * 1.2345 and shows "1.23元".
     */
    private void displayMyCoin() {
        int coin = UserPersist.getCoinBalance();
        coinNumberTv.setText(coin + "");
        String cash = String.format("%.2f元", coin / 10000f);
        cashNumberTv.setText(cash);
    }


    /**
     * Every callback has an empty default, so callers override only the events they need.
     */
    public static abstract class OnVideoPlayActionListener {
        public void onVideoPlayStarted(GetGoldCoinsEightDialog dialog) {

        }

        public void onVideoPlayClosed(GetGoldCoinsEightDialog dialog) {

        }

        public void onVideoReady(GetGoldCoinsEightDialog dialog) {

        }
    }

    /**
     * Called from closeDialog just before dismissal on the plain close path and after a shown
     * interstitial.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }
}
