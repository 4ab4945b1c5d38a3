/*
 * Shows a full-screen, non-cancelable reward dialog with the award amount, a content line, the
 * user's coin balance with its cash value, and optional ad slots. Callers chain the setters and
 * then call displaySafely, which shows the dialog and starts loading each ad whose unit id is
 * non-empty. The rewarded-video button walks a server-supplied ad list by index, loading one
 * platform at a time and moving to the next entry on failure. When that list request fails, it
 * falls back to RewardVideoManager. Closing notifies the close listener or requests an
 * interstitial list before dismissing.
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
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.android.RewardAd;

import org.greenrobot.eventbus.Subscribe;

/**
 * Dialog whose views are bound by ButterKnife in the constructor and unbound in dismiss. Every
 * setter writes to those views or to fields that displaySafely reads, so setters must run before
 * displaySafely and before dismiss.
 */
public class RedEnvelopeGuaranteedDialog extends BaseDialog {
    private static final String TAG = "RedEnvelopeGuaranteedDi";
    /**
     * Assigned only in displaySafely. applyAdvertising and applyInterstitial return at once while
     * it is null, and the rewarded-video and interstitial SDKs show their ads against it.
     */
    Activity hostActivity;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;
    @BindView(R.id.watch_award_tv)
    TextView watchAwardTv;
    @BindView(R.id.watch_award_badge_tv)
    TextView watchAwardBadgeTv;

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.contentTextView)
    TextView contentTextView;

    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;

    @BindView(R.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;

    @BindView(R.id.bottomAdContainer)
    LinearLayout bottomAdContainer;

    @BindView(R.id.coinNumberTv)
    TextView coinNumberTv;

    @BindView(R.id.cashNumberTv)
    TextView cashNumberTv;


    @BindView(R.id.extActionTv)
    TextView extActionTv;

    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;

    /**
     * Badge text and animation flag are stored by setVideoBadgeText and shown later by
     * displayVideoBadge once a video button appears; an empty text means no badge.
     */
    String videoBadgeText;
    boolean isVideoBadgeAnim;
    /**
     * Kept so dismiss can cancel the endless pulse started in displayVideoBadge; each new badge
     * display replaces it.
     */
    private ScaleAnimation watchAwardBadgeAnim;

    /**
     * An empty or null value makes displaySafely skip loading the rewarded-video button.
     */
    private String videoUnit;
    /**
     * Feed-list unit preloaded for the close path; loadingInterstitial shows it only after the
     * interstitial list request fails and the loader reports ready.
     */
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    private String bottomFLUnit;
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private RotateAnimation headerCoinAnim;
    private FullFLAdDialog fullFLAdDialog;
    private Unbinder bind;
    private OnDialogCloseListener closeListener;
    OnVideoPlayActionListener videoPlayListener;
    private Context context;

    /**
     * Collects ad report records handed to ReportUtil.reportAd for every load, show and click
     * callback; it is cleared at each displaySafely, so records do not carry over between shows.
     */
    List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * Milliseconds before the close button replaces its countdown; a value of 0 or less starts no
     * countdown at all.
     */
    private long closeCountDownTime = 4000L;

    /**
     * Public, so callers can change the scene before display; it is passed to every
     * RewardVideoManager.loadIfNecessary call in this dialog.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    /**
     * Scene used only for the close feed-list ad; the bottom ad always passes CHECK_IN directly.
     */
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    public RedEnvelopeGuaranteedDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * Builds a transparent, full-screen window that keeps the screen on and may appear over the
     * lock screen. Back and outside touches cannot cancel it, so closeDialog is the only way out.
     */
    private RedEnvelopeGuaranteedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_red_envelope_layout, null);
        // Binding happens before setContentView, so every @BindView field is usable as soon as the
        // constructor returns; the setters rely on this.
        bind = ButterKnife.bind(RedEnvelopeGuaranteedDialog.this, view);
        setContentView(view);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Entry point after configuration. It returns quietly for a null or finishing activity.
     * Otherwise it clears old report records, stores the host and shows the dialog first. Showing
     * first matters because the ad callbacks check isShowing before touching views. It then starts
     * each ad load whose unit is set and fills in the balance.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        if (reportAdPoints!=null){
            reportAdPoints.clear();
        }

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
     * Only asks WeSdkManager to preload the interstitial; loadingInterstitial shows it later from
     * its failure branch.
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    /**
     * 底部信息流广告
     *
     * @param unitId unitId
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setBottomFLAdUnit(String unitId) {
        bottomFLUnit = unitId;
        return this;
    }

    public RedEnvelopeGuaranteedDialog setVideoPlayListener(OnVideoPlayActionListener l) {
        videoPlayListener = l;
        return this;
    }

    public RedEnvelopeGuaranteedDialog setOnCloseListener(OnDialogCloseListener l) {
        closeListener = l;
        return this;
    }

    /**
     * 设置激励视频广告位和按钮文案
     *
     * @param unitId       广告位
     * @param watchAwardTv 文案格式
     * @param params       格式参数
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setVideoUnit(String unitId, String watchAwardTv, Object... params) {
        //如果不需要显示广告，则不显示激励视频
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            this.videoUnit = "";
            this.bottom_img_bg.setVisibility(View.GONE);
        } else {
            this.videoUnit = unitId;
        }

        // Plain formatted text is set first, so if span styling throws, the label still reads
        // correctly. Example: format "Get %d more", params {200} gives "Get 200 more".
        String watchAwardTv1 = String.format(watchAwardTv, params);
        this.watchAwardTv.setText(watchAwardTv1);
        try {
            // Each format argument becomes a word that RichTextUtil recolors and scales by 1.4; in
            // the example above, "200" is highlighted. A null params array yields an empty word
            // list.
            String[] colorWords = new String[params == null ? 0 : params.length];
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    colorWords[i] = String.valueOf(params[i]);
                }
            }
            this.watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(watchAwardTv1,
                    Color.parseColor("#943E00"),
                    1.4f,
                    null,
                    colorWords));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 视频广告的信息
     *
     * @param text      文本
     * @param listeners listener
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setVideoTitle(String text, final DialogInterface.OnClickListener listeners) {
        watchAwardTv.setText(text);
        this.watchAwardTv.setVisibility(View.VISIBLE);
        this.watchAwardTv.setOnClickListener(v -> {
            if (listeners != null) {
                listeners.onClick(RedEnvelopeGuaranteedDialog.this, 0);
            }
        });
        if (!StringUtil.isEmpty(this.videoBadgeText)) {
            displayVideoBadge(this.videoBadgeText, this.isVideoBadgeAnim);
        }
        return this;
    }

    /**
     * 视频广告的标识信息
     *
     * @param text 文本
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setVideoBadgeText(String text, boolean animatable) {
        this.videoBadgeText = text;
        this.isVideoBadgeAnim = animatable;
        return this;
    }

    /**
     * 设置关闭后的全屏FL广告
     *
     * @param unitId unitId
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setCloseFullFLUnit(String unitId) {
        // Same as the two-argument form with isInterstial false, so the unit goes to the close
        // feed-list slot.
        return setCloseFullFLUnit(unitId, false);
    }

    /**
     * 关闭全屏FL广告
     *
     * @param unitId       unitId
     * @param isInterstial 是否是插屏广告
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setCloseFullFLUnit(String unitId, boolean isInterstial) {
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (isInterstial) {
                this.closeInterstitialUnit = "";
            } else {
                this.closeFullFLUnit = "";
            }
        } else {
            if (isInterstial) {
                this.closeInterstitialUnit = unitId;
            } else {
                // With ads enabled, nextInt(100) > 19 holds for 80 of the 100 possible values (20
                // to 99). So about four shows in five use the fixed unit id, and only the rest use
                // the caller's unitId.
                this.closeFullFLUnit = new Random().nextInt(100) > 19 ? "YOUR_CLOSE_FULL_FL_UNIT_ID" : unitId;
            }
        }
        return this;
    }


    /**
     * 设置奖励
     *
     * @param res    字符串 如 “红包奖励”
     * @param awardMoney 奖励金额
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setTitleText(String res, int awardMoney) {
        titleTextView.setText(awardMoney+"");
        award_coin_title_left_tv.setText(res);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.VISIBLE);
        this.award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * 设置内容文本
     *
     * @param text   文本
     * @param params p
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setContentText(String text, Object... params) {
        String text1 = String.format(text, params);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentTextView.setText(text1);
        try {
            String[] colorWords = new String[params == null ? 0 : params.length];
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    colorWords[i] = String.valueOf(params[i]);
                }
            }
            this.contentTextView.setText(RichTextUtil.changeSpanColorAndSize(text1,
                    Color.parseColor("#943E00"),
                    1.4f,
                    null,
                    colorWords));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 设置额外的操作文本
     *
     * @param text     文本
     * @param listener l
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setExtActionText(String text, final DialogInterface.OnClickListener listener) {
        this.extActionTv.setVisibility(View.VISIBLE);
        this.extActionTv.setText(text);
        this.extActionTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(RedEnvelopeGuaranteedDialog.this, extActionTv.getId());
            }
        });
        return this;
    }

    /**
     * 设置关闭按钮的倒计时时长
     *
     * @param time 毫秒数
     * @return this
     */
    public RedEnvelopeGuaranteedDialog setCloseCountDownTime(long time) {
        this.closeCountDownTime = time;
        return this;
    }

    /**
     * ButterKnife wires the layout's count_down_btn to this handler; the id check keeps the
     * handler limited to that button.
     */
    @OnClick({R.id.count_down_btn})
    public void ViewClick(View v) {
        if (v.getId() == R.id.count_down_btn) {
            closeDialog();
        }
    }

    /**
     * The isShowing guard also makes a repeat call return early. Cancelling the two animations
     * before unbinding stops the infinite badge pulse from running on detached views.
     */
    @Override
    public void dismiss() {
        // 关闭后到的广告回调会再来一次: ButterKnife 第二次解除绑定会抛异常
        if (!isShowing()) {
            return;
        }
        super.dismiss();

        if (watchAwardBadgeAnim != null) {
            watchAwardBadgeAnim.cancel();
        }
        if (headerCoinAnim != null) {
            headerCoinAnim.cancel();
        }
        // ButterKnife unbind clears the bound view fields, which is why the ad callbacks below
        // check isShowing or null before using views.
        bind.unbind();
    }

    /**
     * Tries the entry at index i, but only when its platform is "taurusx"; any other platform ends
     * the chain without trying later entries. A load failure advances to i + 1 until the list
     * ends.
     */
    private void applyInterstitial(int i, UpdatRewaVideoBean data) {

        if (hostActivity == null || context == null) {
            return;
        }

        if ("taurusx".equals(data.data.adList.get(i).platForm)) {
            String addId = data.data.adList.get(i).adId;
            InterstitialAd interstitialAd = TaurusXAdLoader.getInterstitial(context, addId);
            // onAdLoaded only calls super, so an ad that was not ready when this ran is loaded but
            // not shown by this call.
            interstitialAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (i + 1 < data.data.adList.size()) {
                        applyInterstitial(i + 1, data);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloads after closing so the same ad id is ready for the next show.
                    TaurusXAdLoader.loadInterstitial(context, addId);
                }
            });
            if (interstitialAd.isReady()) {
                interstitialAd.show(hostActivity);
            } else {
                TaurusXAdLoader.loadInterstitial(context, addId);
            }
        }
    }

    /**
     * Runs when the dialog closes without a close listener. It requests the "full_screen_video"
     * list and shows the first interstitial that works. The host and context fields still hold
     * their values after dismiss, which is what lets the callback run.
     */
    private void loadingInterstitial() {
        RestManager.get()
                .updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
                    @Override
                    public void onSuccess(UpdatRewaVideoBean data) {
                        super.onSuccess(data);
                        if (data == null || data.data == null || data.data.adList == null) {
                            return;
                        }
                        try {
                            // An empty list does nothing; the try block swallows errors from list
                            // entries.
                            if (data.data.adList.size() > 0) {
                                applyInterstitial(0, data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Fallback order when the request fails: the WeSdk interstitial unit if set,
                    // then the fixed national-day unit, then the preloaded close feed list if
                    // ready. The dismiss call here does nothing when the dialog is already hidden.
                    @Override
                    public void onFailed(int code, String desc) {
                        super.onFailed(code, desc);
                        if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                            if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                                dismiss();
                            } else {
                                WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                            }
                        } else {
                            if ("YOUR_NATIONAL_DAY_INTERSTITIAL_UNIT_ID".equals(closeFullFLUnit)) {
                                WeSdkManager.get().loadInterstitial(
                                        (Activity) context, closeFullFLUnit,
                                        WeSdkManager.InterstitialScene.NATIONAL_DAY);
                            } else {
                                if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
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
                    }
                });
    }

    /**
     * Both branches dismiss. The interstitial request only happens when no close listener was
     * given, and it is started before dismiss so its callback can still use the stored activity.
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
     * Starts the bottom feed-list load and, independent of whether it succeeds, shows the bottom
     * wrapper and its close countdown. The loader is kept in a field because initCloseIView later
     * watches it for ad clicks.
     */
    private void loadAndShowBottomFLAd() {
        //加载底部信息流广告
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN, 52);
        bottomAdLoader.observerComplete(ready -> {
            // The view check matters because the load can finish after dismiss has cleared the
            // bound views.
            if (ready && bottomAdContainer != null) {

                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                //inject animation
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0, 1).setDuration(300);
                animator.start();


            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        // click is false here, so the bound close button keeps the ButterKnife handler instead of
        // getting initCloseIView's listener.
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * Finds the close widgets inside an ad layout by id. It returns false if the layout is null,
     * any widget is missing, or the wrapper is GONE; otherwise it reveals the wrapper and starts a
     * countdown whose button gets initCloseIView's handling.
     */
    private boolean initAdClose(ViewGroup adView) {
        //显示广告的关闭布局
        if (adView == null) {
            return false;
        }

        RelativeLayout rlAdWrapper = adView.findViewById(R.id.rlAdWrapper);
        final TextView mCountDownTimeTv = adView.findViewById(R.id.count_down_time_tv);
        final ImageView mCountDownBtn = adView.findViewById(R.id.count_down_btn);

        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE || mCountDownTimeTv == null || mCountDownBtn == null) {
            return false;
        }

        rlAdWrapper.setVisibility(View.VISIBLE);
        //启动一个倒计时 关闭广告
        initCloseView(mCountDownTimeTv, mCountDownBtn, true);
        return true;
    }

    /**
     * Counts down in 1000 ms steps, then hides the number and shows the button. Example: with 2500
     * ms remaining, integer division displays "2". Nothing starts when closeCountDownTime is 0 or
     * less.
     */
    private void initCloseView(TextView countDownTimeTv, ImageView countDownBtn, boolean click) {
        if (closeCountDownTime > 0) {
            countDownTimeTv.setVisibility(View.VISIBLE);

            new CountDownTimer(closeCountDownTime, 1000) {

                @Override
                public void onTick(long miliunFinish) {
                    // The timer is never cancelled by dismiss, so ticks after closing skip the
                    // text update.
                    if (isShowing()) {
                        long time = (miliunFinish / 1000);
                        countDownTimeTv.setText(String.valueOf(time));
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish has no showing check, so the try block absorbs failures on views
                    // touched after the dialog has gone.
                    try {
                        countDownTimeTv.setVisibility(View.GONE);
                        countDownBtn.setVisibility(View.VISIBLE);

                        if (click) {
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
     * Makes the button close the dialog, then possibly disables it. Example: a rate of 0.3 gives
     * 30 > r for r in 0 to 29, so three shows in ten start non-clickable. The button becomes
     * clickable again only after a bottom-ad click; if there is no bottom loader, it stays
     * disabled.
     */
    private void initCloseIView(ImageView countDownBtn) {
        if (countDownBtn != null) {
            countDownBtn.setOnClickListener(v -> {
                closeDialog();
            });

            if (100 * RemoteConfigManager.get().getSubTaskExitFeedListDCRate() > new Random().nextInt(100)) {
                countDownBtn.setClickable(false);
            }
            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if (countDownBtn != null) {
                        countDownBtn.setClickable(true);
                    }
                });
            }
        }

    }


    /**
     * EventBus handler: any non-null event reveals the test button and binds it to download the
     * event's message as a URL. A later event replaces the earlier click target.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if(event!=null){
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener(v->{
                DownloadListener(event.getMessage());
            });
        }
    }
    /**
     * Takes the last path segment as the file name and adds ".apk" unless the name already
     * contains "apk". Example: a URL ending in "/files/game" saves as "game.apk". The download
     * only starts when the dialog's context is an Activity.
     */
    private void  DownloadListener(String downloadUrl) {
        String[] s = downloadUrl.split("/");
        String fileName = s[s.length - 1];
        if (!fileName.contains("apk")) {
            fileName = fileName + ".apk";
        }

        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(downloadUrl)
                    .setFileName(fileName)
                    .setNotificationTitle(downloadUrl)
                    .overlayDownload().start();
        }
    }
    /**
     * Used when the last taurusx entry is reached. It loads through RewardVideoManager under the
     * entry's ad id, then reveals and animates the button and makes a click play that video.
     */
    private void showVideo(String id) {
        RewardVideoManager.get(id).loadIfNecessary(context,rewardVideoScene,
                new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        if (!isShowing()) {
                            return;
                        }
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                        }
                        // Scales from zero height to full height around the center over 500 ms;
                        // the same grow-in effect is used at each place the button appears.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f,0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500L);
                        watchAwardTv.startAnimation(scaleAnimation);
                        if (!StringUtil.isEmpty(videoBadgeText)) {
                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                        }
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoReady(RedEnvelopeGuaranteedDialog.this);
                        }
                        if (watchAwardTv != null) {
                            watchAwardTv.setOnClickListener(v -> {
                                RewardVideoManager.get(id).displayIfReady((Activity) context);
                            });
                        }
                    }

                    @Override
                    public void onLoaded() {

                    }
                });
    }
    /**
     * Tries ad-list entry i. It builds a report record, picks the branch by platForm, and on load
     * failure calls itself with i + 1 until the list is exhausted. Entries with an unknown
     * platform are skipped the same way. Example: with the list [kl, taurusx], a kl error moves on
     * to index 1.
     */
    final void applyAdvertising(int i, UpdatRewaVideoBean data) {
        if (hostActivity == null || context == null) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_home_page_double_time_reward";
        reportAdPoint.ad_unit_name = "红包奖励";
        reportAdPoint.format = data.data.adList.get(i).type;
        //激励
        if ("taurusx".equals(data.data.adList.get(i).platForm)) {
            String adId = data.data.adList.get(i).adId;
            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = data.data.adList.get(i).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            // Only for the final entry, the RewardVideoManager path is also started, alongside the
            // direct rewarded-video load below.
            if(i==data.data.adList.size()-1){
                    showVideo(adId);
                }

            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(adId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    // The load is reported before this check, so loads that finish after dismiss
                    // are still recorded, but views are left alone.
                    if (!isShowing()) {
                        return;
                    }
                    // The grow-in and badge run only on the first reveal. The listener notice and
                    // click handler below are still refreshed on each load.
                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f,0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500L);
                        watchAwardTv.startAnimation(scaleAnimation);
                        if (!StringUtil.isEmpty(videoBadgeText)) {
                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                        }
                    }
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoReady(RedEnvelopeGuaranteedDialog.this);
                    }
                    if (watchAwardTv != null) {
                        watchAwardTv.setOnClickListener(v -> {
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                            // A click while the video is not ready does nothing.
                            if (mRewardedVideoAd.isReady()) {
                                mRewardedVideoAd.show((Activity) context);
                            }
                        });
                    }
                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPlayStarted(RedEnvelopeGuaranteedDialog.this);
                    }
                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    if (i + 1 < data.data.adList.size()) {
                        applyAdvertising(i + 1, data);
                    }
                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {

                }

                // After the video closes, the button and badge are hidden so the same offer cannot
                // be played again in this dialog.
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
                        videoPlayListener.onVideoPlayClosed(RedEnvelopeGuaranteedDialog.this);
                    }
                }

                @Override
                public void onRewardFailed() {

                }
            });
            mRewardedVideoAd.loadAd();

        } else if ("cs".equals(data.data.adList.get(i).platForm)) {
            if (!isShowing()) {
                return;
            }
            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                watchAwardTv.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f,0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500L);
                watchAwardTv.startAnimation(scaleAnimation);
                if (!StringUtil.isEmpty(videoBadgeText)) {
                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                }
            }

            if (videoPlayListener != null) {
                videoPlayListener.onVideoReady(RedEnvelopeGuaranteedDialog.this);
            }
            if (watchAwardTv != null) {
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
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayStarted(RedEnvelopeGuaranteedDialog.this);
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
                                        videoPlayListener.onVideoPlayClosed(RedEnvelopeGuaranteedDialog.this);
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    Log.d(TAG, "onAdClicked() called");
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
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
                                    // A playback failure hides the button and moves to the next
                                    // entry, which can show the button again if it loads.
                                    if (i + 1 < data.data.adList.size()) {
                                        applyAdvertising(i + 1, data);
                                    }
                                }

                                @Override
                                public void onAdLoadOver() {
                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                                }

                                @Override
                                public void onDownloadStatus(int status) {
                                    super.onDownloadStatus(status);
                                    Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + status + "]");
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
                            }).build().startVideoView(hostActivity);
                });
            }
        } else if ("kl".equals(data.data.adList.get(i).platForm)) {
            // Loads a fixed unit id rather than the entry's adId; the same id is used for the
            // ready check and show below.
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            RewardAd.loadAd("YOUR_KL_REWARD_AD_UNIT_ID", new RewardAdLoadListener() {

                @Override
                public void onLoaded(String adUnitId, RewardAdResponse adResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (!isShowing()) {
                        return;
                    }
                    if (watchAwardTv.getVisibility() != View.VISIBLE) {
                        watchAwardTv.setVisibility(View.VISIBLE);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f,0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500L);
                        watchAwardTv.startAnimation(scaleAnimation);
                        if (!StringUtil.isEmpty(videoBadgeText)) {
                            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                        }
                    }
                }

                @Override
                public void onError(String adUnitId, String error) {
                    if (watchAwardBadgeTv != null) {
                        watchAwardBadgeTv.setVisibility(View.GONE);
                        watchAwardBadgeTv.clearAnimation();
                    }
                    if (watchAwardTv != null) {
                        watchAwardTv.setVisibility(View.GONE);
                    }
                    if (i + 1 < data.data.adList.size()) {
                        applyAdvertising(i + 1, data);
                    }
                }
            });
            // The click handler is attached before loading finishes; clicks do nothing until
            // RewardAd reports the unit ready.
            if (watchAwardTv != null) {
                watchAwardTv.setOnClickListener(v -> {
                    if (RewardAd.isReady("YOUR_KL_REWARD_AD_UNIT_ID")) {
                        RewardAd.show("YOUR_KL_REWARD_AD_UNIT_ID", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String adUnitId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onADClick(String adUnitId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            @Override
                            public void onADFinish(String adUnitId, boolean isComplete) {
                                if (watchAwardBadgeTv != null) {
                                    watchAwardBadgeTv.setVisibility(View.GONE);
                                    watchAwardBadgeTv.clearAnimation();
                                }
                                if (watchAwardTv != null) {
                                    watchAwardTv.setVisibility(View.GONE);
                                }
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoPlayClosed(RedEnvelopeGuaranteedDialog.this);
                                }
                            }
                        });
                    }

                });
            }
        } else if ("jx".equals(data.data.adList.get(i).platForm)){
            // The result flag p0 decides the branch: true reveals the button and binds playback,
            // false tries the next entry.
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            MultipleStarAdvertising.loadRewardVideoAdvertising(hostActivity, "YOUR_JX_REWARD_VIDEO_AD_ID", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean p0, String p1) {
                    if (p0){
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        if (!isShowing()) {
                            return;
                        }
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f,0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(500L);
                            watchAwardTv.startAnimation(scaleAnimation);
                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                        if (watchAwardTv != null) {
                            watchAwardTv.setOnClickListener(v -> {
                                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                MultipleStarAdvertising.playRewardVideoAds(hostActivity, "YOUR_JX_REWARD_VIDEO_AD_ID", new VideoAdsListener() {
                                    // A play error advances the waterfall even after the button
                                    // was shown for this entry.
                                    @Override
                                    public void onGetVideoError(String s) {
                                        if (i + 1 < data.data.adList.size()) {
                                            applyAdvertising(i + 1, data);
                                        }
                                    }

                                    @Override
                                    public void onVideoFinish() {
                                    }

                                    @Override
                                    public void onVideoPlay(int i) {
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                    }

                                    @Override
                                    public void onVideoAdOpen() {
                                    }

                                    @Override
                                    public void onVideoAdClick(boolean b) {
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                    }

                                    @Override
                                    public void onVideoAdClose(boolean b, boolean b1, boolean b2) {
                                    }

                                    @Override
                                    public void onVideoAdOpenThread(String s) {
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
                                            videoPlayListener.onVideoPlayClosed(RedEnvelopeGuaranteedDialog.this);
                                        }
                                    }
                                });
                            });
                        }
                    }else{
                        if (i + 1 < data.data.adList.size()) {
                            applyAdvertising(i + 1, data);
                        }
                    }
                }
            });
        } else {
            if (i + 1 < data.data.adList.size()) {
                applyAdvertising(i + 1, data);
            }
        }
    }

    /**
     * Starts the waterfall at index 0 when the list is non-empty; a null data.data or empty list
     * does nothing.
     */
    private void showRewarVideo(UpdatRewaVideoBean data) {
        if (data.data != null && data.data.adList != null && data.data.adList.size() > 0) {
            applyAdvertising(0, data);
        }
    }

    /**
     * Requests the "jili_video" list. A successful reply hands it to the waterfall, with errors
     * from its entries swallowed; a null reply stops here. A failed request falls back to
     * RewardVideoManager for videoUnit.
     */
    private void loadingLocal() {
        RestManager.get().updatRewaVideoData(context, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                try {
                    showRewarVideo(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                super.onFailed(code, desc);

                // The application context is used, so the load does not depend on the dialog's
                // activity.
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(),rewardVideoScene,
                        new RewardVideoManager.OnVideoReadListener() {
                            @Override
                            public void onReady() {
                                if (isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                                    watchAwardTv.setVisibility(View.VISIBLE);
                                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f,0, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                                            Animation.RELATIVE_TO_SELF, 0.5f);
                                    scaleAnimation.setDuration(500L);
                                    watchAwardTv.startAnimation(scaleAnimation);
                                    if (!StringUtil.isEmpty(videoBadgeText)) {
                                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                    }
                                }
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoReady(RedEnvelopeGuaranteedDialog.this);
                                }
                            }

                            @Override
                            public void onLoaded() {

                            }
                        });
                if (watchAwardTv != null) {
                    // Attached right away, before the fallback video is ready. A click tries to
                    // play, asks for another load for later use, and shows a toast when nothing
                    // was ready.
                    watchAwardTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");

                            boolean displayIfReady = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onShow() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayStarted(RedEnvelopeGuaranteedDialog.this);
                                    }
                                }

                                @Override
                                public void onClick() {
                                    super.onClick();
                                }

                                @Override
                                public void onClose() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayClosed(RedEnvelopeGuaranteedDialog.this);
                                    }
                                }
                            });
                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!displayIfReady) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Repeats displaySafely's empty check, so calls from elsewhere also skip when no video unit is
     * set.
     */
    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
           //通过接口获取广告列表，再按广告平台分别加载
            loadingLocal();
        }
    }


    /**
     * Preloads the close feed list for loadingInterstitial's failure path; the layout is chosen
     * from a remote-config rate.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                    feedListAdScene, 19);

        }

    }

    /**
     * Shows the badge text and, when asked, pulses it between 1x and 1.3x scale every 300 ms,
     * reversing without end until dismiss cancels it.
     */
    final void displayVideoBadge(String watchBadgeTips, boolean doAnim) {
        watchAwardBadgeTv.setText(watchBadgeTips);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);

        if (doAnim) {
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(ScaleAnimation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(ScaleAnimation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }
    /**
     * Reads the stored coin balance and shows its cash value at 10000 coins per unit with two
     * decimals. Example: 12345 coins displays "1.23元".
     */
    private void displayMyCoin() {
        int coins = UserPersist.getCoinBalance();
        coinNumberTv.setText(coins + "");
        String formatAmount = String.format("%.2f元", (float) coins / 10000);

        cashNumberTv.setText(formatAmount);

    }

    /**
     * Abstract only so callers subclass it; the callback is empty by default, and when one is set,
     * closing skips the interstitial request.
     */
    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }

    /**
     * All callbacks default to empty, so callers override only the ones they need. Ready fires
     * when a button becomes playable, started when playback shows, and closed when playback ends
     * and the button is hidden.
     */
    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(RedEnvelopeGuaranteedDialog dialog) {

        }

        public void onVideoPlayStarted(RedEnvelopeGuaranteedDialog dialog) {

        }

        public void onVideoPlayClosed(RedEnvelopeGuaranteedDialog dialog) {

        }
    }


}
