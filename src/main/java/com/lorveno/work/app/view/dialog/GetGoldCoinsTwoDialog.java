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

import org.greenrobot.eventbus.Subscribe;

/**
 * This is a full-screen reward dialog showing the coin balance, an optional bottom feed ad, a
 * reward-video button and a close control that appears after a countdown. Configure it with the
 * chained setters before displaySafely, which reads each ad unit once when it starts loading.
 */
public class GetGoldCoinsTwoDialog extends BaseDialog {

    private final static String TAG = "GetGoldCoinsTwoDialog";

    private Context context;
    private Unbinder bind;

    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;
    @BindView(R.id.rlAdWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;

    @BindView(R.id.cashNumberTv)
    TextView cashNumberTv;//￥提现

    @BindView(R.id.coinNumberTv)
    TextView coinNumberTv; //金元宝

    @BindView(R.id.titleTextView)
    TextView titleTextView;//标题
    @BindView(R.id.contentTextView)
    TextView contentTextView;//说明文字

    @BindView(R.id.close_time_tv_2)
    TextView closeTimeTv2;

    @BindView(R.id.close_btn_2)
    ImageView closeBtn2;

    @BindView(R.id.bottomAdContainer)
    LinearLayout bottomAdContainer;

    @BindView(R.id.watchAwardTv)
    TextView watchAwardTv; // 可操作按钮

    @BindView(R.id.watchAwardBadgeTv)
    TextView watchAwardBadgeTv;

    @BindView(R.id.extActionTv)
    TextView extActionTv;

    Activity hostActivity;
    private OnDialogCloseListener closeListener;
    OnVideoPlayActionListener videoPlayListener;

    String videoBadgeText;
    boolean isVideoBadgeAnim;

    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;
    private String bottomFLUnit;
    private String videoUnit;
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    private FullFLAdDialog fullFLAdDialog;

    private WeSdkManager.InterstitialLoader interstitialLoader;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * The default is 4000 ms before the close button appears.
     */
    private long closeCountDownTime = 4 * 1000L;
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;


    private GetGoldCoinsTwoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_two_layout, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public GetGoldCoinsTwoDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * Nothing happens for a null or finishing host, because a window cannot be added for a
     * finishing Activity. Reports from an earlier display are cleared, and hostActivity is stored
     * before any loader reads it.
     */
    public void displaySafely(Activity hostActivity) {
        if (null == hostActivity) {
            return;
        }

        if (hostActivity.isFinishing()) {
            return;
        }
        if (reportAdPoints !=null){
            reportAdPoints.clear();
        }

        this.hostActivity = hostActivity;

        // show() runs before the loads so the isShowing() checks in the ad callbacks pass when ads
        // arrive.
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
        // The balance is read on every display, so it matches the moment of showing.
        displayMyCoin();
    }

    /**
     * This only preloads. The interstitial is shown from the failure path of loadingInterstitial,
     * and only if it is ready by then.
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }


    /**
     * Unlike the video and close units, this unit is not gated by the "sp_show_ad_open_id"
     * preference.
     */
    public GetGoldCoinsTwoDialog setBottomFLAdUnit(String adUnit) {
        this.bottomFLUnit = adUnit;
        return this;
    }

    /**
     * 视频广告的事件监听
     */
    public GetGoldCoinsTwoDialog setVideoPlayListener(OnVideoPlayActionListener listener) {
        this.videoPlayListener = listener;
        return this;
    }

    /**
     * 关闭视图的事件监听
     */
    public GetGoldCoinsTwoDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * 视频广告
     *
     * @param formatString
     * @param strings
     */
    public GetGoldCoinsTwoDialog setVideoUnit(String adUnit, String formatString, Object... strings) {
        // When "sp_show_ad_open_id" is false, the unit is emptied and displaySafely loads no video
        // button, though the button text below is still set. Otherwise nextInt(100) decides: draws
        // 20 to 99 (about 80%) replace adUnit with the fixed unit, and only draws 0 to 19 keep the
        // caller's adUnit.
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            this.videoUnit = "";
        } else {
            if (new Random().nextInt(100) > 19) {
                this.videoUnit = "6eec2ad2-29a4-4a9f-beff-37d03ef553d3";
            } else {
                this.videoUnit = adUnit;
            }
        }
        // The plain formatted text is set first so the button still has text if the rich-text step
        // below throws.
        String result = String.format(formatString, strings);
        watchAwardTv.setText(result);

        try {
            // Each argument is matched by its String.valueOf text, so it is restyled only where
            // that exact text appears in the formatted result.
            String[] text = new String[strings == null ? 0 : strings.length];
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    text[i] = String.valueOf(strings[i]);
                }
            }
            watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(result, Color.parseColor("#943E00"), 1.4f, null, text));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }


    /**
     * 视频按钮
     *
     * @param title
     */
    public GetGoldCoinsTwoDialog setVideoTitle(String title, DialogInterface.OnClickListener listener) {
        // This replaces any earlier click handler, and an ad that loads later replaces it again.
        // The listener receives 0 as which. The badge appears here only if setVideoBadgeText was
        // called first.
        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, 0);
            }
        });

        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }

        return this;
    }


    /**
     * This only stores the text. It shows up when setVideoTitle runs or an ad reveals the button,
     * so call it before either.
     */
    public GetGoldCoinsTwoDialog setVideoBadgeText(String badge, boolean isAnimated) {
        this.videoBadgeText = badge;
        this.isVideoBadgeAnim = isAnimated;

        return this;
    }

    /**
     * 关闭时的全屏
     *
     * @param adUnit
     */
    public GetGoldCoinsTwoDialog setCloseFullFLUnit(String adUnit) {
        return setCloseFullFLUnit(adUnit, false);
    }

    /**
     * 关闭时的全屏或插屏广告
     *
     * @param adUnit
     */
    public GetGoldCoinsTwoDialog setCloseFullFLUnit(String adUnit, boolean isInterstitial) {
        // The preference gates both units. The flag picks which field is written and leaves the
        // other untouched, so two calls with different flags can set both, and displaySafely then
        // loads both.
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (isInterstitial) {
                this.closeInterstitialUnit = "";
            } else {
                closeFullFLUnit = "";
            }
        } else {
            if (isInterstitial) {
                this.closeInterstitialUnit = adUnit;
            } else {
                closeFullFLUnit = adUnit;
            }
        }

        return this;
    }


    /**
     * The title is shown in the left view alone.
     */
    public GetGoldCoinsTwoDialog setTitleText(String title) {
        award_coin_title_left_tv.setText(title);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    public GetGoldCoinsTwoDialog setTitleText(String formatString, Object... strings) {
        String result = String.format(formatString, strings);
        titleTextView.setText(result);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] text = new String[strings == null ? 0 : strings.length];
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    text[i] = String.valueOf(strings[i]);
                }
            }
            titleTextView.setText(RichTextUtil.changeSpanColorAndSize(result, Color.parseColor("#FFAE04"), 1.4f, null, text));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * @param title     前面文字
     * @param goldValue 金币
     */
    public GetGoldCoinsTwoDialog setTitleText(String title, int goldValue) {
        // For example, ("获得", 100) puts "获得" on the left and "100" in the centre, with the right
        // view shown beside them.
        titleTextView.setText(goldValue + "");
        award_coin_title_left_tv.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    public GetGoldCoinsTwoDialog setContentText(String formatString, Object... strings) {
        String result = String.format(formatString, strings);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(result);
        try {
            String[] text = new String[strings == null ? 0 : strings.length];
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    text[i] = String.valueOf(strings[i]);
                }
            }

            contentTextView.setText(RichTextUtil.changeSpanColorAndSize(result, Color.parseColor("#943E00"), 1.4f, null, text));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * The click listener receives the id of extActionTv as which.
     */
    public GetGoldCoinsTwoDialog setExtActionText(String extText, DialogInterface.OnClickListener clickListener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(extText);
        extActionTv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(this, extActionTv.getId());
            }
        });

        return this;
    }

    /**
     * The value is in milliseconds. A value of zero or less skips the countdown and leaves both
     * close views hidden.
     */
    public GetGoldCoinsTwoDialog setCloseCountDownTime(long closeCountDownTime) {
        this.closeCountDownTime = closeCountDownTime;
        return this;
    }

    @OnClick({R.id.close_btn_2})
    public void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn_2:
                closeDialog();
                break;
        }
    }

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
     * Asks the server for the "full_screen_video" list and walks it from index 0. A null reply,
     * missing data or an empty list shows nothing. On failure it prefers the preloaded close
     * interstitial if it is ready, then the close feed ad in a FullFLAdDialog if it is loaded, and
     * otherwise shows nothing.
     */
    private void loadingInterstitial() {
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean response) {
                super.onSuccess(response);
                if (response == null || response.data == null || response.data.adList == null) return;
                try {
                    if (response.data.adList.size() > 0) {
                        applyInterstitial(0, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                super.onFailed(code, errorMsg);
                if (!StringUtil.isEmpty(closeInterstitialUnit) && WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);

                    if (closeListener != null) {
                        closeListener.onDialogClosed();
                    }
                    return;
                } else if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
                    fullFLAdDialog = new FullFLAdDialog(context);
                    fullFLAdDialog.display(closeFullFLLoader);
                    fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    return;
                }
            }
        });

    }

    /**
     * This walks a waterfall over adList starting at index. Each entry is tried by platForm, and a
     * load error or an unknown platForm moves on to index + 1, stopping after the last entry.
     * Report stages are "1" before the request, "2" on load, "3" on show and "4" on click. It
     * returns quietly if hostActivity or context is null.
     */
    private void applyInterstitial(int index, UpdatRewaVideoBean response) {
        if (hostActivity == null || context == null) return;
        final ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "gift_add_dialog";
        reportAdPoint.ad_unit_name = "猜成语";
        reportAdPoint.format = response.data.adList.get(index).type;

        if ("taurusx".equals(response.data.adList.get(index).platForm)) {
            String taurusx_ad_id = response.data.adList.get(index).adId;
            // Only the last entry of the list has its id swapped. A draw of 0 to 29 (30%) uses the
            // first fixed id, 30 to 59 (30%) uses the second, and 60 to 99 (40%) keeps the server
            // id.
            if (index == response.data.adList.size() - 1) {
                int random = new Random().nextInt(100);
                if (random <= 29) {
                    taurusx_ad_id = "0ad83338-3662-4eb0-b501-21c7f88d3c31";
                } else if (random >= 30 && random <= 59) {
                    taurusx_ad_id = "a7a48161-2059-4ef3-9665-a22145c72968";
                }
            }
            reportAdPoint.ad_id = taurusx_ad_id;
            reportAdPoint.platform = response.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            // A copy is needed because taurusx_ad_id is reassigned above, and the anonymous
            // listener can only capture an effectively final variable.
            final String finalId = taurusx_ad_id;
            InterstitialAd interstitialAd = TaurusXAdLoader.getInterstitial(context, taurusx_ad_id);
            interstitialAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (index + 1 < response.data.adList.size()) {
                        applyInterstitial(index + 1, response);
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    TaurusXAdLoader.loadInterstitial(context, finalId);
                }
            });
            // A cached ad is shown at once. Otherwise only a load starts, and the listener above
            // just reports when it finishes.
            if (interstitialAd.isReady()) {
                interstitialAd.show(hostActivity);
            } else {
                TaurusXAdLoader.loadInterstitial(context, taurusx_ad_id);
            }
        } else if ("kl".equals(response.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            // The "kl" path uses a fixed unit and shows as soon as it loads. Stage "3" is reported
            // right after show() is called, not from a show callback.
            mobi.android.InterstitialAd.loadAd("20000127", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String unitId, InterstitialAdResponse adResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    adResponse.show();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onError(String unitId, String error) {
                    if (index + 1 < response.data.adList.size()) {
                        applyInterstitial(index + 1, response);
                    }
                }

                @Override
                public void onAdClosed(String unitId) {
                }

                @Override
                public void onAdClicked(String unitId) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }
            });
        } else {
            if (index + 1 < response.data.adList.size()) {
                applyInterstitial(index + 1, response);
            }
        }
    }

    /**
     * With a close listener, the listener runs before dismiss while the bound views are still set,
     * and no interstitial is requested. Without one, the interstitial request starts first, and
     * its results arrive after the dialog is gone, using the retained hostActivity and context.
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
     * The container appears only once the feed is ready, then grows vertically over 300 ms. The
     * preference decides only whether bottom_img_bg shows. The wrapper and countdown show whatever
     * the load result, and isClick false means initCloseView attaches no handler to close_btn_2.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN, 52);
        bottomAdLoader.observerComplete(ready -> {
            if (ready && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                    bottomAdLoader.show(bottomAdContainer);
                    bottom_img_bg.setVisibility(View.GONE);
                } else {
                    bottomAdLoader.show(bottomAdContainer);
                    bottom_img_bg.setVisibility(View.VISIBLE);
                }
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0.0F, 1.0F).setDuration(300).start();

            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv2, closeBtn2, false);

    }

    /**
     * Returns false when the container is null, or when the wrapper, time text or button is
     * missing, or when the wrapper is GONE. Otherwise it starts the countdown with click handling.
     */
    private boolean initAdClose(ViewGroup ruleAdContainer) {
        if (ruleAdContainer == null) {
            return false;
        }
        RelativeLayout adWrapper = ruleAdContainer.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = ruleAdContainer.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = ruleAdContainer.findViewById(R.id.count_down_btn);

        if (adWrapper == null || adWrapper.getVisibility() == View.GONE || closeTimeTv == null || closeBtn == null) {
            return false;
        }

        adWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv, closeBtn, true);
        return true;
    }

    /**
     * Both views are hidden first, so a countdown of zero or less leaves neither the number nor
     * the button visible. The timer is never cancelled. onTick writes only while the dialog is
     * showing, but onFinish still runs after dismiss and acts on the views captured here.
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean isClick) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);

        if (closeCountDownTime > 0) {
            closeTimeTv.setVisibility(View.VISIBLE);

            CountDownTimer timer = new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isShowing()) {
                        // Integer division floors, so 3999 ms left shows 3. A 4000 ms countdown
                        // therefore starts at 3 once any time has passed.
                        long showSeconds = millisUntilFinished / 1000;
                        closeTimeTv.setText(String.valueOf(showSeconds));
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        closeTimeTv.setVisibility(View.GONE);
                        closeBtn.setVisibility(View.VISIBLE);
                        if (isClick) {
                            initCloseIView(closeBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.start();
        }
    }

    /**
     * The close button always calls closeDialog when tapped, but it may start out unclickable. The
     * remote rate is a fraction scaled to percent and compared with a draw from 0 to 99. A rate of
     * 0.3 gives 30.0, so draws 0 through 29 (30% of displays) disable the button, and a rate of
     * 1.0 always disables it. Only a click on the bottom feed ad turns it back on. If
     * bottomAdLoader is null, nothing re-enables it.
     */
    private void initCloseIView(ImageView closeButton) {
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> {
                closeDialog();
            });
            // 按配置的比例让关闭按钮暂不可点, 点击底部广告后恢复
            float checkinBtnMisClickRate = RemoteConfigManager.get().getSubTaskExitFeedListDCRate() * 100;
            if (checkinBtnMisClickRate > new Random().nextInt(100)) {
                closeButton.setClickable(false);
            }

            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if (closeButton != null) {
                        closeButton.setClickable(true);
                    }
                });
            }

        }
    }

    /**
     * Any non-null event reveals test_btn_view. Each new event replaces the click handler, so the
     * last message received is the one downloaded.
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
     * The file name is the last path segment, with ".apk" appended unless the segment already
     * contains "apk" anywhere. "a/b/game" gives "game.apk", "a/b/" gives "b" plus ".apk" because
     * split drops trailing empty parts, and "" gives ".apk". Nothing is downloaded unless context
     * is an Activity.
     */
    private void DownloadListener(String s) {
        String[] spurl = s.split("/");
        String spurl1 = spurl[spurl.length - 1];
        if (!spurl1.contains("apk")) {
            spurl1 = spurl1 + ".apk";
        }
        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(s)
                    .setFileName(spurl1)
                    .setNotificationTitle(s)
                    .overlayDownload()
                    .start();
        }
    }

    /**
     * This is the reward-video waterfall, with the same index rules and report stages as
     * applyInterstitial. On success each platform reveals watchAwardTv and replaces its click
     * handler so a tap plays that entry. Closing the video hides the badge and the button and
     * calls onVideoPlayClosed.
     */
    final void applyAdvertising(int index, UpdatRewaVideoBean response) {
        if (hostActivity == null || context == null) return;
        final ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "gift_add_dialog";
        reportAdPoint.ad_unit_name = "猜成语";
        reportAdPoint.format = response.data.adList.get(index).type;
        if ("taurusx".equals(response.data.adList.get(index).platForm)) {
            String taurusx_ad_id = response.data.adList.get(index).adId;
            // Only on the last entry: a draw of 0 to 29 (30%) takes the remote-config global unit,
            // 30 to 59 (30%) the fixed unit, and 60 to 99 (40%) keeps the server id.
            if (index == response.data.adList.size() - 1) {
                int random = new Random().nextInt(100);
                if (random <= 29) {
                    taurusx_ad_id = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (random >= 30 && random <= 59) {
                    taurusx_ad_id = "833acd7e-bd12-453d-ab38-57d7571a9e6f";
                }
            }
            reportAdPoint.ad_id = taurusx_ad_id;
            reportAdPoint.platform = response.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(taurusx_ad_id);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    // The button grows in only while the dialog shows and only if it is not yet
                    // visible, so a later entry does not animate it again. onVideoPlayStarted
                    // fires here, at load, before any playback.
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            //设置动画持续时间
                            scaleAnimation.setDuration(500);
                            watchAwardTv.startAnimation(scaleAnimation);

                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoPlayStarted(GetGoldCoinsTwoDialog.this);
                            }

                            if (!StringUtil.isEmpty(videoBadgeText)) {
                                displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                            }
                        }
                        // After dismiss, isShowing() is false, so the view above is not touched.
                        // This null check covers the field that unbind clears.
                        if (watchAwardTv != null) {
                            watchAwardTv.setOnClickListener(view -> {
                                        // The cast requires the constructor context to be an
                                        // Activity. Any other context fails when the button is
                                        // tapped, and a tap before the ad is ready does nothing.
                                        if (mRewardedVideoAd.isReady())
                                            mRewardedVideoAd.show((Activity) context);
                                    }
                            );
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    if (index + 1 < response.data.adList.size()) {
                        applyAdvertising(index + 1, response);
                    }
                }


                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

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
                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsTwoDialog.this);
                    }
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
            });
            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(response.data.adList.get(index).platForm)) {
            // The "cs" path has no preload. The button is revealed immediately and the video is
            // requested on tap, which is when stage "1" is reported. A failure hides the button
            // and tries the next entry, which may reveal it again.
            if (isShowing()) {
                if (watchAwardTv.getVisibility() != View.VISIBLE) {
                    watchAwardTv.setVisibility(View.VISIBLE);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    //设置动画持续时间
                    scaleAnimation.setDuration(500);
                    watchAwardTv.startAnimation(scaleAnimation);

                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                }
            }
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayStarted(GetGoldCoinsTwoDialog.this);
            }
            if (watchAwardTv != null) {
                watchAwardTv.setOnClickListener(view -> {
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                            new VideoConfig.Builder()
                                    .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)    //视频播放的方向
                                    .setVideoType(VideoConfig.VIDEO_CPC)//视频类型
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
                                            if (watchAwardBadgeTv != null) {
                                                watchAwardBadgeTv.setVisibility(View.GONE);
                                                watchAwardBadgeTv.clearAnimation();
                                            }
                                            if (watchAwardTv != null) {
                                                watchAwardTv.setVisibility(View.GONE);
                                            }

                                            if (videoPlayListener != null) {
                                                videoPlayListener.onVideoPlayClosed(GetGoldCoinsTwoDialog.this);
                                            }
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            Log.d(TAG, "onAdClicked() called");
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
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
                                            if (index + 1 < response.data.adList.size()) {
                                                applyAdvertising(index + 1, response);
                                            }
                                        }

                                        @Override
                                        public void onDownloadStatus(int downloadStatus) {
                                            super.onDownloadStatus(downloadStatus);
                                            Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + downloadStatus + "]");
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

                                        @Override
                                        public void onAdLoadOver() {
                                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                                        }
                                    })                            //视频回调
                                    .build()
                                    .startVideoView(hostActivity);
                        }
                );
            }
        } else if ("kl".equals(response.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            // The "kl" path uses a fixed unit. The load callback only reveals the button, and the
            // tap handler is replaced right away, so a tap before loading finishes does nothing
            // because isReady is false.
            RewardAd.loadAd("20000198", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String s, RewardAdResponse rewardAdResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (isShowing()) {
                        if (watchAwardTv.getVisibility() != View.VISIBLE) {
                            watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            //设置动画持续时间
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
                    if (index + 1 < response.data.adList.size()) {
                        applyAdvertising(index + 1, response);
                    }
                }
            });
            if (watchAwardTv != null) {
                watchAwardTv.setOnClickListener(view -> {
                            if (RewardAd.isReady("20000198"))
                                RewardAd.show("20000198", new RewardAdShowListener() {
                                    @Override
                                    public void onADShow(String s) {
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                    }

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
                                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsTwoDialog.this);
                                        }
                                    }

                                    @Override
                                    public void onADClick(String s) {
                                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                    }
                                });
                        }
                );
            }
        } else if ("jx".equals(response.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            // The "jx" path loads against hostActivity. Both a failed load result and a playback
            // error move to the next entry. onVideoPlay reports stage "3" for any playStatus.
            MultipleStarAdvertising.loadRewardVideoAdvertising(hostActivity, "200697559948", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean b, String s) {
                    if (b) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                //设置动画持续时间
                                scaleAnimation.setDuration(500);
                                watchAwardTv.startAnimation(scaleAnimation);

                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }
                            }
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoPlayStarted(GetGoldCoinsTwoDialog.this);
                            }
                            if (watchAwardTv != null) {
                                watchAwardTv.setOnClickListener(view -> {
                                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                                            MultipleStarAdvertising.playRewardVideoAds(hostActivity, "200697559948", new VideoAdsListener() {
                                                @Override
                                                public void onVideoPlay(int playStatus) {
                                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                                                }

                                                @Override
                                                public void onVideoFinish() {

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
                                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsTwoDialog.this);
                                                    }
                                                }

                                                @Override
                                                public void onGetVideoError(String s) {
                                                    if (index + 1 < response.data.adList.size()) {
                                                        applyAdvertising(index + 1, response);
                                                    }
                                                }

                                                @Override
                                                public void onVideoAdClick(boolean b) {
                                                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                                                }

                                                @Override
                                                public void onVideoAdClose(boolean b, boolean b1, boolean b2) {

                                                }

                                                @Override
                                                public void onVideoAdOpen() {

                                                }

                                                @Override
                                                public void onVideoAdOpenThread(String s) {

                                                }
                                            });
                                        }
                                );
                            }
                        }
                    } else {
                        if (index + 1 < response.data.adList.size()) {
                            applyAdvertising(index + 1, response);
                        }
                    }
                }
            });
        } else {
            if (index + 1 < response.data.adList.size()) {
                applyAdvertising(index + 1, response);
            }
        }
    }

    private void showRewarVideo(UpdatRewaVideoBean response) {
        applyAdvertising(0, response);
    }

    /**
     * Asks the server for the "jili_video" list. A successful reply with a non-empty list goes
     * into the waterfall, and a null reply, missing data or an empty list shows nothing. On
     * failure, the button falls back to RewardVideoManager with
     * videoUnit.
     */
    private void loadingLocal() {
        RestManager.get().updatRewaVideoData(context, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean response) {
                super.onSuccess(response);
                if (response == null || response.data == null || response.data.adList == null || response.data.adList.isEmpty()) return;
                showRewarVideo(response);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                super.onFailed(code, errorMsg);
                // The app context keeps this load independent of the host Activity. This is the
                // only path that calls onVideoReady.
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                //设置动画持续时间
                                scaleAnimation.setDuration(500);
                                watchAwardTv.startAnimation(scaleAnimation);

                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }
                            }
                        }
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoReady(GetGoldCoinsTwoDialog.this);
                        }
                    }

                    @Override
                    public void onLoaded() {

                    }
                });
                // The click handler is attached before the video is ready. A tap before then shows
                // the toast.
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean dis = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onShow() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsTwoDialog.this);
                                    }
                                }

                                @Override
                                public void onClick() {
                                    super.onClick();

                                }

                                @Override
                                public void onClose() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsTwoDialog.this);
                                    }
                                }
                            });
                            // A reload is requested after every tap, whether or not a video was
                            // shown, so the next tap has one waiting.
                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!dis) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }
                        }
                    });
                }
            }
        });
    }


    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            loadingLocal();
        }
    }

    /**
     * The close feed uses hostActivity and a layout chosen by a remote-config rate. It is only
     * ever shown from the failure path of loadingInterstitial.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit, WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()), feedListAdScene, 19);
        }
    }

    /**
     * Each animated call creates a new animation and overwrites watchAwardBadgeAnim, so dismiss
     * cancels only the most recent one. The badge pulses from 1.0 to 1.3 over 300 ms and back,
     * forever. The pivot is RELATIVE_TO_SELF at 0.5f, 0.5f, so it pulses from the centre like the
     * animations elsewhere.
     */
    final void displayVideoBadge(String badgeText, boolean isAnimated) {
        watchAwardBadgeTv.setText(badgeText);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (isAnimated) {
            watchAwardBadgeAnim = new ScaleAnimation(1f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    /**
     * 10000 coins make 1元. For example, 12345 coins become 1.2345, printed as "1.23元".
     * String.format uses the default locale, so some locales print a comma as the decimal
     * separator.
     */
    private void displayMyCoin() {

        int coinCount = UserPersist.getCoinBalance();
        coinNumberTv.setText(coinCount + "");
        String cashString = String.format("%.2f元", coinCount / 10000F);
        cashNumberTv.setText(cashString);


    }

    /**
     * The default method is empty, so override only what is needed. It is called from closeDialog
     * before dismiss, and after the close interstitial is shown.
     */
    public static abstract class OnDialogCloseListener {

        public void onDialogClosed() {

        }

    }


    /**
     * onVideoReady fires only on the RewardVideoManager fallback. onVideoPlayStarted fires at ad
     * load on the server paths and at actual show on the fallback.
     */
    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsTwoDialog dialog) {
        }

        public void onVideoPlayStarted(GetGoldCoinsTwoDialog dialog) {
        }

        public void onVideoPlayClosed(GetGoldCoinsTwoDialog dialog) {
        }
    }

}
