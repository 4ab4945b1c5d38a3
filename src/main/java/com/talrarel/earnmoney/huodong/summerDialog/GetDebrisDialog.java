/*
 * Shows a full-screen dialog for one activity award piece, either a chip or a coin amount, and
 * records that award when the user taps the confirm area, with ad loading and display around it.
 * Construction binds the views, reads the ad unit ids from the ActivitysInfo, loads the images and
 * chip text, and preloads a reward video and an interstitial. showDialog then shows the window,
 * loads a bottom feed ad and starts the close-button countdown. Confirming grants the award once
 * and, in an Activity1019_24 host with the ad switch on, tries a server-ordered list of reward
 * video sources one after another, dismissing when a video closes. Every ad report shares the
 * reportAdPoints list.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.talrarel.earnmoney.R2;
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
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.taurusx.ads.core.api.model.Network;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.view.dialog.FullFLAdDialog;
import com.zyt.mediation.InterstitialAdListener;
import com.zyt.mediation.InterstitialAdResponse;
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
 * A Dialog whose bound views come from get_debris_dialog_layout; the award it shows is fixed by
 * the day, award id and ActivitysInfo given at construction.
 */
public class GetDebrisDialog extends Dialog {

    private static final String TAG = "GetDebrisDialog";
    /**
     * Set by ButterKnife.bind in initView; dismiss nulls it after unbinding so a later dismiss
     * skips the unbind.
     */
    Unbinder bind;

    @BindView(R2.id.chip_header_iv)
    ImageView chipHeaderIv;
    @BindView(R2.id.chip_iv)
    ImageView chipIv;
    @BindView(R2.id.chip_name_tv)
    TextView chipNameTv;
    @BindView(R2.id.chip_count_tv)
    TextView chipCountTv;
    @BindView(R2.id.chip_container_group)
    Group chipContainerGroup;

    @BindView(R2.id.dialog_layout)
    ConstraintLayout dialog_layout;
    @BindView(R2.id.video_iv)
    ImageView videoIv;
    @BindView(R2.id.sure_layout)
    LinearLayout sureLayout;
    @BindView(R2.id.sure_btn)
    TextView sureBtn;
    @BindView(R2.id.titleView)
    View titleView;
    @BindView(R2.id.bottom_img_bg)
    LinearLayout bottom_img_bg;
    @BindView(R2.id.close_btn2)
    ImageView closeBtn2;
    @BindView(R2.id.close_time_tv2)
    TextView closeTimeTv2;
    @BindView(R2.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R2.id.adContainer)
    RelativeLayout adContainer;
    /**
     * Created in loadAd; its completion callback puts the feed ad into adContainer.
     */
    private WeSdkManager.FeedListLoader bottomAdLoader;

    private ActivitysInfo mActivitysInfo;  //活动相关策略
    private Context context;
    //当前是活动中的哪一天
    private int mCurrentDay;
    /**
     * An id containing "_coin" marks a coin award whose text before that suffix is the coin
     * amount; any other id names a chip and keys its image, name lookup and stored count.
     */
    private String mAwardId;
    /**
     * Guards the grant in viewClick so repeated taps do not add the award twice; doGetCoinTask
     * resets it to false when the server task fails, allowing a retry.
     */
    private boolean mClickGetBtn;

    /**
     * Filled by updateView from mActivitysInfo.ads; reused when the interstitial is reloaded after
     * a reward video closes.
     */
    private String adIntersititialUnit;
    /**
     * Reward video unit from mActivitysInfo.ads, used as the RewardVideoManager key for
     * preloading, reloading and the fallback display in loadingLocal.
     */
    private String adRewardUnit;
    private String adFeedListUnit;
    /**
     * Stays null until preLoadRewardVideo runs with the ad switch on; the close handlers reload it
     * only when it is non-null and not ready.
     */
    private WeSdkManager.InterstitialLoader interstitialLoader;
    /**
     * Set only by create; the public constructors leave it null.
     */
    private Activity hostActivity;
    /**
     * Passed to every ReportUtil.reportAd call from both ad waterfalls; initView clears it when
     * the dialog is built.
     */
    private List<ReportAdPoint> reportAdPoints=new ArrayList<>();
    /**
     * Coordinates the taurusx reward video: true means a show was requested before the ad finished
     * loading, so onAdLoaded should show it.
     */
    private boolean showAd = false;
    /**
     * Length of the close countdown in milliseconds; with a one-second tick the countdown text
     * counts down for about four seconds before the close button appears.
     */
    private long closeCountDownTime = 4000;
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHIP_CLOSE;
    private FullFLAdDialog fullFLAdDialog;
    /**
     * Read from mActivitysInfo.ads in updateView; initView calls loadCloseFullFLAd only when it is
     * non-empty.
     */
    private String closeFullFLUnit;

