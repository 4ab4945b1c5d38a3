/*
 * Builds the scratch-card reward dialogs and drives an optional reward-doubling flow.
 * showPrizeDialog shows the won amount; for amounts under 500 it may preload a video and reveal a
 * double button, whose click calls doubleReward. That method asks the server to multiply the task
 * reward, stores the returned balance, and calls loadingLocal to fetch an ad list.
 * applyAdvertising walks that list as a waterfall, moving to the next entry whenever a network
 * fails. If the list fetch fails, a fallback video is offered instead, and showDoubleDialog
 * follows when it closes. All ad events are reported through one list held by the singleton.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velbevik.advertising.sdk.MultipleStarAdvertising;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.ReportUtil;
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.android.RewardAd;

public class ScratchDialog {

    private static final String TAG = "ScratchDialog";
    /**
     * One shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static ScratchDialog scratchDialog;
    /**
     * Passed to every ReportUtil.reportAd call, so report state is shared across all dialogs and
     * ad attempts made through the singleton.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    private ScratchDialog() {
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
    }

    public static ScratchDialog getInstance() {
        if (scratchDialog == null) {
            scratchDialog = new ScratchDialog();
        }
        return scratchDialog;
    }

    //显示翻倍dialog
    public void showDoubleDialog(Activity context, int contentInt) {
        // Returns early for a null or finishing activity so that no dialog window is attached to a
        // closing screen.
        if (context == null || context.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        View view = View.inflate(context, R.layout.prize_tip_dialog_layout, null);
        TextView topTipTv = view.findViewById(R.id.top_tip_tv);
        ImageView rotateIv = view.findViewById(R.id.rotate_iv);
        // The vertical gradient runs from y=0 to the text size in pixels, and CLAMP holds the end
        // colours beyond that height. The same shader is applied to both the top and the bottom
        // labels.
        LinearGradient topTextShader = new LinearGradient(0, 0, 0, topTipTv.getPaint().getTextSize(),
                Color.parseColor("#FFE901"), Color.parseColor("#FBB701"), Shader.TileMode.CLAMP);
        rotateIv.setVisibility(View.VISIBLE);
        // The doubled dialog always spins the image, whereas showPrizeDialog does this only for
        // amounts of 500 or more.
        setRotateAnim(rotateIv);
        topTipTv.setText(context.getString(R.string.em_double_reward_title));
        topTipTv.getPaint().setShader(topTextShader);
        TextView bottomTipTv = view.findViewById(R.id.bottom_tip_tv);
        bottomTipTv.getPaint().setShader(topTextShader);
        TextView goldNumTv = view.findViewById(R.id.gold_num_tv);
        goldNumTv.setText(contentInt + "金币");
        builder.setView(view);
        // These calls change the host activity's own window, not the dialog's: its background
        // becomes transparent and its size becomes MATCH_PARENT.
        context.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        context.getWindow().setLayout(-1, -1);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // After show(), the dialog window is set to MATCH_PARENT width (-1) and WRAP_CONTENT
        // height (-2).
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
        }
        // The button both closes the dialog and finishes the activity, ending the scratch screen.
        view.findViewById(R.id.scratch_card_bt).setOnClickListener(v -> {
            dialog.dismiss();
            context.finish();
        });

    }

    /**
     * Shows the won coins under a random title; the amount decides the style and whether doubling
     * is offered. With money 600, a big-win title and a spinning image appear and there is no
     * double button. With money 300, a plain title appears, and a double button is revealed once a
     * video is ready, provided an ad unit is configured and the balance is at most
     * CoinTaskConfig.TASK_STAGE_2.
     */
    public void showPrizeDialog(Activity context, int money, String taskId) {
        if (context == null || context.isFinishing()) {
            return;
        }

        ReportEventWrapper.get().reportEvent("scratch_card_reward_dialog_show", "scratch_card_reward_dialog_show");

        // Each title set holds three entries, which matches nextInt(3) returning 0, 1 or 2.
        String[] plainTitles = {"开心一刻", "这波不亏", "美滋滋"};
        String[] bigWinTitles = {"中奖啦", "中大奖了", "超厉害的"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        View view = View.inflate(context, R.layout.prize_tip_dialog_layout, null);
        //设置顶部文字渐变
        TextView topTipTv = view.findViewById(R.id.top_tip_tv);
        ImageView rotateIv = view.findViewById(R.id.rotate_iv);
        LinearGradient topTextShader = new LinearGradient(0, 0, 0, topTipTv.getPaint().getTextSize(),
                Color.parseColor("#FFE901"), Color.parseColor("#FBB701"), Shader.TileMode.CLAMP);
        Random random = new Random();
        // 500 is the boundary: 500 and above counts as a big win, and the doubling offer below is
        // skipped.
        if (money >= 500) {
            topTipTv.setText(bigWinTitles[random.nextInt(3)]);
            rotateIv.setVisibility(View.VISIBLE);
            setRotateAnim(rotateIv);
        } else {
            rotateIv.setVisibility(View.INVISIBLE);
            topTipTv.setText(plainTitles[random.nextInt(3)]);
        }
        topTipTv.getPaint().setShader(topTextShader);
        TextView bottomTipTv = view.findViewById(R.id.bottom_tip_tv);
        bottomTipTv.getPaint().setShader(topTextShader);
        TextView goldNumTv = view.findViewById(R.id.gold_num_tv);
        goldNumTv.setText(money + "金币");
        builder.setView(view);
        context.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        context.getWindow().setLayout(-1, -1);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(-1, -2);
        view.findViewById(R.id.scratch_card_bt).setOnClickListener(v -> {
            dialog.dismiss();
            context.finish();
        });

        // Doubling is wired only for amounts below 500; the tip and button become visible only
        // when the video manager calls back.
        if (money < 500) {
            View scratchCardDoubleBtn = view.findViewById(R.id.scratch_card_double);
            View doubleTipTv = view.findViewById(R.id.double_tip_tv);

            // If the layout lacks the double button, the whole offer is skipped.
            if (scratchCardDoubleBtn != null) {
                String adUnitId = RemoteConfigManager.get().getLuckyCardDoubleRewardVideoAdUnit();
                int coinBalance = UserPersist.getCoinBalance();
                // The offer needs a non-empty ad unit and a coin balance no higher than
                // CoinTaskConfig.TASK_STAGE_2. Otherwise no video is loaded and no click handler
                // is attached.
                if (!TextUtils.isEmpty(adUnitId) && coinBalance <= CoinTaskConfig.TASK_STAGE_2) {

                    // Both callbacks run the same reveal with the same animation, so the offer
                    // appears whichever one the manager invokes.
                    RewardVideoManager.get(adUnitId).loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.LuckyCardDouble, new RewardVideoManager.OnVideoReadListener() {
                        @Override
                        public void onReady() {
                            if (doubleTipTv != null) {
                                doubleTipTv.setVisibility(View.VISIBLE);
                            }
                            scratchCardDoubleBtn.setVisibility(View.VISIBLE);
                            // Height scales from 0 to full around the vertical centre over 500 ms
                            // while width stays at 1, so the button unfolds from its middle.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f
                                    , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(500);
                            scratchCardDoubleBtn.startAnimation(scaleAnimation);
                        }

                        @Override
                        public void onLoaded() {
                            if (doubleTipTv != null) {
                                doubleTipTv.setVisibility(View.VISIBLE);
                            }
                            scratchCardDoubleBtn.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f
                                    , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(500);
                            scratchCardDoubleBtn.startAnimation(scaleAnimation);
                        }
                    });

                    // The click starts the doubling request and closes the prize dialog 2000 ms
                    // later on the main thread; the activity is left open.
                    scratchCardDoubleBtn.setOnClickListener(v -> {
                        ReportEventWrapper.get().reportEvent("scratch_card_reward_dialog_click_double", "scratch_card_reward_dialog_click_double");
                        doubleReward(context, taskId);
                        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, 2000);
                    });
                }
            }
        }
    }

    /**
     * Tries the ad entry at index i of the server list. On a load or play failure it recurses with
     * i + 1, and after the last entry nothing more happens. get(i) runs before any bounds check,
     * and showRewarVideo starts at 0, so the list must hold at least one entry. Each branch
     * reports "1" before loading, then "2" once loaded, "3" on show and "4" on click.
     */
    private void applyAdvertising(int i, UpdatRewaVideoBean updatRewaVideoBean, Activity context) {

        if (context == null) {
            return;
        }
        // A fresh report point is made for each attempt. It carries the fixed scratch-card unit
        // and name plus the entry's format.
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "ScratchCard";
        reportAdPoint.ad_unit_name = "刮刮卡";


        reportAdPoint.format = updatRewaVideoBean.data.adList.get(i).type;

        // The entry's platForm value selects the network; an unrecognised value skips to the next
        // entry.
        if ("taurusx".equals(updatRewaVideoBean.data.adList.get(i).platForm)) {
            String adUnitId = updatRewaVideoBean.data.adList.get(i).adId;
            // Only the last entry is rerouted. nextInt(100) gives 0–99, so 0–29 (30%) uses the
            // remote-config global unit, 30–59 (30%) uses a fixed unit, and 60–99 (40%) keeps the
            // entry's adId.
            if (i == updatRewaVideoBean.data.adList.size() - 1) {
                int roundInt = new Random().nextInt(100);
                if (roundInt <= 29) {
                    adUnitId = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (roundInt >= 30 && roundInt <= 59) {
                    adUnitId = "YOUR_SCRATCH_REWARD_VIDEO_AD_UNIT_ID";
                }
            }


            reportAdPoint.ad_id = adUnitId;
            reportAdPoint.platform = updatRewaVideoBean.data.adList.get(i).childPlatform;
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);

            // The ad is shown as soon as it loads, but only if isReady is true. A loaded ad that
            // is not ready is neither shown nor passed on to the next entry.
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(context);
            mRewardedVideoAd.setAdUnitId(adUnitId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                    if (mRewardedVideoAd.isReady()) {
                        mRewardedVideoAd.show(context);
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    // A load failure falls through to the next entry; on the last entry the chain
                    // ends with no further attempt.
                    if (i + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyAdvertising(i + 1, updatRewaVideoBean, context);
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

                // The close and reward callbacks do nothing, so finishing this video neither
                // grants coins nor opens a dialog.
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {

                }

                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoCompleted() {

                }

            });
            // loadAd starts the request; the flow continues in onAdLoaded or onAdFailedToLoad.
            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(updatRewaVideoBean.data.adList.get(i).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "cs");
            // Builds a portrait video that cannot be replayed and starts it directly. Loading
            // happens inside startVideoView, so "2" is reported from onAdLoadOver instead of
            // before the show.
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
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.d(TAG, "onAdClicked() called");
                            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                        }

                        @Override
                        public void onAdFailed(String mag) {
                            super.onAdFailed(mag);
                            Log.d(TAG, "onAdFailed() called with: error = [" + mag + "]");
                            // A failure here advances the waterfall in the same way as the other
                            // networks.
                            if (i + 1 < updatRewaVideoBean.data.adList.size()) {
                                applyAdvertising(i + 1, updatRewaVideoBean, context);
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
                    }).build().startVideoView(context);
        } else if ("kl".equals(updatRewaVideoBean.data.adList.get(i).platForm)) {
            // The kl and jx branches use fixed slot ids instead of the entry's adId, and they
            // never assign ad_id or platform on the report point.
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "kl");
            RewardAd.loadAd("YOUR_KL_REWARD_AD_SLOT_ID", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String s, RewardAdResponse rewardAdResponse) {

                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);

                    // If the slot is not ready after loading, nothing is shown and the waterfall
                    // does not advance.
                    if (RewardAd.isReady("YOUR_KL_REWARD_AD_SLOT_ID")) {
                        RewardAd.show("YOUR_KL_REWARD_AD_SLOT_ID", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String s) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onADClick(String s) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }

                            @Override
                            public void onADFinish(String s, boolean b) {

                            }
                        });
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    // Load errors advance to the next entry.
                    if (i + 1 < updatRewaVideoBean.data.adList.size()) {
                        applyAdvertising(i + 1, updatRewaVideoBean, context);
                    }
                }
            });
        } else if ("jx".equals(updatRewaVideoBean.data.adList.get(i).platForm)) {
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", "jx");
            MultipleStarAdvertising.loadRewardVideoAdvertising(context, "YOUR_JX_REWARD_VIDEO_AD_ID", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean b, String s) {
                    // b carries the load result: true plays the video, and false moves on to the
                    // next entry.
                    if (b) {
                        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                        MultipleStarAdvertising.playRewardVideoAds(context, "YOUR_JX_REWARD_VIDEO_AD_ID", new VideoAdsListener() {
                            @Override
                            public void onVideoAdOpen() {

                            }

                            @Override
                            public void onVideoAdOpenThread(String s) {

                            }

                            @Override
                            public void onVideoPlay(int i) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                            }

                            @Override
                            public void onVideoAdClose(boolean b, boolean b1, boolean b2) {

                            }

                            @Override
                            public void onGetVideoError(String s) {
                                // Play errors also advance, so one entry that has already reported
                                // "2" can still lead to an attempt on the next one.
                                if (i + 1 < updatRewaVideoBean.data.adList.size()) {
                                    applyAdvertising(i + 1, updatRewaVideoBean, context);
                                }
                            }

                            @Override
                            public void onClickClose() {

                            }

                            @Override
                            public void onVideoFinish() {

                            }

                            @Override
                            public void onVideoAdClick(boolean b) {
                                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                            }
                        });
                    } else {
                        if (i + 1 < updatRewaVideoBean.data.adList.size()) {
                            applyAdvertising(i + 1, updatRewaVideoBean, context);
                        }
                    }
                }

            });
        } else {
            // Unknown platform: moves on without reporting anything for this entry.
            if (i + 1 < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(i + 1, updatRewaVideoBean, context);
            }
        }
    }

    /**
     * Starts the waterfall at the first entry.
     */
    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean, Activity context) {

        applyAdvertising(0, updatRewaVideoBean, context);
    }


    //本地加载视频
    private void loadingLocal(Activity context, MultiplyTaskResponse response) {
        // Fetches the ad list under the "jili_video" key. Success runs the waterfall; failure
        // falls back to a video managed by RewardVideoManager.
        RestManager.get().updatRewaVideoData(context, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                super.onSuccess(updatRewaVideoBean);
                showRewarVideo(updatRewaVideoBean, context);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);

                // The fallback video is requested only while the activity is alive. On the
                // waterfall path no double dialog is shown.
                if (context != null && !context.isFinishing())
                    RewardVideoManager.get("YOUR_FALLBACK_REWARD_VIDEO_AD_UNIT_ID").displayIfReady(context, new RewardVideoManager.OnVideoDisplayListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onClose() {
                            // response is the doubling result passed down from doubleReward, so
                            // the dialog shows the coinDelta added by the server. A new fallback
                            // video is then preloaded for the next time.
                            showDoubleDialog(context, response.data.coinDelta);
                            RewardVideoManager.get("YOUR_FALLBACK_REWARD_VIDEO_AD_UNIT_ID").loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.LuckyCardDouble);
                        }

                        @Override
                        public void onClick() {

                        }

                        @Override
                        public void onReward() {

                        }
                    });
                }
        });
    }

    //点击双倍奖励
    private void doubleReward(Activity context, String taskId) {
        if (context == null || context.isFinishing()) {
            return;
        }

        // The loading alert covers the request and is dismissed in both callbacks.
        ProgressDialog.displayLoadingAlert(context, context.getString(R.string.em_getting_reward));

        // Sends the scratch-card task id, this card's taskId and 2. The response carries the coin
        // delta and the new coin and cash balances.
        RestManager.get().startMultiplyTask(context, CoinTaskConfig.getScratchCardTaskId(), taskId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse multiplyTaskResponse) {
                super.onSuccess(multiplyTaskResponse);
                ProgressDialog.dismissLoadingAlert();
                // The ad flow is started before the local records are written, and the record and
                // balance updates do not wait for the ad result.
                loadingLocal(context, multiplyTaskResponse);

                CoinRecordHelper.getsInstance().addNewCoinRecordFromDoubleLuckyCard(multiplyTaskResponse.data.coinDelta);
                // The local coin record and the cached balance take the server's numbers instead
                // of computing them here.
                UserPersist.updateBalance(multiplyTaskResponse.data.currentCoin, multiplyTaskResponse.data.currentCash);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ProgressDialog.dismissLoadingAlert();
                ToastUtil.show("翻倍奖励失败");
            }
        });
    }

    /**
     * A cancelable dialog with only the gradient title. Its button just dismisses it, leaving the
     * activity running, and unlike the prize dialogs it leaves the activity window unchanged.
     */
    public void showBackDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        View view = View.inflate(context, R.layout.scratch_back_dialog_layout, null);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        //设置顶部文字渐变
        TextView topTipTv = view.findViewById(R.id.top_tip_tv);
        LinearGradient topTextShader = new LinearGradient(0, 0, 0, topTipTv.getPaint().getTextSize(),
                Color.parseColor("#FFE901"), Color.parseColor("#FBB701"), Shader.TileMode.CLAMP);
        topTipTv.getPaint().setShader(topTextShader);
        view.findViewById(R.id.scratch_card_bt).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Spins the image without end: 0 to 360 degrees around its centre (type 1 is RELATIVE_TO_SELF
     * at 0.5, 0.5), once every 1500 ms at constant speed. A repeat count of -1 means infinite, and
     * setAnimation attaches the animation so it runs when the view is next drawn.
     */
    private static void setRotateAnim(ImageView iv) {
        RotateAnimation mRotateAnim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnim.setInterpolator(lin);
        mRotateAnim.setDuration(1500);//设置动画持续时间
        mRotateAnim.setRepeatCount(-1);
        iv.setAnimation(mRotateAnim);
    }
}
