/*
 * Shows a full-screen reward dialog after a water-drop or mission reward, with an optional bottom
 * feed ad and a button that plays a rewarded video to double the reward. displaySafely shows the
 * dialog and starts both ad loads. loadingLocal fetches a list of rewarded-ad entries, and
 * applyAdvertising walks that list by index, moving to the next entry when a load fails or
 * onAdError fires; when the list request itself fails, a RewardVideoManager unit takes over. The
 * field i and updatRewaVideoBean keep the position in that list across callbacks. Closing posts an
 * EventBus message chosen by updateSta, shows an interstitial when ads are on, and notifies the
 * close listener; closing the rewarded video for a water reward requests the doubled amount and
 * opens FarmTreeNineDialog.
 */
package com.lorveno.work.app.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.GaoResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.TakeTwoWaterResponse;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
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
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.utils.AdTaurusUtils;
import com.lorveno.work.app.utils.ReportUtil;
import com.zyt.mediation.InterstitialAdListener;
import com.zyt.mediation.InterstitialAdResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * The setters setVideoUnit, setBottomFLAdUnit and setOnCloseListener return this, and the unit
 * setters must run before displaySafely, which reads the units once.
 */
public class FarmTreeTwoDialog extends BaseDialog {

    private static final String TAG = "FarmTreeTwoDialog";

    /**
     * Handle for the current list entry, assigned by each applyAdvertising call; while it is null,
     * a tap on the reward button does nothing.
     */
    private AdPlatform platform;
    /**
     * Index into updatRewaVideoBean.data.adList of the entry being tried; showRewarVideo resets it
     * to 0, and applyAdvertising and onAdError advance it.
     */
    private int i;

    /**
     * Activity passed to displaySafely; showAd uses it as the host for the closing interstitial.
     */
    private Activity hostActivity;

    /**
     * Feed ad unit for the bottom container; when it is empty, displaySafely skips that ad.
     */
    private String bottomFLUnit;
    private WeSdkManager.FeedListLoader bottomAdLoader;

    /**
     * Rewarded video unit; when it is empty, displaySafely skips loadingLocal. It is also the
     * fallback unit when the ad list request fails.
     */
    private String videoUnit;

    /**
     * Shown by the failure path of loadingInterstitial, only when it is non-empty and already
     * ready.
     */
    private String closeInterstitialUnit;
    private OnDialogCloseListener closeListener;

    private String closeFullFLUnit;

    /**
     * Constructor context, cast to Activity for every ad load and show, so it has to be an
     * Activity or those casts throw.
     */
    private Context context;
    private Unbinder bind;


    /**
     * Report points handed to every ReportUtil.reportAd call; cleared at each displaySafely.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * 1 for the water-reward constructor, 2 for the mission constructor, 0 otherwise; it picks the
     * EventBus message in closeDialog and is passed on to FarmTreeNineDialog.
     */
    int updateSta;

    /**
     * When non-null, closing the rewarded video asks the server to double this reward.
     */
    private TakeWaterReponse WaReponse;

    /**
     * Mission reward from the second constructor; here it is only used to build the title text.
     */
    GaoResponse gaoRes;

    private GaoResponse gaoResponse;

    /**
     * Ad list from the last successful request; onAdError reads it to pick the next entry.
     */
    private UpdatRewaVideoBean updatRewaVideoBean;

