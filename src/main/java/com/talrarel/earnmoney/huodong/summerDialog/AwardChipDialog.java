/*
 * Shows the award popup for an activity draw: one chip of an award, or a coin amount when the
 * award id carries a "_coin" suffix, with a bottom feed ad and a close button that appears only
 * after a countdown. Construction stores the arguments, binds the views, reads the ad unit ids
 * from the ActivitysInfo, preloads a reward video and an interstitial, and fills in the chip
 * details. showDialog then shows the window and loads the bottom ad. A tap on the confirm area
 * grants the award once, guarded by mClickGetBtn, and on every tap starts a reward-video waterfall
 * fetched from the server. The ad close callbacks report a watch event and then dismiss the
 * dialog.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velbevik.advertising.sdk.MultipleStarAdvertising;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.activitySecond.activity.Activity1019_24;
import com.talrarel.earnmoney.huodong.bean.ActivityBean;
import com.talrarel.earnmoney.huodong.lottery.config.ActivityTaskConfig;
import com.talrarel.earnmoney.huodong.lottery.config.AwardConfig;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.huodong.lottery.config.db.AwardsRecordDaoHelper;
import com.talrarel.earnmoney.manager.AdReportManager;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.GlideUtils;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.ad.feedlist.Feed;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.taurusx.ads.core.api.model.Network;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.view.dialog.FullFLAdDialog;
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.android.RewardAd;

/**
 * Full-screen, non-cancelable dialog. Its view fields become null once dismiss() unbinds them, so
 * any late callback has to check them before use.
 */
public class AwardChipDialog extends Dialog {
    private static final String TAG = "AwardChipDialog";

    @BindView(R.id.ad_container)
    RelativeLayout adContainer;

    @BindView(R.id.chip_container_group)
    Group chipContainerGroup;
    @BindView(R.id.chip_iv)
    ImageView chipIv;
    @BindView(R.id.chip_count_tv)
    TextView chipCountTv;
    @BindView(R.id.chip_name_tv)
    TextView chipNameTv;
    @BindView(R.id.video_iv)
    ImageView videoIv;
    @BindView(R.id.sure_btn)
    TextView sureBtn;
    @BindView(R.id.chip_header_iv)
    ImageView chipHeaderIv;
    @BindView(R.id.sure_layout)
    LinearLayout sureLayout;
    @BindView(R.id.dialog_layout)
    ConstraintLayout dialog_layout;

    /**
     * Award key. A "_coin" suffix marks a coin award, and the part before it must parse as an int,
     * for example "500_coin" gives 500. Any other value is looked up in the activity's award list.
     */
    private String mAwardId;
    /**
     * Day index of the draw. A stored per-day count is read only for days 1 to 5; any other day
     * uses a count of 0.
     */
    private int mCurrentDay;
    /**
     * Reward, feed, interstitial and close-feed unit ids. updateView fills these from
     * mActivitysInfo.ads, so nothing may read them before it has run.
     */
    private String adRewardUnit;
    private String adFeedListUnit;
    private FullFLAdDialog fullFLAdDialog;
    private String adIntersititialUnit;
    private Context context;
    /**
     * ButterKnife binding. dismiss() sets it to null after unbinding, so a later dismiss() does
     * not unbind twice.
     */
    Unbinder bind;
    /**
     * Set only by create(), after the constructor has finished. applyAdvertising returns at once
     * while it is null.
     */
    private Activity hostActivity;
    /**
     * Set only when the bottom feed was not ready in the cache. initCloseIView hooks its click
     * observer to make the close button clickable again.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private String closeFullFLUnit;
    /**
     * Delay in milliseconds before the close button of the bottom ad appears. A value of 0 or less
     * hides both the countdown and the button.
     */
    private long closeCountDownTime = 3 * 1000;
    private ActivitysInfo mActivitysInfo;
    private WeSdkManager.InterstitialLoader interstitialLoader;
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHIP_CLOSE;
    /**
     * One list shared by every ReportUtil.reportAd call, so all stages of an ad request go through
     * the same collection.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * Set on the first confirm tap so the award is granted only once. doGetCoinTask clears it on
     * failure, which lets the user tap again to retry.
     */
    private boolean mClickGetBtn;