    /**
     * Builds the dialog and also records the host Activity; the awardId assignment repeats what
     * the constructor already stored.
     */
    public static com.talrarel.earnmoney.huodong.summerDialog.GetDebrisDialog create(Activity activity, int currentDay, String awardId, ActivitysInfo activitysInfo) {
        com.talrarel.earnmoney.huodong.summerDialog.GetDebrisDialog getDebrisDialog = new com.talrarel.earnmoney.huodong.summerDialog.GetDebrisDialog(activity, currentDay, awardId, activitysInfo);
        getDebrisDialog.hostActivity = activity;
        getDebrisDialog.mAwardId = awardId;
        return getDebrisDialog;
    }

    /**
     * Passes theme id 0, so Dialog uses the default dialog theme.
     */
    public GetDebrisDialog(Context context, int currentDay, String awardId, ActivitysInfo activitysInfo) {
        this(context, 0, currentDay, awardId, activitysInfo);
    }

    /**
     * The fields are stored before initView because updateView reads mActivitysInfo and
     * setChipInfo reads mAwardId; calling initView first would hit null fields.
     */
    public GetDebrisDialog(Context context, int themeResId, int currentDay, String awardId, ActivitysInfo activitysInfo) {
        super(context, themeResId);

        this.context = context;
        this.mAwardId = awardId;
        this.mActivitysInfo = activitysInfo;
        this.mCurrentDay = currentDay;
        initView(context);
    }

