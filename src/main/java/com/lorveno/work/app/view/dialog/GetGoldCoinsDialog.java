/*
 * Shows a full-screen, non-cancelable reward dialog on top of a host Activity, with the user's
 * coin balance, formatted title and content text, an optional bottom feed ad, and a "watch video"
 * button backed by a server-ordered list of reward-video sources. Callers chain the setters to
 * fill in text and ad units, then call displaySafely. That shows the dialog and starts each ad
 * load whose unit is non-empty. applyAdvertising and applyInterstitial walk the server's adList
 * entry by entry, moving to the next entry when one fails. The close button appears after a
 * countdown; closing either notifies the caller's listener or tries a closing interstitial before
 * dismissing. ButterKnife bindings and EventBus registration are tied to the dialog's lifecycle.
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
import android.util.Log;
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

import com.velbevik.advertising.sdk.MultipleStarAdvertising;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.event.MessageEvent;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;
import com.zyt.mediation.InterstitialAdListener;
import com.zyt.mediation.InterstitialAdResponse;
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.android.RewardAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GetGoldCoinsDialog extends BaseDialog {

    private static final String TAG = "GetGoldCoinsDialog";
    private Unbinder bind;
    /**
     * Assigned only by displaySafely; applyAdvertising and applyInterstitial return at once while
     * it is still null, so no ad is requested before the dialog is displayed.
     */
    Activity hostActivity;

    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R.id.bottom_ad_layout_container)
    LinearLayout bottomAdContainer;
    @BindView(R.id.title_tv)
    TextView titleTextView;
    @BindView(R.id.content_tv)
    TextView contentTextView;
    @BindView(R.id.watchAwardTv)
    TextView watchAwardTv;

    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;
    @BindView(R.id.extAction_tv)
    TextView extActionTv;
    @BindView(R.id.watch_award_badge_tv)
    TextView watchAwardBadgeTv;
    @BindView(R.id.count_down_btn2)
    ImageView closeBtn2;
    @BindView(R.id.count_down_time_tv2)
    TextView closeTimeTv2;
    @BindView(R.id.rlAdWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    /**
     * Loader for the bottom feed ad; it stays null unless bottomFLUnit was set, and initCloseIView
     * hooks its click callback when it exists.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;
    /**
     * Shared list handed to every ReportUtil.reportAd call for this dialog; displaySafely clears
     * it so each display starts with an empty list.
     */
    List<ReportAdPoint> reportAdPoints=new ArrayList<>();
    private String bottomFLUnit;
    /**
     * Badge text kept until the video button is revealed; every reveal path calls
     * displayVideoBadge with it only when it is non-empty.
     */
    String videoBadgeText;
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    private String videoUnit;
    /**
     * Countdown in milliseconds before the close button appears; a value of zero or less leaves
     * both the countdown text and the button hidden.
     */
    private long closeCountDownTime = 4_000;
    /**
     * Optional; every callback into it is null-checked, so video ads still load and play without a
     * listener.
     */
    OnVideoPlayActionListener videoPlayListener;
    private OnDialogCloseListener closeListener;
    /**
     * Public and read when RewardVideoManager loads the unit, so a caller can change the scene
     * before displaySafely.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;
    boolean isVideoBadgeAnim;
    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;
    /**
     * Constructor context, used for ad loads and the downloader; the Activity-only calls cast it
     * or use hostActivity instead.
     */
    private Context context;
    private FullFLAdDialog fullFLAdDialog;
    /**
     * Set by loadCloseFullFLAd and read only in the loadingInterstitial failure path, which shows
     * it only if isReady() reports true.
     */
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private WeSdkManager.InterstitialLoader interstitialLoader;

    /**
     * Views are bound before setContentView because the setters write to them straight away.
     * EventBus registration happens in onStart and is paired with the unregister in onStop.
     */
    private GetGoldCoinsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        // These flags keep the screen on and let the dialog appear above the lock screen and
        // dismiss it; together with the transparent, match-parent window, the layout fills the
        // whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With both cancel paths off, the back key and outside taps do nothing; the dialog closes
        // only through the close button or a direct dismiss call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public GetGoldCoinsDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration must follow super.onStart and is undone in onStop, so onMessageEvent only
        // receives events while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry point after configuration: every setter must be called before this, because each ad
     * load below runs only if its unit string is non-empty at this moment. A null or finishing
     * Activity makes the call a no-op, so nothing is shown and no ads are requested.
     */
    public void displaySafely(Activity hostActivity) {
        if (hostActivity == null) {
            return;
        }
        if (hostActivity.isFinishing()) {
            return;
        }
        if(reportAdPoints!=null)reportAdPoints.clear();
        this.hostActivity = hostActivity;
        // show() runs before the loads so that ad callbacks arriving later see isShowing() as true
        // and reveal the video button.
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
        // The balance is read once per display; a later change to the stored balance does not
        // update the shown numbers.
        displayMyCoin();
    }

    private void loadCloseInterstitialFLAd() {
        // Only starts loading the interstitial; showing it happens in loadingInterstitial's
        // failure path, which first checks isInterstitialReady.
        WeSdkManager.get().prestrainInterstitial(hostActivity,closeInterstitialUnit);
    }

    public GetGoldCoinsDialog setBottomFLAdUnit(String unit) {
        bottomFLUnit = unit;
        return this;
    }

    public GetGoldCoinsDialog setVideoPlayListener(OnVideoPlayActionListener listener) {
        videoPlayListener = listener;
        return this;
    }

    public GetGoldCoinsDialog setOnCloseListener(OnDialogCloseListener listener) {
        closeListener = listener;
        return this;
    }

    /**
     * Chooses the unit used by loadAndShowVideoAdButton and fills the button text. With the
     * "sp_show_ad_open_id" preference false, videoUnit becomes empty, so displaySafely skips the
     * video button entirely, and the bottom background is hidden.
     */
    public GetGoldCoinsDialog setVideoUnit(String unit, String watchAwardText, Object... args) {

        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        } else {
            // nextInt(100) yields 0..99, and "> 19" holds for 20..99, which is 80 of the 100
            // values. For example, a draw of 19 keeps the caller's unit, while a draw of 20
            // switches to the fixed unit.
            boolean isHitPrepareLoad = new Random().nextInt(100) > 19;
            if (isHitPrepareLoad) {
                videoUnit = "9e6c0f42-3141-4557-a066-9a4479aef85a";
            } else {
                videoUnit = unit;
            }
        }
        // Formatting runs outside the try, so a pattern that doesn't match args throws to the
        // caller. Only the colouring step below is guarded, and if it fails the plain formatted
        // text stays on the button.
        watchAwardText = String.format(watchAwardText, args);
        watchAwardTv.setText(watchAwardText);

        // Each argument is turned into a string so RichTextUtil can colour and enlarge (1.4x)
        // those substrings in the formatted text. For example, with "Get %s coins" and args {50},
        // the span applied is "50".
        try {
            String[] extraStr = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                extraStr[i] = String.valueOf(args[i]);
            }
            watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(watchAwardText,
                    Color.parseColor("#943E00"), 1.4f, null, extraStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces the button text and click handler set by setVideoUnit and makes the button visible
     * at once, passing which = 0 to the listener.
     */
    public GetGoldCoinsDialog setVideoTitle(String title, DialogInterface.OnClickListener listener) {
        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, 0);
            }
        });
        // The badge appears here only if setVideoBadgeText was called earlier in the chain;
        // otherwise it waits for an ad-ready callback to show it.
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }

    public GetGoldCoinsDialog setVideoBadgeText(String watchAwardBadge, boolean isAnim) {
        videoBadgeText = watchAwardBadge;
        isVideoBadgeAnim = isAnim;
        return this;
    }

    public GetGoldCoinsDialog setCloseFullFLUnit(String unit) {
        return setCloseFullFLUnit(unit, false);
    }

    /**
     * Routes the unit into exactly one of two slots: the interstitial slot when
     * shouldLoadInterstitial is true, otherwise the feed-list slot. The other slot is left
     * untouched. With the preference off, the chosen slot is cleared instead, so displaySafely
     * won't load it.
     */
    public GetGoldCoinsDialog setCloseFullFLUnit(String unit, boolean shouldLoadInterstitial) {

        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (shouldLoadInterstitial) {
                closeInterstitialUnit = "";
            } else {
                closeFullFLUnit = "";
            }
        } else {
            if (shouldLoadInterstitial) {
                closeInterstitialUnit = unit;
            } else {
                closeFullFLUnit = unit;
            }
        }
        return this;
    }

    /**
     * The title is shown in the left view alone.
     */
    public GetGoldCoinsDialog setTitleText(String title) {

        award_coin_title_left_tv.setText(title);

        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);

        return this;
    }
    /**
     * Java picks this varargs overload only when neither the one-string nor the string-plus-int
     * overload applies. For example, setTitleText("a %s", "b") lands here, while setTitleText("a
     * %s", 5) goes to the int overload. It shows only the central titleTextView, highlighting the
     * arguments as setVideoUnit does.
     */
    public GetGoldCoinsDialog setTitleText(String title, Object... args) {

        title = String.format(title, args);
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);

        try {
            String[] extraStr = new String[args == null ? 0 : args.length];
            for (int i = 0; args != null && i < args.length; i++) {
                extraStr[i] = String.valueOf(args[i]);
            }
            titleTextView.setText(RichTextUtil.changeSpanColorAndSize(title,
                    Color.parseColor("#FFAE04"), 1.4f, null, extraStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Shows all three title views: the label on the left and the gold number in the central view
     * as plain text.
     */
    public GetGoldCoinsDialog setTitleText(String title, int gold) {

        titleTextView.setText(gold + "");
        award_coin_title_left_tv.setText(title);

        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same format-then-highlight steps as setVideoUnit; a format mismatch throws before the view
     * is touched beyond becoming visible.
     */
    public GetGoldCoinsDialog setContentText(String content, Object... extraArgs) {
        content = String.format(content, extraArgs);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(content);
        try {
            String[] extraStr = new String[extraArgs == null ? 0 : extraArgs.length];
            for (int i = 0; extraArgs != null && i < extraArgs.length; i++) {
                extraStr[i] = String.valueOf(extraArgs[i]);
            }
            contentTextView.setText(RichTextUtil.changeSpanColorAndSize(content,
                    Color.parseColor("#943E00"), 1.4f, null, extraStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The listener receives extActionTv's view id as its "which" argument, so one handler can tell
     * this action apart from the video title's which = 0.
     */
    public GetGoldCoinsDialog setExtActionText(String text,
                                               DialogInterface.OnClickListener onClickListener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(text);
        extActionTv.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(this, extActionTv.getId());
            }
        });
        return this;
    }

    /**
     * Must be called before displaySafely; initCloseView reads the value when the bottom ad path
     * starts the countdown.
     */
    public GetGoldCoinsDialog setCloseCountDownTime(long countDownTime) {
        closeCountDownTime = countDownTime;
        return this;
    }

    /**
     * ButterKnife routes clicks on count_down_btn2 (closeBtn2) here. This is how the bottom-ad
     * close button works, because that path starts its countdown with canClick false and attaches
     * no listener of its own.
     */
    @OnClick(R.id.count_down_btn2)
    public void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.count_down_btn2:
                closeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is dismissed first, then animations are cancelled and the bindings released. The
     * order matters because unbinding nulls the view fields the animations run on.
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
        // After this, the bound view fields are null, so setters and displaySafely must not be
        // used on this instance again. Ad callbacks that arrive later depend on isShowing() or
        // null checks before touching views.
        bind.unbind();
    }

    /**
     * With a close listener set, the caller decides what follows closing; without one, the dialog
     * itself asks for a closing interstitial. In both cases it then dismisses. The interstitial
     * request continues after dismissal because it uses context and hostActivity, not bound views.
     */
    private void closeDialog() {
        if (closeListener != null) {
            closeListener.onDialogClosed();
            dismiss();
        } else {
            loadingInterstitial();
            dismiss();
        }
    }

    private void loadAndShowBottomFLAd() {
        // Requests the bottom feed ad in the dark layout for the check-in scene; the result
        // arrives through observerComplete below.
        bottomAdLoader = WeSdkManager.get()
                .loadFeedList(context, bottomFLUnit,
                        WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN,
                        52
                );
        bottomAdLoader.observerComplete(ready -> {
            // The container null check matters because the callback can arrive after dismiss has
            // unbound the views.
            if (ready && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                // Unfolds the ad vertically from height 0 to full height over 300 ms.
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1f).setDuration(300).start();
            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        // The bottom countdown passes canClick false, because closeBtn2 already gets its click
        // from the @OnClick handler ViewClick.
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * Looks up a close-control set inside an arbitrary ad view group. It returns false, changing
     * nothing, when the wrapper is missing or GONE or either countdown view is missing; otherwise
     * it shows the wrapper and starts a clickable countdown.
     */
    private boolean initAdClose(ViewGroup viewGroup) {
        if (viewGroup == null) return false;

        RelativeLayout rlAdWrapper = viewGroup.findViewById(R.id.rlAdWrapper);
        TextView countDownTimeTv = viewGroup.findViewById(R.id.count_down_time_tv);
        ImageView countDownBtn = viewGroup.findViewById(R.id.count_down_btn);
        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE
                || countDownTimeTv == null || countDownBtn == null) {
            return false;
        }
        rlAdWrapper.setVisibility(View.VISIBLE);
        initCloseView(countDownTimeTv, countDownBtn, true);
        return true;
    }

    /**
     * Both views start hidden. A positive countdown shows the seconds text, and when the timer
     * finishes the button replaces it. With closeCountDownTime of zero or less, neither view ever
     * becomes visible.
     */
    private void initCloseView(final TextView countDownTimeTv, final ImageView countDownBtn, boolean canClick) {
        countDownTimeTv.setVisibility(View.GONE);
        countDownBtn.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            countDownTimeTv.setVisibility(View.VISIBLE);
            // Ticks once per second. The timer isn't stored, so dismiss can't cancel it; onTick
            // skips updates once the dialog is no longer showing, while onFinish still runs.
            new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isShowing()) {
                        // Integer division truncates: with 2,999 ms left the text reads "2", and
                        // with 999 ms left it reads "0".
                        long countDown = millisUntilFinished / 1000;
                        countDownTimeTv.setText(String.valueOf(countDown));
                    }
                }

                @Override
                public void onFinish() {
                    // Runs even after dismissal; the captured views are method parameters rather
                    // than bound fields, and any exception while updating them is caught and
                    // logged.
                    try {
                        countDownTimeTv.setVisibility(View.GONE);
                        countDownBtn.setVisibility(View.VISIBLE);
                        // Only countdowns started with canClick true get a listener here; the
                        // bottom-ad path relies on ViewClick instead.
                        if (canClick)
                            initCloseIView(countDownBtn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Clicking calls closeDialog. When a bottom feed ad exists, clicking that ad also re-enables
     * clicks on the button through setClickable(true).
     */
    private void initCloseIView(ImageView countDownBtn) {
        if (countDownBtn != null) {
            countDownBtn.setOnClickListener(view -> closeDialog());
            if (bottomAdLoader != null)
                bottomAdLoader.observerClick(() -> {
                    if (countDownBtn != null) {
                        countDownBtn.setClickable(true);
                    }
                });
        }
    }


    /**
     * Any non-null MessageEvent reveals the test button and rebinds its click to download the
     * event's message. A later event replaces the earlier URL.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener(v -> {
                DownloadListener(messageEvent.getMessage());
            });

        }
    }


    /**
     * Builds a file name from the URL and starts an overlaying download titled with the URL. The
     * download starts only when the constructor context is an Activity; otherwise the click does
     * nothing.
     */
    private void DownloadListener(String url) {
        // split drops trailing empty strings, so "a/b/" yields "b" rather than "". A URL with no
        // slash is used whole as the name.
        String[] strings = url.split("/");
        String fileName = strings[strings.length - 1];
        // The check looks for "apk" anywhere in the name, not only a ".apk" suffix. For example,
        // "a/b/game" becomes "game.apk", while "a/b/apkstore" is left as is.
        if (!fileName.contains("apk")) {
            fileName = fileName + ".apk";
        }

        // 只支持Activity传递
        if (context instanceof Activity) {
            new Downloader
                    .Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(fileName)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }
    }


    /**
     * First asks the server for the "jili_video" ad list. On success, the list drives
     * applyAdvertising; on failure, the dialog falls back to RewardVideoManager with videoUnit.
     */
    private void loadAndShowVideoAdButton() {

        if (!TextUtils.isEmpty(videoUnit)) {
            RestManager.get().updatRewaVideoData(context, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
                @Override
                public void onSuccess(UpdatRewaVideoBean data) {
                    super.onSuccess(data);
                    // A null response ends the flow without the fallback, so the button stays
                    // hidden; exceptions while walking the list are caught and logged.
                    if (data==null)return;
                    try {
                        showRewarVideo(data);
                    }catch (Exception e){
                     e.printStackTrace();
                    }
                }
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    // The app context is used for loading so the request doesn't hold this
                    // dialog's Activity.
                    RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(),
                            rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                                @Override
                                public void onLoaded() {
                                }

                                @Override
                                public void onReady() {
                                    // The button is revealed once, with a vertical grow animation
                                    // over 500 ms, and only while the dialog is still showing.
                                    if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                                        watchAwardTv.setVisibility(View.VISIBLE);
                                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1f, 0, 1f,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                        scaleAnimation.setDuration(500);
                                        watchAwardTv.startAnimation(scaleAnimation);
                                        if (!StringUtil.isEmpty(videoBadgeText)) {
                                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                        }
                                    }
                                    // The caller is told the video is ready even when the dialog
                                    // has already closed.
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoReady(GetGoldCoinsDialog.this);
                                    }
                                }
                            });

                    // The click handler is attached right away, before the video is ready; a click
                    // before then falls through to the toast below.
                    if (watchAwardTv != null) {
                        watchAwardTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                // displayIfReady reports whether playback actually started. The
                                // listener forwards show and close to videoPlayListener.
                                boolean displayed = RewardVideoManager.get(videoUnit)
                                        .displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                            @Override
                                            public void onShow() {
                                                if (videoPlayListener != null) {
                                                    videoPlayListener.onVideoPlayStarted(GetGoldCoinsDialog.this);
                                                }
                                            }

                                            @Override
                                            public void onClick() {
                                                super.onClick();
                                            }

                                            @Override
                                            public void onClose() {
                                                if (videoPlayListener != null) {
                                                    videoPlayListener.onVideoPlayClosed(GetGoldCoinsDialog.this);
                                                }
                                            }
                                        });
                                // A load is requested after every click, so the next click can
                                // find a fresh video once this one has been used.
                                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                                if (!displayed) {
                                    // The toast tells the user the video is still loading and to
                                    // try again later.
                                    ToastUtil.show("视频还在加载中, 请稍后再试");
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Tries adList entry count for the watch-video button, choosing the SDK by the entry's
     * platForm. When loading or playing fails, it calls itself with count + 1 until the list ends.
     * For example, with entries [kl, taurusx] and a kl load error, the taurusx entry is tried
     * next. Callers must pass count below adList.size().
     */
    final void applyAdvertising(int count, UpdatRewaVideoBean data) {
        if (hostActivity == null) return;
        if (context == null) {
            return;
        }
        // Each attempt reports through its own ReportAdPoint. The stage strings go "1" at request,
        // "2" on load, "3" on show and "4" on click.
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_make_money_new_user";
        reportAdPoint.ad_unit_name = "赚钱";

        // format is taken from the entry for every branch, but ad_id and platform are filled only
        // in the taurusx branch.
        reportAdPoint.format = data.data.adList.get(count).type;
        if ("taurusx".equals(data.data.adList.get(count).platForm)) {

            String ximaladID = data.data.adList.get(count).adId;
            // Only the last entry is randomised. Draws 0..29 use the remote-config unit, 30..59
            // use the fixed unit, and 60..99 keep the entry's adId. For example, in a two-entry
            // list at count 1, a draw of 45 picks the fixed unit.
            if (count == data.data.adList.size() - 1) {
                int anInt = new Random().nextInt(100);
                if (anInt <= 29) {
                    ximaladID = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (anInt >= 30 && anInt <= 59) {
                    ximaladID = "833acd7e-bd12-453d-ab38-57d7571a9e6f";
                }
            }
            reportAdPoint.ad_id = ximaladID;

            reportAdPoint.platform = data.data.adList.get(count).childPlatform;
            ReportUtil.reportAd(reportAdPoints,reportAdPoint, "1",null);
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(ximaladID);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2",null);
                    // The button is revealed only if the dialog is still showing. Otherwise the
                    // loaded ad is never offered, and no fallback is tried.
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1f, 0, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            scaleAnimation.setDuration(500);
                            watchAwardTv.startAnimation(scaleAnimation);
                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsDialog.this);
                        }
                        if (watchAwardTv != null) {
                            // This replaces any earlier click handler on the button, so the latest
                            // loaded source wins.
                            watchAwardTv.setOnClickListener(v -> {
                                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");

                                // A click while the ad isn't ready does nothing, with no toast.
                                if (mRewardedVideoAd.isReady()) {

                                    // The cast needs the constructor context to be an Activity.
                                    mRewardedVideoAd.show((Activity) context);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "4",null);
                }

                @Override
                public void onRewardFailed() {
                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "3",null);

                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    // Load failure moves to the next entry; at the last entry the chain stops and
                    // the button stays in its current state.
                    if (count + 1 < data.data.adList.size()) {
                        applyAdvertising(count + 1, data);
                    }
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoStarted() {
                }

                // After the video closes, the badge and button are hidden so the reward can't be
                // offered twice in this display.
                @Override
                public void onAdClosed() {
                    if (watchAwardBadgeTv != null) {
                        watchAwardBadgeTv.setVisibility(View.GONE);
                        watchAwardBadgeTv.clearAnimation();
                    }
                    if (watchAwardTv != null) {
                        watchAwardTv.setVisibility(View.GONE);
                    }
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsDialog.this);
                    }

                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem item) {

                }

            });
            // Loading starts only after the listener is set, so no callback is missed.
            mRewardedVideoAd.loadAd();


        } else if ("cs".equals(data.data.adList.get(count).platForm)) {

            // The "cs" entry has no load step: while the dialog is showing, the button is revealed
            // at once and the video is built on click. If the dialog isn't showing, this entry
            // does nothing and no later entry is tried.
            if (isShowing()) {
                if (watchAwardTv.getVisibility() != View.VISIBLE) {
                    watchAwardTv.setVisibility(View.VISIBLE);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1f, 0, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    scaleAnimation.setDuration(500);
                    watchAwardTv.startAnimation(scaleAnimation);
                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                }
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlayStarted(GetGoldCoinsDialog.this);
                }
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(v -> {
                        // Here the request stage "1" is reported on click, because that is when
                        // the video is requested.
                        ReportUtil.reportAd(reportAdPoints,reportAdPoint, "1","cs");
                        ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                        VideoConfig video = new VideoConfig.Builder()
                                .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                                .setVideoType(VideoConfig.VIDEO_CPC)
                                .setCanRePlayVideo(false)
                                .setVideoCallback(new VideoCallback() {
                                    @Override
                                    public void onAdShow() {
                                        Log.d(TAG, "onAdShow() called");
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3",null);
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        Log.d(TAG, "onAdClosed() called");
                                        if (watchAwardBadgeTv != null) {
                                            watchAwardBadgeTv.setVisibility(View.GONE);
                                            watchAwardBadgeTv.clearAnimation();
                                        }
                                        if (watchAwardTv != null) {
                                            watchAwardTv.setVisibility(View.GONE);
                                        }
                                        if (videoPlayListener != null) {
                                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsDialog.this);
                                        }
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        Log.d(TAG, "onAdClicked() called");
                                        ReportUtil.reportAd(reportAdPoints,reportAdPoint, "4",null);
                                    }

                                    @Override
                                    public void onAdFailed(String s) {
                                        super.onAdFailed(s);
                                        Log.d(TAG, "onAdFailed() called with: error = [" + s + "]");
                                        if (watchAwardBadgeTv != null) {
                                            watchAwardBadgeTv.setVisibility(View.GONE);
                                            watchAwardBadgeTv.clearAnimation();
                                        }
                                        if (watchAwardTv != null) {
                                            watchAwardTv.setVisibility(View.GONE);
                                        }
                                        // A failure hides the button before trying the next entry,
                                        // so the next source must load before the user sees the
                                        // button again.
                                        if (count + 1 < data.data.adList.size()) {
                                            applyAdvertising(count + 1, data);
                                        }
                                    }

                                    @Override
                                    public void onAdLoadOver() {
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2",null);
                                    }

                                    @Override
                                    public void onDownloadStatus(int i) {
                                        super.onDownloadStatus(i);
                                        Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + i + "]");
                                    }

                                    @Override
                                    public void onVideoPlayCompletion() {
                                        super.onVideoPlayCompletion();
                                        Log.d(TAG, "onVideoPlayCompletion() called");
                                    }

                                    @Override
                                    public void onStartVideoPlay() {
                                        super.onStartVideoPlay();
                                        Log.d(TAG, "onStartVideoPlay() called");
                                    }

                                    @Override
                                    public boolean onVideoPlayError() {
                                        Log.d(TAG, "onVideoPlayError() called");
                                        return super.onVideoPlayError();
                                    }
                                })
                                .build();
                        // A new VideoConfig is built on every click, so repeated clicks start
                        // separate video requests.
                        video.startVideoView(hostActivity);
                    });
                }
            }
        } else if ("kl".equals(data.data.adList.get(count).platForm)) {

            // The "kl" source loads a fixed placement; on success it reveals the button, and on
            // error it hides the button and moves to the next entry.
            ReportUtil.reportAd(reportAdPoints,reportAdPoint, "1","kl");
            RewardAd.loadAd("20000198", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String s, RewardAdResponse rewardAdResponse) {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "2",null);
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {

                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1f, 0, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            scaleAnimation.setDuration(500);
                            watchAwardTv.startAnimation(scaleAnimation);
                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    if (watchAwardBadgeTv != null) {
                        watchAwardBadgeTv.setVisibility(View.GONE);
                        watchAwardBadgeTv.clearAnimation();
                    }
                    if (watchAwardTv != null) {
                        watchAwardTv.setVisibility(View.GONE);
                    }
                    if (count + 1 < data.data.adList.size()) {
                        applyAdvertising(count + 1, data);
                    }

                }
            });
            if (watchAwardTv != null) {

                // The handler is bound as soon as loading starts, ahead of the load result; clicks
                // while the ad isn't ready do nothing.
                watchAwardTv.setOnClickListener(v -> {
                    if (RewardAd.isReady("20000198")) {
                        RewardAd.show("20000198", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String s) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3",null);

                            }

                            @Override
                            public void onADClick(String s) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4",null);

                            }

                            // Finishing hides the badge and button and reports a close whether or
                            // not the video was completed.
                            @Override
                            public void onADFinish(String s, boolean complete) {
                                if (watchAwardBadgeTv != null) {
                                    watchAwardBadgeTv.setVisibility(View.GONE);
                                    watchAwardBadgeTv.clearAnimation();
                                }
                                if (watchAwardTv != null) {
                                    watchAwardTv.setVisibility(View.GONE);
                                }
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoPlayClosed(GetGoldCoinsDialog.this);
                                }
                            }
                        });
                    }
                });
            }
        } else if ("jx".equals(data.data.adList.get(count).platForm)) {
            // The "jx" source loads a fixed placement with the host Activity and wires the button
            // only after a successful load.
            ReportUtil.reportAd(reportAdPoints,reportAdPoint, "1","jx");
            MultipleStarAdvertising.loadRewardVideoAdvertising(hostActivity, "200697559948", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean isLoadSuccess, String errorMsg) {
                    if (isLoadSuccess) {
                        ReportUtil.reportAd(reportAdPoints,reportAdPoint, "2",null);
                        if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1f, 0, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            scaleAnimation.setDuration(500);
                            watchAwardTv.startAnimation(scaleAnimation);
                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsDialog.this);
                        }
                        if (watchAwardTv != null) {
                            watchAwardTv.setOnClickListener(v -> {
                                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                MultipleStarAdvertising.playRewardVideoAds(hostActivity, "200697559948", new VideoAdsListener() {

                                    @Override
                                    public void onGetVideoError(String error) {
                                        // A playback error after the user's click also moves on to
                                        // the next entry, which may reveal the button again once
                                        // it loads.
                                        if (count + 1 < data.data.adList.size()) {
                                            applyAdvertising(count + 1, data);
                                        }
                                    }

                                    @Override
                                    public void onVideoAdClick(boolean clickSuccess) {

                                        ReportUtil.reportAd(reportAdPoints,reportAdPoint, "4",null);
                                    }

                                    @Override
                                    public void onVideoAdClose(boolean rewardSuccess, boolean clientReward, boolean serverReward) {
                                    }

                                    @Override
                                    public void onVideoAdOpenThread(String openThread) {

                                    }

                                    @Override
                                    public void onClickClose() {
                                        if (watchAwardBadgeTv != null) {
                                            watchAwardBadgeTv.setVisibility(View.GONE);
                                            watchAwardBadgeTv.clearAnimation();
                                        }
                                        if (watchAwardTv != null) {
                                            watchAwardTv.setVisibility(View.GONE);
                                        }
                                        if (videoPlayListener != null) {
                                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsDialog.this);
                                        }

                                    }

                                    @Override
                                    public void onVideoFinish() {

                                    }

                                    @Override
                                    public void onVideoAdOpen() {

                                    }

                                    @Override
                                    public void onVideoPlay(int code) {

                                        ReportUtil.reportAd(reportAdPoints,reportAdPoint, "3",null);
                                    }
                                });


                            });
                        }
                    } else {
                        // A failed load skips straight to the next entry without touching the
                        // button.
                        if (count + 1 < data.data.adList.size()) {
                            applyAdvertising(count + 1, data);
                        }
                    }

                }
            });
        } else {

            // Entries with an unrecognised platForm are skipped; a list of only such entries
            // leaves the button hidden.
            if (count + 1 < data.data.adList.size()) {
                applyAdvertising(count + 1, data);
            }
        }
    }

    /**
     * Starts the chain at index 0 only when the response has a data object and a non-empty adList.
     */
    private void showRewarVideo(UpdatRewaVideoBean data) {
        if (data.data != null && data.data.adList != null) {
            if (data.data != null &&
                    data.data.adList != null && data.data.adList.size() > 0) {
                applyAdvertising(0, data);
            }
        }
    }

    /**
     * Same list walk as applyAdvertising, but for an interstitial shown after the dialog closes.
     * Only "taurusx" and "kl" entries are used, and failures move to count + 1 until the list
     * ends.
     */
    private void applyInterstitial(int count, UpdatRewaVideoBean data) {
        if (hostActivity == null) return;
        if (context == null) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_make_money_new_user";
        reportAdPoint.ad_unit_name = "赚钱";

        reportAdPoint.format = data.data.adList.get(count).type;
        if ("taurusx".equals(data.data.adList.get(count).platForm)) {
            String ximaladID = data.data.adList.get(count).adId;
            // As in applyAdvertising, only the last entry is randomised: 0..29 and 30..59 each
            // pick one of two fixed units, and 60..99 keep the entry's adId.
            if (count == data.data.adList.size() - 1) {
                int anInt = new Random().nextInt(100);
                if (anInt <= 29) {
                    ximaladID = "0ad83338-3662-4eb0-b501-21c7f88d3c31";
                } else if (anInt >= 30 && anInt <= 59) {
                    ximaladID = "a7a48161-2059-4ef3-9665-a22145c72968";
                }
            }
            reportAdPoint.ad_id = ximaladID;

            reportAdPoint.platform = data.data.adList.get(count).childPlatform;
            ReportUtil.reportAd(reportAdPoints,reportAdPoint, "1",null);
            InterstitialAd taurusXInterstitialAd = TaurusXAdLoader.getInterstitial(context, ximaladID);
            // ximaladID is reassigned above, so it isn't effectively final; this copy lets the
            // anonymous listener capture the chosen id.
            String finalId = ximaladID;
            taurusXInterstitialAd.setAdListener(new SimpleAdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "2",null);

                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    super.onAdFailedToLoad(error);
                    if (count + 1 < data.data.adList.size()) {
                        applyInterstitial(count + 1, data);
                    }
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "3",null);

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "4",null);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Each close reloads the same unit, so a later close of this dialog can find
                    // it ready.
                    TaurusXAdLoader.loadInterstitial(context, finalId);
                }
            });


            // Only an already-ready ad is shown. Otherwise loading starts and onAdLoaded reports
            // stage "2" without showing, so that ad can only appear on a later close.
            if (taurusXInterstitialAd.isReady()) {
                taurusXInterstitialAd.show(hostActivity);
            } else {
                TaurusXAdLoader.loadInterstitial(context, ximaladID);
            }
        } else if ("kl".equals(data.data.adList.get(count).platForm)) {

            ReportUtil.reportAd(reportAdPoints,reportAdPoint, "1","kl");
            mobi.android.InterstitialAd.loadAd("20000127", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String s, InterstitialAdResponse interstitialAdResponse) {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "2",null);
                    // The "kl" interstitial is shown as soon as it loads, which is why stages "2"
                    // and "3" are reported back to back.
                    interstitialAdResponse.show();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "3",null);

                }

                @Override
                public void onError(String s, String s1) {
                    if (count + 1 < data.data.adList.size()) {
                        applyInterstitial(count + 1, data);
                    }
                }

                @Override
                public void onAdClicked(String s) {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint, "4",null);
                }

                @Override
                public void onAdClosed(String s) {

                }
            });
        } else {

            // Non-taurusx, non-kl entries are skipped.
            if (count + 1 < data.data.adList.size()) {
                applyInterstitial(count + 1, data);
            }
        }
    }

    /**
     * Asks the server for the "full_screen_video" list and walks it with applyInterstitial. If the
     * request fails, it falls back to the units preloaded by displaySafely. This runs while
     * closeDialog dismisses the dialog, so everything here happens after the dialog is gone.
     */
    private void loadingInterstitial() {
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean data) {
                super.onSuccess(data);
                // A missing list ends the flow, and the preloaded fallbacks are not used in that
                // case.
                if (data == null || data.data == null || data.data.adList == null) return;

                try {
                    if (data.data != null &&
                            data.data.adList != null && data.data.adList.size() > 0) {
                        applyInterstitial(0, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // The interstitial unit takes priority over the feed-list loader. Each is used
                // only if already loaded; otherwise nothing is shown.
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) return;
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                    if (closeListener != null) closeListener.onDialogClosed();
                } else if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                    // The preloaded close feed ad is shown in a separate full-screen dialog, since
                    // this dialog is being dismissed.
                    fullFLAdDialog = new FullFLAdDialog(context);
                    fullFLAdDialog.display(closeFullFLLoader);
                    fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Preloads the close feed ad with a layout picked from the remote-config rate, so it can be
     * ready by the time the user closes.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {

            closeFullFLLoader = WeSdkManager.get()
                    .loadFeedList(hostActivity, closeFullFLUnit,
                            WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                            feedListAdScene, 19);
        }
    }


    /**
     * Shows the badge; with isAnim, it pulses between 1x and 1.3x every 300 ms, reversing forever.
     * The animation is kept in a field so dismiss can cancel it, and a second call replaces it.
     */
    final void displayVideoBadge(String badgeText, boolean isAnim) {
        watchAwardBadgeTv.setText(badgeText);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (isAnim) {
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }


    /**
     * Converts coins to cash at 10,000 coins per yuan, to two decimals. For example, a balance of
     * 12,345 coins shows "1.23元".
     */
    private void displayMyCoin() {
        int myCoinBalance = UserPersist.getCoinBalance();
        coinNumberTv.setText(myCoinBalance + "");
        String cashValue = String.format("%.2f元", myCoinBalance / 10000f);
        cashNumberTv.setText(cashValue);
    }


    /**
     * Abstract with empty bodies, so callers override only the events they need: ready, started
     * and closed.
     */
    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsDialog dialog) {

        }

        public void onVideoPlayStarted(GetGoldCoinsDialog dialog) {

        }

        public void onVideoPlayClosed(GetGoldCoinsDialog dialog) {

        }
    }

    /**
     * Abstract with an empty default; setting any instance makes closeDialog notify it instead of
     * running the closing-interstitial flow.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {

        }
    }
}
