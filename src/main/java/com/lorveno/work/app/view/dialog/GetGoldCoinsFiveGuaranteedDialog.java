/*
 * Shows a full-screen, non-cancelable reward dialog with the user's coin and cash balance, a
 * configurable title and content, an optional rewarded-video button with a badge, a bottom feed
 * ad, and a delayed close button. Callers chain the setters first and then call displaySafely,
 * which records the host activity, shows the dialog and starts loading only the ads whose units
 * were set. show() also loads a TaurusX interstitial, and the close button tries to show it before
 * dismissing; the close listener fires when that interstitial closes, or at once when none is
 * ready or loading. Rewarded video first walks a server-supplied ad list entry by entry, moving on
 * at each failure, and falls back to RewardVideoManager if the list request fails. Every ad stage
 * is reported through ReportUtil into the shared reportAdPoints list.
 */
package com.lorveno.work.app.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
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

import org.greenrobot.eventbus.Subscribe;

/**
 * 领取金币弹窗
 */
public class GetGoldCoinsFiveGuaranteedDialog extends BaseDialog {

    /**
     * Log tag; it is not read anywhere in this class.
     */
    private static final String TAG = "GetGoldCoinsFiveGuarant";
    /**
     * Construction context; the ad and download paths cast it to Activity, so the dialog is
     * expected to be built with an activity.
     */
    private Context context;

