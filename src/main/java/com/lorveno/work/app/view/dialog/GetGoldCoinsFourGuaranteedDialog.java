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
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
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
 * 获得金币弹框 (四倍保底策略)
 */
public class GetGoldCoinsFourGuaranteedDialog extends BaseDialog {
    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    @BindView(R.id.iv_bottom_img_bg)
    RelativeLayout bottom_img_bg;
    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;
    @BindView(R.id.title_tv)
    TextView titleTextView;
    @BindView(R.id.content_tv)
    TextView contentTextView;
    @BindView(R.id.watch_award_tv)
    TextView watchAwardTv;
    @BindView(R.id.watch_award_badge_tv)
    TextView watchAwardBadgeTv;
    @BindView(R.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;
    @BindView(R.id.ext_action_tv)
    TextView extActionTv;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;
    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    private static final String TAG = "GetGoldCoinsFourGuarant";
    private Context context;
    private Unbinder bind;
    private Activity hostActivity;

    private RotateAnimation headerCoinAnim;
    private ScaleAnimation watchAwardBadgeAnim;

    private OnVideoPlayActionListener videoPlayListener;
    private OnDialogCloseListener closeListener;

    private AdPlatform platform;
    private UpdatRewaVideoBean updatRewaVideoBean;
    private String id_2;

    private int adIndex;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private WeSdkManager.InterstitialLoader interstitialLoader;

    private String bottomFLUnit;
    private String videoUnit;
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;
    private String closeFullFLUnit;
    private String closeInterstitialUnit;


    private FullFLAdDialog fullFLAdDialog;

    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    private boolean showReowrdAd = false;
    private long closeCountDownTime = 4000;
    private boolean showAd = false;

    private GetGoldCoinsFourGuaranteedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);

