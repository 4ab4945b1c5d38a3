/*
 * Builds a full-screen, non-cancelable dialog that shows a stored coin balance with its cash
 * equivalent, optional title and content text with highlighted values, a bottom feed ad, an
 * optional rewarded-video button, and a close button that appears after a countdown. Callers chain
 * the setters and then call displaySafely, which shows the dialog and starts the ad load for each
 * unit that was set. The video button is driven by a server ad list fetched through RestManager
 * and tried one position at a time across the "taurusx", "cs", "kl" and "jx" platforms. If that
 * fetch fails, RewardVideoManager is used instead. Closing either notifies the close listener or,
 * when there is none, fetches a second list and tries interstitials the same way after the dialog
 * is dismissed. Each ad stage is reported through ReportUtil together with the shared
 * reportAdPoints list.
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
import android.view.Window;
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

public class GetGoldCoinsFullDialog extends BaseDialog {
    private static final String TAG = "GetGoldCoinsFullDialog";
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.content_text_view)
    TextView contentTextView;
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;
    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R.id.ad_container)
    LinearLayout bottomAdContainer;
    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;
    @BindView(R.id.count_down_time_tv)
    TextView closeTimeTv2;
    /**
     * Badge settings saved by setVideoBadgeText and applied later, when the video button is
     * revealed by setVideoTitle or by an ad-load callback.
     */
    boolean isVideoBadgeAnim;
    String videoBadgeText;
    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.watch_award_tv)
    TextView watchAwardTv;
    @BindView(R.id.watch_award_badge_tv)
    TextView watchAwardBadgeTv;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    @BindView(R.id.extActionTv)
    TextView extActionTv;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;
    /**
     * The shared list passed to every ReportUtil.reportAd call from this dialog. displaySafely
     * clears it at the start of each display.
     */
    List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * The construction context. It inflates the layout, creates the ad objects and launches
     * downloads. DownloadListener uses it only when it is an Activity.
     */
    private Context context;
    private Unbinder bind;
    private OnDialogCloseListener closeListener;
    /**
     * Receives video lifecycle callbacks. The "taurusx" branch of applyAdvertising never calls it,
     * so listeners hear nothing from that platform.
     */
    OnVideoPlayActionListener videoPlayListener;
    /**
     * Set by displaySafely. Never cleared, so ad callbacks that arrive after dismissal can still
     * show full-screen ads on it. applyAdvertising and applyInterstitial return early while it is
     * null.
     */
    Activity hostActivity;

    /**
     * Kept only so that dismiss can cancel it. Nothing in this class assigns it.
     */
    private RotateAnimation headerCoinAnim;
    /**
     * Assigned by displayVideoBadge when a pulsing badge is requested. dismiss cancels it because
     * the animation repeats forever.
     */
    private ScaleAnimation watchAwardBadgeAnim;
    private long closeCountDownTime = 4000;//关闭按钮倒计时，默认4秒

    /**
     * Ad unit ids. An empty or null value skips the matching load in displaySafely, so each setter
     * must run before displaySafely to have any effect.
     */
    private String bottomFLUnit;
    private String videoUnit;
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    /**
     * The scene passed to RewardVideoManager in the fallback video path. It is public, so callers
     * can set it before display.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private FullFLAdDialog fullFLAdDialog;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    /**
     * Preloaded by loadCloseFullFLAd. It is read only when the interstitial list fetch fails and
     * no close interstitial unit is set.
     */
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private WeSdkManager.InterstitialLoader interstitialLoader;
    /**
     * The scene used only for the close feed-list loader. The bottom loader passes CHECK_IN
     * directly.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;


    /**
     * The listener types are abstract classes with empty bodies, so callers override only the
     * callbacks they need.
     */
    public static abstract class OnVideoPlayActionListener {
        /**
         * Called only from the RewardVideoManager fallback, when that manager reports a video
         * ready.
         */
        public void onVideoReady(GetGoldCoinsFullDialog dialog) {

        }

        /**
         * In the "cs" and "jx" branches this fires as soon as the button is revealed, before any
         * tap. In the fallback path it fires from the manager's onShow.
         */
        public void onVideoPlayStarted(GetGoldCoinsFullDialog dialog) {

        }

        public void onVideoPlayClosed(GetGoldCoinsFullDialog dialog) {

        }
    }

    /**
     * Notified by closeDialog before dismissal. It is also notified when the interstitial list
     * fetch fails and a close interstitial is ready to show.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {

        }


    }

    public GetGoldCoinsFullDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * ButterKnife binds the views before setContentView, so the chained setters can touch the
     * bound views right after construction and before display.
     */
    private GetGoldCoinsFullDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View dialogView = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, dialogView);
        setContentView(dialogView);
        Window window = getWindow();
        // Keeps the screen on and lets the dialog appear over, and dismiss, the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // A transparent window background plus MATCH_PARENT layout lets the inflated layout fill
        // the whole screen with no default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // With back and outside-touch cancellation both off, the dialog closes through closeDialog
        // or through code that holds the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    // The register in onStart pairs with the unregister in onStop, which runs when the dialog is
    // dismissed. An instance is single-use: build a new dialog for each display.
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

    /**
     * Ignores a null or finishing activity. Otherwise it shows the dialog, starts the ad work for
     * each unit that is set, and fills in the balance. Calling it several times repeats the ad
     * loads.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        this.hostActivity = activity;
        // show() comes before the ad loads. The load callbacks test isShowing() before revealing
        // the video button, so they see the dialog as showing.
        show();
        //加载显示底部Feeds广告
        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        }
        //显示视频
        if (!StringUtil.isEmpty(videoUnit)) {
            // Reaches the server-list video path only when setVideoUnit left a non-empty unit.
            // That setter empties the unit when the ad switch in SPUtil is off.
            loadAndShowVideoAdButton();
        }
        //提前加载即将显示的关闭全屏广告
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            // The two close ads are only preloaded here. loadingInterstitial decides later, during
            // closing, whether either one is shown.
            loadCloseFullFLAd();
        }

        //提前加载即将显示的关闭插屏广告
        if (!StringUtil.isEmpty(closeInterstitialUnit)) {
            loadCloseInterstitialFLAd();
        }
        displayMyCoin();
    }

    /**
     * Preloads the interstitial in WeSdkManager's cache. The failure path of loadingInterstitial
     * checks isInterstitialReady before showing it.
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    public GetGoldCoinsFullDialog setBottomFLAdUnit(String bottomFLUnit) {
        this.bottomFLUnit = bottomFLUnit;
        return this;
    }

    public GetGoldCoinsFullDialog setVideoPlayListener(OnVideoPlayActionListener listener) {
        this.videoPlayListener = listener;
        return this;
    }

    public GetGoldCoinsFullDialog setOnCloseListener(OnDialogCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    /**
     * Sets the unit used by the video button and its label. With the SPUtil ad switch off, the
     * unit is emptied and the bottom image wrapper is hidden. Otherwise a random draw in 0..99
     * picks the fixed unit for 20..99 (80 of 100 values) and the caller's unit for 0..19. The
     * label is formatted from the arguments, and each argument's text is then recolored and scaled
     * 1.4x.
     */
    public GetGoldCoinsFullDialog setVideoUnit(String videoUnit, String textFormat, Object... textFormatArgs) {
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
//            关闭广告
            this.videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        } else {
            int nextInt = new Random().nextInt(100);
            if (nextInt > 19) {//其中80% 走中广告平台
                this.videoUnit = "YOUR_TAURUSX_REWARD_VIDEO_UNIT_ID";
            } else {
                this.videoUnit = videoUnit;
            }
        }
        // The plain formatted text is set first, so it stays on the button if the rich-text step
        // below throws. For example, format "Get %d more" with argument 50 gives "Get 50 more"
        // with "50" in the accent color.
        String videoBtnTitle = String.format(textFormat, textFormatArgs);
        this.watchAwardTv.setText(videoBtnTitle);
        try {
            // The targets are the string form of each format argument, in order. A null argument
            // array gives zero targets.
            String[] targets = new String[textFormatArgs == null ? 0 : textFormatArgs.length];
            for (int i = 0; textFormatArgs != null && i < textFormatArgs.length; i++) {
                targets[i] = String.valueOf(textFormatArgs[i]);
            }
            this.watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(
                    videoBtnTitle, Color.parseColor("#943E00"), 1.4f, null, targets));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Shows the video button with the given text and a click listener that passes this dialog and
     * 0 to the caller. Because the button is then already visible, later ad-load callbacks skip
     * their reveal animation and badge. Their own click listeners replace this one.
     */
    public GetGoldCoinsFullDialog setVideoTitle(String title, final DialogInterface.OnClickListener videoPlayClickListener) {
        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(view -> {
            if (videoPlayClickListener != null) {
                videoPlayClickListener.onClick(GetGoldCoinsFullDialog.this, 0);
            }
        });
        // The badge is shown here only if setVideoBadgeText was called earlier. Otherwise it waits
        // for an ad-load reveal.
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }


    /**
     * Only stores the values. Nothing is shown until the video button is revealed.
     */
    public GetGoldCoinsFullDialog setVideoBadgeText(String text, boolean animateZoom) {
        this.videoBadgeText = text;
        this.isVideoBadgeAnim = animateZoom;
        return this;
    }

    public GetGoldCoinsFullDialog setCloseFullFLUnit(String closeFullFLUnit) {
        return setCloseFullFLUnit(closeFullFLUnit, false);
    }


    /**
     * With the ad switch off, only the slot chosen by isShowInterstitial is emptied and the other
     * keeps any earlier value. With it on, the unit goes to the interstitial slot when
     * isShowInterstitial is true and to the feed-list slot otherwise.
     */
    public GetGoldCoinsFullDialog setCloseFullFLUnit(String closeFullFLUnit, boolean isShowInterstitial) {
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
//            关闭广告
            if (isShowInterstitial) {
                this.closeInterstitialUnit = "";
            } else {
                this.closeFullFLUnit = "";
            }

        } else {
            if (isShowInterstitial) {
                this.closeInterstitialUnit = closeFullFLUnit;

            } else if (isShowInterstitial) {
                this.closeInterstitialUnit = closeFullFLUnit;
            } else {
                this.closeFullFLUnit = closeFullFLUnit;
            }
        }
        return this;
    }

    /**
     * Shows a single centered title and hides the two side labels.
     */
    public GetGoldCoinsFullDialog setTitleText(String title) {
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /**
     * Like the plain title setter, but it formats the text and highlights each argument's string
     * form in a different color at 1.4x. If highlighting throws, the plain formatted title
     * remains.
     */
    public GetGoldCoinsFullDialog setTitleText(String textFormat, Object... textFormatArgs) {
        String title = String.format(textFormat, textFormatArgs);
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] targets = new String[textFormatArgs == null ? 0 : textFormatArgs.length];
            for (int i = 0; textFormatArgs != null && i < textFormatArgs.length; i++) {
                targets[i] = String.valueOf(textFormatArgs[i]);
            }
            titleTextView.setText(RichTextUtil.changeSpanColorAndSize(
                    title, Color.parseColor("#FFAE04"), 1.4f, null, targets));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Three-part title: the left label gets textLeft, the middle view gets the number as text, and
     * the right label is made visible with whatever text the layout gives it.
     */
    public GetGoldCoinsFullDialog setTitleText(String textLeft, int textRight) {
        titleTextView.setText(textRight + "");
        award_coin_title_left_tv.setText(textLeft);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Formats and shows the content text, then highlights each argument's string form in the same
     * way as setVideoUnit. If highlighting throws, the plain formatted content remains.
     */
    public GetGoldCoinsFullDialog setContentText(String textFormat, Object... textFormatArgs) {
        String content = String.format(textFormat, textFormatArgs);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(content);
        try {
            String[] targets = new String[textFormatArgs == null ? 0 : textFormatArgs.length];
            for (int i = 0; textFormatArgs != null && i < textFormatArgs.length; i++) {
                targets[i] = String.valueOf(textFormatArgs[i]);
            }
            contentTextView.setText(RichTextUtil.changeSpanColorAndSize(
                    content, Color.parseColor("#943E00"), 1.4f, null, targets));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The click listener receives this dialog and extActionTv's view id as the "which" value, so
     * callers can tell this click apart from the video button's 0.
     */
    public GetGoldCoinsFullDialog setExtActionText(String text, final DialogInterface.OnClickListener clickListener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(text);
        extActionTv.setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.onClick(GetGoldCoinsFullDialog.this, extActionTv.getId());
                    }

                }
        );
        return this;
    }

    /**
     * A value of 0 or below makes initCloseView hide both the countdown text and the close button,
     * and no timer is started.
     */
    public GetGoldCoinsFullDialog setCloseCountDownTime(long closeCountDownTime) {
        this.closeCountDownTime = closeCountDownTime;
        return this;
    }

    /**
     * Bound by ButterKnife to the count_down_btn in this dialog's layout. This is how the bottom
     * close button works, since its countdown is started without wiring a click listener.
     */
    @OnClick({R.id.count_down_btn})
    public void ViewClick(View view) {
        if (view.getId() == R.id.count_down_btn) {
            closeDialog();
        }
    }

    /**
     * Cancels the badge and header animations, then unbinds the views. ButterKnife clears the
     * bound fields on unbind, and later ad callbacks either test isShowing() first or test those
     * fields for null.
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
    }

    /**
     * Interstitial waterfall over the fetched ad list. It tries the entry at position and moves to
     * position + 1 on a load error or an unknown platform, stopping after the last entry. Callers
     * must pass a position inside the list. Report codes "1" to "4" are sent on request, load,
     * show and click.
     */
    private void applyInterstitial(int position, UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity == null || context == null) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_clock_box";
        reportAdPoint.ad_unit_name = "盒子金币翻倍";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(position).type;
        String platForm = updatRewaVideoBean.data.adList.get(position).platForm;
        if ("taurusx".equals(platForm)) {

            String adId = updatRewaVideoBean.data.adList.get(position).adId;
            // Only the last entry may have its id swapped. A draw in 0..99 uses fixed id 1 for
            // 0..29 and fixed id 2 for 30..59, and keeps the server id for 60..99, a 30/30/40
            // split.
            if (position == updatRewaVideoBean.data.adList.size() - 1) {
                int nextInt = new Random().nextInt(100);
                if (nextInt <= 29) {
                    adId = "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID_1";
                } else if (nextInt >= 30 && nextInt <= 59) {
                    adId = "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID_2";
                }
            }
            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = updatRewaVideoBean.data.adList.get(position).childPlatform;
            // An effectively final copy of the id, so the onAdClosed lambda can reload the same
            // unit.
            String finalId = adId;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            final InterstitialAd mInterstitialAd = TaurusXAdLoader.getInterstitial(context, adId);
            // onAdLoaded only reports. Showing happens in the isReady branch below, so an ad that
            // is not ready when this method runs is loaded but not shown by this call.
            mInterstitialAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyInterstitial(position + 1, updatRewaVideoBean);
                    }
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                // Reloads the same unit after it closes so the next request finds it ready.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    TaurusXAdLoader.loadInterstitial(context, finalId);
                }
            });
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show(hostActivity);
            } else {
                TaurusXAdLoader.loadInterstitial(context, adId);
            }
        } else if ("kl".equals(platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            // For "kl" the ad id is fixed, not taken from the list entry. The ad is shown as soon
            // as it loads, and code "3" is reported right after the show call.
            mobi.android.InterstitialAd.loadAd("YOUR_KL_INTERSTITIAL_AD_ID", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String s, InterstitialAdResponse interstitialAdResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    interstitialAdResponse.show();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onError(String s, String s1) {
                    if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyInterstitial(position + 1, updatRewaVideoBean);
                    }
                }

                @Override
                public void onAdClosed(String s) {

                }

                @Override
                public void onAdClicked(String s) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }
            });
        } else {
            // An unrecognized platform name skips straight to the next entry.
            if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                applyInterstitial(position + 1, updatRewaVideoBean);
            }
        }
    }

    /**
     * Fetches the "full_screen_video" ad list and starts the interstitial waterfall at position 0.
     * It runs from closeDialog after the dialog is dismissed, so any ad appears on hostActivity
     * and not in the dialog.
     */
    private void loadingInterstitial() {
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                super.onSuccess(updatRewaVideoBean);
                // A null response, null data or null list ends the fetch silently. An empty list
                // is also skipped by the size check, and the try block catches errors thrown by
                // the waterfall.
                if (updatRewaVideoBean != null && updatRewaVideoBean.data != null
                        && updatRewaVideoBean.data.adList != null) {
                    try {
                        if (updatRewaVideoBean.data.adList.size() > 0) {
                            applyInterstitial(0, updatRewaVideoBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // When the fetch fails, the preloaded close interstitial is shown if one is set
                // and ready, and nothing happens if it is not ready. Otherwise a FullFLAdDialog is
                // shown from the close feed-list loader when that loader is ready.
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                        return;
                    }
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                    if (closeListener != null) {
                        closeListener.onDialogClosed();
                    }
                }else {
                    if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                        fullFLAdDialog = new FullFLAdDialog(context);
                        fullFLAdDialog.display(closeFullFLLoader);
                        fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * With a close listener, the listener is notified and the dialog dismissed, and no close ad is
     * attempted. Without one, the interstitial fetch starts and then the dialog is dismissed at
     * once, so the ad arrives later.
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

    /**
     * Starts the bottom feed ad and, in the same call, the bottom close countdown. The countdown
     * runs whether or not the ad loads.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(
                context, bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(),
                WeSdkManager.FeedListScene.CHECK_IN, 52);

        // The container is captured in a local so the callback does not read the bound field,
        // which unbind clears.
        LinearLayout adContainer = bottomAdContainer;
        // On success the container is shown, the ad is rendered into it, and it grows vertically
        // from 0 to full height over 300 ms. A failed load leaves the container as the layout set
        // it.
        bottomAdLoader.observerComplete((adLoaded) -> {
            if (!adLoaded || adContainer == null) {
                return;
            }
            adContainer.setVisibility(View.VISIBLE);
            bottomAdLoader.show(adContainer);
            ObjectAnimator anim = ObjectAnimator.ofFloat(adContainer, "scaleY", 0f, 1f);
            anim.setDuration(300);
            anim.start();
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        // isInitClick is false because the click on this button is already bound through
        // ViewClick.
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * 初始化广告布局中的关闭倒计时
     */
    private boolean initAdClose(ViewGroup viewGroup) {
        // Starts a countdown close button inside an ad layout. It returns false when the group is
        // null, lacks any of the three views, or has its wrapper set to GONE. On success it shows
        // the wrapper, and the close button gets a click listener when the countdown ends.
        if (viewGroup == null) {
            return false;
        }
        RelativeLayout layout = viewGroup.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = viewGroup.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = viewGroup.findViewById(R.id.count_down_btn);
        if ((layout == null) || (layout.getVisibility() == View.GONE) || (closeTimeTv == null) || (closeBtn == null)) {
            return false;
        }
        layout.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv, closeBtn, true);
        return true;
    }

    /**
     * 倒计时结束后显示关闭按钮
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean isInitClick) {
        // Both views start hidden, so with a countdown of 0 or less the close button never appears
        // through this method.
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if (closeCountDownTime <= 0) {
            return;
        }
        closeTimeTv.setVisibility(View.VISIBLE);
        // Ticks every second. millisUntilFinished / 1000 truncates, so 3999 ms shows "3". The
        // default 4000 ms gives roughly 3, 2, 1 before the button appears.
        new CountDownTimer(closeCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks after the dialog stops showing leave the text unchanged.
                if (!isShowing()) {
                    return;
                }
                long second = millisUntilFinished / 1000;
                closeTimeTv.setText(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                // onFinish has no isShowing check, so it can run after dismissal. The try block
                // catches errors raised then.
                try {
                    closeTimeTv.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.VISIBLE);
                    if (isInitClick) {
                        initCloseIView(closeBtn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Makes the close button call closeDialog. When a bottom feed loader exists, a click on that
     * ad also makes the close button clickable again.
     */
    private void initCloseIView(ImageView closeBtn) {
        if (closeBtn == null) {
            return;
        }
        closeBtn.setOnClickListener((click) -> {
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
     * Delivered while the dialog is registered, between onStart and onStop. Any non-null
     * MessageEvent reveals the test button, and a tap on it downloads from the event's message.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener(view -> {
                DownloadListener(event.getMessage());
            });
        }
    }


    /**
     * The file name is the last path segment of the URL, with ".apk" added when it does not
     * already contain "apk". For example ".../files/app" becomes "app.apk", and ".../app.apk" is
     * kept. The download starts only when the construction context is an Activity.
     */
    private void DownloadListener(String url) {
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        if (!fileName.contains("apk")) {
            fileName += ".apk";
        }
        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(fileName)
                    .setNotificationTitle(url)
                    .overlayDownload().start();
        }
    }

    /**
     * Guards against an empty unit again, then fetches the server video list through loadingLocal.
     */
    private void loadAndShowVideoAdButton() {
        if (TextUtils.isEmpty(videoUnit)) {
            return;
        }
        loadingLocal();
    }

    /**
     * Rewarded-video waterfall over the fetched list, using the same position rules and report
     * codes as applyInterstitial. Each platform branch reveals the video button once, with a 500
     * ms vertical grow from the middle and the badge, only if the button is not already visible.
     * Each branch wires its own click listener, and a failure moves on to position + 1.
     */
    final void applyAdvertising(int position,
                         UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity == null || context == null) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_clock_box";
        reportAdPoint.ad_unit_name = "盒子金币翻倍";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(position).type;
        String platForm = updatRewaVideoBean.data.adList.get(position).platForm;
        if ("taurusx".equals(platForm)) {
            String adId = updatRewaVideoBean.data.adList.get(position).adId;
            // Same last-entry swap as in applyInterstitial: 0..29 takes the unit from
            // RemoteConfigManager, 30..59 takes a fixed id, and 60..99 keeps the server id.
            if (position == updatRewaVideoBean.data.adList.size() - 1) {
                int nextInt = new Random().nextInt(100);
                if (nextInt <= 29) {
                    adId = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (nextInt >= 30 && nextInt <= 59) {
                    adId = "YOUR_TAURUSX_REWARD_VIDEO_UNIT_ID_2";
                }
            }
            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = updatRewaVideoBean.data.adList.get(position).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            // The ad is created per call and loaded at the end of this branch. The button appears
            // only after onAdLoaded.
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(adId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    // Code "2" is reported even when the dialog is gone, but the button is touched
                    // only while the dialog is showing.
                    if (!isShowing()) {
                        return;
                    }
                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);
                        ScaleAnimation scaleAim = new ScaleAnimation(
                                1.0f, 1.0f, 0.0f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAim.setDuration(500);
                        watchAwardTv.startAnimation(scaleAim);
                        if (!StringUtil.isEmpty(videoBadgeText)) {
                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                        }

                    }

                    // The tap shows the ad only if it is still ready, and it is shown on the
                    // construction context cast to Activity.
                    if (watchAwardTv != null) {
                        watchAwardTv.setOnClickListener(view -> {
                            if (mRewardedVideoAd.isReady()) {
                                mRewardedVideoAd.show((Activity) context);
                            }
                        });
                    }
                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {

                }

                @Override
                public void onRewardFailed() {
                }

                // After the video closes, the button and badge are hidden so the reward can be
                // claimed only once per dialog.
                @Override
                public void onAdClosed() {
                    if (watchAwardBadgeTv != null) {
                        watchAwardBadgeTv.setVisibility(View.GONE);
                        watchAwardBadgeTv.clearAnimation();
                    }
                    if (watchAwardTv != null) {
                        watchAwardTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                // Advances the waterfall on a load failure. No check for the dialog showing
                // happens here, so the next entry is tried even after dismissal.
                @Override
                public void onAdFailedToLoad(AdError adError) {
                    if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyAdvertising(position + 1, updatRewaVideoBean);
                    }
                }
            });
            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(platForm)) {
            // "cs" does no preload. The button is revealed at once if the dialog is showing, and
            // the video is configured and started only on tap. Its reporting begins with code "1"
            // at the tap.
            if (!isShowing()) {
                return;
            }
            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                watchAwardTv.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAim = new ScaleAnimation(
                        1.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAim.setDuration(500);
                watchAwardTv.startAnimation(scaleAim);
                if (!StringUtil.isEmpty(videoBadgeText)) {
                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                }

            }
            // Fires before any playback, when the button is revealed.
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayStarted(GetGoldCoinsFullDialog.this);
            }
            if (watchAwardTv != null) {
                watchAwardTv.setOnClickListener(view -> {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
                    ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                    VideoConfig.Builder builder = new VideoConfig.Builder();
                    VideoConfig config = builder.setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                            .setVideoType(VideoConfig.VIDEO_CPC)
                            .setCanRePlayVideo(false)
                            .setVideoCallback(new VideoCallback() {
                                /**
                                 * 广告加载完成
                                 */
                                public void onAdLoadOver() {
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                                }
                                /**
                                 * 广告展示
                                 */
                                public void onAdShow() {
                                    Log.d(TAG, "onAdShow() called");
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                }

                                @Override
                                public void onDownloadStatus(int downloadStatus) {
                                    super.onDownloadStatus(downloadStatus);
                                    Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + downloadStatus + "]");
                                }

                                /**
                                 * 广告被关闭
                                 */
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
                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsFullDialog.this);
                                    }
                                }

                                /**
                                 * 广告被点击
                                 */
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    Log.d(TAG, "onAdClicked() called");
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                }


                                /**
                                 * 广告播放出错
                                 */
                                public boolean onVideoPlayError() {
                                    Log.d(TAG, "onVideoPlayError() called");
                                    return super.onVideoPlayError();
                                }

                                @Override
                                public void onStartVideoPlay() {
                                    super.onStartVideoPlay();
                                    Log.d(TAG, "onStartVideoPlay() called");

                                }

                                @Override
                                public void onVideoPlayCompletion() {
                                    super.onVideoPlayCompletion();
                                    Log.d(TAG, "onVideoPlayCompletion() called");
                                }

                                @Override
                                public void onAdFailed(String error) {
                                    super.onAdFailed(error);
                                    Log.d(TAG, "onAdFailed() called with: error = [" + error + "]");
                                    if (watchAwardBadgeTv != null) {
                                        watchAwardBadgeTv.setVisibility(View.GONE);
                                        watchAwardBadgeTv.clearAnimation();
                                    }
                                    if (watchAwardTv != null) {
                                        watchAwardTv.setVisibility(View.GONE);
                                    }
                                    // A playback failure hides the button, then tries the next
                                    // entry, which may reveal it again.
                                    if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                                        applyAdvertising(position + 1, updatRewaVideoBean);
                                    }
                                }
                            })
                            .build();
                    config.startVideoView(hostActivity);
                });
            }
        } else if ("kl".equals(platForm)) {


            // "kl" uses a fixed ad id. The click listener below is set at once, even before
            // loading, and a tap does nothing until RewardAd reports the id ready.
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            RewardAd.loadAd("YOUR_KL_REWARD_AD_ID", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String s, RewardAdResponse rewardAdResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (!isShowing()) {
                        return;
                    }
                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);
                        ScaleAnimation scaleAim = new ScaleAnimation(
                                1.0f, 1.0f, 0.0f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAim.setDuration(500);
                        watchAwardTv.startAnimation(scaleAim);
                        if (!StringUtil.isEmpty(videoBadgeText)) {
                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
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
                    if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyAdvertising(position + 1, updatRewaVideoBean);
                    }

                }
            });
            // When the video finishes, whether or not it was complete, the button and badge are
            // hidden and onVideoPlayClosed fires.
            if (watchAwardTv != null) {
                watchAwardTv.setOnClickListener(view -> {
                    if (RewardAd.isReady("YOUR_KL_REWARD_AD_ID")) {
                        RewardAd.show("YOUR_KL_REWARD_AD_ID", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String s) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onADClick(String s) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            @Override
                            public void onADFinish(String adPositionId, boolean isComplete) {
                                if (watchAwardBadgeTv != null) {
                                    watchAwardBadgeTv.setVisibility(View.GONE);
                                    watchAwardBadgeTv.clearAnimation();
                                }
                                if (watchAwardTv != null) {
                                    watchAwardTv.setVisibility(View.GONE);
                                }
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoPlayClosed(GetGoldCoinsFullDialog.this);
                                }
                            }
                        });
                    }
                });
            }

        } else if ("jx".equals(platForm)) {
            // "jx" loads with a fixed id on hostActivity. Success while showing reveals the button
            // and wires playback on tap. A false result skips to the next entry.
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            MultipleStarAdvertising.loadRewardVideoAdvertising(hostActivity, "YOUR_JX_REWARD_VIDEO_AD_ID", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean b, String s) {
                    if (b) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                ScaleAnimation scaleAim = new ScaleAnimation(
                                        1.0f, 1.0f, 0.0f, 1.0f,
                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAim.setDuration(500);
                                watchAwardTv.startAnimation(scaleAim);
                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }

                            }
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoPlayStarted(GetGoldCoinsFullDialog.this);
                            }
                            if (watchAwardTv != null) {
                                watchAwardTv.setOnClickListener(view -> {
                                    ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                    MultipleStarAdvertising.playRewardVideoAds(hostActivity, "YOUR_JX_REWARD_VIDEO_AD_ID", new VideoAdsListener() {
                                        @Override
                                        public void onVideoAdOpenThread(String s) {
                                        }

                                        @Override
                                        public void onGetVideoError(String s) {
                                            // An error at play time, after the user tapped, also
                                            // moves the waterfall to the next entry.
                                            if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                                                applyAdvertising(position + 1, updatRewaVideoBean);
                                            }
                                        }

                                        @Override
                                        public void onVideoAdOpen() {
                                        }

                                        @Override
                                        public void onVideoPlay(int playPosition) {
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                        }

                                        @Override
                                        public void onVideoFinish() {

                                        }

                                        @Override
                                        public void onVideoAdClick(boolean b) {
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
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
                                                videoPlayListener.onVideoPlayClosed(GetGoldCoinsFullDialog.this);
                                            }
                                        }

                                        @Override
                                        public void onVideoAdClose(boolean b, boolean b1, boolean b2) {

                                        }
                                    });
                                });
                            }
                        }
                    } else {
                        // Reached when the load result is false, whether or not the dialog is
                        // still showing.
                        if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                            applyAdvertising(position + 1, updatRewaVideoBean);
                        }
                    }
                }
            });
        } else {
            if (position + 1 < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(position + 1, updatRewaVideoBean);
            }
        }
    }

    /**
     * Always starts the video waterfall at the first entry. The caller has already made sure the
     * list is not empty.
     */
    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        applyAdvertising(0, updatRewaVideoBean);
    }

    /**
     * Fetches the "jili_video" list for the video button. On success the server list drives
     * applyAdvertising. On failure RewardVideoManager is used with videoUnit and rewardVideoScene.
     */
    private void loadingLocal() {
        RestManager.get().updatRewaVideoData(context,
                "jili_video", new RestManager.UpdatRewaVideoCallBack() {
                    @Override
                    public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                        super.onSuccess(updatRewaVideoBean);
                        // A missing or empty list means no video button is offered.
                        if (updatRewaVideoBean == null || updatRewaVideoBean.data == null
                                || updatRewaVideoBean.data.adList == null
                                || updatRewaVideoBean.data.adList.size() == 0) {
                            return;
                        }
                        showRewarVideo(updatRewaVideoBean);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        // Loads through the application context so the load does not depend on
                        // this dialog. onReady reveals the button only while the dialog is
                        // showing, but it always notifies onVideoReady.
                        RewardVideoManager.get(videoUnit)
                                .loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene,
                                        new RewardVideoManager.OnVideoReadListener() {
                                            @Override
                                            public void onReady() {
                                                if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                                                    watchAwardTv.setVisibility(View.VISIBLE);
                                                    ScaleAnimation scaleAim = new ScaleAnimation(
                                                            1.0f, 1.0f, 0.0f, 1.0f,
                                                            Animation.RELATIVE_TO_SELF, 0.5f,
                                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                                    scaleAim.setDuration(500);
                                                    watchAwardTv.startAnimation(scaleAim);

                                                    if (!StringUtil.isEmpty(videoBadgeText)) {
                                                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                                    }

                                                }
                                                if (videoPlayListener != null) {
                                                    videoPlayListener.onVideoReady(GetGoldCoinsFullDialog.this);
                                                }
                                            }

                                            @Override
                                            public void onLoaded() {

                                            }
                                        });
                        // The tap handler is set at once, even before the fallback video is ready,
                        // so a tap can find no video.
                        if (watchAwardTv != null) {
                            watchAwardTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                    boolean displayed = RewardVideoManager.get(videoUnit)
                                            .displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                                @Override
                                                public void onShow() {
                                                    if (videoPlayListener != null) {
                                                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsFullDialog.this);
                                                    }
                                                }

                                                @Override
                                                public void onClick() {
                                                    super.onClick();

                                                }

                                                @Override
                                                public void onClose() {
                                                    if (videoPlayListener != null) {
                                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsFullDialog.this);
                                                    }
                                                }

                                            });
                                    // Requests another load after every tap, whether or not a
                                    // video was displayed. A failed display then shows a "still
                                    // loading, try again later" toast.
                                    RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                                    if (!displayed) {
                                        ToastUtil.show("视频还在加载中, 请稍后再试");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Preloads the close feed-list ad on hostActivity, with a layout built from the rate in
     * RemoteConfigManager and the scene in feedListAdScene.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(
                    hostActivity, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate())
                    , feedListAdScene, 19);
        }
    }

    /**
     * Sets and shows the badge text. When hasAnimate is true, it pulses the badge between 1.0x and
     * 1.3x around its center, 300 ms each way and repeating forever, until dismiss cancels the
     * stored animation.
     */
    final void displayVideoBadge(String badge, boolean hasAnimate) {
        watchAwardBadgeTv.setText(badge);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (hasAnimate) {
            watchAwardBadgeAnim = new ScaleAnimation(
                    1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);

        }
    }

    /**
     * Shows the stored coin balance and its cash equivalent. The cash value is the coin count
     * divided by 10000, formatted with two decimals and the 元 suffix.
     */
    private void displayMyCoin() {
        int coinAmount = UserPersist.getCoinBalance();
        coinNumberTv.setText(coinAmount + "");
        // Float division keeps the fraction. For example 12345 coins gives 1.2345, shown as
        // "1.23元", and 0 coins gives "0.00元".
        float RMB = coinAmount / 10000f;
        String cash = String.format("%.2f元", RMB);
        cashNumberTv.setText(cash);
    }
}