    /**
     * Left and right title views, used by the setTitleText overloads that frame a value between
     * two labels.
     */
    @BindView(R2.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R2.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;

    /**
     * Background behind the video button; setVideoUnit hides it when the ad switch in SPUtil is
     * off.
     */
    @BindView(R2.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;

    @BindView(R2.id.title_tv)
    TextView titleTextView;

    @BindView(R2.id.content_tv)
    TextView contentTextView;

    /**
     * Cash and coin balance views, filled by displayMyCoin on each displaySafely.
     */
    @BindView(R2.id.cashNumberTv)
    TextView cashNumberTv;
    @BindView(R2.id.coinNumberTv)
    TextView coinNumberTv;


    @BindView(R2.id.ext_action_tv)
    TextView extActionTv;

    /**
     * Rewarded-video button; it is revealed and given its click handler only once an ad is ready.
     */
    @BindView(R2.id.watch_award_tv)
    TextView watchAwardTv;

    @BindView(R2.id.watch_award_badge_tv)
    TextView watchAwardBadgeTv;

    /**
     * Holds the bottom feed ad; it stays hidden until the feed loader reports ready.
     */
    @BindView(R2.id.bottom_ad_cv)
    LinearLayout bottomAdContainer;

    @BindView(R2.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;

    /**
     * Countdown text and close button of the bottom area; the button appears when the countdown in
     * initCloseView ends.
     */
    @BindView(R2.id.closeTimeTv2)
    TextView closeTimeTv2;

    @BindView(R2.id.closeBtn2)
    ImageView closeBtn2;
    /**
     * Hidden until a MessageEvent arrives, then starts a download when tapped.
     */
    @BindView(R2.id.test_btn_view)
    LinearLayout test_btn_view;

    /**
     * Kept as fields so dismiss() can cancel them.
     */
    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;

    /**
     * Set by displaySafely before show(); loadAd and the ad loaders do nothing while it is null.
     */
    private Activity hostActivity;
    private FullFLAdTwoDialog fullFLAdDialog;

    private OnDialogCloseListener closeListener;

    /**
     * Unit id for the bottom feed ad; an empty value skips that ad.
     */
    private String bottomFLUnit;

    /**
     * Shared by loadAndShowBottomFLAd and initCloseIView, which hooks its click observer.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;

    //视频观看任务相关
    private OnVideoPlayActionListener videoPlayListener;
    /**
     * Rewarded-video unit; empty means no video button is loaded. Also keys the RewardVideoManager
     * fallback.
     */
    private String videoUnit;
    /**
     * Badge text and pulse flag stored by setVideoBadgeText and applied when the video button
     * becomes visible.
     */
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;

    //关闭全屏信息流广告
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    /**
     * Feed-list and interstitial units for ads shown on close; setCloseFullFLUnit fills one of
     * them depending on its flag.
     */
    private String closeFullFLUnit;
    private String closeInterstitialUnit;

    /**
     * Shared by every ReportUtil.reportAd call in this dialog and cleared on each displaySafely,
     * so each showing starts with an empty list.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * Public entry point; always uses the transparent dialogNoBg theme.
     */
    public GetGoldCoinsFiveGuaranteedDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * ButterKnife handle; dismiss() unbinds it only while the dialog is showing.
     */
    private Unbinder bind;

    /**
     * Inflates the layout and binds views before setContentView, so the setters can be called
     * before the dialog is shown.
     */
    private GetGoldCoinsFiveGuaranteedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        // 初始化绑定黄油刀控件
        bind = ButterKnife.bind(this, view);
        // 设置窗口属性
        setContentView(view);
        // Keeps the screen on and lets the dialog appear over, and dismiss, the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // A transparent window background and match-parent size let the layout draw the whole
        // screen itself.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // With neither outside touches nor back closing it, the close button path is the only way
        // out, so that path decides whether an interstitial is shown.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Shows the dialog on the given activity and starts the ad loads for whichever units were set
     * beforehand; setters called after this have no effect on this showing.
     */
    public void displaySafely(Activity activity) {
        // A null or finishing activity cannot host the window, so the call does nothing and the
        // dialog stays hidden.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        // Must precede show(), because show() calls loadAd, which requires hostActivity.
        hostActivity = activity;
        this.show();

        // Each ad below loads only when its unit is non-empty, so an unconfigured dialog shows
        // text only.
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

        displayMyCoin(); // 每次都刷新余额显示
    }

    /**
     * Only stores the unit; the load happens in displaySafely.
     */
    public GetGoldCoinsFiveGuaranteedDialog setBottomFLAdUnit(String unit) {
        bottomFLUnit = unit;
        return this;
    }

    public GetGoldCoinsFiveGuaranteedDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    public GetGoldCoinsFiveGuaranteedDialog setOnCloseListener(OnDialogCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    /**
     * Formats the video prompt with the given arguments and highlights each argument in the text.
     * If the SPUtil ad switch is off, the unit is blanked and the button background hidden, so
     * displaySafely skips the video button.
     */
    public GetGoldCoinsFiveGuaranteedDialog setVideoUnit(String unit, String videoPrompt, Object... videoPromptArgs) {
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            unit = "";
            bottom_img_bg.setVisibility(View.GONE);
        }
        videoUnit = unit;
        String videoText = String.format(
                videoPrompt,
                videoPromptArgs);
        // Plain text is set first so the button still has text if span building throws below.
        watchAwardTv.setText(videoText);

        try {
            String content = videoText;
            int colorId = Color.parseColor("#943E00");
            // Each argument is turned into its string form to mark the spans to recolour; for
            // example, arguments 200 and 2 give "200" and "2", drawn in #943E00 at 1.4x size.
            String[] cutZoomPrompts = new String[videoPromptArgs == null ? 0 : videoPromptArgs.length];
            for (int i = 0; videoPromptArgs != null && i < videoPromptArgs.length; i++) {
                cutZoomPrompts[i] = String.valueOf(videoPromptArgs[i]);
            }

            SpannableStringBuilder bg = RichTextUtil.changeSpanColorAndSize(content,
                    colorId,
                    1.4f,
                    null,
                    cutZoomPrompts);
            watchAwardTv.setText(bg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * Sets a plain title on the video button and makes it visible; a tap calls the listener with
     * which = 0.
     */
    public GetGoldCoinsFiveGuaranteedDialog setVideoTitle(String title, DialogInterface.OnClickListener onClickListener) {

        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);

        watchAwardTv.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(GetGoldCoinsFiveGuaranteedDialog.this, 0);
            }
        });
        // The badge appears here only if setVideoBadgeText was called earlier.
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }

    /**
     * Stores badge settings only; they take effect when the video button is shown.
     */
    public GetGoldCoinsFiveGuaranteedDialog setVideoBadgeText(String videoBadgeText, boolean anim) {
        this.videoBadgeText = videoBadgeText;
        this.isVideoBadgeAnim = anim;
        return this;
    }

    /**
     * Same as the two-argument form with isJiFenKai false, which sets the full-screen feed unit.
     */
    public GetGoldCoinsFiveGuaranteedDialog setCloseFullFLUnit(String unit) {
        return setCloseFullFLUnit(unit, false);
    }

    /**
     * isJiFenKai chooses which field is written, closeInterstitialUnit when true and
     * closeFullFLUnit when false; the other field is left as it was. With the SPUtil ad switch
     * off, the chosen field is set to empty, which disables that close ad.
     */
    public GetGoldCoinsFiveGuaranteedDialog setCloseFullFLUnit(String unit, boolean isJiFenKai) {
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (isJiFenKai) {
                unit = "";
                closeInterstitialUnit = unit;
            } else {
                unit = "";
                closeFullFLUnit = unit;
            }
        } else {
            if (isJiFenKai) {
                closeInterstitialUnit = unit;
            } else {
                // nextInt yields 0 to 99; values 20 to 99 (80 of 100) take the fixed unit below,
                // and 0 to 19 (20 of 100) keep the caller's unit.
                int nextInt = new Random().nextInt(100);
                if (nextInt > 19) {
                    closeFullFLUnit = "YOUR_CLOSE_FULL_FL_AD_UNIT_ID";
                } else {
                    closeFullFLUnit = unit;
                }
            }
        }

        return this;
    }

    /**
     * This overload shows the text in the left view alone.
     */
    public GetGoldCoinsFiveGuaranteedDialog setTitleText(String title) {
        award_coin_title_left_tv.setText(title);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /**
     * Formats the title and shows it alone in the centre view, recolouring each argument's text to
     * #FFAE04 at 1.4x.
     */
    public GetGoldCoinsFiveGuaranteedDialog setTitleText(String title, Object... formatArgs) {
        String content = String.format(
                title,
                formatArgs);
        // Unstyled text is set first so the title survives an exception while building spans.
        titleTextView.setText(content);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String bottomPopupTitle = content;
            int colorId = Color.parseColor("#FFAE04");
            String[] cutZoomPrompts = new String[formatArgs == null ? 0 : formatArgs.length];
            for (int i = 0; formatArgs != null && i < formatArgs.length; i++) {
                cutZoomPrompts[i] = String.valueOf(formatArgs[i]);
            }

            SpannableStringBuilder bg = RichTextUtil.changeSpanColorAndSize(bottomPopupTitle,
                    colorId,
                    1.4f,
                    null,
                    cutZoomPrompts);
            titleTextView.setText(bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Shows the number in the centre view with the label on the left and the right view visible;
     * for example, ("Got", 50) shows "Got" then "50".
     */
    public GetGoldCoinsFiveGuaranteedDialog setTitleText(String title, int coinNumberTvText) {
        titleTextView.setText("" + coinNumberTvText);
        award_coin_title_left_tv.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Formats the content and highlights each argument like setVideoUnit does, in #943E00 at 1.4x.
     */
    public GetGoldCoinsFiveGuaranteedDialog setContentText(String content, Object... formatArgs) {

        content = String.format(content, formatArgs);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(content);

        try {
            String bottomPopupContent = content;
            int colorId = Color.parseColor("#943E00");
            String[] cutZoomPrompts = new String[formatArgs == null ? 0 : formatArgs.length];
            for (int i = 0; formatArgs != null && i < formatArgs.length; i++) {
                cutZoomPrompts[i] = String.valueOf(formatArgs[i]);
            }

            SpannableStringBuilder bg = RichTextUtil.changeSpanColorAndSize(bottomPopupContent,
                    colorId,
                    1.4f,
                    null,
                    cutZoomPrompts);
            contentTextView.setText(bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Reveals the extra action view; a tap calls the listener with the view's id as the which
     * argument.
     */
    public GetGoldCoinsFiveGuaranteedDialog setExtActionText(
            String extActionText,
            DialogInterface.OnClickListener extListener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(extActionText);
        extActionTv.setOnClickListener(view -> {
            if (extListener != null) {
                extListener.onClick(GetGoldCoinsFiveGuaranteedDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    /**
     * Unbinding twice makes ButterKnife throw, so it is done only while showing; the animations
     * are cancelled after the window is gone so they stop running on detached views.
     */
    @Override
    public void dismiss() {
        // 只有 dialog 展示的时候才需要解除绑定的控件
        if (isShowing()) {
            bind.unbind();
        }
        super.dismiss();
        if (watchAwardBadgeAnim != null) {
            watchAwardBadgeAnim.cancel();
        }
        if (headerCoinAnim != null) {
            headerCoinAnim.cancel();
        }
    }

    /**
     * Passed to the close interstitial preload; setAdListener must come before displaySafely.
     */
    private SimpleAdListener adListener;

    /**
     * Every show also requests the close interstitial; if hostActivity is still null, as when
     * show() is called without displaySafely, no interstitial is loaded.
     */
    @Override
    public void show() {
        super.show();
        loadAd();
    }

    /**
     * Bound by ButterKnife to closeBtn2; the id check keeps other ids from closing the dialog.
     */
    @OnClick(R2.id.closeBtn2)
    public void ViewClick(View view) {
        int i = view.getId();
        if (i == R.id.closeBtn2) {
            closeDialog();

        }
    }

    /**
     * Closing always goes through showAd, which decides whether an interstitial appears before
     * dismiss.
     */
    private void closeDialog() {
        showAd();
    }

    /**
     * Interstitial created by loadAd and read by showAd.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Creates and loads the TaurusX interstitial, reporting stage "1" before the load and "2", "3"
     * and "4" from the loaded, shown and clicked callbacks. A load failure reports nothing.
     */
    private void loadAd() {

        if (hostActivity != null && context!=null){
            ReportAdPoint reportAdPoint = new ReportAdPoint();
            reportAdPoint.ad_unit = "double_scratch_card_detail";
            reportAdPoint.ad_unit_name = "刮刮卡";
            reportAdPoint.ad_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            mInterstitialAd = TaurusXAdLoader.getInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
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

                // Closing the ad queues a fresh load for the next use and only then reports the
                // dialog as closed, so the close listener follows the interstitial.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    TaurusXAdLoader.loadInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                    if (closeListener != null) {
                        closeListener.onDialogClosed();
                    }
                }
            });
            // The express size is the host screen's size in dp, so the ad fills the screen.
            mInterstitialAd.setExpressAdSize(new AdSize(ScreenUtil.getScreenWidthDp(hostActivity), ScreenUtil.getScreenHeightDp(hostActivity)));
            mInterstitialAd.loadAd();
        }
    }

    /**
     * Shows the interstitial if ready; otherwise, if no load is still running, the close listener
     * fires now, and if one is running it is not called from here. With no interstitial at all, a
     * load is only queued. The dialog is dismissed in every case.
     */
    private void showAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show(hostActivity);
            } else {
                if (!mInterstitialAd.isLoading()){
                    if (closeListener != null) {
                        closeListener.onDialogClosed();
                    }
                }
            }
        }else{
            TaurusXAdLoader.loadInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
        dismiss();
    }


    /**
     * Tries the ad list entry at index and, when that entry cannot be used, moves on to index + 1
     * until the list ends. "taurusx" entries go through TaurusXAdLoader, "kl" entries through
     * mobi.android.InterstitialAd, and any other platform is skipped.
     */
    private void applyInterstitial(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity != null && context!=null){
            ReportAdPoint reportAdPoint = new ReportAdPoint();
            reportAdPoint.ad_unit = "double_scratch_card_detail";
            reportAdPoint.ad_unit_name = "刮刮卡";
            // Throws if adList has fewer than index + 1 entries; loadingInterstitial catches that
            // around the first call.
            reportAdPoint.format = updatRewaVideoBean.data.adList.get(index).type;
            if ("taurusx".equals(updatRewaVideoBean.data.adList.get(index).platForm)) {
                String adId = updatRewaVideoBean.data.adList.get(index).adId;
                // Only the last entry's id can be replaced: nextInt 0 to 29 picks the first
                // fallback id, 30 to 59 the second, and 60 to 99 keeps the listed id, about 30, 30
                // and 40 percent.
                if (index == (updatRewaVideoBean.data.adList.size() - 1)) {
                    Random random = new Random();
                    int nextInt = random.nextInt(100);
                    if (nextInt <= 29) {
                        adId = "YOUR_FALLBACK_INTERSTITIAL_AD_UNIT_ID_1";
                    } else if (nextInt >= 30 && nextInt <= 59) {
                        adId = "YOUR_FALLBACK_INTERSTITIAL_AD_UNIT_ID_2";
                    }
                }
                reportAdPoint.ad_id = adId;
                reportAdPoint.platform = updatRewaVideoBean.data.adList.get(index).childPlatform;
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
                // This local hides the mInterstitialAd field, so showAd never sees ads created
                // here.
                InterstitialAd mInterstitialAd = TaurusXAdLoader.getInterstitial(context, adId);
                // adId is reassigned above, so the anonymous listener needs this effectively final
                // copy to reload the same unit on close.
                String finalAdId = adId;
                mInterstitialAd.setAdListener(new SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    }

                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        // A failed load moves on to the next list entry; after the last entry
                        // nothing more is tried.
                        super.onAdFailedToLoad(adError);
                        int adIndex = index + 1;
                        if (adIndex < updatRewaVideoBean.data.adList.size()) {
                            applyInterstitial(adIndex, updatRewaVideoBean);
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
                        TaurusXAdLoader.loadInterstitial(context, finalAdId);
                    }
                });
                // An ad that is already cached shows now; otherwise a load is only queued and is
                // not shown by this path.
                if (mInterstitialAd.isReady()) {
                    mInterstitialAd.show(hostActivity);
                } else {
                    TaurusXAdLoader.loadInterstitial(context, adId);
                }
            } else if ("kl".equals(updatRewaVideoBean.data.adList.get(index).platForm)) {
                // The kl request is reported with "kl" as the extra argument and without setting
                // ad_id or platform on the point.
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
                mobi.android.InterstitialAd.loadAd("YOUR_KL_INTERSTITIAL_AD_UNIT_ID", new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(String s, InterstitialAdResponse interstitialAdResponse) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        // A kl ad is shown as soon as it loads, so "2" and "3" are reported back
                        // to back.
                        interstitialAdResponse.show();
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    }

                    @Override
                    public void onError(String s, String s1) {
                        int adIndex = index + 1;
                        if (adIndex < updatRewaVideoBean.data.adList.size()) {
                            applyInterstitial(adIndex, updatRewaVideoBean);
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
                int adIndex = index + 1;
                if (adIndex < updatRewaVideoBean.data.adList.size()) {
                    applyInterstitial(adIndex, updatRewaVideoBean);
                }
            }
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadingInterstitial() {
        // Asks the server for the "full_screen_video" ad list and walks it from entry 0. If the
        // request fails, it uses the interstitial unit when one is set, and otherwise the
        // preloaded full-screen feed ad.
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                super.onSuccess(updatRewaVideoBean);
                // An empty or missing list shows nothing; the try keeps a malformed entry from
                // crashing the callback.
                if (updatRewaVideoBean != null && updatRewaVideoBean.data != null && updatRewaVideoBean.data.adList != null) {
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
            public void onFailed(int httpCode, String message) {
                super.onFailed(httpCode, message);
                // When an interstitial unit is set, the feed fallback is not tried even if that
                // interstitial is not ready, and the close listener fires only when it is shown.
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                        WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                        if (closeListener != null) {
                            closeListener.onDialogClosed();
                        }
                    }
                } else {
                    if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                        // The full-screen feed dialog is shown without calling the close listener.
                        fullFLAdDialog = new FullFLAdTwoDialog(context);
                        fullFLAdDialog.display(closeFullFLLoader);
                        fullFLAdDialog.setOnDismissListener(dialog -> {
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts the bottom feed ad for the CHECK_IN scene and shows it when ready. The wrapper and
     * countdown start at once, whether or not the ad arrives.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context,
                bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(),
                WeSdkManager.FeedListScene.CHECK_IN,
                52);
        bottomAdLoader.observerComplete(isReady -> {
            // The container is checked for null because ButterKnife clears bound views on unbind,
            // and the load can finish after dismiss.
            if (isReady && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                // Grows the ad in from zero height over 300 ms.
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0.0f, 1.0f);
                scaleY.setDuration(300);
                scaleY.start();
            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        // false because closeBtn2 already has its click handler from @OnClick.
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * Finds the wrapper, countdown text and close button inside an ad layout and starts the close
     * countdown only when all three exist and the wrapper is not GONE. Returns whether it did, so
     * the caller knows if the ad supplied its own close control.
     */
    private boolean initAdClose(ViewGroup adLayout) {
        boolean hasAdInit = false;
        if (adLayout == null) {
            return hasAdInit;
        }
        RelativeLayout rlAdWrapper = adLayout.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = adLayout.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = adLayout.findViewById(R.id.count_down_btn);

        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE || closeTimeTv == null || closeBtn == null) {

        } else {
            rlAdWrapper.setVisibility(View.VISIBLE);
            hasAdInit = true;
            initCloseView(closeTimeTv, closeBtn, true);
        }
        return hasAdInit;
    }

    /**
     * 通用关闭按钮添加时间
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean hasClickListener) {
        // Both views start hidden. A countdown of zero or less shows the button at once; otherwise
        // the seconds count down in the text, which is swapped for the button when time runs out.
        // hasClickListener decides whether initCloseIView wires the button.
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if (closeCountDownTime <= 0) {
            closeBtn.setVisibility(View.VISIBLE);
            if (hasClickListener) {
                initCloseIView(closeBtn);
            }
        } else {
            closeTimeTv.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (isShowing()) {
                        // Integer division truncates; 2500 ms left shows "2", and the last ticks
                        // can show "0" before onFinish.
                        long leftSeconds = millisUntilFinished / 1000;
                        closeTimeTv.setText(String.valueOf(leftSeconds));
                    }
                }

                @Override
                public void onFinish() {
                    // Guarded because the timer can finish after the dialog is dismissed.
                    try {
                        closeTimeTv.setVisibility(View.GONE);

                        closeBtn.setVisibility(View.VISIBLE);
                        if (hasClickListener) {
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
     * Makes the button close through closeDialog and, when a bottom feed loader exists, makes the
     * button clickable again when the feed ad is clicked.
     */
    private void initCloseIView(ImageView closeBtn) {
        if (closeBtn != null) {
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
    }

    /**
     * Delay before the close button appears, in milliseconds; 4000 gives four seconds. Read by
     * initCloseView when displaySafely starts the bottom ad, so it must be set before that.
     */
    private long closeCountDownTime = 4000;

    /**
     * Zero or a negative value shows the close button with no countdown.
     */
    public GetGoldCoinsFiveGuaranteedDialog setCloseCountDownTime(long millis) {
        closeCountDownTime = millis;
        return this;
    }

    /**
     * EventBus handler; any non-null event reveals the test button and binds it to download the
     * event's message as a URL, with later events rebinding it.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event!=null){
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener(v ->{
                DownloadListener(event.getMessage());
            });
        }
    }

    /**
     * Uses the last path segment as the file name, adding ".apk" unless the name already contains
     * "apk" anywhere; for example, a path ending "/files/game" saves "game.apk" and one ending
     * "/game.apk" is kept. Nothing is downloaded when the context is not an Activity.
     */
    private void DownloadListener(String url) {
        // A URL ending in "/" gives an empty last segment, which becomes ".apk".
        String[] split = url.split("/");
        String s = split[split.length - 1];
        String fileName= s;
        if (!fileName.contains("apk")) {
            fileName=s+".apk";
        }
        if (context instanceof Activity){
            Downloader.Builder builder = new Downloader.Builder((Activity) context);
            builder.setDownloadUrl(url)
                    .setFileName(fileName)
                    .setNotificationTitle(url).overlayDownload()
                    .start();
        }
    }

    /**
     * displaySafely already checks the unit, so this second check only matters for other callers.
     */
    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            loadingLocal();
        }
    }

    /**
     * Set when the user taps the video button before the ad is ready, so the next ready callback
     * shows the video without another tap; cleared after each ready callback.
     */
    private boolean showAd = false;

    /**
     * Platform returned by the latest loadjiliAd call; the video button and ready callback show
     * through it.
     */
    private AdPlatform platform;

    /**
     * Stores the list in the field read by onAdError and starts the waterfall at entry 0; an empty
     * list does nothing.
     */
    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        if (updatRewaVideoBean.data != null && updatRewaVideoBean.data.adList != null) {
            this.updatRewaVideoBean = updatRewaVideoBean;
            if (updatRewaVideoBean.data.adList.size() > 0) {
                adIndex = 0;
                applyAdvertising(adIndex, updatRewaVideoBean);
            }
        }
    }

    /**
     * Loads through RewardVideoManager and, when ready, reveals the button with the rising
     * animation and makes a tap show the video on the context activity.
     */
    private void showVideo(String videoUnit) {
        RewardVideoManager.get(videoUnit).loadIfNecessary(context, rewardVideoScene,
                new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                            }
                            // Scales only the Y axis from 0 to 1 about the centre over 500 ms, so
                            // the button grows out of its middle line.
                            ScaleAnimation animRising = new ScaleAnimation(1f, 1f, 0f, 1f,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            animRising.setDuration(500);
                            watchAwardTv.startAnimation(animRising);

                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoReady(GetGoldCoinsFiveGuaranteedDialog.this);
                            }

                            if (watchAwardTv != null) {
                                watchAwardTv.setOnClickListener(view -> {
                                    RewardVideoManager.get(videoUnit).displayIfReady((Activity) context);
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
     * List and position shared by applyAdvertising and onAdError, so a later error resumes after
     * the entry that failed.
     */
    private UpdatRewaVideoBean updatRewaVideoBean;
    private int adIndex;

    /**
     * One listener for every list entry, so callbacks cannot tell which entry produced them; they
     * act on the shared platform and adIndex.
     */
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            // Callbacks after dismiss are ignored. The reveal animation runs only when the button
            // was hidden, so repeated ready calls do not replay it.
            if (isShowing()) {
                if (watchAwardTv.getVisibility() != View.VISIBLE) {
                    watchAwardTv.setVisibility(View.VISIBLE);
                    ScaleAnimation animRising = new ScaleAnimation(1f, 1f, 0f, 1f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animRising.setDuration(500);
                    watchAwardTv.startAnimation(animRising);

                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                }
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoReady(GetGoldCoinsFiveGuaranteedDialog.this);
                }
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(view -> {
                        //上报
                        ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                        // With no platform yet a tap does nothing. When not ready, the show call
                        // is still made, showAd is raised and a wait toast shown, so the next
                        // ready callback can play the video.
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
                // Plays the video the user already asked for; then the flag is cleared either way.
                if (showAd && MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                }
                showAd = false;
            }
        }

        @Override
        public void onAdShow(String videoUnit) {
            ToastUtil.show("看完视频领奖励哦");
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayStarted(GetGoldCoinsFiveGuaranteedDialog.this);
            }
        }

        @Override
        public void onAdClick(String videoUnit) {

        }

        @Override
        public void onAdFinish(String videoUnit, String serverSideUserId, String videoUnitServerSideCustomData) {

        }

        // Hides both the button and its badge after one play, so the video can be watched only
        // once per showing.
        @Override
        public void onAdClose(String videoUnit, String reWardPrice) {
            if (watchAwardBadgeTv != null) {
                watchAwardBadgeTv.setVisibility(View.GONE);
                watchAwardBadgeTv.clearAnimation();
            }
            if (watchAwardTv != null) {
                watchAwardTv.setVisibility(View.GONE);
            }
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayClosed(GetGoldCoinsFiveGuaranteedDialog.this);
            }
        }

        // Moves to the next list entry; assumes showRewarVideo already stored updatRewaVideoBean.
        @Override
        public void onAdError(String errorCode) {
            adIndex += 1;
            if (adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean);
            }
        }
    };

    /**
     * Starts loading the given entry and keeps the returned platform. If the entry is not loaded
     * right away, it advances both the parameter and the adIndex field and tries the next entry,
     * so onAdError and this method agree on the position.
     */
    private void applyAdvertising(int adIndex, UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity != null && context!=null){
            ReportAdPoint reportAdPoint = new ReportAdPoint();
            reportAdPoint.ad_unit = "double_scratch_card_detail";
            reportAdPoint.ad_unit_name = "刮刮卡";
            reportAdPoint.format = updatRewaVideoBean.data.adList.get(adIndex).type;
            reportAdPoint.ad_id = updatRewaVideoBean.data.adList.get(adIndex).adId;
            reportAdPoint.platform = updatRewaVideoBean.data.adList.get(adIndex).childPlatform;
            // Reports through reportAdPoint and calls multipleRewardedAdListener back for ready,
            // show, close and error.
            platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd((Activity) context, updatRewaVideoBean.data.adList.get(adIndex), reportAdPoint, multipleRewardedAdListener);
            if (!platform.loaded) {
                int i = adIndex + 1;
                this.adIndex = i;
                if (i < this.updatRewaVideoBean.data.adList.size()) {
                    applyAdvertising(i, this.updatRewaVideoBean);
                }
            }
        }

    }

    /**
     * Requests the rewarded ad list; success runs the waterfall and failure falls back to
     * RewardVideoManager with a click handler set at once. A null list does nothing.
     */
    private void loadingLocal() {

        MultipleAdUtils.getInstance().loadjiliAdDataReq((Activity) context, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {

            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                if (updatRewaVideoBean == null) {
                    return;
                }
                try {
                    showRewarVideo(updatRewaVideoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailed(int httpCode, String message) {
                // The application context is used so the fallback load does not hold the dialog's
                // activity.
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene,
                        new RewardVideoManager.OnVideoReadListener() {
                            @Override
                            public void onReady() {
                                if (isShowing()) {
                                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                        watchAwardTv.setVisibility(View.VISIBLE);
                                        ScaleAnimation animRising = new ScaleAnimation(1f, 1f, 0f, 1f,
                                                Animation.RELATIVE_TO_SELF,
                                                0.5f,
                                                Animation.RELATIVE_TO_SELF,
                                                0.5f);
                                        animRising.setDuration(500);
                                        watchAwardTv.startAnimation(animRising);

                                        if (!StringUtil.isEmpty(videoBadgeText)) {
                                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                        }
                                    }
                                } else {
                                    ToastUtil.show("加载中,请稍后...");
                                }
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoReady(GetGoldCoinsFiveGuaranteedDialog.this);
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
                            //上报
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");

                            // displayIfReady returns false when no video is cached, which triggers
                            // the toast below.
                            boolean result = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onShow() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsFiveGuaranteedDialog.this);
                                    }
                                }

                                @Override
                                public void onClick() {
                                    super.onClick();

                                }

                                @Override
                                public void onClose() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsFiveGuaranteedDialog.this);
                                    }
                                }
                            });
                            // A load is requested after every tap, shown or not, so a video is
                            // being prepared for the next attempt.
                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!result) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Preloads the close interstitial on the host activity and passes the listener given by
     * setAdListener, which may be null.
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit, adListener);
    }

    public GetGoldCoinsFiveGuaranteedDialog setAdListener(SimpleAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    /**
     * Loads the full-screen feed ad shown on close, with a layout chosen from the remote-config
     * rate; the loader is kept for loadingInterstitial's fallback.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity,
                    closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                    feedListAdScene,
                    19
            );
        }
    }

    /**
     * Scene passed to every RewardVideoManager load; public, so callers can change it before
     * displaySafely.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    /**
     * Scene for the close feed ad.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    /**
     * Each call with needAnim creates a new animation, and the field keeps only the newest for
     * dismiss to cancel.
     */
    private void displayVideoBadge(String videoBadge, boolean needAnim) {
        watchAwardBadgeTv.setText(videoBadge);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);

        // The pulse runs from 1x to 1.3x and back, 300 ms each way, without end, until dismiss()
        // cancels it. The badge scales about its centre.
        if (needAnim) {
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);

        }
    }

    /**
     * Converts coins to cash at 10000 coins per unit with two decimals and the "元" suffix; for
     * example, 25000 coins shows "2.50元" and 12345 shows "1.23元".
     */
    private void displayMyCoin() {
        int coinBalance = UserPersist.getCoinBalance();
        coinNumberTv.setText("" + coinBalance);

        String cashText = String.format("%.2f元", coinBalance / 10000f);
        cashNumberTv.setText(cashText);

    }


    /**
     * Called after the close interstitial closes, or by showAd when no interstitial is ready or
     * loading; the empty default lets callers override only what they need.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {

        }
    }


    /**
     * Empty defaults; each method is called from both the list waterfall and the
     * RewardVideoManager fallback.
     */
    public static abstract class OnVideoPlayActionListener {
        /**
         * Called each time an ad becomes ready while the dialog is showing; the fallback path
         * calls it even after dismiss.
         */
        public void onVideoReady(GetGoldCoinsFiveGuaranteedDialog guaranteedDialog) {

        }

        /**
         * @param guaranteedDialog 弹窗
         */
        public void onVideoPlayStarted(GetGoldCoinsFiveGuaranteedDialog guaranteedDialog) {

        }

        /**
         * Called when the video closes; the waterfall path also hides the button and badge before
         * calling it.
         */
        public void onVideoPlayClosed(GetGoldCoinsFiveGuaranteedDialog guaranteedDialog) {

        }
    }





}