        setContentView(view);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public GetGoldCoinsFourGuaranteedDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }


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
        hostActivity = activity;
        //加载插屏广告
        loadingInterstitial();


        show();

        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        } else {
            rlBottomWrapper.setVisibility(View.VISIBLE);
            initCloseView(closeTimeTv2, closeBtn2, false);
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


    public GetGoldCoinsFourGuaranteedDialog setBottomFLAdUnit(String adUnit) {
        this.bottomFLUnit = adUnit;
        return this;
    }

    public GetGoldCoinsFourGuaranteedDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        return this;
    }

    public GetGoldCoinsFourGuaranteedDialog setOnCloseListener(OnDialogCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }


    public GetGoldCoinsFourGuaranteedDialog setVideoUnit(String videoUnit, String text, Object... args) {
        boolean boolean$ = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (!boolean$) {
            videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
        } else {
            int nextInt = new Random().nextInt(100);
            if (nextInt > 19) {
                videoUnit = "9e6c0f42-3141-4557-a066-9a4479aef85a";
            }
        }
        this.videoUnit = videoUnit;

        text = String.format(text, args);
        watchAwardTv.setText(text);
        try {
            String[] tempStrings;
            if (args == null) {
                tempStrings = new String[0];
            } else {
                tempStrings = new String[args.length];
            }
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    tempStrings[i] = String.valueOf(args[i]);
                }
            }

            watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#943E00"), 1.4f, null, tempStrings));
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        return this;
    }


    public GetGoldCoinsFourGuaranteedDialog setVideoTitle(String title, final DialogInterface.OnClickListener clickListener) {
        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(this, 0);
            }
        });

        if (!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
        }
        return this;
    }


    public GetGoldCoinsFourGuaranteedDialog setVideoBadgeText(String text, boolean anim) {
        this.videoBadgeText = text;
        this.isVideoBadgeAnim = anim;
        return this;
    }


    public GetGoldCoinsFourGuaranteedDialog setCloseFullFLUnit(String adUnit) {
        return setCloseFullFLUnit(adUnit, false);
    }


    public GetGoldCoinsFourGuaranteedDialog setCloseFullFLUnit(String adUnit, boolean interstitial) {
        boolean boolean$ = SPUtil.getBoolean("sp_show_ad_open_id", false);
        if (!boolean$) {
            if (interstitial) {
                this.closeInterstitialUnit = "";
            } else {
                this.closeFullFLUnit = "";
            }
        } else {
            if (interstitial) {
                this.closeInterstitialUnit = adUnit;
            } else {
                int nextInt = new Random().nextInt(100);
                if (nextInt > 19) {
                    this.closeFullFLUnit = "e2bf3acc-9f75-4fb5-9f0b-ddbc1d126ed8";
                } else {
                    this.closeFullFLUnit = adUnit;
                }
            }
        }
        return this;
    }

    public GetGoldCoinsFourGuaranteedDialog setTitleText(String text) {
        award_coin_title_left_tv.setText(text);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    public GetGoldCoinsFourGuaranteedDialog setTitleText(String text, Object... args) {
        text = String.format(text, args);
        titleTextView.setText(text);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] tempStrings;
            if (args == null) {
                tempStrings = new String[0];
            } else {
                tempStrings = new String[args.length];
            }
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    tempStrings[i] = String.valueOf(args[i]);
                }
            }

            titleTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#FFAE04"), 1.4f, null, tempStrings));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return this;
    }


    public GetGoldCoinsFourGuaranteedDialog setTitleText(String content, int title) {
        titleTextView.setText(title + "");
        award_coin_title_left_tv.setText(content);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);

        return this;
    }

    public GetGoldCoinsFourGuaranteedDialog setContentText(String text, Object... args) {
        text = String.format(text, args);
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(text);
        try {
            String[] tempStrings;
            if (args == null) {
                tempStrings = new String[0];
            } else {
                tempStrings = new String[args.length];
            }
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    tempStrings[i] = String.valueOf(args[i]);
                }
            }

            contentTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#943E00"), 1.4f, null, tempStrings));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return this;
    }


    public GetGoldCoinsFourGuaranteedDialog setExtActionText(String text, final DialogInterface.OnClickListener clickListener) {
        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(text);
        extActionTv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(this, extActionTv.getId());
            }
        });

        return this;
    }


    public GetGoldCoinsFourGuaranteedDialog setCloseCountDownTime(final long closeCountDownTime) {
        this.closeCountDownTime = closeCountDownTime;
        return this;
    }


    @OnClick({R.id.count_down_btn})
    public void ViewClick(View view) {
        if (view.getId() == R.id.count_down_btn) {
            closeDialog();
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

    /******************************************************************
     *
     *  加载插屏广告
     *
     ******************************************************************/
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
                //请求插屏广告
                try {
                    if (updatRewaVideoBean.data.adList.size() > 0) {
                        applyInterstitial(0, updatRewaVideoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                        return;
                    }
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                    return;
                }

                if ("caa80b11-2613-4d73-a6e2-bc169fc6c917".equals(closeFullFLUnit)) {
                    WeSdkManager.get().loadInterstitial((Activity) context, closeFullFLUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
                } else {
                    if (closeFullFLLoader == null || !closeFullFLLoader.isReady()) {
                        return;
                    }
                    fullFLAdDialog = new FullFLAdDialog(GetGoldCoinsFourGuaranteedDialog.this.context);
                    fullFLAdDialog.display(closeFullFLLoader);
                    fullFLAdDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
                }

            }
        });
    }

    /******************************************************************
     *
     * 对单个广告进行请求，失败时轮询下一个
     *
     ******************************************************************/
    private void applyInterstitial(int indexAd, UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity == null || context == null) {
            return;
        }

        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_repair_clock";
        reportAdPoint.ad_unit_name = "补卡";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(indexAd).type;
        String platform = updatRewaVideoBean.data.adList.get(indexAd).platForm;
        if ("taurusx".equals(platform)) {

            id_2 = updatRewaVideoBean.data.adList.get(indexAd).adId;

            reportAdPoint.ad_id = id_2;
            reportAdPoint.platform = updatRewaVideoBean.data.adList.get(indexAd).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            InterstitialAd mInterstitialAd = TaurusXAdLoader.getInterstitial(context, id_2);

            String finalId = id_2;
            mInterstitialAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (showAd) {
                        mInterstitialAd.show(hostActivity);
                    }
                    showAd = false;
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    int index = indexAd + 1;
                    if (index < updatRewaVideoBean.data.adList.size()) {
                        applyInterstitial(index, updatRewaVideoBean);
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
            mInterstitialAd.loadAd();
        } else if ("kl".equals(platform)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            mobi.android.InterstitialAd.loadAd("20000127", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String s, InterstitialAdResponse interstitialAdResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);

                    interstitialAdResponse.show();

                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);

                }

                @Override
                public void onError(String s, String s1) {
                    int index = indexAd + 1;
                    if (index < updatRewaVideoBean.data.adList.size()) {
                        applyInterstitial(index, updatRewaVideoBean);
                    }
                }

                @Override
                public void onAdClicked(String s) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                @Override
                public void onAdClosed(String s) {

                }
            });
        } else {
            int index = indexAd + 1;
            if (index < updatRewaVideoBean.data.adList.size()) {
                applyInterstitial(index, updatRewaVideoBean);
            }
        }
    }

    private void closeDialog() {
        if (closeListener != null) {
            closeListener.onDialogClosed();
            this.dismiss();
            return;
        }

        if (ABFunctionUtils.isShowAdOpen()) {
            // 判断对应的广告位是否有广告对象
            if (TaurusXAdLoader.isInterstitialReady(id_2)) {
                // 广告对象存在，展示广告
                TaurusXAdLoader.showInterstitial(hostActivity, id_2);
                showAd = false;
            } else {
                TaurusXAdLoader.loadInterstitial(hostActivity, id_2);
                showAd = true;
            }
        }
        this.dismiss();
    }

    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN, 52);
        bottomAdLoader.observerComplete(success -> {
            if (success && bottomAdContainer != null) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0.f, 1.f).setDuration(300).start();
            }
        });

        rlBottomWrapper.setVisibility(View.VISIBLE);

        initCloseView(closeTimeTv2, closeBtn2, false);

    }

    private boolean initAdClose(ViewGroup rootView) {
        if (rootView == null) {
            return false;
        }
        RelativeLayout rlAdWrapper = rootView.findViewById(R.id.rlAdWrapper);
        TextView countDownTimeTv = rootView.findViewById(R.id.count_down_time_tv);
        ImageView countDownBtn = rootView.findViewById(R.id.count_down_btn);
        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE || countDownTimeTv == null || countDownBtn == null) {
            return false;
        }

        rlAdWrapper.setVisibility(View.VISIBLE);

        initCloseView(countDownTimeTv, countDownBtn, true);
        return true;
    }

    private void initCloseView(final TextView countDownTimeTv, final ImageView countDownBtn, final boolean click) {


        countDownTimeTv.setVisibility(View.GONE);
        countDownBtn.setVisibility(View.GONE);


        if (closeCountDownTime > 0) {
            countDownTimeTv.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isShowing()) {
                        long leftSecond = millisUntilFinished / 1000;

                        countDownTimeTv.setText(String.valueOf(leftSecond));
                    }
                }

                @Override
                public void onFinish() {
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
        } else {
            countDownBtn.setVisibility(View.VISIBLE);
            if (click) {
                initCloseIView(countDownBtn);
            }
        }
    }

    private void initCloseIView(ImageView closeBtn) {
        if (closeBtn == null) {
            return;
        }

        closeBtn.setOnClickListener(v -> {
            closeDialog();
        });

        if (RemoteConfigManager.get().getSubTaskExitFeedListDCRate() * 100 > new Random().nextInt(100)) {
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

    private void DownloadListener(String downloadUrl) {
        String[] splitUrl = downloadUrl.split("/");
        String fileName = splitUrl[splitUrl.length - 1];
        if (!fileName.contains("apk")) fileName = fileName + ".apk";

        if (context instanceof Activity) {
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(downloadUrl)
                    .setFileName(fileName)
                    .setNotificationTitle(downloadUrl)
                    .overlayDownload()
                    .start();
        }
    }


    private void applyAdvertising(int indexAd, UpdatRewaVideoBean updatRewaVideoBean) {
        if (hostActivity == null || context == null) {
            return;
        }

        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_repair_clock";
        reportAdPoint.ad_unit_name = "补卡";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(indexAd).type;
        reportAdPoint.ad_id = updatRewaVideoBean.data.adList.get(indexAd).adId;
        reportAdPoint.platform = updatRewaVideoBean.data.adList.get(indexAd).childPlatform;
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd((Activity) context, updatRewaVideoBean.data.adList.get(indexAd), reportAdPoint, multipleRewardedAdListener);
        if (!platform.loaded) {
            int index = indexAd + 1;
            adIndex = index;
            if (index < this.updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(index, this.updatRewaVideoBean);
            }
        }
    }

    /******************************************************************
     *
     * 视频广告回调
     *
     ******************************************************************/
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            if (isShowing()) {
                if (watchAwardTv.getVisibility() != View.VISIBLE) {
                    watchAwardTv.setVisibility(View.VISIBLE);
                    ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    watchAwardTv.startAnimation(animation);

                    if (!StringUtil.isEmpty(videoBadgeText)) {
                        displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                    }
                }
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlayStarted(GetGoldCoinsFourGuaranteedDialog.this);
                }

                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(view -> {
                        if (platform != null) {
                            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                                showReowrdAd = false;

                            } else {
                                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                                showReowrdAd = true;
                                ToastUtil.show("正在加载广告，请稍后");
                            }
                        }
                    });
                }

                if (showReowrdAd) {
                    if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                        MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                    }
                }
                showReowrdAd = false;
            }
        }

        @Override
        public void onAdShow(String adplatform) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClick(String adplatform) {

        }


        @Override
        public void onAdClose(String adplatform, String adClose) {
            if (watchAwardBadgeTv != null) {
                watchAwardBadgeTv.setVisibility(View.GONE);
                watchAwardBadgeTv.clearAnimation();
            }

            if (watchAwardTv != null) {
                watchAwardTv.setVisibility(View.GONE);
            }
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog.this);
            }
        }

        @Override
        public void onAdError(String error) {
            adIndex = adIndex + 1;
            if (adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean);
            }
        }

        @Override
        public void onAdFinish(String awardName, String awardAmount, String step) {


        }
    };


    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            loadingLocal();

        }
    }

    /******************************************************************
     *
     * 视频广告调用
     *
     ******************************************************************/
    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        if (updatRewaVideoBean == null) {
            return;
        }
        if (updatRewaVideoBean.data == null) {
            return;
        }
        if (updatRewaVideoBean.data.adList == null) {
            return;
        }
        if (updatRewaVideoBean.data.adList.size() > 0) {
            this.updatRewaVideoBean = updatRewaVideoBean;
            adIndex = 0;
            applyAdvertising(adIndex, updatRewaVideoBean);
        }
    }

    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;

    //加载自定义广告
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
            public void onFailed(int errorCode, String message) {

                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onReady() {
                        if (isShowing()) {
                            if (watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f,
                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                animation.setDuration(500);
                                watchAwardTv.startAnimation(animation);

                                if (!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
                                }
                            }
                        }

                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoReady(GetGoldCoinsFourGuaranteedDialog.this);
                        }
                    }
                });

                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                            boolean ready = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onShow() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayStarted(GetGoldCoinsFourGuaranteedDialog.this);
                                    }
                                }

                                @Override
                                public void onClick() {
                                    super.onClick();

                                }

                                @Override
                                public void onClose() {
                                    if (videoPlayListener != null) {
                                        videoPlayListener.onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog.this);
                                    }
                                }
                            });

                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!ready) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }
                        }
                    });
                }


            }
        });
    }

    /******************************************************************
     *
     * 间插广告调用
     *
     ******************************************************************/
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(hostActivity, closeInterstitialUnit);
    }

    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit, WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()), feedListAdScene, 19);
        }
    }


    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    private void displayVideoBadge(String badgeText, boolean anim) {
        watchAwardBadgeTv.setText(badgeText);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (anim) {
            watchAwardBadgeAnim = new ScaleAnimation(
                    1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            );
            watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }

    private void displayMyCoin() {
        int coinBalance = UserPersist.getCoinBalance();
        coinNumberTv.setText(coinBalance + "");

        float cashValue = (float) coinBalance / 10000.0f;
        String tempStr = String.format("%.2f元", cashValue);

        cashNumberTv.setText(tempStr);
    }

    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsFourGuaranteedDialog dlg) {
        }

        public void onVideoPlayStarted(GetGoldCoinsFourGuaranteedDialog dlg) {
        }

        public void onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog dlg) {
        }
    }


    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }

}
