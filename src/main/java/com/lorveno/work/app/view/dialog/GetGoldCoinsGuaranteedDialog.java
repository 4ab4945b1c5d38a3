/*
 * Shows a full-screen reward dialog with the user's coin balance and its cash value, optional
 * styled title and content text, a watch-video button for a rewarded ad, a bottom feed ad, and a
 * close button revealed after a countdown. Callers chain the setters and then call displaySafely,
 * which stores the host activity, shows the dialog and starts each ad load whose unit string is
 * non-empty. Rewarded ads come from a server-supplied list tried in order, with adIndex, platform
 * and showAd shared between the loader and the ad listener; if that request fails,
 * RewardVideoManager is used with videoUnit. Closing runs showAd, which may show a preloaded
 * interstitial before the close listener fires.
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
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.config.AdSize;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.taurusx.ads.core.api.utils.ScreenUtil;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;
import com.zyt.mediation.InterstitialAdListener;
import com.zyt.mediation.InterstitialAdResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Instances come only from the public one-argument constructor with the dialogNoBg theme; the
 * views are bound by ButterKnife from dialog_get_gold_coins_layout, and dismiss unbinds them, so
 * callbacks that run later check the view fields for null.
 */
public class GetGoldCoinsGuaranteedDialog extends BaseDialog {
    private static final String TAG = "GetGoldCoinsGuaranteedD";
    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;
    /**
     * Bottom feed-list unit; when it is non-empty at display time, displaySafely loads the bottom
     * ad and starts the bottom close countdown.
     */
    private String bottomFLUnit;
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;
    @BindView(R.id.close_btn2)
    ImageView closeBtn2;
    /**
     * Created by loadCloseFullFLAd; loadingInterstitial builds a FullFLAdDialog from it only when
     * it reports ready.
     */
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    /**
     * Both close-time units are set by setCloseFullFLUnit and become empty strings when the stored
     * ad switch is off, which makes displaySafely skip their loads.
     */
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    /**
     * Called either from showAd when no interstitial was shown, or from the preloaded
     * interstitial's onAdClosed.
     */
    private OnDialogCloseListener closeListener;
    @BindView(R.id.close_time_tv2)
    TextView closeTimeTv2;
    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R.id.content_tv)
    TextView contentTextView;
    @BindView(R.id.ext_action_tv)
    TextView extActionTv;
    private FullFLAdDialog fullFLAdDialog;
    /**
     * Kept in a field so dismiss can cancel it.
     */
    private RotateAnimation headerCoinAnim;
    /**
     * Set only in displaySafely; applyInterstitial and applyAdvertising return early while it is
     * null.
     */
    private Activity hostActivity;
    private WeSdkManager.InterstitialLoader interstitialLoader;
    /**
     * Stored by setVideoBadgeText together with videoBadgeText and applied only once the watch
     * button is shown, because the badge sits on that button.
     */
    boolean isVideoBadgeAnim;

    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.title_tv)
    TextView titleTextView;
    /**
     * Saved by showRewarVideo so the ad listener's onAdError can continue the same list after an
     * asynchronous failure.
     */
    private UpdatRewaVideoBean updatRewaVideoBean;
    String videoBadgeText;
    OnVideoPlayActionListener videoPlayListener;

    private String videoUnit;
    /**
     * Replaced on each displayVideoBadge call with animation on; dismiss cancels only the latest
     * one.
     */
    private ScaleAnimation watchAwardBadgeAnim;
    @BindView(R.id.watch_award_badge_tv)
    TextView watchAwardBadgeTv;
    @BindView(R.id.watch_award_tv)
    TextView watchAwardTv;
    /**
     * Initialised at declaration, so it already exists when the constructor calls loadAd; every
     * ReportUtil.reportAd call in this class gets this same list, and displaySafely clears it at
     * each display.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    private Unbinder bind;
    /**
     * Created by loadAd; showAd shows it only when isReady() is true.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The result of the last loadjiliAd call in the waterfall; the watch button and the deferred
     * show both act on it.
     */
    private AdPlatform platform;
    /**
     * Set when the user taps watch before the ad is ready; the next onAdReadyOrLoad shows the ad
     * if it is ready then, and always resets this flag.
     */
    private boolean showAd = false;

    /**
     * Default of 4000 ms. With 1000 ms ticks the countdown shows about 3, 2, 1 before the close
     * button replaces it. A value of zero or less hides both the number and the button.
     */
    private long closeCountDownTime = 4000;
    /**
     * Public and read when a reward video is loaded, so a caller must change it before display to
     * load under another scene.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    Context context;

    /**
     * Views are bound here, before any setter runs, because the setters write to them directly.
     * The window keeps the screen on, can appear over the lock screen, fills the screen with a
     * transparent background, and ignores back presses and outside taps. Only the close paths
     * dismiss it.
     */
    private GetGoldCoinsGuaranteedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        setContentView(view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Preloads the close-time interstitial only when the A/B switch is on, so it may be ready
        // by the time the user closes the dialog.
        if (ABFunctionUtils.isShowAdOpen()) {
            loadAd();
        }
    }

    public GetGoldCoinsGuaranteedDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }


    /**
     * Returns at once without a context. Otherwise it reports the fixed point with code 1 before
     * loading; the listener then reports 2 on load, 3 on show and 4 on click. After the ad closes,
     * the listener requests the next ad and fires the close listener.
     */
    private void loadAd() {
        if (null == context) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_scratch_card_detail";
        reportAdPoint.ad_unit_name = "刮刮卡";
        reportAdPoint.ad_id = "0592795a-8ec4-45dd-9a76-fa9d5eff41e3";
        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
        mInterstitialAd =
                TaurusXAdLoader.getInterstitial(context, "0592795a-8ec4-45dd-9a76-fa9d5eff41e3");
        mInterstitialAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);

            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                // A load failure is only passed to super; there is no retry here, so showAd will
                // find the ad not ready and ask the loader for another.
                super.onAdFailedToLoad(error);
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

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                //after the ad played, load the next ad
                TaurusXAdLoader.loadInterstitial(context,
                        "0592795a-8ec4-45dd-9a76-fa9d5eff41e3");
                // When the preloaded interstitial was shown, the close listener fires once it is
                // closed.
                if (closeListener != null) {
                    closeListener.onDialogClosed();
                }
            }
        });
        // Expect ad size to correctly
        mInterstitialAd.setExpressAdSize(new AdSize(
                ScreenUtil.getScreenWidthDp(context),
                ScreenUtil.getScreenHeightDp(context)
        ));
        // Load ad
        mInterstitialAd.loadAd();
    }

    /**
     * The interstitial is shown only when the switch is on and the preloaded ad is ready;
     * otherwise a new load is requested for later. The dialog is dismissed in both cases.
     */
    private void showAd() {
        boolean adShown = false;
        if (ABFunctionUtils.isShowAdOpen()) {
            if (mInterstitialAd != null && mInterstitialAd.isReady()) {
                mInterstitialAd.show();
                adShown = true;
            } else {
                TaurusXAdLoader.loadInterstitial(context,
                        "0592795a-8ec4-45dd-9a76-fa9d5eff41e3");
            }
        }
        dismiss();
        // When an ad was shown, the close listener is left to that ad's onAdClosed, so it fires
        // once, after the ad, rather than twice.
        if (!adShown && closeListener != null) {
            closeListener.onDialogClosed();
        }
    }

    /**
     * Matches the EventBus registration made in the constructor.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must be used instead of show(). A null or finishing activity leaves the dialog hidden and
     * drops the EventBus registration made in the constructor. Otherwise it shows the dialog, then
     * starts each ad whose unit the setters left non-empty, then fills in the balance.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) {
            EventBus.getDefault().unregister(this);
            return;
        }

        if (activity.isFinishing()) {
            EventBus.getDefault().unregister(this);
            return;
        }

        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        // Stored before the loads below, because loadCloseFullFLAd and loadCloseInterstitialFLAd
        // pass hostActivity to the ad SDK.
        this.hostActivity = activity;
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
     * Each setter returns this so calls can be chained. They must run before displaySafely, which
     * reads the stored units.
     */
    public GetGoldCoinsGuaranteedDialog setBottomFLAdUnit(String unit) {
        this.bottomFLUnit = unit;
        return this;
    }

    public GetGoldCoinsGuaranteedDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    public GetGoldCoinsGuaranteedDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * Chooses the video unit, then writes the formatted button text. With the stored ad switch
     * off, videoUnit is emptied and the bottom image is hidden, so displaySafely never loads a
     * video.
     */
    public GetGoldCoinsGuaranteedDialog setVideoUnit(String unit, String txt, Object... format) {
        Random random = new Random();
        boolean isShowAdOpen = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (!isShowAdOpen) {
            this.videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        } else {
            // nextInt(100) yields 0 to 99, and values 20 to 99 pass the test, so the fixed unit is
            // used 80 times in 100 and the caller's unit 20 times.
            if (random.nextInt(100) > 19) {
                this.videoUnit = "97a6ebdd-4c90-4134-bc41-7cf9dbe119a7";
            } else {
                this.videoUnit = unit;
            }
        }

        // The format call sits outside the try. A pattern that doesn't fit its arguments throws to
        // the caller, while only the styling step below is guarded.
        String displayText = String.format(txt, format);
        watchAwardTv.setText(displayText);
        // 装配样式
        try {
            // Each format argument is turned into a string and handed to RichTextUtil together
            // with the text. For ("Get %d more", 50) the text is "Get 50 more" and the array is
            // ["50"]. If styling throws, the plain text set above stays.
            String[] paramTexts = new String[format == null ? 0 : format.length];
            int index = 0;
            while (format != null && index < format.length) {
                paramTexts[index] = String.valueOf(format[index]);
                index++;
            }
            watchAwardTv.setText(
                    RichTextUtil.changeSpanColorAndSize(
                            displayText,
                            Color.parseColor("#943E00"),
                            1.4f,
                            null,
                            paramTexts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces the button text and makes it visible. A tap calls the given listener with this
     * dialog and which = 0. If setVideoBadgeText ran earlier, its badge is applied at once.
     */
    public GetGoldCoinsGuaranteedDialog setVideoTitle(
            String title, DialogInterface.OnClickListener listener) {
        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(GetGoldCoinsGuaranteedDialog.this, 0);
            }
        });
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }

    /**
     * Only stores the values; the badge is drawn later by setVideoTitle or by one of the
     * video-ready callbacks.
     */
    public GetGoldCoinsGuaranteedDialog setVideoBadgeText(String text, boolean isAnim) {
        this.videoBadgeText = text;
        this.isVideoBadgeAnim = isAnim;
        return this;
    }

    public GetGoldCoinsGuaranteedDialog setCloseFullFLUnit(String unit) {
        return setCloseFullFLUnit(unit, false);
    }

    /**
     * For an interstitial the caller's unit is used as given. For a feed-list unit the same
     * 80-in-100 choice as setVideoUnit picks the fixed unit, and the caller's unit otherwise.
     */
    public GetGoldCoinsGuaranteedDialog setCloseFullFLUnit(String unit, boolean isInterstitial) {
        boolean isShowAdOpen = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (!isShowAdOpen) {
            if (isInterstitial) {
                this.closeInterstitialUnit = "";
            } else {
                closeFullFLUnit = "";
            }
        } else {
            if (isInterstitial) {
                this.closeInterstitialUnit = unit;
            } else {
                Random random = new Random();
                if (random.nextInt(100) > 19) {
                    this.closeFullFLUnit = "8f98dab9-68ab-4b73-a132-43877b40e00b";
                } else {
                    this.closeFullFLUnit = unit;
                }
            }
        }

        return this;
    }

    /**
     * One of three title layouts: this one shows only the left title view, with the given text.
     */
    public GetGoldCoinsGuaranteedDialog setTitleText(String title) {
        award_coin_title_left_tv.setText(title);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /**
     * This layout shows only titleTextView, formatted and styled the same way as setVideoUnit,
     * with its own colour.
     */
    public GetGoldCoinsGuaranteedDialog setTitleText(String txt, Object... format) {
        String displayText = String.format(txt, format);
        titleTextView.setText(displayText);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        // 装配样式
        try {
            String[] paramTexts = new String[format == null ? 0 : format.length];
            int index = 0;
            while (format != null && index < format.length) {
                paramTexts[index] = String.valueOf(format[index]);
                index++;
            }
            titleTextView.setText(
                    RichTextUtil.changeSpanColorAndSize(
                            displayText, Color.parseColor("#FFAE04"), 1.4f, null, paramTexts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * This layout shows all three title views, with the award number in titleTextView between the
     * left and right labels; for ("You got", 80) the middle view reads "80".
     */
    public GetGoldCoinsGuaranteedDialog setTitleText(String title, int award) {
        titleTextView.setText(award + "");
        award_coin_title_left_tv.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same format-then-style steps as setTitleText. As there, a failed styling step leaves the
     * plain formatted text.
     */
    public GetGoldCoinsGuaranteedDialog setContentText(String txt, Object... format) {
        String displayText = String.format(txt, format);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(displayText);
        // 装配样式
        try {
            String[] paramTexts = new String[format == null ? 0 : format.length];
            int index = 0;
            while (format != null && index < format.length) {
                paramTexts[index] = String.valueOf(format[index]);
                index++;
            }
            contentTextView.setText(
                    RichTextUtil.changeSpanColorAndSize(
                            displayText,
                            Color.parseColor("#943E00"),
                            1.4f,
                            null,
                            paramTexts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Unlike setVideoTitle, the listener's which argument is the view id of extActionTv.
     */
    public GetGoldCoinsGuaranteedDialog setExtActionText(
            String txt, DialogInterface.OnClickListener listener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(txt);
        extActionTv.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(GetGoldCoinsGuaranteedDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    /**
     * Must be set before displaySafely, because the countdown timers read it when they are
     * created.
     */
    public GetGoldCoinsGuaranteedDialog setCloseCountDownTime(long milliseconds) {
        this.closeCountDownTime = milliseconds;
        return this;
    }

    /**
     * ButterKnife routes close_btn2 here; the countdown button created through initAdClose is
     * wired separately in initCloseIView.
     */
    @OnClick(R.id.close_btn2)
    public void ViewClick(View v) {
        if (v.getId() == R.id.close_btn2) {
            closeDialog();
        }
    }

    /**
     * Runs super first, then stops both repeating animations, then clears the ButterKnife
     * bindings.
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
     * Tries entry index of the list, then the next entry, until one works or the list ends.
     * Entries for the "taurusx" platform use the TaurusX interstitial, entries for "kl" use a
     * fixed placement, and any other platform is skipped. The hostActivity guard means this only
     * runs after displaySafely.
     */
    private void applyInterstitial(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity == null || context == null) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_home_page_double_float_coin";
        reportAdPoint.ad_unit_name = "首页悬浮金币";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(index).type;
        String platForm = updatRewaVideoBean.data.adList.get(index).platForm;
        if ("taurusx".equals(platForm)) {
            String finalId = updatRewaVideoBean.data.adList.get(index).adId;
            reportAdPoint.ad_id = finalId;
            reportAdPoint.platform = updatRewaVideoBean.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);

            InterstitialAd interstitialAd = TaurusXAdLoader.getInterstitial(context, finalId);
            interstitialAd.setAdListener(new SimpleAdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);

                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    super.onAdFailedToLoad(error);
                    // Moving on happens only from the failure callback, so entries are tried one
                    // at a time and never in parallel.
                    if (index + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyInterstitial(index + 1, updatRewaVideoBean);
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

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    //after the ad played, load the next ad
                    TaurusXAdLoader.loadInterstitial(context,
                            finalId);
                }
            });
            // When the ad is not ready yet, a load is only requested; showing it is left to a
            // later call.
            if (interstitialAd.isReady()) {
                interstitialAd.show(hostActivity);
            } else {
                TaurusXAdLoader.loadInterstitial(context,
                        finalId);
            }
        } else if ("kl".equals(platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint,"1","kl");
            // This path shows the ad as soon as it loads, and reports codes 2 and 3 together in
            // that callback.
            mobi.android.InterstitialAd.loadAd("20000127", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String placementId, InterstitialAdResponse response) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    response.show();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onError(String placementId, String errMsg) {
                    if (index + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyInterstitial(index + 1, updatRewaVideoBean);
                    }
                }

                @Override
                public void onAdClicked(String placementId) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                @Override
                public void onAdClosed(String placementId) {

                }
            });
        } else if (index + 1 < updatRewaVideoBean.data.adList.size()) {
            applyInterstitial(index + 1, updatRewaVideoBean);
        }
    }

    /**
     * Fetches the full_screen_video list and starts the interstitial waterfall at entry 0. The
     * null checks return quietly on an empty response. A failed request falls back to the
     * close-time units set by setCloseFullFLUnit.
     */
    private void loadingInterstitial() {
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                super.onSuccess(updatRewaVideoBean);
                if (updatRewaVideoBean == null) {
                    return;
                }
                if (updatRewaVideoBean.data == null) {
                    return;
                }
                if (updatRewaVideoBean.data.adList == null) {
                    return;
                }
                try {
                    // Guards the waterfall, which indexes into server data that may be malformed.
                    if (updatRewaVideoBean.data.adList.size() > 0) {
                        applyInterstitial(0, updatRewaVideoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // The interstitial unit takes priority, and it is shown only if already ready;
                // otherwise nothing is shown.
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                        return;
                    }
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                } else {
                    // For this one fixed unit an interstitial load is started instead of a feed
                    // ad, and the context must be an Activity.
                    if ("caa80b11-2613-4d73-a6e2-bc169fc6c917".equals(closeFullFLUnit)) {
                        WeSdkManager.get().loadInterstitial((Activity) context, closeFullFLUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
                        return;
                    } else if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                        // The feed ad is shown in its own FullFLAdDialog only when the loader
                        // started by loadCloseFullFLAd is ready.
                        fullFLAdDialog = new FullFLAdDialog(context);
                        fullFLAdDialog.display(closeFullFLLoader);
                        fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }

                }

            }
        });
    }

    /**
     * Each close path, the bound button and the countdown button, ends here.
     */
    private void closeDialog() {
        showAd();
    }

    private void loadAndShowBottomFLAd() {
        bottomAdLoader =
                WeSdkManager.get()
                        .loadFeedList(
                                context,
                                bottomFLUnit,
                                WeSdkManager.layoutForBottomAlert_darkStyle(),
                                WeSdkManager.FeedListScene.CHECK_IN,
                                52
                        );
        bottomAdLoader.observerComplete(
                ready -> {
                    // The null check covers a load that completes after dismiss has unbound the
                    // views.
                    if (ready && bottomAdContainer != null) {
                        bottomAdContainer.setVisibility(View.VISIBLE);
                        bottomAdLoader.show(bottomAdContainer);
                        ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1f)
                                .setDuration(300)
                                .start();
                    }
                });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * The button grows vertically from zero to full height around its centre over 500 ms once the
     * video is ready. Only then is a tap wired to play it. When the video closes, the badge and
     * button are hidden and the listener is told.
     */
    private void showVideo(final String id) {
        RewardVideoManager.get(id)
                .loadIfNecessary(context,
                        rewardVideoScene,
                        new RewardVideoManager.OnVideoReadListener() {
                            @Override
                            public void onReady() {
                                if (isShowing()) {
                                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                        watchAwardTv.setVisibility(View.VISIBLE);
                                    }
                                    ScaleAnimation anim =
                                            new ScaleAnimation(
                                                    1.0f,
                                                    1.0f,
                                                    0.0f,
                                                    1.0f,
                                                    ScaleAnimation.RELATIVE_TO_SELF,
                                                    0.5f,
                                                    ScaleAnimation.RELATIVE_TO_SELF,
                                                    0.5f);
                                    anim.setDuration(500);
                                    watchAwardTv.startAnimation(anim);
                                    if (!StringUtil.isEmpty(videoBadgeText)) {
                                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                    }
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoReady(GetGoldCoinsGuaranteedDialog.this);
                                    }
                                    if (watchAwardTv != null) {
                                        watchAwardTv.setOnClickListener(
                                                view -> {
                                                    RewardVideoManager.get(id)
                                                            .displayIfReady(
                                                                    (Activity) context,
                                                                    new RewardVideoManager.OnVideoDisplayListener() {
                                                                        @Override
                                                                        public void onClose() {
                                                                            super.onClose();
                                                                            if (watchAwardBadgeTv
                                                                                    != null) {
                                                                                watchAwardBadgeTv.setVisibility(
                                                                                        View.GONE);
                                                                                watchAwardBadgeTv
                                                                                        .clearAnimation();
                                                                            }
                                                                            if (watchAwardTv
                                                                                    != null) {
                                                                                watchAwardTv.setVisibility(
                                                                                        View.GONE);
                                                                            }
                                                                            if (videoPlayListener
                                                                                    != null) {
                                                                                videoPlayListener.onVideoPlayClosed(
                                                                                        GetGoldCoinsGuaranteedDialog.this);
                                                                            }
                                                                        }
                                                                    });
                                                });
                                    }
                                }
                            }

                            @Override
                            public void onLoaded() {
                            }
                        });
    }


    /**
     * Loads entry index through MultipleAdsLoadShowUtils, with the same report point fields as
     * applyInterstitial. A synchronous failure (loaded false) moves adIndex on and retries right
     * away. Asynchronous failures arrive in onAdError, which continues from adIndex.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity == null || context == null) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_home_page_double_float_coin";
        reportAdPoint.ad_unit_name = "首页悬浮金币";
        UpdatRewaVideoBean.AdListBean adListBean = updatRewaVideoBean.data.adList.get(index);
        reportAdPoint.format = adListBean.type;
        String finalId = updatRewaVideoBean.data.adList.get(index).adId;
        reportAdPoint.ad_id = finalId;
        reportAdPoint.platform = updatRewaVideoBean.data.adList.get(index).childPlatform;
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(hostActivity, adListBean, reportAdPoint, multipleRewardedAdListener);
        if (!platform.loaded) {
            if (index + 1 < updatRewaVideoBean.data.adList.size()) {
                // adIndex is kept in step, so a later onAdError resumes from the entry that
                // actually failed, not from an earlier one.
                adIndex = index + 1;
                applyAdvertising(index + 1, updatRewaVideoBean);
            }
        }
    }

    /**
     * Resets the shared cursor to 0 and saves the list for onAdError. An empty list loads nothing.
     */
    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        if (updatRewaVideoBean.data == null) {
            return;
        }
        if (updatRewaVideoBean.data.adList == null) {
            return;
        }
        this.updatRewaVideoBean = updatRewaVideoBean;
        if (updatRewaVideoBean.data.adList.size() > 0) {
            adIndex = 0;
            applyAdvertising(adIndex, updatRewaVideoBean);
        }
    }


    private int adIndex;
    private void loadingLocal() {
        // Requests the rewarded list; on success it starts the waterfall. On failure, the fallback
        // loads videoUnit through RewardVideoManager and wires the watch button straight away. The
        // context is cast to Activity, so the dialog must be built with an Activity.
        MultipleAdUtils.getInstance().loadjiliAdDataReq((Activity) context, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                if (updatRewaVideoBean == null) {
                    return;
                }
                try {
                    GetGoldCoinsGuaranteedDialog.this.showRewarVideo(updatRewaVideoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The fallback loads with the application context, so the load does not depend on
                // the dialog's own context.
                RewardVideoManager.get(videoUnit).
                        loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene,
                                new RewardVideoManager.OnVideoReadListener() {
                                    @Override
                                    public void onReady() {
                                        if (isShowing()) {
                                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                                watchAwardTv.setVisibility(View.VISIBLE);
                                                ScaleAnimation anim = new ScaleAnimation(
                                                        1.0f, 1.0f, 0.0f, 1.0f,
                                                        ScaleAnimation.RELATIVE_TO_SELF,
                                                        0.5f, ScaleAnimation.RELATIVE_TO_SELF,
                                                        0.5f);
                                                anim.setDuration(500);
                                                watchAwardTv.startAnimation(anim);
                                                // 依据参数判断是否显示标签以及是否启动动画
                                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                                }
                                            }
                                        }
                                        if (videoPlayListener != null) {
                                            videoPlayListener.onVideoReady(GetGoldCoinsGuaranteedDialog.this);
                                        }
                                    }

                                    @Override
                                    public void onLoaded() {

                                    }
                                });
                // 监听点击观看视频的操作
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");

                            // displayIfReady reports whether playback started. A load is requested
                            // afterwards in every case, so the next tap can succeed, and a toast
                            // is shown only when nothing played.
                            boolean isAdReady = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity,
                                    new RewardVideoManager.OnVideoDisplayListener() {
                                        @Override
                                        public void onShow() {
                                            if (videoPlayListener != null) {
                                                videoPlayListener.onVideoPlayStarted(GetGoldCoinsGuaranteedDialog.this);
                                            }
                                        }

                                        @Override
                                        public void onClick() {
                                            super.onClick();
                                        }

                                        @Override
                                        public void onClose() {
                                            if (videoPlayListener != null) {
                                                videoPlayListener.onVideoPlayClosed(GetGoldCoinsGuaranteedDialog.this);
                                            }
                                        }

                                    });
                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!isAdReady) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }

                        }
                    });
                }
            }
        });
    }


    /**
     * Calls loadingLocal only for a non-empty videoUnit; displaySafely checks this too.
     */
    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            loadingLocal();
        }
    }

    /**
     * 更新倒计时关闭的UI及数据
     */
    private boolean initAdClose(ViewGroup amView) {
        // Returns true only when the wrapper, the count text and the button are all present and
        // the wrapper is not GONE. In that case it shows the wrapper and starts a countdown whose
        // button closes the dialog.
        if (amView == null) {
            return false;
        }
        RelativeLayout adWrapper = amView.findViewById(R.id.rlAdWrapper);
        TextView countDownTimeTv = amView.findViewById(R.id.count_down_time_tv);
        ImageView countDownBtn = amView.findViewById(R.id.count_down_btn);
        if (adWrapper != null
                && adWrapper.getVisibility() != View.GONE
                && countDownTimeTv != null
                && countDownBtn != null) {
            adWrapper.setVisibility(View.VISIBLE);
            initCloseView(countDownTimeTv, countDownBtn, true);
            return true;
        }
        return false;
    }

    /**
     * Both views start hidden. The number is shown while the timer runs, then swapped for the
     * button when it finishes. addClick decides whether the button also gets the close handler.
     */
    private void initCloseView(TextView countDownTimeTv, ImageView countDownBtn, boolean addClick) {
        countDownTimeTv.setVisibility(View.GONE);
        countDownBtn.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            countDownTimeTv.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isShowing()) {
                        // Integer division truncates, so 3999 ms remaining shows 3 and 999 ms
                        // shows 0.
                        countDownTimeTv.setText(String.valueOf(millisUntilFinished / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish can fire after dismiss, so view errors are caught here rather than
                    // thrown from the timer.
                    try {
                        countDownTimeTv.setVisibility(View.GONE);
                        countDownBtn.setVisibility(View.VISIBLE);
                        if (addClick) {
                            initCloseIView(countDownBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * A click on the bottom feed ad sets the button clickable again, so the close button still
     * works after the user interacts with the ad.
     */
    private void initCloseIView(ImageView countDownBtn) {
        if (countDownBtn != null) {
            countDownBtn.setOnClickListener(view -> closeDialog());

            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(
                        () -> {
                            if (countDownBtn != null) {
                                countDownBtn.setClickable(true);
                            }
                        });
            }
        }
    }

    /**
     * Any non-null MessageEvent reveals test_btn_view and sets its tap to download the URL the
     * event carries. A later event replaces the earlier URL.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent msg) {
        if (msg == null) {
            return;
        }
        test_btn_view.setVisibility(View.VISIBLE);
        test_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadListener(msg.getMessage());
            }
        });
    }

    /**
     * The file name is the last path segment of the URL, with ".apk" added unless the segment
     * already contains "apk": "a/b/game" gives "game.apk", while "a/b/game.apk" is kept as is.
     * Nothing is downloaded unless the context is an Activity.
     */
    private void DownloadListener(String url) {
        //监听下载事件
        String[] split = url.split("/");
        String s = split[split.length - 1];
        if (!s.contains("apk")) {
            s = s + ".apk";
        }
        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(s)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }
    }

    /**
     * Loads with the hostActivity, so it must run after displaySafely has set it. The layout comes
     * from a remote-config rate, and the scene from feedListAdScene.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader =
                    WeSdkManager.get()
                            .loadFeedList(
                                    hostActivity,
                                    closeFullFLUnit,
                                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                                    feedListAdScene,
                                    19
                            );
        }
    }

    /**
     * Initialised at its declaration, before the constructor body runs.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    /**
     * Only preloads; loadingInterstitial shows the unit later if it is ready.
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    /**
     * Shows the badge text in every case; the looping scale animation runs only when usingAnim is
     * true. This is called from setVideoTitle and from each video-ready callback.
     */
    final void displayVideoBadge(String text, boolean usingAnim) {
        watchAwardBadgeTv.setText(text);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (usingAnim) {
            // The pivot values are relative to the badge, so it scales from its centre. It grows
            // to 1.3x over 300 ms and reverses, repeating until
            // dismiss cancels it or onClose clears it.
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    /**
     * The cash value is the balance divided by 10000, to two decimal places: 12345 coins gives
     * 1.2345, shown as "1.23" with the currency suffix. The balance is read once per display and
     * is not refreshed while the dialog is open.
     */
    private void displayMyCoin() {
        final int coin = UserPersist.getCoinBalance();
        coinNumberTv.setText("" + coin);
        String cashText = String.format("%.2f元", coin / (10000f));
        cashNumberTv.setText(cashText);
    }

    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdClick(String adId) {
        }

        @Override
        public void onAdError(String s) {

            // Moves to the next entry of the list saved by showRewarVideo; once the cursor passes
            // the end, loading stops.
            adIndex = adIndex + 1;
            if (adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean);
            }

        }

        @Override
        public void onAdFinish(String adId, String adUnit, String provide) {
        }

        @Override
        public void onAdClose(String adId, String showFinish) {
            // After a rewarded ad closes, the badge and watch button are hidden and the listener
            // gets onVideoPlayClosed.
            if (watchAwardBadgeTv != null) {
                watchAwardBadgeTv.setVisibility(View.GONE);
                watchAwardBadgeTv.clearAnimation();
            }
            // 关闭按钮
            if (watchAwardTv != null) {
                watchAwardTv.setVisibility(View.GONE);
            }

            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayClosed(GetGoldCoinsGuaranteedDialog.this);
            }

        }

        @Override
        public void onAdShow(String adU) {

            // This path reports onVideoPlayStartDouble, while the RewardVideoManager fallback
            // reports onVideoPlayStarted.
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayStartDouble(GetGoldCoinsGuaranteedDialog.this);
            }
            ToastUtil.show("看完视频领奖励哦");
        }

        // Runs each time the platform reports ready or loaded. It reveals and animates the button
        // only if it is not already visible, so repeated calls don't restart the animation. It
        // notifies the listener, rewires the tap, and handles a deferred show.
        @Override
        public void onAdReadyOrLoad() {
            if (isShowing()) {
                if (watchAwardTv.getVisibility() != View.VISIBLE) {
                    watchAwardTv.setVisibility(View.VISIBLE);
                    ScaleAnimation anim =
                            new ScaleAnimation(
                                    1.0f,
                                    1.0f,
                                    0.0f,
                                    1.0f,
                                    ScaleAnimation.RELATIVE_TO_SELF,
                                    0.5f,
                                    ScaleAnimation.RELATIVE_TO_SELF,
                                    0.5f);
                    anim.setDuration(500);
                    watchAwardTv.startAnimation(anim);
                    // 依据参数判断是否显示标签以及是否启动动画
                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                }
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoReady(GetGoldCoinsGuaranteedDialog.this);
                }

                // 监听点击观看视频的操作
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(view -> {
                        ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                        // A tap before any platform has loaded does nothing. Either branch calls
                        // showRewardedVideo; the not-ready branch also sets showAd and shows a
                        // wait toast, so a later ready callback can retry.
                        if (platform != null) {

                            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                                showAd = false;
                            } else {
                                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                                showAd = true;
                                ToastUtil.show("正在加载广告，请稍后");
                            }

                        }
                    });
                }


                // The deferred show runs only if the ad is ready now; showAd is cleared either
                // way, so a tap causes at most one retry.
                if (showAd) {
                    boolean ready = MultipleAdsLoadShowUtils.getInstance().isReady(platform);
                    if (ready) {
                        MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                    }
                }
                showAd = false;
            }

        }
    };

    /**
     * All callbacks have empty default bodies, so a subclass overrides only what it needs.
     */
    public abstract static class OnDialogCloseListener {

        public void onDialogClosed() {
        }
    }

    /**
     * Receives video events from both ad paths: onVideoPlayStarted comes from the
     * RewardVideoManager fallback, and onVideoPlayStartDouble from the multi-platform listener.
     */
    public abstract static class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsGuaranteedDialog dialog) {
        }

        public void onVideoPlayStarted(GetGoldCoinsGuaranteedDialog dialog) {
        }

        public void onVideoPlayClosed(GetGoldCoinsGuaranteedDialog dialog) {
        }

        public void onVideoPlayStartDouble(GetGoldCoinsGuaranteedDialog dialog) {
        }

    }
}