    @BindView(R.id.title_view)
    View titleView;

    /**
     * The fields must be assigned before initView, because updateView reads mActivitysInfo and
     * setChipInfo reads mAwardId.
     */
    public AwardChipDialog(@NonNull Context context, int themeResId, int currentDay, String awardId, ActivitysInfo activitysInfo) {
        super(context, themeResId);
        this.context = context;
        mAwardId = awardId;
        mActivitysInfo = activitysInfo;
        mCurrentDay = currentDay;

        initView(context);
    }

    /**
     * hostActivity is assigned after the constructor returns, so it is still null while initView
     * runs. Only the reward-video waterfall reads it later.
     */
    public static AwardChipDialog create(Activity hostActivity, int currentDay, String awardId, ActivitysInfo activitysInfo) {
        AwardChipDialog awardClipDialog = new AwardChipDialog(hostActivity, currentDay, awardId, activitysInfo);
        awardClipDialog.hostActivity = hostActivity;
        awardClipDialog.mAwardId = awardId;
        return awardClipDialog;
    }

    /**
     * A theme id of 0 makes Dialog use the context's default dialog theme.
     */
    public AwardChipDialog(@NonNull Context context, int currentDay, String awardId, ActivitysInfo activitysInfo) {
        this(context, 0, currentDay, awardId, activitysInfo);

    }

