/*
 * Builds and runs a full-screen reward dialog that shows the user's coin balance and its cash
 * value, formatted title and content text, a watch-video button and a close button that appears
 * after a countdown, with several ad SDKs wired around them. Callers chain the setters for unit
 * ids, texts, listeners and countdown, then call displaySafely, which shows the dialog and starts
 * only the ad paths whose unit fields are non-empty. The reward video and the close-time
 * interstitial each request an ad list from the server and walk it as a waterfall, moving to the
 * next index when a platform branch fails or is unknown, and fall back to manager-based loaders
 * when the request fails. Every ad stage is reported through ReportUtil into the shared
 * reportAdPoints list, which is cleared on each display. EventBus registration follows onStart and
 * onStop, and dismiss unbinds the views, so setters that touch views must run before the dialog is
 * dismissed.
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
import com.lorveno.work.app.utils.MyLog;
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

public class GetGoldCoinsSevenGuaranteedDialog extends BaseDialog {
    // ================
    //  start 静态定义
    // ================

    private static final String TAG = "GetGoldCoinsSevenGuaran";

    /**
     * Close hook with an empty default body, so a subclass overrides only what it needs. When one
     * is set, closeDialog calls it and dismisses without requesting the close-time ad chain.
     */
    public abstract static class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }

    /**
     * Video progress hooks with empty defaults. onVideoReady fires when an ad path reveals the
     * watch button, onVideoPlayStarted when an ad reports it is shown, and onVideoPlayClosed when
     * the ad is closed or finished; several branches fire them, so one dialog may report ready
     * more than once.
     */
    public abstract static class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsSevenGuaranteedDialog dialog) {
        }

        public void onVideoPlayStarted(GetGoldCoinsSevenGuaranteedDialog dialog) {
        }

        public void onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog dialog) {
        }
    }

    /**
     * Built by displayVideoBadge only when animation is requested; it repeats forever, so dismiss
     * must cancel it through this field.
     */
    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;

    // ===============
    //  start 控件布局
    // ===============

    // ------------
    // 标题
    // ------------

    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;

    /**
     * Visible only after setTitleText(text, id); the other title setters hide it.
     */
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;

    /**
     * Center title; it holds either the formatted, highlighted title or the numeric id from
     * setTitleText(text, id).
     */
    @BindView(R.id.tv_dialog_title)
    TextView titleTextView;

    // ------------
    // 内容
    // ------------

    @BindView(R.id.tv_dialog_content)
    TextView contentTextView;

    /**
     * Watch-video button. Each ad path that becomes ready sets its own click listener here, so the
     * last path to succeed decides what a tap does.
     */
    @BindView(R.id.tv_dialog_watch_award)
    TextView watchAwardTv;

    /**
     * Badge next to the watch button; every ad close or failure handler hides it and clears its
     * animation.
     */
    @BindView(R.id.tv_dialog_watch_award_badge)
    TextView watchAwardBadgeTv;

    /**
     * Made visible by loadAndShowBottomFLAd as soon as the bottom feed ad starts loading,
     * regardless of the load result.
     */
    @BindView(R.id.rl_bottom_wrapper)
    RelativeLayout rlBottomWrapper;

    /**
     * Hidden until the bottom feed ad reports success; it is then shown and scaled in vertically.
     */
    @BindView(R.id.fl_dialog_bottom_ad_container)
    LinearLayout bottomAdContainer;

    /**
     * Close button bound to ViewClick through Butter Knife; initCloseView keeps it hidden until
     * the countdown ends.
     */
    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;

    /**
     * Shows the remaining whole seconds of the close countdown.
     */
    @BindView(R.id.close_time_tv)
    TextView closeTimeTv2;

    /**
     * Raw coin balance written by displayMyCoin.
     */
    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;

    /**
     * Cash value derived from the balance by displayMyCoin.
     */
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;

    /**
     * Hidden until a MessageEvent arrives; its click then starts a download of the event's message
     * URL.
     */
    @BindView(R.id.top_img_bg)
    LinearLayout test_btn_view;
    // ------------
    // 按钮
    // ------------

    @BindView(R.id.tv_ext_action)
    TextView extActionTv;

    /**
     * Hidden by setVideoUnit when the stored ad flag is off, together with clearing videoUnit.
     */
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;

    // ===============
    //  end 控件布局
    // ===============

    // =============
    //  start 内容‘
    // =============
    List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * Created only in the close-interstitial failure path, when the preloaded close feed ad is
     * ready.
     */
    private FullFLAdDialog fullFLAdDialog;

    /**
     * Bottom feed loader; initCloseIView also observes its clicks to make the close button
     * clickable again.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;

    /**
     * Close countdown in milliseconds, 4000 by default; zero or a negative value makes the close
     * button appear at once.
     */
    private long closeCountDownTime = 4 * 1000;

    // =============
    //  end 内容‘
    // =============


    Context context;

    /**
     * Released in dismiss; after that the bound view fields can no longer be used by the setters.
     */
    private Unbinder bind;

    /**
     * Inflates and binds the layout before setContentView, so the chained setters can touch the
     * views right after construction.
     */
    private GetGoldCoinsSevenGuaranteedDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // Keeps the screen on and lets the dialog appear over the lock screen and dismiss the
        // keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Transparent background plus a match-parent window make the layout cover the whole
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither outside touches nor the back key close the dialog, so the close button path is
        // the only way out in this code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Public entry point that applies the dialogNoBg style.
     */
    public GetGoldCoinsSevenGuaranteedDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * Registers for EventBus while the dialog is started; onStop unregisters, which keeps
     * registration balanced across repeated shows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregisters so no MessageEvent reaches the dialog after it stops.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /*显示dialog*/
    public void displaySafely(Activity activity) {
        // A null or finishing activity cannot host the dialog window, so the call returns without
        // showing anything or starting any ad.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Starts each display with an empty report list, so the events reported below belong only
        // to this showing.
        if (reportAdPoints != null) reportAdPoints.clear();
        // Stored before any loader starts, because applyInterstitial, applyAdvertising and the
        // feed loaders all read it.
        this.hostActivity = activity;
        // Shown before the ad loads begin, so the isShowing checks in their callbacks pass when
        // the ads arrive.
        show();
        // Each ad path runs only if its setter left a non-empty unit; the setters empty these
        // units when the stored ad flag is off.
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
        // Reads the balance at display time, so it reflects the stored value when the dialog
        // appears.
        displayMyCoin();
    }

    /**
     * Null until displaySafely; applyInterstitial and applyAdvertising return early while it or
     * context is null.
     */
    Activity hostActivity;

    // ===============
    //  start 广告相关
    // ===============
    // [底部信息流广告]
    private String bottomFLUnit;
    /**
     * Close-time feed unit; setCloseFullFLUnit fills this one or closeInterstitialUnit depending
     * on its flag.
     */
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    /**
     * Reward video unit; an empty value keeps the watch-video path from starting.
     */
    private String videoUnit;

    private WeSdkManager.InterstitialLoader interstitialLoader;

    // 资源预加载
    private void loadCloseInterstitialFLAd() {
        // Preloads so the interstitial can already be ready when the close-ad request fails and
        // loadingInterstitial checks isInterstitialReady.
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    // 底部信息流广告
    public GetGoldCoinsSevenGuaranteedDialog setBottomFLAdUnit(String adUnit) {
        // Only stores the unit; loading happens in displaySafely, so this must be called before
        // it.
        this.bottomFLUnit = adUnit;
        return this;
    }

    /**
     * When set, closing skips the close-time ad request entirely.
     */
    private OnDialogCloseListener closeListener;
    OnVideoPlayActionListener videoPlayListener;


    // ===============
    //  start 流程相关
    // ===============
    public GetGoldCoinsSevenGuaranteedDialog setVideoPlayListener(OnVideoPlayActionListener listener) {
        // Stores the listener that every reward-video branch notifies; set it before displaySafely
        // so no ready event is missed.
        this.videoPlayListener = listener;
        return this;
    }


    /**
     * Stores the close hook that closeDialog prefers over the close-ad chain.
     */
    public GetGoldCoinsSevenGuaranteedDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    // ================
    //  start 布局属性
    // ================

    public GetGoldCoinsSevenGuaranteedDialog setVideoUnit(String adUnit, String text, Object... params) {
        // With the stored ad flag off, the video unit is emptied and its background hidden.
        // Otherwise nextInt(100) yields 0 to 99, so values 20 to 99 (80 of 100) pick the fixed
        // unit and 0 to 19 (20 of 100) keep the passed adUnit.
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        } else {
            Random random = new Random();
            if (random.nextInt(100) > 19) {
                videoUnit = "YOUR_REWARD_VIDEO_UNIT_ID";
            } else {
                videoUnit = adUnit;
            }
        }
        // The plain formatted label is set first, so the button still has text if the rich-text
        // step below throws.
        String fullLabel = String.format(text, params);
        watchAwardTv.setText(fullLabel);
        try {
            // Each argument is turned into a string so RichTextUtil can locate it in the label,
            // for example 50 becomes "50"; a null params array gives an empty array and the loop
            // is skipped.
            String[] _params = new String[params == null ? 0 : params.length];
            for (int i = 0; params != null && i < params.length; i++) {
                _params[i] = String.valueOf(params[i]);
            }
            // Applies the brown color and a 1.4 size factor to the argument spans; any failure is
            // printed and the plain label stays.
            CharSequence dialogText = RichTextUtil.changeSpanColorAndSize(fullLabel, Color.parseColor("#943E00"), 1.4f, null, _params);
            watchAwardTv.setText(dialogText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces the button text and click handler, passing 0 as the which argument. The badge
     * appears only if setVideoBadgeText was called earlier, so call that first.
     */
    public GetGoldCoinsSevenGuaranteedDialog setVideoTitle(String title, DialogInterface.OnClickListener clickListener) {
        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(GetGoldCoinsSevenGuaranteedDialog.this, 0);
            }
        });
        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }

    /**
     * Read when a video ad becomes ready or setVideoTitle runs; an empty value means no badge.
     */
    String videoBadgeText;
    boolean isVideoBadgeAnim;

    /**
     * Only stores the text and animation choice; displayVideoBadge applies them later.
     */
    public GetGoldCoinsSevenGuaranteedDialog setVideoBadgeText(String text, boolean anim) {
        this.videoBadgeText = text;
        this.isVideoBadgeAnim = anim;
        return this;
    }

    /**
     * Defaults to the feed-list variant of the close-time ad.
     */
    public GetGoldCoinsSevenGuaranteedDialog setCloseFullFLUnit(String adUnit) {
        return setCloseFullFLUnit(adUnit, false);
    }

    public GetGoldCoinsSevenGuaranteedDialog setCloseFullFLUnit(String adUnit, boolean isInterstitial) {

        // Flag off empties only the chosen field. With the flag on, an interstitial unit is used
        // as given, while a feed-list unit gets the same 80-to-20 split as setVideoUnit:
        // nextInt(100) above 19 picks the fixed unit.
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (isInterstitial) {
                closeInterstitialUnit = "";
            } else {
                closeFullFLUnit = "";
            }
        } else if (isInterstitial) {
            closeInterstitialUnit = adUnit;
        } else {
            Random random = new Random();
            if (random.nextInt(100) > 19) {
                closeFullFLUnit = "YOUR_CLOSE_FEED_LIST_UNIT_ID";
            } else {
                closeFullFLUnit = adUnit;
            }
        }
        return this;
    }

    /**
     * Shows only the left title with the given text and hides the center and right titles.
     */
    public GetGoldCoinsSevenGuaranteedDialog setTitleText(String text) {
        award_coin_title_left_tv.setText(text);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    /*标题 id***/
    public GetGoldCoinsSevenGuaranteedDialog setTitleText(String text, Object... params) {
        // Formats into the center title and hides the side titles; the arguments are then
        // highlighted with the orange color at 1.4 size, and a failure leaves the plain text.
        String fullLabel = String.format(text, params);
        this.titleTextView.setText(fullLabel);
        this.titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] _params = new String[params == null ? 0 : params.length];
            for (int i = 0; params != null && i < params.length; i++) {
                _params[i] = String.valueOf(params[i]);
            }
            CharSequence dialogText = RichTextUtil.changeSpanColorAndSize(fullLabel, Color.parseColor("#FFAE04"), 1.4f, null, _params);
            this.titleTextView.setText(dialogText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /*标题 id***/
    public GetGoldCoinsSevenGuaranteedDialog setTitleText(String text, int id) {
        // Shows the id in decimal in the center, for example 7 becomes "7", with the text on the
        // left; all three title views become visible.
        String fullLabel;
        fullLabel = id + "";
        this.titleTextView.setText(fullLabel);
        this.award_coin_title_left_tv.setText(text);
        this.titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * Formats the content, makes it visible, then highlights the arguments with the brown color at
     * 1.4 size; a failure leaves the plain text in place.
     */
    public GetGoldCoinsSevenGuaranteedDialog setContentText(String text, Object... params) {
        String fullLabel = String.format(text, params);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentTextView.setText(fullLabel);
        try {
            String[] _params = new String[params == null ? 0 : params.length];
            for (int i = 0; params != null && i < params.length; i++) {
                _params[i] = String.valueOf(params[i]);
            }
            CharSequence dialogText = RichTextUtil.changeSpanColorAndSize(fullLabel, Color.parseColor("#943E00"), 1.4f, null, _params);
            this.contentTextView.setText(dialogText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Shows the extra action and passes the view's own id as the which argument, unlike
     * setVideoTitle which passes 0.
     */
    public GetGoldCoinsSevenGuaranteedDialog setExtActionText(String text, DialogInterface.OnClickListener clickListener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(text);
        extActionTv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(GetGoldCoinsSevenGuaranteedDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    /**
     * Read when initCloseView starts the countdown during displaySafely, so set it before
     * displaying.
     */
    public GetGoldCoinsSevenGuaranteedDialog setCloseCountDownTime(long countDownMillis) {
        closeCountDownTime = countDownMillis;
        return this;
    }

    // ================
    //  start 事件关联
    // ================
    // 关闭广告
    @OnClick(R.id.count_down_btn)
    public void ViewClick(View view) {
        // Butter Knife routes only count_down_btn clicks here; closeDialog then runs the close
        // hook or the close-ad chain.
        int id = view.getId();
        if (id == R.id.count_down_btn) {
            closeDialog();
        }
    }

    /**
     * The badge animation repeats forever, so it is cancelled here; unbind runs last, after which
     * the bound fields are cleared, which is why later callbacks null-check the views.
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
     * One step of the close-interstitial waterfall over myBean.data.adList. Each entry is reported
     * at stage 1 when requested and later at 2, 3 and 4 for loaded, shown and clicked; a failure
     * moves to ad_number + 1 while it is inside the list. With three entries, index 0 failing
     * tries 1, then 2, and a failure at 2 stops because 3 is not below 3.
     */
    private void applyInterstitial(int ad_number, UpdatRewaVideoBean myBean) {
        if (hostActivity == null || context == null) {
            return;
        }
        // The unit labels are the same for every entry; only format, id and platform come from the
        // list entry.
        ReportAdPoint point = new ReportAdPoint();
        point.ad_unit = "Turntable_Play";
        point.ad_unit_name = "幸运大转盘";
        // ad_number must be a valid index; loadingInterstitial starts at 0 only when the list is
        // non-empty, and the recursion checks the bound first.
        point.format = myBean.data.adList.get(ad_number).type;
        if ("taurusx".equals(myBean.data.adList.get(ad_number).platForm)) {
            String finalId = myBean.data.adList.get(ad_number).adId;
            point.ad_id = finalId;
            point.platform = myBean.data.adList.get(ad_number).childPlatform;
            ReportUtil.reportAd(reportAdPoints, point, "1", null);
            // The listener is attached before show or load, so this entry's load, show and click
            // events are all reported.
            InterstitialAd interstitial = TaurusXAdLoader.getInterstitial(context, finalId);
            interstitial.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, point, "2", null);
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    if ((ad_number + 1) < myBean.data.adList.size()) {
                        applyInterstitial(ad_number + 1, myBean);
                    }
                }

                // Reloads the same id on close, so the next close finds it ready.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    TaurusXAdLoader.loadInterstitial(context, finalId);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ReportUtil.reportAd(reportAdPoints, point, "4", null);
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    ReportUtil.reportAd(reportAdPoints, point, "3", null);
                }
            });
            // Shows only an interstitial already loaded from an earlier round; otherwise it starts
            // a load whose onAdLoaded only reports, so that ad is shown on a later close.
            if (interstitial.isReady()) {
                interstitial.show(hostActivity);
            } else {
                TaurusXAdLoader.loadInterstitial(context, finalId);
            }

        } else if ("kl".equals(myBean.data.adList.get(ad_number).platForm)) {
            // This branch loads a fixed unit instead of the entry's adId and leaves ad_id and
            // platform unset on the report point.
            ReportUtil.reportAd(reportAdPoints, point, "1", "kl");
            mobi.android.InterstitialAd.loadAd("YOUR_KL_INTERSTITIAL_ID", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String adunit, InterstitialAdResponse interstitialAdResponse) {
                    // Shows as soon as it loads and reports stages 2 and 3 back to back.
                    ReportUtil.reportAd(reportAdPoints, point, "2", null);
                    interstitialAdResponse.show();
                    ReportUtil.reportAd(reportAdPoints, point, "3", null);
                }

                @Override
                public void onError(String adunit, String s) {
                    // A load error moves the waterfall to the next entry when one exists.
                    if ((ad_number + 1) < myBean.data.adList.size()) {
                        applyInterstitial(ad_number + 1, myBean);
                    }
                }

                @Override
                public void onAdClicked(String adunit) {
                    ReportUtil.reportAd(reportAdPoints, point, "4", null);
                }

                @Override
                public void onAdClosed(String adunit) {

                }
            });
        } else {
            // An unrecognized platform is skipped in favour of the next entry.
            if ((ad_number + 1) < myBean.data.adList.size()) {
                applyInterstitial(ad_number + 1, myBean);
            }
        }
    }

    private void loadingInterstitial() {
        // Asks the server for the "full_screen_video" list; an exception while walking it is
        // printed so a malformed entry cannot crash the app.
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean myBean) {
                super.onSuccess(myBean);
                // A missing bean, data or list ends the chain with nothing shown.
                if (myBean == null || myBean.data == null || myBean.data.adList == null) {
                    return;
                }
                try {
                    if (myBean.data.adList.size() > 0) {
                        applyInterstitial(0, myBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

                // After a failed request the preloaded interstitial is tried first; if it is not
                // ready nothing is shown, and the feed-list fallback is not tried.
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {

                    if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                        return;
                    }

                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                    if (closeListener != null) {
                        closeListener.onDialogClosed();
                    }
                } else {
                    // Otherwise the close feed ad loaded during displaySafely is shown in its own
                    // full-screen dialog, only if it is ready.
                    if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                        fullFLAdDialog = new FullFLAdDialog(context);
                        fullFLAdDialog.display(closeFullFLLoader);
                        fullFLAdDialog.setOnDismissListener(dialog -> {
                        });
                    }
                }

            }
        });
    }

    /**
     * With a close hook, only the hook runs before dismissal. Without one, the close-ad request
     * starts and the dialog dismisses at once; the request finishes later, using context and
     * hostActivity rather than the dialog's views.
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
     * Loads the bottom feed ad with the dark bottom layout and the check-in scene. On success the
     * container is shown and its height scales from 0 to 1 over 300 ms.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(),
                WeSdkManager.FeedListScene.CHECK_IN, 52);
        bottomAdLoader.observerComplete(result -> {
            // The container is null-checked because the result can arrive after dismiss has
            // unbound the views.
            if (result && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1f).setDuration(300).start();
            }
        });
        // The wrapper is shown right away, so the close countdown appears whether or not the ad
        // loads.
        rlBottomWrapper.setVisibility(View.VISIBLE);
        // hasClick is false because closeBtn2 already has its click bound through Butter Knife.
        initCloseView(closeTimeTv2, closeBtn2, false);
    }


    /**
     * Looks up the wrapper and countdown views inside the given root and returns false for a null
     * root, a missing or gone wrapper, or missing countdown views. Otherwise it starts the
     * countdown with click wiring and returns true.
     */
    private boolean initAdClose(ViewGroup rootLayout) {

        if (rootLayout == null) {
            return false;
        }

        RelativeLayout rlAdWrapper = rootLayout.findViewById(R.id.rlAdWrapper);
        TextView clostTimeTv = rootLayout.findViewById(R.id.count_down_time_tv);
        ImageView clostBtn = rootLayout.findViewById(R.id.count_down_btn);
        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE) {
            return false;
        }

        if (clostTimeTv == null || clostBtn == null) {
            return false;
        }

        rlAdWrapper.setVisibility(View.VISIBLE);

        initCloseView(clostTimeTv, clostBtn, true);

        return true;
    }

    // 倒计时结束后显示关闭按钮
    private void initCloseView(TextView clostTimeTv, ImageView clostBtn, boolean hasClick) {
        // Both views start hidden. With a positive countdown the seconds text is shown and updated
        // every 1000 ms; with zero or less the button appears at once.
        clostTimeTv.setVisibility(View.GONE);
        clostBtn.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            clostTimeTv.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer is not tied to the dialog's lifetime, so ticks after dismissal
                    // skip the text update.
                    if (isShowing()) {
                        // Whole seconds are floored, for example a tick at 3998 ms shows 3 and one
                        // at 999 ms shows 0.
                        long second = millisUntilFinished / 1000;
                        clostTimeTv.setText(String.valueOf(second));
                    }
                }

                @Override
                public void onFinish() {
                    // Swaps the seconds text for the button; any exception is printed so a finish
                    // arriving late cannot crash.
                    try {
                        clostTimeTv.setVisibility(View.GONE);
                        clostBtn.setVisibility(View.VISIBLE);
                        if (hasClick) {
                            initCloseIView(clostBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            clostBtn.setVisibility(View.VISIBLE);
            if (hasClick) {
                initCloseIView(clostBtn);
            }
        }
    }

    // 关闭按钮点击
    private void initCloseIView(ImageView clostBtn) {
        // Makes the button close the dialog through closeDialog. When a bottom feed loader exists,
        // a click on that ad makes the button clickable again.
        if (clostBtn != null) {
            clostBtn.setOnClickListener(v -> {
                closeDialog();
            });

            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if (clostBtn != null) {
                        clostBtn.setClickable(true);
                    }
                });
            }
        }
    }

    /**
     * Any MessageEvent received between onStart and onStop reveals the top view and makes it
     * download the event's message. EventBus delivers on the posting thread by default, so posters
     * must be on the main thread for these view changes.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        test_btn_view.setVisibility(View.VISIBLE);
        test_btn_view.setOnClickListener(view -> {
            DownloadListener(messageEvent.getMessage());
        });
    }

    private void DownloadListener(String url) {
        // The file name is the last path segment, with ".apk" appended unless the name already
        // contains "apk": a URL ending in /files/app saves as app.apk. Trailing empty segments are
        // dropped by split, so a URL ending in "/" still yields the segment before the slash.
        String[] split = url.split("/");
        String name = split[split.length - 1];
        String file = name;
        if (!name.contains("apk")) file = name + ".apk";
        // Downloads start only when the dialog was built with an Activity; any other context does
        // nothing.
        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(file)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }
    }

    /**
     * Loads a reward video through RewardVideoManager for the given id and scene. Once ready,
     * while the dialog shows, the button is revealed and animated, the badge shown, ready reported
     * and the click wired to display the video; closing the video hides the button and badge and
     * reports the close.
     */
    private void showVideo(String ad_id) {
        RewardVideoManager.get(ad_id).loadIfNecessary(context, rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
            @Override
            public void onReady() {
                if (isShowing()) {
                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);
                    }
                    // Scales the height from 0 to 1 around the center over 500 ms; unlike the
                    // other branches this runs even when the button is already visible.
                    ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(500);
                    watchAwardTv.startAnimation(anim);
                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoReady(GetGoldCoinsSevenGuaranteedDialog.this);
                    }
                    // After the close, the button and badge stay hidden, so one watch is offered
                    // per ready event.
                    if (watchAwardTv != null) {
                        watchAwardTv.setOnClickListener(v -> {
                            RewardVideoManager.get(ad_id).displayIfReady((Activity) context, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onClose() {
                                    super.onClose();
                                    if (watchAwardBadgeTv != null) {
                                        watchAwardBadgeTv.setVisibility(View.GONE);
                                        watchAwardBadgeTv.clearAnimation();
                                    }
                                    if (watchAwardTv != null) {
                                        watchAwardTv.setVisibility(View.GONE);
                                    }
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog.this);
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
     * One step of the reward-video waterfall over myBean.data.adList, handling the "taurusx",
     * "kl", "cs" and "jx" platforms and skipping any other to the next entry. A branch reveals the
     * watch button only while the dialog is showing, and a failure advances with the same bound
     * check as applyInterstitial.
     */
    final void applyAdvertising(int ad_number_, UpdatRewaVideoBean myBean) {
        if (hostActivity == null || context == null) return;
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "Turntable_Play";
        reportAdPoint.ad_unit_name = "幸运大转盘";
        reportAdPoint.format = myBean.data.adList.get(ad_number_).type;
        if ("taurusx".equals(myBean.data.adList.get(ad_number_).platForm)) {
            String adId = myBean.data.adList.get(ad_number_).adId;
            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = myBean.data.adList.get(ad_number_).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            // For the last list entry of this platform, the RewardVideoManager path also runs
            // alongside the direct load, so either may reveal the button and set the final click
            // handler.
            if (ad_number_ == (myBean.data.adList.size() - 1)) {
                showVideo(adId);
            }
            // A new rewarded ad is created per call; loadAd runs only after the listener is
            // attached, so every event is reported.
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(adId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    // The reveal animation plays only if the button was hidden, while the ready
                    // hook and click handler are set on every load.
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500);
                            watchAwardTv.startAnimation(anim);
                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoReady(GetGoldCoinsSevenGuaranteedDialog.this);
                        }
                        if (watchAwardTv != null) {
                            watchAwardTv.setOnClickListener(v -> {
                                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                // A tap before the ad is ready only reports the click event and
                                // shows nothing.
                                if (mRewardedVideoAd.isReady()) {
                                    mRewardedVideoAd.show((Activity) context);
                                }
                            });
                        }
                    }

                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    if ((ad_number_ + 1) < myBean.data.adList.size()) {
                        applyAdvertising(ad_number_ + 1, myBean);
                    }
                }

                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    // Reports stage 3, shows a toast and notifies the start when the ad appears.
                    ToastUtil.show("看完视频领奖励哦");
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsSevenGuaranteedDialog.this);
                    }
                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                }

                // Closing hides the button and badge, so no second watch is offered from this
                // load.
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
                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog.this);
                    }
                }
            });
            mRewardedVideoAd.loadAd();
        } else if ("kl".equals(myBean.data.adList.get(ad_number_).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            // Loads a fixed unit instead of the entry's adId. Unlike the other branches, a
            // successful load here does not call onVideoReady.
            RewardAd.loadAd("YOUR_KL_REWARD_AD_ID", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String adunit, RewardAdResponse rewardAdResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500);
                            watchAwardTv.startAnimation(anim);
                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                    }
                }

                // A load error hides the button and badge, then advances to the next entry when
                // one exists.
                @Override
                public void onError(String adunit, String s) {
                    if (watchAwardBadgeTv != null) {
                        watchAwardBadgeTv.setVisibility(View.GONE);
                        watchAwardBadgeTv.clearAnimation();
                    }
                    if (watchAwardTv != null) {
                        watchAwardTv.setVisibility(View.GONE);
                    }
                    if ((ad_number_ + 1) < myBean.data.adList.size()) {
                        applyAdvertising(ad_number_ + 1, myBean);
                    }
                }
            });
            // The click handler is set at once, before loading finishes; a tap shows the ad only
            // if it is ready by then.
            if (watchAwardTv != null) {
                watchAwardTv.setOnClickListener(v -> {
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

                            // Finishing the ad hides the button and badge and reports the close,
                            // whatever the boolean flag says.
                            @Override
                            public void onADFinish(String s, boolean b) {
                                if (watchAwardBadgeTv != null) {
                                    watchAwardBadgeTv.setVisibility(View.GONE);
                                    watchAwardBadgeTv.clearAnimation();
                                }
                                if (watchAwardTv != null) {
                                    watchAwardTv.setVisibility(View.GONE);
                                }
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog.this);
                                }
                            }
                        });
                    }
                });
            }
        } else if ("cs".equals(myBean.data.adList.get(ad_number_).platForm)) {
            // This platform has no preload: while the dialog shows, the button is revealed and
            // ready reported at once, and stage 1 is reported only on tap.
            if (isShowing()) {
                if (watchAwardTv.getVisibility() != View.VISIBLE) {
                    watchAwardTv.setVisibility(View.VISIBLE);
                    ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(500);
                    watchAwardTv.startAnimation(anim);
                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                }
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoReady(GetGoldCoinsSevenGuaranteedDialog.this);
                }
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(v -> {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
                        ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                        // Each tap builds a portrait CPC video that cannot be replayed and starts
                        // it on the host activity.
                        new VideoConfig.Builder()
                                .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                                .setVideoType(VideoConfig.VIDEO_CPC)
                                .setCanRePlayVideo(false)
                                .setVideoCallback(new VideoCallback() {
                                    @Override
                                    public void onAdShow() {
                                        Log.d(TAG, "onAdShow() called");
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                        if (videoPlayListener != null) {
                                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsSevenGuaranteedDialog.this);
                                        }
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
                                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog.this);
                                        }
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        Log.d(TAG, "onAdClicked() called");
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                    }

                                    // A failure after the tap hides the button and advances, so
                                    // the button returns only if a later entry succeeds.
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
                                        if ((ad_number_ + 1) < myBean.data.adList.size()) {
                                            applyAdvertising(ad_number_ + 1, myBean);
                                        }
                                    }

                                    @Override
                                    public void onAdLoadOver() {
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                                    }

                                    @Override
                                    public void onVideoPlayCompletion() {
                                        super.onVideoPlayCompletion();
                                        Log.d(TAG, "onVideoPlayCompletion() called");
                                    }

                                    @Override
                                    public void onDownloadStatus(int downloadStatus) {
                                        super.onDownloadStatus(downloadStatus);
                                        Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + downloadStatus + "]");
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
                                .build()
                                .startVideoView(hostActivity);
                    });
                }
            }
        } else if ("jx".equals(myBean.data.adList.get(ad_number_).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            // Loads the fixed reward-video unit first; success reveals the button and wires
            // playback, while a failed load moves on.
            MultipleStarAdvertising.loadRewardVideoAdvertising(hostActivity, "YOUR_JX_REWARD_VIDEO_ID", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean isSuccess, String error) {
                    if (isSuccess) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                anim.setDuration(500);
                                watchAwardTv.startAnimation(anim);
                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }
                            }
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoReady(GetGoldCoinsSevenGuaranteedDialog.this);
                            }
                            if (watchAwardTv != null) {
                                watchAwardTv.setOnClickListener(v -> {
                                    ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                    MultipleStarAdvertising.playRewardVideoAds(hostActivity, "YOUR_JX_REWARD_VIDEO_ID", new VideoAdsListener() {
                                        // An error at play time also advances the waterfall to the
                                        // next entry.
                                        @Override
                                        public void onGetVideoError(String s) {
                                            if ((ad_number_ + 1) < myBean.data.adList.size()) {
                                                applyAdvertising(ad_number_ + 1, myBean);
                                            }
                                        }

                                        @Override
                                        public void onVideoPlay(int i) {
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                            if (videoPlayListener != null) {
                                                videoPlayListener.onVideoPlayStarted(GetGoldCoinsSevenGuaranteedDialog.this);
                                            }
                                        }

                                        @Override
                                        public void onVideoFinish() {

                                        }

                                        @Override
                                        public void onVideoAdOpen() {

                                        }

                                        @Override
                                        public void onVideoAdOpenThread(String s) {

                                        }

                                        @Override
                                        public void onVideoAdClick(boolean b) {
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                        }

                                        // The user's close hides the button and badge and reports
                                        // the close; the other finish callbacks do nothing.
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
                                                videoPlayListener.onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog.this);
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
                        if ((ad_number_ + 1) < myBean.data.adList.size()) {
                            applyAdvertising(ad_number_ + 1, myBean);
                        }
                    }

                }
            });
        } else {
            if ((ad_number_ + 1) < myBean.data.adList.size()) {
                applyAdvertising(ad_number_ + 1, myBean);
            }
        }
    }

    private void showRewarVideo(UpdatRewaVideoBean myBean) {
        // Starts the waterfall at index 0 only for a non-empty list; the caller has already
        // rejected a null bean.
        if (myBean.data != null && myBean.data.adList != null) {
            if (myBean.data.adList.size() > 0) {
                applyAdvertising(0, myBean);
            }
        }
    }

    private void loadingLocal() {
        // Asks the server for the "jili_video" list; on success the waterfall runs inside a try,
        // so a malformed entry is printed instead of crashing.
        RestManager.get().updatRewaVideoData(context, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean myBean) {
                if (myBean == null) return;
                // The first entry's id is logged only when the list has at least one element.
                MyLog.d("UpdatRewaVideoBean", myBean + "the first");
                if (myBean.data != null && myBean.data.adList != null && myBean.data.adList.size() > 0) {
                    MyLog.d("UpdatRewaVideoBean", myBean.data.adList.get(0).adId + "the third");
                }
                try {
                    showRewarVideo(myBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

                // On failure the fallback loads videoUnit through RewardVideoManager with the
                // application context, so the load does not hold the activity.
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                anim.setDuration(500);
                                watchAwardTv.startAnimation(anim);
                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }
                            }

                        }
                        // The ready hook is outside the isShowing check, so it fires even if the
                        // dialog has already closed.
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoReady(GetGoldCoinsSevenGuaranteedDialog.this);
                        }
                    }

                    @Override
                    public void onLoaded() {

                    }
                });

                // The click handler is set right away; a tap before the video is ready shows a
                // "still loading" toast instead.
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                            boolean shown = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onShow() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsSevenGuaranteedDialog.this);
                                    }
                                }

                                @Override
                                public void onClick() {

                                    super.onClick();
                                }

                                @Override
                                public void onClose() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsSevenGuaranteedDialog.this);
                                    }
                                }
                            });
                            // Requests another load after each tap, so a later tap can find a
                            // video ready.
                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!shown) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadAndShowVideoAdButton() {
        // Returns for a null or empty unit, which setVideoUnit produces when the ad flag is off.
        if (TextUtils.isEmpty(videoUnit)) {
            return;
        }

        loadingLocal();

    }

    /**
     * Loaded by loadCloseFullFLAd during displaySafely and read only in the close-interstitial
     * failure path.
     */
    private WeSdkManager.FeedListLoader closeFullFLLoader;

    /**
     * Scene passed with the close feed request; change it before displaySafely to affect that
     * load.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            // The close layout is built from the remote-config layout rate and the request uses
            // the check-in scene.
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                    feedListAdScene, 19);
        }
    }

    /**
     * Read whenever a reward video is loaded, so changes must happen before displaySafely.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;

    /**
     * Sets and shows the badge text. With animation, the badge scales from 1.0 to 1.3 on both axes
     * around its center in 300 ms and reverses forever, a 600 ms cycle; the field is replaced each
     * call so dismiss cancels the latest one.
     */
    final void displayVideoBadge(String text, boolean anim) {
        watchAwardBadgeTv.setText(text);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (anim) {
            watchAwardBadgeAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(ScaleAnimation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(ScaleAnimation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    private void displayMyCoin() {
        // The cash value is the balance divided by 10000 and printed with two decimals and the
        // yuan sign: 12345 coins gives 1.2345, shown as "1.23元", and 25 coins shows "0.00元".
        // String.format uses the default locale, so the decimal separator follows it.
        int coin = UserPersist.getCoinBalance();
        coinNumberTv.setText(coin + "");
        float v = coin / 10000f;
        String cashString = String.format("%.2f元", v);
        cashNumberTv.setText(cashString);
    }
}
