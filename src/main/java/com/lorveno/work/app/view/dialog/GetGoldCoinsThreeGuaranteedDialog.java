/*
 * Builds a full-screen, non-cancelable reward dialog that shows a coin award, the user's coin and
 * cash balance, a button that opens a rewarded video, a bottom feed ad and a countdown close
 * button. Callers chain the setters to fill texts, ad units and listeners, then call
 * displaySafely, which shows the dialog and starts each ad load whose unit is non-empty. The video
 * button is driven by an ad list fetched through RestManager: applyAdvertising walks that list
 * from index 0 and moves to the next entry whenever an SDK reports a failure, and
 * RewardVideoManager is used instead when the request fails. Closing runs the caller's close
 * listener, or else fetches an interstitial list that applyInterstitial walks the same way. Ad
 * events are reported through ReportUtil with the shared reportAdPoints list, and dismiss cancels
 * animations and unbinds the ButterKnife views.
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
import com.talrarel.earnmoney.R2;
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

import org.greenrobot.eventbus.Subscribe;

/**
 * The setters return this so configuration can be chained before displaySafely; several of them
 * write to bound views, so they work only on a constructed instance.
 */
public class GetGoldCoinsThreeGuaranteedDialog extends BaseDialog
{
    private static final String TAG = "GetGoldCoinsThreeGuaran";

    /**
     * Report list passed to every ReportUtil.reportAd call in this dialog; displaySafely clears it
     * for each display, and the taurusx rewarded path adds each loaded point to it.
     */
    List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * Revealed by onMessageEvent; clicking it downloads the URL carried by the event.
     */
    @BindView(R2.id.test_btn_view)
    LinearLayout test_btn_view;
    /**
     * Close callback with an empty default; when one is set, closing runs it instead of requesting
     * a closing interstitial.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {}
    }

    /**
     * Video callbacks with empty defaults, so callers override only what they need; each receives
     * this dialog. The taurusx, cs and jx paths fire onVideoPlayStarted when the ad becomes
     * clickable, while the RewardVideoManager path fires it from onShow.
     */
    public static abstract class OnVideoPlayActionListener {
        public void onVideoPlayStarted(GetGoldCoinsThreeGuaranteedDialog self) {}
        public void onVideoPlayClosed(GetGoldCoinsThreeGuaranteedDialog self) {}

        public void onVideoReady(GetGoldCoinsThreeGuaranteedDialog self) {}
    }

    /**
     * Length of the close countdown in milliseconds; each tick shows the remaining time divided by
     * 1000, and zero or less hides both the countdown and the close button.
     */
    private long closeCountDownTime = 4000L;

    /**
     * Context given at construction; showVideo casts it to Activity, and DownloadListener only
     * downloads when it is one.
     */
    private Context context;

    @BindView(R2.id.rl_bottom_wrapper)
    RelativeLayout rlBottomWrapper;