    /**
     * Does nothing for a null or finishing activity, so no dialog is shown on a finishing window.
     * show() runs first, and only then are the ad units checked and the loads started.
     */
    public void displaySafely(Activity hostActivity) {
        if (hostActivity == null) {
            return;
        }
        if (hostActivity.isFinishing()) {
            return;
        }

        if (null != reportAdPoints)
            reportAdPoints.clear();
        this.hostActivity = hostActivity;
        show();

        // Clearing both units here is what makes the two load checks below skip, and the ad-only
        // views are hidden along with them.
        if (!ABFunctionUtils.isShowAdOpen()) {
            bottomFLUnit = "";
            videoUnit = "";
            bottom_img_bg.setVisibility(View.GONE);
            watchAwardTv.setVisibility(View.INVISIBLE);
            fanbeiTopIv.setVisibility(View.INVISIBLE);
        }
        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        }
        if (!StringUtil.isEmpty(videoUnit)) {
            loadAndShowVideoAdButton();
        }
    }

    /**
     * Guards on the unit as well, so direct callers with an empty unit start no request.
     */
    public void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(videoUnit)) {
            loadingLocal();
        }
    }

    public FarmTreeTwoDialog setVideoUnit(String videoUnit) {
        this.videoUnit = videoUnit;
        return this;
    }

    public FarmTreeTwoDialog setBottomFLAdUnit(String bottomFLUnit) {
        this.bottomFLUnit = bottomFLUnit;
        return this;
    }

    /**
     * The container is shown and grows from scaleY 0 to 1 over 300 ms only on a successful load,
     * while the wrapper becomes visible at once whatever the result.
     */
    private void loadAndShowBottomFLAd() {
        bottomAdLoader = WeSdkManager.get().loadFeedList(context, bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(),
                WeSdkManager.FeedListScene.CHECK_IN, 52);
        bottomAdLoader.observerComplete(isSuccess -> {
            if (isSuccess) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                ObjectAnimator container = ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0, 1.0f);
                container.setDuration(300);
                container.start();
            }
        });
        rlBottomWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Wired by FarmTreeTwoDialog_ViewBinding; only the count-down button's id closes the dialog.
     */
    @OnClick(R.id.count_down_btn)
    public void ViewClick(View view) {
        if (view.getId() == R.id.count_down_btn) {
            closeDialog();
        }
    }

    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;

    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;

    @BindView(R.id.watch_award_video_tv)
    ImageView watchAwardTv;
    @BindView(R.id.fanbei_top_iv)
    ImageView fanbeiTopIv;
    @BindView(R.id.award_coin_title_tv)
    TextView award_coin_title_tv;

    /**
     * Returns early on missing data, a null list or an empty list. Otherwise it starts the walk at
     * index 0 and stores the bean, so onAdError can continue through the same list.
     */
    private void showRewarVideo(UpdatRewaVideoBean videoBean) {
        if (videoBean.data == null) {
            return;
        }
        if (videoBean.data.adList == null) {
            return;
        }
        if (videoBean.data.adList.size() <= 0) {
            return;
        }
        i = 0;
        updatRewaVideoBean = videoBean;
        applyAdvertising(i, updatRewaVideoBean);


    }

    /**
     * Ad id of the entry most recently tried.
     */
    private String id_2;
    /**
     * Loads entry i through MultipleAdsLoadShowUtils with the shared listener. The parameter i
     * shadows the field, so reads here use the argument. On a failed load it stores i + 1 in the
     * field and recurses: with three entries where the first two fail, the walk ends at i = 2, and
     * past the last entry it stops. A loaded handle that is already ready shows the button and
     * badge at once; otherwise they wait for onAdReadyOrLoad.
     */
    private void applyAdvertising(int i, UpdatRewaVideoBean response) {
        if (context == null) {
            return;
        }

        ReportAdPoint point = new ReportAdPoint();
        point.ad_unit = "lingshuidi";
        point.ad_unit_name = "lingshuidi";
        point.format = response.data.adList.get(i).type;
        String adId = response.data.adList.get(i).adId;
        id_2 =response.data.adList.get(i).adId;
        point.ad_id = adId;

        point.platform = response.data.adList.get(i).childPlatform;
        // platform is overwritten before the loaded check, so after a failed walk it holds the
        // last entry's unloaded handle.
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd((Activity) context, response.data.adList.get(i), point, multipleRewardedAdListener);

        // Try the next entry of the list when this one could not be loaded
        if (!platform.loaded) {
            if (i + 1 < updatRewaVideoBean.data.adList.size()) {
                this.i = i + 1;
                applyAdvertising(i + 1, updatRewaVideoBean);
            }
        } else {
            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                watchAwardTv.setVisibility(View.VISIBLE);
                fanbeiTopIv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * On success, any exception from the list walk is caught and printed, so a malformed entry
     * does not escape the callback. On failure, the method preloads the RewardVideoManager video
     * for videoUnit and replaces the button's constructor listener with one that plays that video.
     */
    private void loadingLocal() {
        MultipleAdUtils.getInstance().loadjiliAdDataReq((Activity) context, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean bean) {
                if (bean == null) {
                    return;
                }
                try {
                    showRewarVideo(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Preload only; the empty callbacks mean nothing reacts to the load finishing.
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onReady() {
                    }
                });
                if (watchAwardTv != null) {
                    watchAwardTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                            // displayIfReady reports whether a video was shown. The load call
                            // after it asks for another video either way, and the toast appears
                            // only when nothing was ready.
                            boolean showed = RewardVideoManager.get(videoUnit).displayIfReady((Activity) context, new RewardVideoManager.OnVideoDisplayListener() {

                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onClick() {
                                    super.onClick();
                                }


                                // On this fallback path, closing the video only dismisses the
                                // dialog, without any doubling request.
                                @Override
                                public void onClose() {
                                    dismiss();
                                }
                            });
                            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                            if (!showed) {
                                ToastUtil.show("视频还在加载中, 请稍后再试");
                            }
                        }
                    });
                }

            }
        });
    }

    public FarmTreeTwoDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * Abstract class with an empty default method, so subclasses override it only when they need
     * it.
     */
    public abstract static class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }

    /**
     * Posts "updateDialog" for a water reward and an empty string for a mission reward before
     * showAd; when updateSta is 0, nothing is posted.
     */
    private void closeDialog() {

        if (updateSta == 1) {
            EventBus.getDefault().post("updateDialog");
        } else if (updateSta == 2) {
            EventBus.getDefault().post("");
        }
        showAd();
    }

    /**
     * The interstitial is shown only when ads are on, but the dialog is dismissed and the listener
     * notified in every case.
     */
    private void showAd() {
        ReportAdPoint point = new ReportAdPoint();
        point.ad_unit = "double_make_money_new_user";
        point.ad_unit_name = "赚钱";
        point.ad_id = "0592795a-8ec4-45dd-9a76-fa9d5eff41e3";
        if (ABFunctionUtils.isShowAdOpen()) {
            AdTaurusUtils.getInstance().showTaurusInterstitialAd(hostActivity, point.ad_id, point);
        }
        dismiss();
        if (closeListener != null) {
            closeListener.onDialogClosed();
        }
    }

    public FarmTreeTwoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View layout = View.inflate(context, R.layout.dialog_farm_shuidi_layout, null);
        bind = ButterKnife.bind(this, layout);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // A ready handle plays at once and clears showAd. Otherwise showRewardedVideo is still
        // called, showAd is set so onAdReadyOrLoad plays the video once loading completes, and a
        // wait toast is shown.
        watchAwardTv.setOnClickListener(v -> {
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

    /**
     * Water-reward variant: sets updateSta to 1 and titles the dialog with drop_delta, so 10
     * becomes "+10水滴". A non-null response must carry data, or this line throws.
     */
    public FarmTreeTwoDialog(Context context, TakeWaterReponse reponse) {
        this(context, R.style.dialogNoBg);
        WaReponse = reponse;
        updateSta = 1;
        if (WaReponse != null) {
            award_coin_title_tv.setText("+" + WaReponse.data.drop_delta + "水滴");
        }
    }

    /**
     * Mission variant: sets updateSta to 2 and shows the reward of the mission at the index saved
     * under "gao_mission" (0 by default). That index must lie within dataBeanList.
     */
    public FarmTreeTwoDialog(Context context, GaoResponse gaoRes) {
        this(context, R.style.dialogNoBg);
        this.gaoRes = gaoRes;
        updateSta = 2;
        if (gaoRes != null) {
            int missionIndex = SPUtil.getInt("gao_mission", 0);
            award_coin_title_tv.setText("+" + gaoRes.data.dataBeanList.get(missionIndex).reward_bonus + "水滴");
        }
    }

    /**
     * Set by a tap that comes before the video is ready; onAdReadyOrLoad consumes it, so the video
     * plays once.
     */
    private boolean showAd = false;


    /**
     * Scene passed to every RewardVideoManager load on the fallback path.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    /**
     * One listener shared by every list entry and by both show calls, so its callbacks act on
     * whichever entry is current.
     */
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {

        @Override
        public void onAdReadyOrLoad() {

            // Plays the pending video only if a tap came first and the handle is ready. showAd is
            // cleared either way, so a later ready event does not start playback on its own.
            if (showAd) {
                if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                }
            }
            showAd = false;
            if (watchAwardTv != null) {
                watchAwardTv.setVisibility(View.VISIBLE);
                fanbeiTopIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdShow(String adId) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClick(String adId) {

        }

        @Override
        public void onAdFinish(String adId, String platform, String waterfallCloseType) {

        }

        // Dismisses first. Then, for water rewards only, it sends the record's mission_id, its id
        // and the literal "2". On success, FarmTreeNineDialog shows the returned drop_delta; on
        // failure, a toast is shown.
        @Override
        public void onAdClose(String adId, String platform) {
            dismiss();

            if (WaReponse != null) {
                RestManager.get().takeTwoWater(context, WaReponse.data.record.mission_id, WaReponse.data.record.id, "2", new RestManager.TakeTwoWaterCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ToastUtil.show("翻倍失败");
                    }

                    @Override
                    public void onSuccess(TakeTwoWaterResponse message) {
                        super.onSuccess(message);
                        FarmTreeNineDialog takeWaterDialog = new FarmTreeNineDialog(context, message.data.drop_delta + "", updateSta);
                        takeWaterDialog.setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_LUCKYBOX());
                        takeWaterDialog.displaySafely();
                    }
                });
            }

        }

        @Override
        public void onAdError(String msg) {
            // Advances the shared index and loads the next entry; once the list is used up, the
            // button and badge are hidden. With two entries, an error on entry 0 tries entry 1,
            // and a second error hides them.
            i++;
            if (i < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(i, updatRewaVideoBean);
            } else {
                watchAwardTv.setVisibility(View.INVISIBLE);
                fanbeiTopIv.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Requests the "full_screen_video" list and starts at index 0, with any exception caught and
     * printed. On failure, closeInterstitialUnit is shown only if it is set and ready, and the
     * close listener fires only in that case.
     */
    private void loadingInterstitial() {
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                if (data.data == null) {
                    return;
                }
                if (data.data.adList == null) {
                    return;
                }
                try {
                    if (data.data.adList.size() > 0) {
                        applyInterstitial(0, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                        WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                        if (closeListener != null) {
                            closeListener.onDialogClosed();
                        }
                    } else {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Picks the branch by the entry's platForm. "taurusx" and "kl" entries report "1" when
     * requested, "2" when loaded, "3" when shown and "4" when clicked. Any other platform, or a
     * load error, moves on to i + 1 until the list ends.
     */
    private void applyInterstitial(int i, UpdatRewaVideoBean response) {
        if (context == null) {
            return;
        }

        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_make_money_new_user";
        reportAdPoint.ad_unit_name = "赚钱";
        reportAdPoint.format = response.data.adList.get(i).type;
        if ("taurusx".equals(response.data.adList.get(i).platForm)) {

            String adId = response.data.adList.get(i).adId;
            // On the last entry, sometimes swap in one of two fixed ad ids
            if (i == response.data.adList.size() - 1) {
                // nextInt(100) gives 0 to 99. Rolls 0–29 and 30–59 each pick one of the two ids, a
                // 30-in-100 chance each, while 60–99 keeps the entry's own adId; a roll of 75, for
                // example, keeps it.
                int adRot = new Random().nextInt(100);
                if (adRot <= 29) {
                    adId = "0ad83338-3662-4eb0-b501-21c7f88d3c31";
                } else if (adRot >= 30 && adRot <= 59) {
                    adId = "a7a48161-2059-4ef3-9665-a22145c72968";
                }
            }
            reportAdPoint.ad_id = adId;
            reportAdPoint.platform = response.data.adList.get(i).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
            InterstitialAd taurusAd = TaurusXAdLoader.getInterstitial(context, adId);
            // Final copy so onAdClosed can reload the same id.
            final String taurusXAdId = adId;
            taurusAd.setAdListener(new SimpleAdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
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
                public void onAdFailedToLoad(AdError error) {
                    super.onAdFailedToLoad(error);
                    if (i + 1 < response.data.adList.size()) {
                        applyInterstitial(i + 1, response);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloads after closing, so the next request for this id can find an ad ready.
                    TaurusXAdLoader.loadInterstitial(context, taurusXAdId);
                }
            });
            // A ready ad shows at once. Otherwise a load starts, and when it completes onAdLoaded
            // only reports it; nothing is shown.
            if (taurusAd.isReady()) {
                taurusAd.show((Activity) context);
            } else {
                TaurusXAdLoader.loadInterstitial(context, adId);
            }
        } else if ("kl".equals(response.data.adList.get(i).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            // Loads a fixed placement instead of the entry's adId, shows the ad as soon as it
            // loads, and reports "2" and "3" back to back.
            mobi.android.InterstitialAd.loadAd("20000127", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String s, InterstitialAdResponse interstitialAdResponse) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    interstitialAdResponse.show();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                }

                @Override
                public void onError(String s, String s1) {
                    if (i + 1 < response.data.adList.size()) {
                        applyInterstitial(i + 1, response);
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
            // Unknown platforms are skipped without any report.
            if (i + 1 < response.data.adList.size()) {
                applyInterstitial(i + 1, response);
            }
        }
    }


}