    /**
     * The order matters. The views are bound before setChipInfo writes into them, and updateView
     * must fill the unit ids before the preloads and the closeFullFLUnit check read them.
     */
    private void initView(Context context) {
        View rootView = View.inflate(context, getLayoutId(), null);
        bind = ButterKnife.bind(this, rootView);
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        setContentView(rootView);
        updateView();
        // A transparent window background and a MATCH_PARENT layout let the layout draw its own
        // full-screen backdrop. A touch outside the content does not close the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        preLoadRewardVideo(context);

        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            loadCloseFullFLAd();
        }
        setChipInfo();
    }

    private void updateView() {
        adRewardUnit = mActivitysInfo.ads.getRewardVideoAds();
        adFeedListUnit = mActivitysInfo.ads.getFeedListAds();
        adIntersititialUnit = mActivitysInfo.ads.getInterstistalAds();
        closeFullFLUnit = mActivitysInfo.ads.getLuckyStyle2Ads();


        GlideUtils.setImageWithFileCache(context, ActivityUtils.getPicResUrl("dialog_title_get", mActivitysInfo.actId), chipHeaderIv);
        GlideUtils.setImageWithFileCache(context, ActivityUtils.getPicResUrl("award_dialog_btn_video_pic", mActivitysInfo.actId), videoIv);

    }

    /**
     * Casts context to Activity for the interstitial, so the dialog must be built with an
     * Activity. At construction interstitialLoader is still null, so the first call always starts
     * an interstitial load.
     */
    private void preLoadRewardVideo(Context context) {
        if (!RewardVideoManager.get(adRewardUnit).isReady()) {
            RewardVideoManager.get(adRewardUnit).loadIfNecessary(getContext(), RewardVideoManager.RewardVideoScene.NATIONAL_DAY);
        }
        if (interstitialLoader == null || !interstitialLoader.isReady() || interstitialLoader.isFailed()) {
            interstitialLoader = WeSdkManager.get().loadInterstitial((Activity) context, adIntersititialUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
        }
    }


    /**
     * Linear scan that returns the name of the first bean whose awardId equals mAwardId. When
     * nothing matches, a fixed default name is used.
     */
    private String getCurrentAwardName() {
        List<ActivityBean> activityBeanList = mActivitysInfo.activityBeanList;
        for (ActivityBean activityBean : activityBeanList) {
            if (activityBean.awardId.equals(mAwardId)) {
                return activityBean.awardName;
            }
        }
        return "幸运盒子";
    }


    private int getLayoutId() {
        return R.layout.award_clip_dialog_layout_style_1;
    }

    /**
     * The picture key collapses coin awards to one image. "500_coin" uses "COIN_CHIP", and an id
     * containing "COIN_" also gets the coin picture but keeps the chip name text. The count shown
     * is always 1.
     */
    private void setChipInfo() {
        String keyId = mAwardId;
        if (mAwardId.contains("COIN_") || mAwardId.contains("_coin")) {
            keyId = "COIN";
        }
        GlideUtils.setImageWithFileCache(context, ActivityUtils.getPicResUrl(keyId + "_CHIP", mActivitysInfo.actId), chipIv);
        // For a coin award, the name becomes the numeric prefix plus the coin suffix, and the
        // button text changes to the direct-to-wallet wording.
        if (mAwardId.contains("_coin")) {
            chipNameTv.setText(mAwardId.replace("_coin", "") + "金币");
            sureBtn.setText("直接放入钱包");
        } else {
            chipNameTv.setText(getCurrentAwardName() + "碎片");
        }
        chipCountTv.setText(String.valueOf(1));
    }

    /**
     * The bottom ad is requested only after the window is shown, not at construction.
     */
    public void showDialog() {
        super.show();
        loadAd();
    }

    /**
     * A cached feed is shown at once and its close countdown starts right away. Otherwise a loader
     * is started and the view is inserted when loading completes.
     */
    private void loadAd() {
        if (TaurusXAdLoader.isFeedListReady(adFeedListUnit)) {

            List<Feed> feedList = TaurusXAdLoader.getFeedListAds(adFeedListUnit);
            // Takes the first cached feed, so this path expects a ready unit to return at least
            // one feed.
            Feed feed = feedList.get(0);
            View adView = feed.getView(WeSdkManager.layoutForBottomAlert_darkStyle());
            adContainer.addView(adView);
            initAdClose(adContainer);
        } else {
            bottomAdLoader = WeSdkManager.get().loadFeedList(context, adFeedListUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.NATIONAL_DAY, 19);
            bottomAdLoader.observerComplete(feedListLoader -> {
                // After dismiss() unbinds, adContainer is null, so a load that finishes late does
                // nothing.
                if (adContainer == null) {
                    return;
                }
                adContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(adContainer, true);

                // Scales the ad container in from 0 to full height over 300 ms.
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(adContainer, "scaleY", 0f, 1f);
                scaleY.setDuration(300);
                scaleY.start();
                initAdClose(adContainer);

            });
        }

    }

    /**
     * Looks up the close widgets inside the inflated ad layout. It returns false and starts no
     * countdown when the wrapper is missing or GONE, or when the timer text or the close button is
     * missing.
     */
    private boolean initAdClose(ViewGroup dialogView) {
        if (dialogView == null) {
            return false;
        }
        RelativeLayout rlAdWrapper = dialogView.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = dialogView.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = dialogView.findViewById(R.id.count_down_btn);

        boolean result = false;

        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE || closeTimeTv == null || closeBtn == null) {
            return false;
        } else {
            rlAdWrapper.setVisibility(View.VISIBLE);
            result = true;
        }

        initCloseView(closeTimeTv, closeBtn, true);

        return result;
    }

    /**
     * Both widgets start hidden. With the default 3000 ms and a 1000 ms interval, the text counts
     * down, and then onFinish swaps the text for the close button. The only caller passes click as
     * true, which attaches the close handler.
     */
    private void initCloseView(TextView closeTimeTv, ImageView closeBtn, boolean click) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            closeTimeTv.setVisibility(View.VISIBLE);
            CountDownTimer countDownTimer = new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (AwardChipDialog.this.isShowing()) {
                        // Integer division truncates, so a tick at 2999 ms shows 2. Text is
                        // updated only while the dialog is still showing.
                        long l = millisUntilFinished / 1000;
                        closeTimeTv.setText(String.valueOf(l));
                    }
                }

                @Override
                public void onFinish() {
                    // The timer can fire after the dialog has closed. Any exception from changing
                    // the views at that point is caught here and printed.
                    try {
                        closeTimeTv.setVisibility(View.GONE);
                        closeBtn.setVisibility(View.VISIBLE);

                        if (click) {
                            initCloseIView(closeBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            countDownTimer.start();
        }
    }

    /**
     * A tap reports the close event and goes through closeDialog, which may show a full-screen
     * feed first.
     */
    private void initCloseIView(ImageView view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                ReportEventWrapper.get().reportEvent("winprize_popup_close");
                closeDialog();
            });

            float subTaskExitFeedListDCRate = RemoteConfigManager.get().getSubTaskExitFeedListDCRate();
            // Unless the last ad network was GDT, the button is made unclickable with the remote
            // rate as probability. For example, a rate of 0.3 gives 30 > nextInt(100) for draws 0
            // to 29, which is 30 of 100.
            if (!AdReportManager.lastAdNetwork.equals(Network.GDT.getNetworkName()) && (subTaskExitFeedListDCRate * 100 > new Random().nextInt(100))) {
                view.setClickable(false);
            }

            // The button becomes clickable again when the bottom feed reports a click. When the
            // feed came from the cache, bottomAdLoader is null and no observer is registered.
            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if (view != null) {
                        view.setClickable(true);
                    }
                });
            }
        }
    }

    /**
     * Preloads the feed shown on close. Its layout is built from a remote rate, and it loads under
     * the CHIP_CLOSE scene.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            closeFullFLLoader = WeSdkManager.get().loadFeedList(context, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                    feedListAdScene, 19);
        }
    }

    /**
     * If the close feed has finished loading, it opens in its own FullFLAdDialog before this
     * dialog dismisses. Otherwise the dialog just dismisses.
     */
    private void closeDialog() {
        if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
            fullFLAdDialog = new FullFLAdDialog(context);
            fullFLAdDialog.display(closeFullFLLoader);
            fullFLAdDialog.setOnDismissListener(dialogInterface -> {

            });
            dismiss();
        } else {
            dismiss();
        }
    }

    private void watchAwardVideo() {
        loadingLocal();
    }


    /**
     * Waterfall over bean.data.adList starting at index. The platForm of each entry picks the SDK,
     * and any load or play failure recurses with index + 1 until the list ends. The list must
     * contain the entry at index, so an empty list cannot start at 0.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean bean) {

        if (hostActivity == null || context == null) {
            return;
        }
        final ReportAdPoint reportAdPoint = new ReportAdPoint();
        // Each reported stage shares this point. Stage "1" is sent before a request, "2" on load,
        // "3" on show and "4" on click.
        reportAdPoint.ad_unit = "double_debris_reward";
        reportAdPoint.ad_unit_name = "碎片活动";
        reportAdPoint.format = bean.data.adList.get(index).type;
        if ("taurusx".equals(bean.data.adList.get(index).platForm)) {
            String adUnitId = bean.data.adList.get(index).adId;
            // Only for the last entry, a draw of 0 to 99 picks the unit. 0 to 29 uses the remote
            // global unit, 30 to 59 uses a fixed unit, and 60 to 99 keeps the adId from the list.
            // Each of the first two has a 30% chance.
            if (index == bean.data.adList.size() - 1) {
                int random = new Random().nextInt(100);
                if (random <= 29) {
                    adUnitId = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (random >= 30 && random <= 59) {
                    adUnitId = "833acd7e-bd12-453d-ab38-57d7571a9e6f";
                }
            }
            reportAdPoint.ad_id = adUnitId;
            reportAdPoint.platform = bean.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            final RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(adUnitId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoCompleted() {
                }

                // The video is shown as soon as it loads, cast to the Activity that built the
                // dialog.
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                    if (mRewardedVideoAd.isReady()) {
                        mRewardedVideoAd.show((Activity) AwardChipDialog.this.context);
                    }
                }

                // If this was the last entry, no further ad is tried and the dialog stays open.
                @Override
                public void onAdFailedToLoad(AdError adError) {
                    if (index + 1 < bean.data.adList.size()) {
                        applyAdvertising(index + 1, bean);
                    }
                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                }

                // Closing counts as a successful watch no matter what onRewarded received. The
                // reward video and the interstitial are then reloaded so the next request finds
                // them ready, and the dialog dismisses.
                @Override
                public void onAdClosed() {

                    stat(true);
                    RewardVideoManager.get(adRewardUnit).loadIfNecessary(context, RewardVideoManager.RewardVideoScene.NATIONAL_DAY);
                    if (interstitialLoader != null && !interstitialLoader.isReady()) {
                        interstitialLoader = WeSdkManager.get().loadInterstitial((Activity) context, adIntersititialUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
                    }
                    dismiss();
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {


                }
            });
            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(bean.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
            // Portrait CPC video with replay turned off. It is started on hostActivity, not on
            // context.
            VideoConfig videoConfig = new VideoConfig.Builder()
                    .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                    .setVideoType(VideoConfig.VIDEO_CPC)
                    .setCanRePlayVideo(false).setVideoCallback(new VideoCallback() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "onAdShow() called");
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                        }

                        @Override
                        public void onAdLoadOver() {
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        }

                        @Override
                        public void onAdClosed() {
                            stat(true);
                            dismiss();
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
                        public void onVideoPlayCompletion() {
                            super.onVideoPlayCompletion();
                            Log.d(TAG, "onVideoPlayCompletion() called");
                        }

                        @Override
                        public void onDownloadStatus(int status) {
                            super.onDownloadStatus(status);
                            Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + status + "]");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.d(TAG, "onAdClicked() called");
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                        }

                        @Override
                        public void onAdFailed(String message) {
                            super.onAdFailed(message);
                            Log.d(TAG, "onAdFailed() called with: error = [" + message + "]");
                            if (index + 1 < bean.data.adList.size()) {
                                applyAdvertising(index + 1, bean);
                            }
                        }
                    }).build();
            videoConfig.startVideoView(hostActivity);
        } else if ("kl".equals(bean.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            // A fixed placement is used for both loading and showing, so the unit from the list
            // entry is not used here.
            RewardAd.loadAd("20000198", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String placementId, RewardAdResponse response) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (RewardAd.isReady("20000198")) {
                        RewardAd.show("20000198", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String placementId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onADClick(String placementId) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            // Only this path passes the SDK's completion flag to stat; the other
                            // platforms report success on close.
                            @Override
                            public void onADFinish(String placementId, boolean isCompleteView) {
                                stat(isCompleteView);
                                dismiss();

                            }
                        });
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    if (index + 1 < bean.data.adList.size()) {
                        applyAdvertising(index + 1, bean);
                    }
                }
            });
        } else if ("jx".equals(bean.data.adList.get(index).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            // Loading and playback are separate steps on the same fixed placement. A failed load
            // or a playback error both move on to the next entry.
            MultipleStarAdvertising.loadRewardVideoAdvertising(hostActivity, "200697559948", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean success, String message) {
                    if (success) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        MultipleStarAdvertising.playRewardVideoAds(hostActivity, "200697559948", new VideoAdsListener() {
                            @Override
                            public void onGetVideoError(String error) {
                                if (index + 1 < bean.data.adList.size()) {
                                    applyAdvertising(index + 1, bean);
                                }
                            }

                            @Override
                            public void onVideoPlay(int position) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onVideoAdClick(boolean clicked) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            // Same cleanup as the taurusx close: report success, reload both
                            // preloaded ads, then dismiss.
                            @Override
                            public void onClickClose() {
                                stat(true);
                                RewardVideoManager.get(adRewardUnit).loadIfNecessary(context, RewardVideoManager.RewardVideoScene.NATIONAL_DAY);
                                if (interstitialLoader != null && !interstitialLoader.isReady()) {
                                    interstitialLoader = WeSdkManager.get().loadInterstitial((Activity) context, adIntersititialUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
                                }
                                dismiss();
                            }

                            @Override
                            public void onVideoAdClose(boolean first, boolean second, boolean third) {
                            }

                            @Override
                            public void onVideoAdOpen() {
                            }

                            @Override
                            public void onVideoAdOpenThread(String threadInfo) {
                            }

                            @Override
                            public void onVideoFinish() {
                            }
                        });
                    } else if (index + 1 < bean.data.adList.size()) {
                        applyAdvertising(index + 1, bean);
                    }
                }
            });
        } else {
            if (index + 1 < bean.data.adList.size()) {
                applyAdvertising(index + 1, bean);
            }
        }

    }

    private void showRewarVideo(UpdatRewaVideoBean bean) {
        applyAdvertising(0, bean);
    }

    /**
     * Requests the reward-video list from the server. On success the waterfall starts at index 0.
     * On failure, only an Activity1019_24 host falls back to the preloaded video; for any other
     * host nothing happens.
     */
    private void loadingLocal() {

        RestManager.get().updatRewaVideoData(context, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean bean) {
                super.onSuccess(bean);
                showRewarVideo(bean);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                if (context instanceof Activity1019_24) {
                    final boolean display = RewardVideoManager.get(adRewardUnit).displayIfReady(
                            (Activity) context, new RewardVideoManager.OnVideoDisplayListener() {
                                @Override
                                public void onClose() {
                                    stat(true);
                                    RewardVideoManager.get(adRewardUnit).loadIfNecessary(context, RewardVideoManager.RewardVideoScene.NATIONAL_DAY);
                                    if (interstitialLoader != null && !interstitialLoader.isReady()) {
                                        interstitialLoader = WeSdkManager.get().loadInterstitial((Activity) context, adIntersititialUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
                                    }
                                    dismiss();
                                }
                            });
                    // When no cached video could be shown, a failed watch is reported, the
                    // interstitial is shown if it is ready, and the dialog closes without waiting
                    // for that ad. The reloads run once the interstitial closes.
                    if (!display) {
                        stat(false);
                        if (interstitialLoader != null && interstitialLoader.isReady()) {
                            interstitialLoader.display((Activity) context);
                            interstitialLoader.observerClose(() -> {
                                RewardVideoManager.get(adRewardUnit).loadIfNecessary(context, RewardVideoManager.RewardVideoScene.NATIONAL_DAY);
                                WeSdkManager.get().loadInterstitial((Activity) context, adIntersititialUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
                            });
                        }
                        dismiss();
                    }
                }
            }
        });


    }


    /**
     * Reports award_watch with watchVideo set to succ or fail, and key_2w set to 2W_DOWN or 2W_UP
     * from the activity range check. Exceptions are swallowed because this runs right before
     * dismiss() in every close path.
     */
    private void stat(boolean succ) {
        try {
            Map<String, String> kvEvent = new HashMap<>();
            if (succ) {
                kvEvent.put("watchVideo", "succ");
                String key2W;
                if (CoinTaskConfig.getActivityRangeDown2W(mActivitysInfo.actId)) {
                    key2W = "2W_DOWN";
                } else {
                    key2W = "2W_UP";
                }
                kvEvent.put("key_2w", key2W);
            } else {
                kvEvent.put("watchVideo", "fail");
                String key2W;
                if (CoinTaskConfig.getActivityRangeDown2W(mActivitysInfo.actId)) {
                    key2W = "2W_DOWN";
                } else {
                    key2W = "2W_UP";
                }
                kvEvent.put("key_2w", key2W);
            }
            ReportEventWrapper.get().reportKVEvent("award_watch", kvEvent);
        } catch (Exception e) {

        }
    }

    /**
     * Every tap reports the click and starts the video flow. Only the first tap, or a tap after a
     * failed coin submit, grants the award.
     */
    @OnClick({R.id.sure_layout})
    public void viewClick(View view) {
        if (view.getId() == R.id.sure_layout) {
            ReportEventWrapper.get().reportEvent("winprize_popup_click");
            if (!mClickGetBtn) {
                ReportEventWrapper.get().reportEvent("awardClipClick");
                mClickGetBtn = true;
                int currentCount = 0;
                // The record index is the stored day count plus 1. For example, a stored 2 records
                // entry 3. Days outside 1 to 5 record 1.
                if (mCurrentDay >= 1 && mCurrentDay <= 5) {
                    currentCount = SPUtil.getInt(ActivityTaskConfig.getCurrentDayKey(mActivitysInfo.actId, mCurrentDay), 0);
                }

                if (mAwardId.contains("_coin")) {
                    ReportEventWrapper.get().reportEvent("awardCoinClick");
                    doGetCoinTask(currentCount);
                } else {
                    getLuckyWin(currentCount);
                }
            }
            watchAwardVideo();
        }

    }

    /**
     * Submits the coin amount parsed from the award id, for example "500_coin" gives 500, to task
     * "ACT_MONEY_TASK_" plus the activity id. A prefix that is not numeric throws
     * NumberFormatException.
     */
    private void doGetCoinTask(int currentCount) {
        String coinTask0 = mAwardId.replace("_coin", "");
        RestManager.get().startSubmitTask(context, "ACT_MONEY_TASK_" + mActivitysInfo.actId, Integer.parseInt(coinTask0), 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse obj) {
                // The claim record, the coin history and the local balance are updated only after
                // the server accepts the task, using the delta and balances it returns.
                super.onSuccess(obj);
                //记录领取奖品记录
                AwardsRecordDaoHelper.getInstance().insertNew(mCurrentDay, currentCount + 1, coinTask0 + "金币", 2);
                CoinRecordHelper.getsInstance().addNewCoinRecordFromActivity(obj.data.coinDelta);
                UserPersist.updateBalance(obj.data.currentCoin, obj.data.currentCash);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                mClickGetBtn = false;
            }
        });
    }

    /**
     * A chip award is granted locally without waiting for the server. The local count is increased
     * before the report so that the threshold check sees the new value.
     */
    private void getLuckyWin(int currentCount) {
        sureBtn.setEnabled(false);
        sureBtn.setClickable(false);
        //记录领取奖品记录
        AwardsRecordDaoHelper.getInstance().insertNew(mCurrentDay, currentCount + 1, getCurrentAwardName() + "碎片", 2);

        chipCountAdd1(mAwardId);

        reportLotteryRecordToServer(mAwardId, 1);
    }


    /**
     * Read-modify-write on the SharedPreferences counter for this activity and award. A missing
     * key reads as 0, so the first chip stores 1.
     */
    private void chipCountAdd1(String mAwardId) {
        int count = SPUtil.getInt(ActivityTaskConfig.getChipsCountKey(mActivitysInfo.actId, mAwardId), 0);
        SPUtil.putInt(ActivityTaskConfig.getChipsCountKey(mActivitysInfo.actId, mAwardId), count + 1);
    }


    /**
     * Unbinding after super.dismiss() clears the ButterKnife views. Later dismiss() calls on the
     * same instance skip the unbind.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The lottery record is reported only when the count exactly equals chipNum. For example, with
     * chipNum 5 the jump from 4 to 5 reports once, and later chips do not report again.
     */
    private void reportLotteryRecordToServer(String awardId, int count) {
        int chipCount = getChipCount(mActivitysInfo.actId, awardId);
        if (chipCount == mActivitysInfo.chipNum) {
            AwardConfig.reportLotteryRecordToServer(awardId, mActivitysInfo.actId);
        }

        String reportTaskId = AwardConfig.getReportTaskId(awardId, mActivitysInfo.actId);

        // The submit is skipped when the award maps to no report task id. It uses the application
        // context, so it does not depend on the dialog's Activity.
        if (!TextUtils.isEmpty(reportTaskId)) {
            RestManager.get().startSubmitTask(EMApp.get().getAppCtx(), reportTaskId, 0, 0, new RestManager.SubmitTaskCallback() {
                @Override
                public void onSuccess(SubmitTaskResponse obj) {
                    super.onSuccess(obj);

                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }
            });
        }

    }

    /**
     * Reads the same preference key that chipCountAdd1 writes. It returns 0 for an award with no
     * chips yet.
     */
    public int getChipCount(String actId, String id) {
        return SPUtil.getInt(ActivityTaskConfig.getChipsCountKey(actId, id), 0);
    }


}