    @BindView(R2.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    /**
     * Countdown text and close button of the bottom area, driven by initCloseView once the bottom
     * ad load starts.
     */
    @BindView(R2.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R2.id.count_down_btn)
    ImageView closeBtn2;

    @BindView(R2.id.award_count_tv)
    TextView titleTextView;
    @BindView(R2.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R2.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R2.id.award_desc_tv)
    TextView contentTextView;
    @BindView(R2.id.watch_video_award_tv)
    TextView watchAwardTv;
    @BindView(R2.id.watch_video_ext_action_tv)
    TextView extActionTv;
    /**
     * Badge over the video button, filled by displayVideoBadge and hidden again when a video
     * closes or fails.
     */
    @BindView(R2.id.btn_video_badge)
    TextView watchAwardBadgeTv;

    //总金币
    @BindView(R2.id.tvCoinNumber)
    TextView coinNumberTv;

    //总钱数
    @BindView(R2.id.tvCashNumber)
    TextView cashNumberTv;

    @BindView(R2.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    /**
     * Created by the failed-interstitial path to show the preloaded closing feed ad.
     */
    private FullFLAdDialog fullFLAdDialog;

    /**
     * Activity passed to displaySafely; the SDKs show on it, and both ad waterfalls return early
     * while it is null.
     */
    Activity hostActivity;

    private OnDialogCloseListener closeListener;
    OnVideoPlayActionListener videoPlayListener;

    /**
     * Interstitial unit preloaded through WeSdkManager and shown on close when the interstitial
     * list can't be fetched; empty when the stored ad switch is off.
     */
    private String closeInterstitialUnit;

    /**
     * Feed-list unit for the full-screen ad offered on close; setCloseFullFLUnit picks which unit
     * lands here.
     */
    private String closeFullFLUnit;

    /**
     * Bottom feed-list unit; an empty value skips the bottom ad and, with it, the close countdown
     * that loadAndShowBottomFLAd starts.
     */
    private String bottomFLUnit;
    /**
     * Fallback unit for RewardVideoManager when the ad list request fails; an empty value skips
     * the whole rewarded-video flow.
     */
    private String videoUnit;

    /**
     * Scene passed when loading the closing full-screen feed ad.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;
    /**
     * Loader for the bottom feed ad; initCloseIView also observes its clicks to re-enable the
     * close button.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private WeSdkManager.InterstitialLoader interstitialLoader;
    /**
     * Set by loadCloseFullFLAd; stays null when no closing full-screen unit was configured, and
     * the close fallback checks for that.
     */
    private WeSdkManager.FeedListLoader closeFullFLLoader;

    /**
     * Binding handle from the constructor, released in dismiss.
     */
    private Unbinder bind;

    /**
     * Scene passed to every RewardVideoManager load here; callers may replace it before
     * displaySafely.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;

    /**
     * Shows only for a live, non-finishing Activity, then starts the ad loads; units are read
     * here, so every setter must run before this call. Showing comes first because the ad
     * callbacks check isShowing before revealing the video button.
     */
    public void displaySafely(Activity hostActivity)
    {

        if (null == hostActivity) return;

        if (hostActivity.isFinishing()) return;

        // Starts a fresh report list for this display.
        if (null != reportAdPoints) reportAdPoints.clear();

        this.hostActivity = hostActivity;

        show();

        // Each load runs only for a non-empty unit; setVideoUnit and setCloseFullFLUnit clear
        // their units when the stored ad switch is off.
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

        // The balance is read at display time, so it reflects the persisted value at that moment.
        displayMyCoin();
    }

    /**
     * Only stores the unit; the load happens in displaySafely.
     */
    public GetGoldCoinsThreeGuaranteedDialog setBottomFLAdUnit(String adUnit) {

        this.bottomFLUnit = adUnit;

        return this;
    }

    public GetGoldCoinsThreeGuaranteedDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {

        this.videoPlayListener = videoPlayListener;

        return this;
    }

    public GetGoldCoinsThreeGuaranteedDialog setOnCloseListener(OnDialogCloseListener closeListener) {
        this.closeListener = closeListener;

        return this;
    }

    /**
     * Formats the award hint onto the video button and arms the video unit only while the stored
     * ad switch is on; when it is off the unit is cleared and the bottom background image is
     * hidden, so displaySafely skips the video flow.
     */
    public GetGoldCoinsThreeGuaranteedDialog setVideoUnit(String videoUnit, String awardTitleHint, Object... args) {
        // The switch defaults to false when nothing has been stored, so video ads stay off until
        // it is set.
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            this.videoUnit = videoUnit;
        } else {
            this.videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        }
        // Plain formatted text is set first so it stays if the rich-text step throws; e.g. hint
        // "Watch for %d" with 300 gives "Watch for 300", and "300" is passed to
        // RichTextUtil.changeSpanColorAndSize with colour #943E00 and factor 1.4.
        String text = String.format(awardTitleHint, args);
        this.watchAwardTv.setText(text);

        try {
            // A null varargs array yields an empty replacement list; each argument becomes text
            // through String.valueOf, so a null argument becomes "null".
            String[] replaces = new String[null == args ? 0 : args.length];
            for ( int i = 0; null != args && i < args.length; ++i ) replaces[i] = String.valueOf(args[i]);

            this.watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#943E00"), 1.4f, null, replaces));
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Shows a fixed title on the video button and routes its click to the caller's listener with
     * which set to 0; an ad that becomes ready later replaces this click handler with its own.
     */
    public GetGoldCoinsThreeGuaranteedDialog setVideoTitle(String title, DialogInterface.OnClickListener onClickListener) {
        this.watchAwardTv.setText(title);
        this.watchAwardTv.setVisibility(View.VISIBLE);

        this.watchAwardTv.setOnClickListener(v -> {
            if (null != onClickListener) onClickListener.onClick(GetGoldCoinsThreeGuaranteedDialog.this, 0);
        });

        // Reapplies a badge stored earlier, so setVideoBadgeText must come before this call for
        // the badge to appear here.
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }

        return this;
    }

    /**
     * Badge text and pulse flag kept until the video button is revealed; an empty text means no
     * badge is drawn.
     */
    String videoBadgeText;
    boolean isVideoBadgeAnim;
    /**
     * Only stores the values; the badge is drawn by setVideoTitle or when a video ad becomes
     * ready.
     */
    public GetGoldCoinsThreeGuaranteedDialog setVideoBadgeText(String videoBadgeText, boolean isAnimation) {
        this.videoBadgeText = videoBadgeText;
        this.isVideoBadgeAnim = isAnimation;

        return this;
    }

    /**
     * Defaults to the full-screen feed variant rather than the interstitial one.
     */
    public GetGoldCoinsThreeGuaranteedDialog setCloseFullFLUnit(String closeFullFLUnit) {
        return setCloseFullFLUnit(closeFullFLUnit, false);
    }

    /**
     * With the ad switch on, an interstitial unit is stored as given while a feed-list unit is
     * kept only part of the time; with it off, the matching unit is cleared so displaySafely loads
     * nothing for it.
     */
    public GetGoldCoinsThreeGuaranteedDialog setCloseFullFLUnit(String closeFullFLUnit, boolean isInterstitial) {
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (isInterstitial)
                this.closeInterstitialUnit = closeFullFLUnit;
            else {
                //给全屏广告加个流量概率
                Random ran = new Random();
                // nextInt(100) yields 0..99, so draws 20..99 (80 of 100) swap in the fixed TaurusX
                // full-screen unit and draws 0..19 (20 of 100) keep the caller's unit.
                if (ran.nextInt(100) > 19) {
                    this.closeFullFLUnit = "YOUR_TAURUSX_FULL_SCREEN_UNIT_ID";
                } else {
                    this.closeFullFLUnit = closeFullFLUnit;
                }
            }
        } else {
            if (isInterstitial)
                this.closeInterstitialUnit = "";
            else
                this.closeFullFLUnit = "";
        }

        return this;
    }

    /**
     * Plain title: hides the left and right coin labels that the coin-number variant shows.
     */
    public GetGoldCoinsThreeGuaranteedDialog setTitleText(String title) {
        this.titleTextView.setText(title);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.GONE);
        this.award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /**
     * Formatted title whose argument values are passed to RichTextUtil with colour #FFAE04 and
     * factor 1.4; the plain text stays if that step throws.
     */
    public GetGoldCoinsThreeGuaranteedDialog setTitleText(String format, Object... args) {
        String text = String.format(format, args);
        this.titleTextView.setText(text);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.GONE);
        this.award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] replaces = new String[null == args ? 0 : args.length];
            for ( int i = 0; null != args && i < args.length; ++i ) replaces[i] = String.valueOf(args[i]);