    /**
     * Order matters: views must be bound before updateView loads images into them, and updateView
     * must fill the ad unit ids before preLoadRewardVideo and the closeFullFLUnit check read them.
     */
    private void initView(Context context) {
        View view = View.inflate(context, getLayoutId(), null);
        bind = ButterKnife.bind(this, view);
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        setContentView(view);
        updateView();
        // A colour of 0 gives a fully transparent window background, so only the layout is visible
        // over the full-screen window set next.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Together with the empty onBackPressed, this leaves the close button and the ad callbacks
        // as the only ways the dialog goes away.
        setCanceledOnTouchOutside(false);
        preLoadRewardVideo(context);

        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            loadCloseFullFLAd();
        }
        // Set after bind, so this listener replaces the one ButterKnife attached for ViewClick;
        // both lead to closeDialog. The button stays hidden until the countdown in loadAd
        // finishes.
        closeBtn2.setOnClickListener(v -> closeDialog());
        setChipInfo();
    }

    /**
     * Copies the four ad unit ids out of mActivitysInfo.ads and loads the title and video-button
     * images by activity id through Glide's file cache.
     */
    private void updateView() {
        adRewardUnit = mActivitysInfo.ads.getRewardVideoAds();
        adFeedListUnit = mActivitysInfo.ads.getFeedListAds();
        adIntersititialUnit = mActivitysInfo.ads.getInterstistalAds();
        closeFullFLUnit = mActivitysInfo.ads.getLuckyStyle2Ads();
        GlideUtils.setImageWithFileCache(context, ActivityUtils.getPicResUrl("dialog_title_get", mActivitysInfo.actId), chipHeaderIv);
        GlideUtils.setImageWithFileCache(context, ActivityUtils.getPicResUrl("award_dialog_btn_video_pic", mActivitysInfo.actId), videoIv);
    }


    /**
     * When the reward video for adRewardUnit is not ready, it is loaded only if the
     * "sp_show_ad_open_id" preference is true; otherwise the bottom image area is hidden. The
     * interstitial is loaded whenever the loader is missing, not ready or failed and the same
     * switch is on, which requires context to be an Activity because of the cast.
     */
    private void preLoadRewardVideo(Context context) {
        if (!RewardVideoManager.get(adRewardUnit).isReady()) {
            if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                RewardVideoManager.get(adRewardUnit).loadIfNecessary(getContext(), RewardVideoManager.RewardVideoScene.NATIONAL_DAY);
            } else {
                bottom_img_bg.setVisibility(View.GONE);
            }
        }

        if (interstitialLoader == null || !interstitialLoader.isReady() || interstitialLoader.isFailed()) {
            if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                interstitialLoader = WeSdkManager.get().loadInterstitial((Activity) context, adIntersititialUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
            }
        }
    }

    /**
     * Linear search of activityBeanList for the entry whose awardId equals mAwardId; with no
     * match, or an empty list, it returns a fixed default name.
     */
    private String getCurrentAwardName() {
        for (ActivityBean activityBean : mActivitysInfo.activityBeanList) {
            if (activityBean.awardId.equals(mAwardId)) {
               return activityBean.awardName;
            }
        }
        return "幸运盒子";
    }

    /**
     * Picks the chip image and label. For "100_coin" the image key is "COIN_CHIP", the name shows
     * "100" with the coin word, and the button text changes. For an id containing "COIN_" only the
     * image switches to COIN, while the label still comes from getCurrentAwardName with the chip
     * suffix. The count shown is always 1.
     */
    private void setChipInfo() {
        String chipType = mAwardId;
        if (mAwardId.contains("COIN_") || mAwardId.contains("_coin")) {
            chipType = "COIN";
        }
        GlideUtils.setImageWithFileCache(context, ActivityUtils.getPicResUrl(chipType + "_CHIP", mActivitysInfo.actId), chipIv);

        if (mAwardId.contains("_coin")) {
            chipNameTv.setText(mAwardId.replace("_coin", "") + "金币");
            sureBtn.setText("直接放入钱包");
        } else {
            chipNameTv.setText(getCurrentAwardName() + "碎片");
        }

        chipCountTv.setText(String.valueOf(1));
    }

    /**
     * show runs before loadAd because the countdown ticks in initCloseView only update the text
     * while isShowing is true.
     */
    public void showDialog() {
        super.show();
        loadAd();
    }

    /**
     * ButterKnife binding for the close button. initView later replaces it with a lambda that also
     * calls closeDialog.
     */
    @OnClick(R2.id.close_btn2)
    public void ViewClick(View view) {
        if (view.getId() == R.id.close_btn2) {
            closeDialog();
        }
    }

    /**
     * Starts an interstitial preload on a fixed unit and a bottom feed ad. When the feed
     * completes, it is shown in adContainer and grown vertically from 0 to full height over 300
     * ms. The adContainer null check covers completion after dismiss has unbound the views. The
     * countdown is started with isClick false, so the close button keeps the listener set in
     * initView.
     */
    private void loadAd() {
        TaurusXAdLoader.loadInterstitial(context, "9a6f5a80-60b8-4768-b365-73aabdd3f666");

        bottomAdLoader = WeSdkManager.get().loadFeedList(context, "49fc5ee3-7f7c-41f3-b39e-7d8d2142a2e0", WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.NATIONAL_DAY, 80);
        bottomAdLoader.observerComplete(isComplete -> {
            if (isComplete && adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(adContainer, true);
                ObjectAnimator animator = ObjectAnimator.ofFloat(adContainer, "scaleY", 0, 1f);
                animator.setDuration(300);
                animator.start();
            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    private boolean initAdClose(ViewGroup parent) {
        boolean isShow = false;
        if (parent == null) {
            return isShow;
        }
        RelativeLayout rlAdWrapper = parent.findViewById(R.id.rlAdWrapper);
        TextView close_time_tv = parent.findViewById(R.id.count_down_time_tv);
        ImageView close_btn = parent.findViewById(R.id.count_down_btn);
        if (rlAdWrapper != null && rlAdWrapper.getVisibility() != View.GONE) {
            if (close_time_tv != null && close_btn != null) {
                isShow = true;
                rlAdWrapper.setVisibility(View.VISIBLE);
                initCloseView(close_time_tv, close_btn, true);
            }
        }
        return isShow;
    }

    /**
     * Hides both views, then, for a positive countdown, shows the text and starts a timer that
     * ticks every second. onTick shows whole seconds left by integer division, so 3800 ms shows 3.
     * onFinish swaps the text for the button and wires extra click handling only when isClick is
     * true. The try block covers the timer firing after the dialog's views are gone.
     */
    private void initCloseView(TextView close_time_tv, ImageView close_btn, boolean isClick) {
        close_time_tv.setVisibility(View.GONE);
        close_btn.setVisibility(View.GONE);

        if (closeCountDownTime > 0) {
            close_time_tv.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long l) {
                    if (isShowing()) {
                        long rs = l / 1000;
                        close_time_tv.setText(String.valueOf(rs));
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        close_time_tv.setVisibility(View.GONE);
                        close_btn.setVisibility(View.VISIBLE);
                        if (isClick) {
                            initCloseIView(close_btn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    private void initCloseIView(ImageView close_btn) {
        if (close_btn != null) {
            close_btn.setOnClickListener(v -> {
                ReportEventWrapper.get().reportEvent("winprize_popup_close");

                closeDialog();
            });
            if (!AdReportManager.lastAdNetwork.equals(Network.GDT.getNetworkName()) && RemoteConfigManager.get().getSubTaskExitFeedListDCRate() * 100 > new Random().nextInt(100)) {
                close_btn.setClickable(false);
            }
            if (bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if (close_btn != null) {
                        close_btn.setClickable(true);
                    }
                });
            }
        }
    }

    /**
     * With a non-empty unit and the ad switch on, this loads a feed ad for the close scene into
     * closeFullFLLoader and shows the bottom image area; with the switch off it hides that area
     * instead.
     */
    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                closeFullFLLoader = WeSdkManager.get().loadFeedList(context, "49fc5ee3-7f7c-41f3-b39e-7d8d2142a2e0", WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()), feedListAdScene, 19);
                bottom_img_bg.setVisibility(View.VISIBLE);
            } else {
                bottom_img_bg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty so the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The interstitial fetch is started before dismiss; its callbacks use the host context rather
     * than the dialog, so they still run after the dialog is gone.
     */
    private void closeDialog() {
        loadingInterstitial();
        dismiss();
    }
    /**
     * Tries entry index of the server's interstitial list. Report stage "1" is sent before the
     * request, "2" on load, "3" on show and "4" on click. A failure, or a platform tag other than
     * taurusx or kl, moves to index + 1 and stops after the last entry. The caller must pass an
     * index inside the list.
     */
    private void  applyInterstitial(int index, UpdatRewaVideoBean updatRewaVideoBean){
        if (context==null){
            return;
        }
        final ReportAdPoint reportAdPoint=new ReportAdPoint();
        reportAdPoint.ad_unit="double_debris_reward";
        reportAdPoint.ad_unit_name="碎片活动";
        reportAdPoint.format=updatRewaVideoBean.data.adList.get(index).type;
        if ("taurusx".equals(updatRewaVideoBean.data.adList.get(index).platForm)){
            String adId=updatRewaVideoBean.data.adList.get(index).adId;
            // Only for the last entry, a draw of 0 to 99 replaces the server id: 0–29 picks the
            // first fixed unit, 30–59 the second, and 60–99 keeps the server's id. For example, a
            // three-entry list at index 2 with a draw of 45 uses the second unit.
            if (index==updatRewaVideoBean.data.adList.size()-1){
                int number=new Random().nextInt(100);
                if (number<=29){
                    //插屏
                    adId="9a6f5a80-60b8-4768-b365-73aabdd3f666";
                }else if (number>=30&&number<=59){
                    //插屏
                    adId="55c4e816-b061-4a27-8ddd-4af93b2a0f9a";
                }
            }
            reportAdPoint.ad_id=adId;
            reportAdPoint.platform=updatRewaVideoBean.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"1",null);
            final InterstitialAd  interstitialAd= TaurusXAdLoader.getInterstitial(context, adId);
            final String finalId = adId;
            interstitialAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"2",null);
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    int nextLoader=index+1;
                    if (nextLoader<updatRewaVideoBean.data.adList.size()){
                        applyInterstitial(nextLoader,updatRewaVideoBean);
                    }
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"3",null);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"4",null);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Requests a fresh load of the same unit after close, so the next isReady
                    // check can succeed.
                    TaurusXAdLoader.loadInterstitial(context, finalId);
                }

            });
            // A ready ad is shown at once. Otherwise only a load is requested, and onAdLoaded just
            // reports stage "2".
            if (interstitialAd.isReady()) {
                interstitialAd.show((Activity)context);
            } else {
               TaurusXAdLoader.loadInterstitial(context, adId);
            }
        }else if ("kl".equals(updatRewaVideoBean.data.adList.get(index).platForm)){

            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"1","kl");
            // The kl branch loads a fixed placement and shows it as soon as it loads, reporting
            // stages "2" and "3" around the show call.
            mobi.android.InterstitialAd.loadAd("20000127", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String placementId, InterstitialAdResponse adResponse) {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"2",null);
                    adResponse.show();
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"3",null);
                }
                @Override
                public void onError(String placementId, String message) {
                    int nextLoader=index+1;
                    if (nextLoader<updatRewaVideoBean.data.adList.size()){
                        applyInterstitial(nextLoader,updatRewaVideoBean);
                    }
                }

                @Override
                public void onAdClosed(String placementId) {
                }

                @Override
                public void onAdClicked(String placementId) {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"4",null);
                }
            });
        }else {
            int nextLoader=index+1;
            if (nextLoader<updatRewaVideoBean.data.adList.size()){
                applyInterstitial(nextLoader, updatRewaVideoBean);
            }
        }
    }
    /**
     * Fetches the "full_screen_video" ad list and, when it is present and non-empty, starts
     * applyInterstitial at index 0. Exceptions while walking the list are caught and printed. If
     * the request fails, a fixed interstitial unit is shown only if it is already ready; the cast
     * requires an Activity context.
     */
    private void loadingInterstitial() {
        if (context==null){
            return;
        }
        RestManager.get().updatRewaVideoData(context,"full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean object) {
                super.onSuccess(object);
                if (object != null && object.data != null && object.data.adList != null) {
                    try {
                        if (object.data.adList.size() > 0) {
                            applyInterstitial(0,object);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                if (TaurusXAdLoader.isInterstitialReady("34fa6fc9-3c9b-4833-90af-1dc3612070c0")) {
                    TaurusXAdLoader.showInterstitial((Activity)context, "34fa6fc9-3c9b-4833-90af-1dc3612070c0");
                }
            }
        });
    }
    /**
     * Reward-video counterpart of applyInterstitial, with the same report stages and the same rule
     * of advancing to index + 1 on failure or an unknown platform. The dialog is dismissed only
     * from a video's close or finish callback, so if every entry fails it stays open until the
     * close button is used.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        if (context==null){
            return;
        }
        final ReportAdPoint reportAdPoint=new ReportAdPoint();
        reportAdPoint.ad_unit="double_debris_reward";
        reportAdPoint.ad_unit_name="碎片活动";
        reportAdPoint.format=updatRewaVideoBean.data.adList.get(index).type;
        if ("taurusx".equals(updatRewaVideoBean.data.adList.get(index).platForm)){
            String adId=updatRewaVideoBean.data.adList.get(index).adId;
            reportAdPoint.ad_id=adId;
            reportAdPoint.platform=updatRewaVideoBean.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"1",null);
            // A new RewardedVideoAd is created on each call; showAd links the ready check below
            // with onAdLoaded.
            final RewardedVideoAd mRewardedVideoAd= new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(adId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onRewardFailed() {
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                }

                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"2",null);

                    ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                    // If a show was requested before loading finished, showAd is true: the ad is
                    // shown and the flag is cleared. Otherwise the flag is set so a later pass
                    // shows it.
                    if (showAd && mRewardedVideoAd.isReady()) {
                        mRewardedVideoAd.show((Activity) context);

                        showAd = false;
                    } else {
                        showAd = true;
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    int nextLoader=index+1;
                    if (nextLoader<updatRewaVideoBean.data.adList.size()){
                        applyAdvertising(nextLoader,updatRewaVideoBean);
                    }
                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"3",null);
                    ToastUtil.show("看完视频领奖励哦");
                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"4",null);
                }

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
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoStarted() {

                }
            });
            // With no ready ad, this loads, sets showAd so onAdLoaded shows it, and tells the user
            // to wait.
            if (mRewardedVideoAd.isReady()) {
                mRewardedVideoAd.show((Activity)context);
                showAd = false;
            } else {
                mRewardedVideoAd.loadAd();
                showAd = true;
                ToastUtil.show("正在加载广告，请稍后");
            }
        }
        else if ("cs".equals(updatRewaVideoBean.data.adList.get(index).platForm)){
            //cs视频
            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"1","cs");
            // The cs branch plays a portrait video that cannot be replayed. Closing counts as a
            // successful watch and dismisses the dialog, and onAdFailed moves to the next entry.
            VideoConfig videoConfig = new VideoConfig.Builder()
                    .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                    .setVideoType(VideoConfig.VIDEO_CPC)
                    .setCanRePlayVideo(false)
                    .setVideoCallback(new VideoCallback() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "onAdShow() called");
                            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"3",null);
                        }

                        @Override
                        public void onAdClosed() {
                            stat(true);
                            dismiss();

                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.d(TAG, "onAdClicked() called");
                            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"4",null);

                        }

                        @Override
                        public void onAdFailed(String errorMessage) {
                            super.onAdFailed(errorMessage);
                            Log.d(TAG, "onAdFailed() called with: error = [" + errorMessage + "]");
                            int nextLoader=index+1;
                            if (nextLoader<updatRewaVideoBean.data.adList.size()){
                                applyAdvertising(nextLoader,updatRewaVideoBean);
                            }
                        }

                        @Override
                        public void onAdLoadOver() {
                            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"2",null);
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
                    })
                    .build();

            videoConfig.startVideoView(context);

        }else  if ("kl".equals(updatRewaVideoBean.data.adList.get(index).platForm)){
            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"1","kl");

            // The kl branch loads a fixed placement, shows it if ready after loading, and passes
            // the SDK's rewarded flag from onADFinish to stat before dismissing.
            RewardAd.loadAd("20000198", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String adId, RewardAdResponse rewardResponse) {
                    ReportUtil.reportAd(reportAdPoints,reportAdPoint,"2",null);
                    if (RewardAd.isReady("20000198")) {
                        RewardAd.show("20000198", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String placementId) {
                                ReportUtil.reportAd(reportAdPoints,reportAdPoint,"3",null);
                            }

                            @Override
                            public void onADClick(String placementId) {
                                ReportUtil.reportAd(reportAdPoints,reportAdPoint,"4",null);
                            }

                            @Override
                            public void onADFinish(String placementId, boolean rewarded) {
                                stat(rewarded);
                                dismiss();
                            }

                        });
                    }
                }
                @Override
                public void onError(String adId, String message) {
                    int nextLoader=index+1;
                    if (nextLoader<updatRewaVideoBean.data.adList.size()){
                        applyAdvertising(nextLoader,updatRewaVideoBean);
                    }
                }

            });
        }else if ("jx".equals(updatRewaVideoBean.data.adList.get(index).platForm)){
            ReportUtil.reportAd(reportAdPoints,reportAdPoint,"1","jx");
            // The jx branch plays only after a successful load. A load failure or a play error
            // moves to the next entry; onClickClose counts as a successful watch and dismisses.
            MultipleStarAdvertising.loadRewardVideoAdvertising(context, "200697559948", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean loaded, String message) {
                    if (loaded) {
                        ReportUtil.reportAd(reportAdPoints,reportAdPoint,"2",null);

                        MultipleStarAdvertising.playRewardVideoAds(context, "200697559948", new VideoAdsListener() {
                            @Override
                            public void onGetVideoError(String error) {
                                int nextLoader=index+1;
                                if (nextLoader<updatRewaVideoBean.data.adList.size()){
                                    applyAdvertising(nextLoader,updatRewaVideoBean);
                                }
                            }
                            @Override
                            public void onVideoAdOpen() {

                            }

                            @Override
                            public void onVideoAdClose(boolean first, boolean second, boolean third) {

                            }

                            @Override
                            public void onVideoFinish() {
                            }

                            @Override
                            public void onVideoAdOpenThread(String threadInfo) {

                            }

                            @Override
                            public void onVideoPlay(int progress) {
                                // Stage "3" is sent from the progress callback, so it may be
                                // reported more than once per video.
                                ReportUtil.reportAd(reportAdPoints,reportAdPoint,"3",null);
                            }

                            @Override
                            public void onVideoAdClick(boolean clicked) {
                                ReportUtil.reportAd(reportAdPoints,reportAdPoint,"4",null);
                            }

                            @Override
                            public void onClickClose() {
                                stat(true);
                                dismiss();
                            }
                        });
                    }else {
                        int nextLoader=index+1;
                        if (nextLoader<updatRewaVideoBean.data.adList.size()){
                            applyAdvertising(nextLoader,updatRewaVideoBean);
                        }
                    }
                }
            });
        }else {
            int nextLoader=index+1;
            if (nextLoader<updatRewaVideoBean.data.adList.size()){
                applyAdvertising(nextLoader,updatRewaVideoBean);
            }
        }

    }
    /**
     * Starts the reward-video waterfall at index 0 when the list exists and is non-empty;
     * otherwise nothing is shown and the dialog stays open.
     */
    private void showRewarVideo(UpdatRewaVideoBean object) {
        if (object.data != null && object.data.adList != null) {
            if (object.data.adList.size() > 0) {
                applyAdvertising(0,object);
            }
        }

    }
    /**
     * Fetches the "jili_video" list and runs the waterfall. If the request fails, and only in an
     * Activity1019_24 host, it falls back to RewardVideoManager's preloaded video, whose close
     * handler mirrors the taurusx onAdClosed path.
     */
    private void loadingLocal() {
        RestManager.get().updatRewaVideoData(context,"jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean object) {
                super.onSuccess(object);
                showRewarVideo(object);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                if (context instanceof Activity1019_24) {
                    RewardVideoManager.get(adRewardUnit).displayIfReady((Activity) context, new RewardVideoManager.OnVideoDisplayListener() {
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
                }
            }
        });
    }
    /**
     * Does nothing in any other host. In an Activity1019_24 host it dismisses at once when the ad
     * switch is off, and otherwise leaves dismissal to the reward-video flow.
     */
    private void watchAwardVideo() {
        if (context instanceof Activity1019_24) {
            if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                dismiss();
            } else {
                loadingLocal();
            }
        }
    }

    /**
     * Reports an "award_watch" event whose "watchVideo" value is succ or fail. Both branches also
     * add a "key_2w" value from the activity's 2W range. Any exception from the config lookup or
     * reporting is swallowed.
     */
    private void stat(boolean isVideoSucc) {
        try {
            Map<String, String> map = new HashMap<>();

            String watchValueSucc = "succ";
            String watchValueFail = "fail";
            if(isVideoSucc) {
                map.put("watchVideo", watchValueSucc);
                map.put("key_2w", CoinTaskConfig.getActivityRangeDown2W(mActivitysInfo.actId) ? "2W_DOWN" : "2W_UP");
            } else {
                map.put("watchVideo", watchValueFail);
                map.put("key_2w", CoinTaskConfig.getActivityRangeDown2W(mActivitysInfo.actId) ? "2W_DOWN" : "2W_UP");
            }
            ReportEventWrapper.get().reportKVEvent("award_watch", map);

        } catch (Exception e) {

        }
    }

    /**
     * The popup click event is reported on every tap, but the award is granted only on the first,
     * through mClickGetBtn. awardCount is the stored per-day count for days 1–5 and 0 otherwise,
     * so on day 6 the record is inserted with count 1. watchAwardVideo runs on every tap, so a
     * second tap fetches the video list again without granting again.
     */
    @OnClick(R2.id.sure_layout)
    public void viewClick(View view) {
        if (view.getId() == R.id.sure_layout) {
            ReportEventWrapper.get().reportEvent("winprize_popup_click");
            if (!mClickGetBtn) {
                ReportEventWrapper.get().reportEvent("awardClipClick");

                mClickGetBtn = true;
                int awardCount = 0;
                if (mCurrentDay >= 1 && mCurrentDay <= 5) {
                    awardCount = SPUtil.getInt(ActivityTaskConfig.getCurrentDayKey(mActivitysInfo.actId, mCurrentDay), 0);
                }
                if (mAwardId.contains("_coin")) {
                    ReportEventWrapper.get().reportEvent("awardCoinClick");

                    doGetCoinTask(awardCount);
                } else {
                    getLuckyWin(awardCount);
                }
            }
            watchAwardVideo();
        }
    }

    /**
     * For "100_coin" the amount is the integer 100, submitted under "ACT_MONEY_TASK_" plus the
     * activity id; a prefix that is not an integer makes parseInt throw. On success it stores an
     * award record with count + 1, a coin record and the new balance from the response.
     */
    private void doGetCoinTask(int count) {
        String awardTag = mAwardId.replace("_coin", "");
        String methodTag = "ACT_MONEY_TASK_" + mActivitysInfo.actId;

        RestManager.get().startSubmitTask(context, methodTag, Integer.parseInt(awardTag), 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse object) {
                super.onSuccess(object);
                AwardsRecordDaoHelper.getInstance().insertNew(mCurrentDay, count + 1,awardTag + "金币", 2);
                CoinRecordHelper.getsInstance().addNewCoinRecordFromActivity(object.data.coinDelta);
                UserPersist.updateBalance(object.data.currentCoin, object.data.currentCash);

            }

            @Override
            public void onFailed(int errorCode, String req) {
                super.onFailed(errorCode, req);
                mClickGetBtn = false;
            }
        });
    }

    /**
     * Disables the button, stores the award record with awardCount + 1, raises the local chip
     * count, and only then reports, because reportLotteryRecordToServer checks the already-raised
     * count.
     */
    private void getLuckyWin(int awardCount) {
        sureBtn.setEnabled(false);
        sureBtn.setClickable(false);
        AwardsRecordDaoHelper.getInstance().insertNew(mCurrentDay, awardCount + 1,getCurrentAwardName() + "碎片", 2);
        chipCountAdd1(mAwardId);
        reportLotteryRecordToServer(mAwardId, 1);
    }

    /**
     * Read-modify-write of the per-activity, per-award chip counter, with 0 when unset: a stored 2
     * becomes 3.
     */
    private void chipCountAdd1(String awardId) {
        int countHadExisted = SPUtil.getInt(ActivityTaskConfig.getChipsCountKey(mActivitysInfo.actId, awardId), 0);
        SPUtil.putInt(ActivityTaskConfig.getChipsCountKey(mActivitysInfo.actId, awardId), countHadExisted + 1);
    }


    /**
     * ButterKnife's unbinder throws if unbind is called twice, so bindings are cleared only on the
     * first dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    /**
     * Because the counter was just raised, equality with chipNum means this chip completed the
     * set. With chipNum 5, going from 4 to 5 reports the lottery record, while a later 6 does not.
     * The task tag is submitted only when AwardConfig returns a non-empty one, and both callbacks
     * only call their super methods.
     */
    private void reportLotteryRecordToServer(String id, int count) {
        if (getChipCount(mActivitysInfo.actId, id) == mActivitysInfo.chipNum) {
            AwardConfig.reportLotteryRecordToServer(id, mActivitysInfo.actId);
        }
        String tag = AwardConfig.getReportTaskId(id, mActivitysInfo.actId);
        if (!TextUtils.isEmpty(tag)) {
            RestManager.get().startSubmitTask(EMApp.get().getAppCtx(), tag, 0, 0, new RestManager.SubmitTaskCallback() {
                @Override
                public void onSuccess(SubmitTaskResponse object) {
                    super.onSuccess(object);
                }

                @Override
                public void onFailed(int errorCode, String req) {
                    super.onFailed(errorCode, req);
                }
            });
        }
    }

    /**
     * Reads the same key chipCountAdd1 writes and returns 0 when nothing is stored.
     */
    public int getChipCount(String activity,String awardId) {
        return SPUtil.getInt(ActivityTaskConfig.getChipsCountKey(activity, awardId), 0);
    }

    private int getLayoutId() {
        return R.layout.get_debris_dialog_layout;
    }

}