            this.titleTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#FFAE04"), 1.4f, null, replaces));
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return this;
    }
    /**
     * Coin variant: the number goes in the title view and the hint in the left label, with both
     * side labels shown; e.g. a hint and 200 show the hint beside "200".
     */
    public GetGoldCoinsThreeGuaranteedDialog setTitleText(String coinHint, int coinNumber) {
        this.titleTextView.setText(coinNumber+"");
        this.award_coin_title_left_tv.setText(coinHint);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.VISIBLE);
        this.award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * Same format-then-highlight steps as the formatted title, applied to the body text with
     * colour #943E00.
     */
    public GetGoldCoinsThreeGuaranteedDialog setContentText(String bodyMsg, Object... args) {
        String text = String.format(bodyMsg, args);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentTextView.setText(text);

        try {
            String[] replaces = new String[null == args ? 0 : args.length];
            for ( int i = 0; null != args && i < args.length; ++i ) replaces[i] = String.valueOf(args[i]);

            this.contentTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#943E00"), 1.4f, null, replaces));
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return this;
    }


    /**
     * Shows the extra action text; its click passes the view id as which, so a listener shared
     * with setVideoTitle receives 0 from that button and this id from this one.
     */
    public GetGoldCoinsThreeGuaranteedDialog setExtActionText(String extActionMsg,  DialogInterface.OnClickListener onClickListener) {
        this.extActionTv.setVisibility(View.VISIBLE);
        this.extActionTv.setText(extActionMsg);

        extActionTv.setOnClickListener(v -> {
            if (null != onClickListener) onClickListener.onClick(GetGoldCoinsThreeGuaranteedDialog.this, extActionTv.getId());
        });

        return this;
    }

    /**
     * Must be set before displaySafely, because the countdown starts when the bottom ad load
     * starts.
     */
    public GetGoldCoinsThreeGuaranteedDialog setCloseCountDownTime(long millis) {
        this.closeCountDownTime = millis;

        return this;
    }

    /**
     * Bound through ButterKnife; the annotation uses the R2 id, while the runtime check compares
     * against the R id.
     */
    @OnClick(R2.id.count_down_btn)
    public void ViewClick(View view) {
        if ( R.id.count_down_btn == view.getId() )
            closeDialog();
    }

    /**
     * Dismisses first, then stops the repeating badge pulse and the header animation, then
     * unbinds; after unbinding, ButterKnife clears the bound view fields, which is why later ad
     * callbacks null-check views.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (null != watchAwardBadgeAnim) watchAwardBadgeAnim.cancel();
        if (null != headerCoinAnim) headerCoinAnim.cancel();

        if ( null != bind ) bind.unbind();
    }

    /**
     * Uses the dialogNoBg theme; the two-argument constructor is private, so callers can't pick
     * another theme.
     */
    public GetGoldCoinsThreeGuaranteedDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    private GetGoldCoinsThreeGuaranteedDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        // The layout is inflated and bound before setContentView, so every bound field is set when
        // the constructor returns and the setters can use them.
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);

        setContentView(view);

        // Lets the dialog appear over the lock screen, dismiss a non-secure keyguard and keep the
        // screen on while shown; the transparent background and MATCH_PARENT size make it cover
        // the whole window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Back presses and outside taps are ignored, so the close button is the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    //插屏广告

    private void loadingInterstitial() {
        // Fetches the "full_screen_video" ad list and walks it from index 0; closeDialog dismisses
        // right after calling this, so any ad shows on hostActivity after the dialog is gone.
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean rewardVideo) {
                super.onSuccess(rewardVideo);
                // A null response, data or list ends silently, and an empty list starts nothing.
                if (null == rewardVideo) return;
                if (null == rewardVideo.data) return;
                if (null == rewardVideo.data.adList) return;

                // Exceptions thrown while starting the first entry are printed and dropped; later
                // entries run from SDK callbacks outside this block.
                try {
                    if (rewardVideo.data.adList.size() > 0) {
                        applyInterstitial(0, rewardVideo);
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            // On request failure, the preloaded WeSdkManager interstitial is shown if it is ready;
            // without an interstitial unit, the closing feed ad is shown in a FullFLAdDialog when
            // its loader is ready, and otherwise nothing is shown.
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) return;
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                } else {
                    if (null != closeFullFLLoader && closeFullFLLoader.isReady()) {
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
     * Tries entry indexAdList and, on a load error or an unknown platform, recurses to the next
     * entry until the list ends, without restarting from the top. Each attempt reports "1" on
     * request, "2" on load, "3" on show and "4" on click.
     */
    private void applyInterstitial(int indexAdList, UpdatRewaVideoBean rewardVideo) {

        // Returns before touching the list when no host Activity was set or the context is
        // missing.
        if ((null == hostActivity) || (null == context)) return;

        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_guess_reward";
        reportAdPoint.ad_unit_name = "猜成语";
        // ad_unit and ad_unit_name are fixed strings; only format, id and platform vary by entry.
        reportAdPoint.format = rewardVideo.data.adList.get(indexAdList).type;

        if ("taurusx".equals(rewardVideo.data.adList.get(indexAdList).platForm)) {
            String adId = rewardVideo.data.adList.get(indexAdList).adId;
            // Only on the last entry the server id may be replaced: a draw of 0..29 picks fixed
            // unit 1, 30..59 picks fixed unit 2 and 60..99 keeps the server id; e.g. a draw of 45
            // picks unit 2.
            if (indexAdList == rewardVideo.data.adList.size() - 1) {
                Random ran = new Random();
                int index = ran.nextInt(100);
                if (index <= 29) {
                    adId = "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID_1";
                } else if (index >= 30 && index <= 59) {
                    adId = "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID_2";
                }
            }
            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = rewardVideo.data.adList.get(indexAdList).childPlatform;
            if (null != reportAdPoints) {
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            }

            // A separate final copy is needed because adId is reassigned above and so can't be
            // captured by the anonymous listener.
            final String finalId = adId;
            InterstitialAd mInterstitialAd = TaurusXAdLoader.getInterstitial(context, adId);
            mInterstitialAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (null != reportAdPoints) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    super.onAdFailedToLoad(error);
                    //request next ad
                    if ( indexAdList + 1 < rewardVideo.data.adList.size() )
                        applyInterstitial(indexAdList + 1, rewardVideo);
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    if (null != reportAdPoints) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (null != reportAdPoints) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                    }
                }

                // Reloads the same unit after close so a later call can find it ready.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    TaurusXAdLoader.loadInterstitial(context, finalId);
                }
            });

            // Shows at once only when the SDK already holds a ready ad; otherwise a load is
            // started, and onAdLoaded only reports it.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show(hostActivity);
            } else {
                TaurusXAdLoader.loadInterstitial(context, adId);
            }
        } else if ("kl".equals(rewardVideo.data.adList.get(indexAdList).platForm)) {
            if (null != reportAdPoints) {
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            }
            // This branch loads a fixed kl unit instead of the entry's adId, and shows the ad as
            // soon as it loads, reporting "2" before show() and "3" after it.
            mobi.android.InterstitialAd.loadAd("YOUR_KL_INTERSTITIAL_UNIT_ID", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String mediationUnitId, InterstitialAdResponse response) {
                    if (null != reportAdPoints) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    }
                    response.show();
                    if (null != reportAdPoints) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    }
                }

                @Override
                public void onError(String mediationUnitId, String errorCode) {
                    // request next ad
                    if ( indexAdList + 1 < rewardVideo.data.adList.size() )
                        applyInterstitial(indexAdList + 1, rewardVideo);
                }

                @Override
                public void onAdClicked(String mediationUnitId) {
                    if (null != reportAdPoints) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                    }
                }

                @Override
                public void onAdClosed(String mediationUnitId) {
                }
            });
        } else {//request next ad
            // Unknown platforms are skipped the same way as failed loads.
            if ( indexAdList + 1 < rewardVideo.data.adList.size() )
                applyInterstitial(indexAdList + 1, rewardVideo);
        }
    }

    /**
     * With a close listener, it runs and the dialog is dismissed; without one, the interstitial
     * request starts and the dialog is dismissed at once.
     */
    private void closeDialog()
    {
        if (null != closeListener) {
            closeListener.onDialogClosed();
            dismiss();
        } else {
            loadingInterstitial();
            dismiss();
        }
    }

    /**
     * Starts the bottom feed-ad load and, in the same call, shows the bottom area and starts the
     * close countdown, so the countdown doesn't wait for the ad.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(),
                WeSdkManager.FeedListScene.CHECK_IN, 52);

        // On success the ad is placed in the container and grown vertically from 0 to full height
        // over 300 ms; the null check covers a completion that arrives after dismiss has unbound
        // the views.
        bottomAdLoader.observerComplete(success -> {
            if (success && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);

                ObjectAnimator
                        .ofFloat(bottomAdContainer, "scaleY", new float[]{0f, 1f})
                        .setDuration(300L)
                        .start();
            }
        });


        rlBottomWrapper.setVisibility(View.VISIBLE);

        // isClick is false, so initCloseIView doesn't run for this button; its clicks reach
        // closeDialog through the @OnClick binding on the same id.
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * Looks up a wrapper and its own countdown views inside the given group; when all exist and
     * the wrapper isn't GONE, it shows the wrapper, starts a clickable countdown and returns true,
     * else returns false.
     */
    private boolean initAdClose(ViewGroup vg) {
        if (null == vg) return false;

        RelativeLayout rlAdWrapper = vg.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = vg.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = vg.findViewById(R.id.count_down_btn);

        if (null == rlAdWrapper || rlAdWrapper.getVisibility() == View.GONE || null == closeTimeTv || null == closeBtn) {
            return false;
        }

        rlAdWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv, closeBtn, true);
        return true;
    }

    /**
     * Hides the number and the button, counts closeCountDownTime down in 1-second steps, then
     * swaps the number for the close button; with isClick the button also gets the click rules
     * from initCloseIView.
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean isClick) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);

        // Zero or negative time leaves both views hidden, so this path shows no close button at
        // all.
        if (closeCountDownTime <= 0) return;

        closeTimeTv.setVisibility(View.VISIBLE);

        new CountDownTimer(closeCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks after the dialog has closed change nothing; the timer still runs to its
                // end and calls onFinish.
                if (!isShowing()) return;

                // The remaining seconds are truncated, e.g. 2999 ms shows 2.
                long seconds = millisUntilFinished / 1000;
                closeTimeTv.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                // Errors while swapping the views are printed and dropped.
                try {
                    closeTimeTv.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.VISIBLE);

                    if (isClick) {
                        initCloseIView(closeBtn);
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Makes the button close the dialog, then, with a probability read from remote config, turns
     * clicks off until the bottom feed ad reports a click.
     */
    private void initCloseIView(ImageView view) {
        if (view == null) return;

        view.setOnClickListener(v -> closeDialog());


        // The rate becomes a percentage compared with nextInt(100): rate 0.25 gives 25, which
        // beats draws 0..24, so 25 of 100 draws turn clicks off; rate 0 leaves the button
        // clickable, and 1 or more turns it off on every draw.
        float rate = RemoteConfigManager.get().getSubTaskExitFeedListDCRate();
        float value = rate * 100;
        Random random = new Random();
        if (value > random.nextInt(100)) {
            view.setClickable(false);
        }

        // The click observer turns clicks back on; it is attached only when a bottom loader
        // exists.
        if (null != bottomAdLoader) {
            bottomAdLoader.observerClick(() -> {
                if (view != null) {
                    view.setClickable(true);
                }
            });
        }
    }

    /**
     * EventBus handler: any non-null message shows the test button and binds it to download the
     * message's URL; a later event replaces that binding.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent msg) {
        if (msg != null) {
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener(view -> {
                DownloadListener(msg.getMessage());
            });
        }
    }

    /**
     * Takes the file name from the last '/' segment and appends ".apk" unless the name already
     * contains "apk" anywhere; e.g. "files/game" gives "game.apk" and "files/game.apk" stays as
     * is. The download starts only when the context is an Activity, since the builder takes one.
     */
    private void DownloadListener(String url) {
        String[] strings = url.split("/");
        String fileName = strings[strings.length - 1];
        if (!fileName.contains("apk")) {
            fileName = fileName + ".apk";
        }
        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(fileName)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }
    }

    //视频广告
    private void showVideo(final String adId) {
        // Loads the unit through RewardVideoManager and, once it is ready while the dialog shows,
        // reveals the video button, notifies onVideoReady and lets a click display the ad;
        // applyAdvertising calls this only for a taurusx entry at the last index, next to its own
        // RewardedVideoAd load.
        RewardVideoManager.get(adId).loadIfNecessary(context, rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
            @Override
            public void onReady() {
                if (isShowing()) {
                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);
                    }

                    // Scales the button from zero to full height around its centre over 500 ms
                    // while the width stays at 1; the same reveal is repeated in each ad path
                    // below.
                    ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(500L);
                    watchAwardTv.startAnimation(anim);

                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }

                    if ( null != videoPlayListener )
                        videoPlayListener.onVideoReady(GetGoldCoinsThreeGuaranteedDialog.this);
                    if (null != watchAwardTv) {
                        watchAwardTv.setOnClickListener(v -> {
                            // Casts context to Activity, so the dialog must be built with an
                            // Activity for this click to work.
                            RewardVideoManager.get(adId).displayIfReady((Activity) context);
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
     * Rewarded-video waterfall: tries entry index by platform (taurusx, cs, kl, jx) and recurses
     * to index + 1 when that SDK reports a failure or the platform is unknown, stopping after the
     * last entry. Each path that becomes ready sets its own click handler on the video button,
     * replacing one set by an earlier entry.
     */
    final void applyAdvertising(int index, UpdatRewaVideoBean rewardVideo) {

        // Returns before touching the list when no host Activity was set or the context is
        // missing.
        if ((null == hostActivity) || (null == context)) return;

        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_guess_reward";
        reportAdPoint.ad_unit_name = "猜成语";
        // An empty list throws here at index 0, which loadingLocal's try block catches; recursive
        // calls stay in range through the index + 1 < size checks.
        reportAdPoint.format = rewardVideo.data.adList.get(index).type;


        if ("taurusx".equals(rewardVideo.data.adList.get(index).platForm)) {
            String adId = rewardVideo.data.adList.get(index).adId;

            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = rewardVideo.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);

            // On the last entry the RewardVideoManager path is started as well, alongside the
            // direct load below.
            if ( index == rewardVideo.data.adList.size() - 1 )
                showVideo(adId);

            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(adId);

            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    // Reports the load, keeps this point in the shared list, and touches views
                    // only while the dialog is still showing.
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    //广告加载完毕
                    reportAdPoints.add(reportAdPoint);
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);

                            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500L);
                            watchAwardTv.startAnimation(anim);

                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                        // Fired when the ad has loaded and the button is clickable, before any
                        // playback.
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsThreeGuaranteedDialog.this);
                        }

                        if (watchAwardTv != null) {
                            watchAwardTv.setOnClickListener(v -> {

                                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                // Shows only if the ad is still ready at click time; otherwise the
                                // click only reports the event.
                                if (mRewardedVideoAd.isReady()) {
                                    mRewardedVideoAd.show((Activity) context);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    //广告加载失败，尝试下一个广告
                    if ( index + 1 < rewardVideo.data.adList.size() )
                    {
                        applyAdvertising(index + 1, rewardVideo);
                    }
                }

                @Override
                public void onAdShown() {
                    //广告显示
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onAdClicked() {
                    //广告点击
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                // Closing the video hides the badge and the button, so the button is gone after
                // one viewing.
                @Override
                public void onAdClosed() {
                    //广告关闭
                    if (null != watchAwardBadgeTv) {
                        watchAwardBadgeTv.setVisibility(View.GONE);
                        watchAwardBadgeTv.clearAnimation();
                    }

                    if (null != watchAwardTv)
                        watchAwardTv.setVisibility(View.GONE);
                    if (null != videoPlayListener)
                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsThreeGuaranteedDialog.this);
                }

                @Override
                public void onVideoStarted() {
                    //视频开始
                }

                @Override
                public void onVideoCompleted() {
                    //视频播放完毕
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                }

                @Override
                public void onRewardFailed() {
                }
            });

            //加载广告
            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(rewardVideo.data.adList.get(index).platForm)) {
            // The cs path loads nothing up front: the button appears at once, the request is
            // reported as "1" only on click, and the video view then starts on hostActivity in
            // portrait, CPC mode and without replay.
            if (isShowing()) {
                {
                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);

                        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(500L);
                        watchAwardTv.startAnimation(anim);

                        if (!StringUtil.isEmpty(videoBadgeText)) {
                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                        }
                    }

                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsThreeGuaranteedDialog.this);
                    }

                    if (null != watchAwardTv) {
                        watchAwardTv.setOnClickListener(v -> {
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                            new VideoConfig.Builder()
                                    .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                                    .setVideoType(VideoConfig.VIDEO_CPC)
                                    .setCanRePlayVideo(false)
                                    .setVideoCallback(new VideoCallback() {
                                        @Override
                                        public void onAdShow() {
                                            Log.d(TAG, "onAdShow() called");
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            Log.d(TAG, "onAdClosed() called");
                                            if (null != watchAwardBadgeTv) {
                                                watchAwardBadgeTv.setVisibility(View.GONE);
                                                watchAwardBadgeTv.clearAnimation();
                                            }
                                            if (null != watchAwardTv)
                                                watchAwardTv.setVisibility(View.GONE);
                                            if (null != videoPlayListener)
                                                videoPlayListener.onVideoPlayClosed(GetGoldCoinsThreeGuaranteedDialog.this);
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            Log.d(TAG, "onAdClicked() called");
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                        }

                                        @Override
                                        public void onVideoPlayCompletion() {
                                            super.onVideoPlayCompletion();
                                            Log.d(TAG, "onVideoPlayCompletion() called");
                                        }

                                        @Override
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
                                        public void onAdLoadOver() {
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                                        }

                                        // A failure after the click hides the button and moves on
                                        // to the next entry, which may reveal the button again.
                                        @Override
                                        public void onAdFailed(String error) {
                                            super.onAdFailed(error);
                                            Log.d(TAG, "onAdFailed() called with: error = [" + error + "]");
                                            if (null != watchAwardBadgeTv) {
                                                watchAwardBadgeTv.setVisibility(View.GONE);
                                                watchAwardBadgeTv.clearAnimation();
                                            }
                                            if (null != watchAwardTv)
                                                watchAwardTv.setVisibility(View.GONE);
                                            if ( index + 1 < rewardVideo.data.adList.size() )
                                                applyAdvertising(index + 1, rewardVideo);
                                        }

                                        @Override
                                        public void onDownloadStatus(int downloadStatus) {
                                            super.onDownloadStatus(downloadStatus);
                                            Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + downloadStatus + "]");
                                        }
                                    }).build().startVideoView(hostActivity);
                        });
                    }
                }
            }
        } else if ("kl".equals(rewardVideo.data.adList.get(index).platForm)) {
            // Like the kl interstitial, this loads a fixed unit instead of the entry's adId.
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            RewardAd.loadAd("YOUR_KL_REWARD_UNIT_ID", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String mediationUnitId, RewardAdResponse response) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    // Unlike the taurusx and jx paths, a kl load doesn't notify
                    // onVideoPlayStarted.
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);

                            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500L);
                            watchAwardTv.startAnimation(anim);

                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                    }
                }

                @Override
                public void onError(String mediationUnitId, String errorCode) {
                    if (null != watchAwardBadgeTv) {
                        watchAwardBadgeTv.setVisibility(View.GONE);
                        watchAwardBadgeTv.clearAnimation();
                    }
                    if (null != watchAwardTv)
                        watchAwardTv.setVisibility(View.GONE);

                    if ( index + 1 < rewardVideo.data.adList.size() )
                        applyAdvertising(index + 1, rewardVideo);
                }
            });


            // The click handler is set right away, before the load finishes; clicks before then do
            // nothing because RewardAd.isReady is checked first.
            if (null != watchAwardTv) {
                watchAwardTv.setOnClickListener(v -> {

                    if (RewardAd.isReady("YOUR_KL_REWARD_UNIT_ID")) {
                        RewardAd.show("YOUR_KL_REWARD_UNIT_ID", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String mediationUnitId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onADClick(String mediationUnitId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            // Finishing hides the badge and button and notifies onVideoPlayClosed,
                            // whether or not hasRewarded is true.
                            @Override
                            public void onADFinish(String mediationUnitId, boolean hasRewarded) {
                                if (null != watchAwardBadgeTv) {
                                    watchAwardBadgeTv.setVisibility(View.GONE);
                                    watchAwardBadgeTv.clearAnimation();
                                }
                                if (null != watchAwardTv)
                                    watchAwardTv.setVisibility(View.GONE);
                                if (null != videoPlayListener)
                                    videoPlayListener.onVideoPlayClosed(GetGoldCoinsThreeGuaranteedDialog.this);
                            }
                        });
                    }
                });
            }
        } else if ("jx".equals(rewardVideo.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            // The load result picks the path: success reveals the button and binds playback,
            // failure goes to the next entry.
            MultipleStarAdvertising.loadRewardVideoAdvertising(hostActivity, "YOUR_JX_REWARD_UNIT_ID", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean isSuccess, String error) {
                    if (isSuccess) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        if (isShowing()) {
                            {
                                if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                    watchAwardTv.setVisibility(View.VISIBLE);

                                    ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setDuration(500L);
                                    watchAwardTv.startAnimation(anim);

                                    if (!StringUtil.isEmpty(videoBadgeText)) {
                                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                    }
                                }

                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoPlayStarted(GetGoldCoinsThreeGuaranteedDialog.this);
                                }


                                if (null != watchAwardTv) {
                                    watchAwardTv.setOnClickListener(v -> {
                                        ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                        MultipleStarAdvertising.playRewardVideoAds(hostActivity, "YOUR_JX_REWARD_UNIT_ID", new VideoAdsListener() {
                                            @Override
                                            public void onVideoAdClose(boolean isLoadOver, boolean isOpen, boolean isPlayOver) {
                                            }

                                            @Override
                                            public void onClickClose() {
                                                if (null != watchAwardBadgeTv) {
                                                    watchAwardBadgeTv.setVisibility(View.GONE);
                                                    watchAwardBadgeTv.clearAnimation();
                                                }
                                                if (null != watchAwardTv)
                                                    watchAwardTv.setVisibility(View.GONE);
                                                if (null != videoPlayListener)
                                                    videoPlayListener.onVideoPlayClosed(GetGoldCoinsThreeGuaranteedDialog.this);
                                            }

                                            @Override
                                            public void onVideoAdClick(boolean withClick) {
                                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                            }

                                            // A video error after the click also moves on to the
                                            // next entry.
                                            @Override
                                            public void onGetVideoError(String error) {
                                                if ( index + 1 < rewardVideo.data.adList.size() )
                                                    applyAdvertising(index + 1, rewardVideo);
                                            }

                                            @Override
                                            public void onVideoPlay(int i) {
                                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                            }

                                            @Override
                                            public void onVideoFinish() {
                                            }

                                            @Override
                                            public void onVideoAdOpen() {
                                            }

                                            @Override
                                            public void onVideoAdOpenThread(String adId) {

                                            }
                                        });
                                    });
                                }
                            }
                        }
                    } else {
                        if ( index + 1 < rewardVideo.data.adList.size() )
                            applyAdvertising(index + 1, rewardVideo);
                    }
                }
            });
        } else {
            // Unknown platforms are skipped the same way as failed loads.
            if ( index + 1 < rewardVideo.data.adList.size() )
                applyAdvertising(index + 1, rewardVideo);
        }
    }

    /**
     * Starts the rewarded waterfall at the first list entry.
     */
    private void showRewarVideo(UpdatRewaVideoBean rewardVideo) {
        applyAdvertising(0, rewardVideo);
    }

    /**
     * Requests the "jili_video" ad list; success runs the waterfall, failure falls back to
     * videoUnit through RewardVideoManager with the application context.
     */
    private void loadingLocal() {
        RestManager.get().updatRewaVideoData(context, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean rewardVideo) {
                super.onSuccess(rewardVideo);
                // Null data or an empty list make the first applyAdvertising call throw, and the
                // catch below drops it, leaving the video flow unstarted.
                if (null == rewardVideo) return;

                try {
                    showRewarVideo(rewardVideo);
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // In the fallback, readiness only reveals the button; the click handler is set
                // right away below, so it is active even before onReady.
                super.onFailed(code, msg);
                //当服务器未成功返回数据时，应有一个默认显示的视频id
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);

                                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                anim.setDuration(500L);
                                watchAwardTv.startAnimation(anim);

                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }
                            }
                        }

                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoReady(GetGoldCoinsThreeGuaranteedDialog.this);
                        }
                    }

                    @Override
                    public void onLoaded() {

                    }
                });

                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // displayIfReady returns whether it could show; a new load is
                            // requested either way so a later tap can succeed, and a toast asks
                            // the user to retry when nothing was ready.
                            boolean isReady = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onShow() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsThreeGuaranteedDialog.this);
                                    }
                                }

                                @Override
                                public void onClick() {
                                    super.onClick();
                                }

                                @Override
                                public void onClose() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsThreeGuaranteedDialog.this);
                                    }
                                }
                            });
                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!isReady) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Repeats the empty-unit check that displaySafely already applies.
     */
    private void loadAndShowVideoAdButton() {
        if (TextUtils.isEmpty(videoUnit)) {
            return;
        }

        loadingLocal();
    }

    /**
     * Preloads the interstitial on the host Activity so the close fallback can find it ready.
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    /**
     * Loads the closing full-screen feed ad at display time with a layout built from the remote
     * check-in rate, so it can be ready by the time the dialog closes.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                    feedListAdScene, 19);
        }
    }

    /**
     * Shows the badge text and, when asked, pulses it between 1x and 1.3x every 300 ms, reversing
     * without end; the animation is kept in a field so dismiss can cancel it.
     */
    final void displayVideoBadge(String message, boolean withAnimation) {
        watchAwardBadgeTv.setText(message);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);

        if (withAnimation) {
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(ScaleAnimation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(ScaleAnimation.INFINITE);
            watchAwardBadgeAnim.setDuration(300L);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    /**
     * Animations cancelled in dismiss; either may be null.
     */
    private RotateAnimation headerCoinAnim;
    private ScaleAnimation watchAwardBadgeAnim;

    /**
     * Shows the persisted coin balance and its cash value at 10000 coins per unit, e.g. 12345
     * coins show "12345" and "1.23元".
     */
    private void displayMyCoin() {
        int coin = UserPersist.getCoinBalance();
        coinNumberTv.setText(coin + "");

        cashNumberTv.setText(String.format("%.2f元", (float) coin / 10000));
    }
}
