/*
 * Shows the idiom game's dialog that grants extra answering chances in exchange for a rewarded
 * video, and fires interstitial ads when it is closed. The constructor and setCloseFullFLUnit read
 * the "sp_show_ad_open_id" preference flag and store empty unit ids when it is false, which turns
 * off every ad path that checks for an empty id. setCloseFullFLUnit must be called before show,
 * because show preloads the close interstitial only if that unit is non-empty at that moment. show
 * wires the get button to the rewarded video, and the countdown close button to a server-driven
 * interstitial chain (loadingInterstitial, then applyInterstitial); if the server request fails,
 * the preloaded close interstitial is shown instead.
 */
package com.lorveno.work.app.guessidiom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.zyt.mediation.InterstitialAdListener;
import com.zyt.mediation.InterstitialAdResponse;

import java.util.Random;

public class GuessidiomAddTwoTimesDialog extends GiftFLAdAddDialog {

    /**
     * Holds the result of the last displayIfReady call; false means no video was ready, and the
     * click then only shows a toast.
     */
    private boolean videoPlayed = false;
    private OnVideoClosedListener onVideoClosedListener;
    /**
     * Stays empty whenever the ad flag is off, so neither the preload in show nor the fallback in
     * onFailed runs.
     */
    private String closeInterstitialUnit;
    /**
     * Assigned in show, and only when the ad flag is on.
     */
    private WeSdkManager.FeedListLoader fullWhenCloseLoader;

    public interface OnVideoClosedListener {
        void onVideoClosed();
    }

    /**
     * 成语答题增加答题机会弹窗
     */
    public GuessidiomAddTwoTimesDialog(Context context, OnVideoClosedListener onVideoClosedListener) {
        super(context);
        this.onVideoClosedListener = onVideoClosedListener;
        headerImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.guessidiom_add_chance_title));
        // Without the flag, both units are set to empty strings rather than left unset.
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            setVideoAdUnit(RemoteConfigManager.get().idiomRV());
            setFLAdUnit(RemoteConfigManager.get().idiomFLForBottomAlert());
        } else {
            setVideoAdUnit("");
            setFLAdUnit("");
        }
        startAnim(getBtn);
    }

    private void startAnim(View target) {
        // The cast requires the resource's root element to be a set; any other animation type
        // throws ClassCastException here.
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        // Replaces whatever interpolator the resource declares, so the scale pulse runs at a
        // constant rate.
        animationSet.setInterpolator(new LinearInterpolator());
        target.startAnimation(animationSet);

    }

    /**
     * Returns this so it can be chained after the constructor; the stored value is read in show
     * and in the server-failure fallback.
     */
    public GuessidiomAddTwoTimesDialog setCloseFullFLUnit(String unit) {
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            closeInterstitialUnit = "";
        } else {
            closeInterstitialUnit = unit;
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Preloading here gives the close interstitial time to become ready before the close
        // button's failure path asks for it.
        if (!StringUtil.isEmpty(closeInterstitialUnit)) {
            loadCloseInterstitialFLAd();
        }

        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            fullWhenCloseLoader = WeSdkManager.get().loadFeedList(context, GuessidiomsConstant.GUESS_CLOSE_INFORMATION5_ALERT100(),
                    WeSdkManager.buildLayoutForCloseAlert2(), WeSdkManager.FeedListScene.IDIOM_TIMES, 19);
        }
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context the click does nothing, since the video SDK needs an
                // Activity.
                if (context instanceof Activity) {
                    // The listener's onClose dismisses the dialog first and then notifies the
                    // caller, so onVideoClosed always runs with the dialog already gone.
                    videoPlayed = RewardVideoManager.get(RemoteConfigManager.get().idiomRV()).displayIfReady((Activity) context, new RewardVideoManager.OnVideoDisplayListener() {
                        @Override
                        public void onClose() {
                            super.onClose();
                            GuessidiomAddTwoTimesDialog.this.dismiss();
                            if (onVideoClosedListener != null) {
                                onVideoClosedListener.onVideoClosed();
                            }
                        }
                    });
                    if (!videoPlayed) {
                        ToastUtil.show("奖励正在路上, 请耐心等待...");
                    }

                }
            }
        });

        countDownCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so dismiss runs at once and any interstitial
                // appears after the dialog has closed.
                loadingInterstitial();
                dismiss();
            }
        });

    }

    /**
     * 分层加载全屏广告
     */
    private void applyInterstitial(final int index, UpdatRewaVideoBean bean) {
        // Recursive fallback over the server's ad list: each entry's platForm picks the SDK, and a
        // failure or an unknown platform moves on to index + 1 until the list ends, after which
        // nothing is shown.
        if (context == null) {
            return;
        }
        if ("taurusx".equals(bean.data.adList.get(index).platForm)) {
            String id = bean.data.adList.get(index).adId;
            // Applies only to the last entry. nextInt(100) yields 0–99: 0–29 (30%) use the first
            // fixed id, 30–59 (30%) use the second, and 60–99 (40%) keep the list's adId. For
            // example, num 45 picks the second id.
            if (index == bean.data.adList.size() - 1) {
                Random random = new Random();
                int num = random.nextInt(100);
                if (num <= 29) {
                    id = "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID_1";
                } else if (num >= 30 && num <= 59) {
                    id = "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID_2";
                }
            }
            final String finalId = id;
            InterstitialAd interstitial = TaurusXAdLoader.getInterstitial(context, id);
            interstitial.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Load failure moves to the next entry; when this is the last entry, the chain
                    // ends silently.
                    if (index + 1 < bean.data.adList.size()) {
                        applyInterstitial(index + 1, bean);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloads the same unit after it closes, so a ready ad exists on the next
                    // pass.
                    TaurusXAdLoader.loadInterstitial(context, finalId);
                }
            });
            // A ready ad is shown at once; otherwise only a load is started, and a failure of that
            // load continues the chain.
            if (interstitial.isReady()) {
                interstitial.show(((Activity) context));
            } else {
                TaurusXAdLoader.loadInterstitial(context, id);
            }
        } else if ("kl".equals(bean.data.adList.get(index).platForm)) {

            // This branch loads one fixed placement rather than the entry's adId, and shows the ad
            // as soon as it loads.
            mobi.android.InterstitialAd.loadAd("YOUR_KL_INTERSTITIAL_PLACEMENT_ID", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(String s, InterstitialAdResponse interstitialAdResponse) {
                    interstitialAdResponse.show();
                }

                @Override
                public void onError(String s, String s1) {
                    if (index + 1 < bean.data.adList.size()) {
                        applyInterstitial(index + 1, bean);
                    }
                }

                @Override
                public void onAdClicked(String s) {

                }

                @Override
                public void onAdClosed(String s) {
                }
            });
        } else {
            // Platforms other than "taurusx" and "kl" are skipped.
            if (index + 1 < bean.data.adList.size()) {
                applyInterstitial(index + 1, bean);
            }
        }

    }

    //加载全屏广告
    private void loadingInterstitial() {
        // "full_screen_video" selects which ad list the server returns.
        RestManager.get().updatRewaVideoData(context, "full_screen_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean bean) {
                super.onSuccess(bean);
                // A null bean, data or list ends the flow with no ad and no fallback.
                if (bean == null || bean.data == null || bean.data.adList == null) {
                    return;
                }
                // Catches only exceptions thrown while the first entry is being set up
                // synchronously; errors raised later in SDK callbacks are not caught here.
                try {
                    if (bean.data.adList.size() > 0) {
                        applyInterstitial(0, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int httpCode, String message) {
                super.onFailed(httpCode, message);
                // The fallback only shows the unit if the preload from show has finished; nothing
                // is loaded at this point.
                if (!StringUtil.isEmpty(closeInterstitialUnit)) {
                    if (!WeSdkManager.get().isInterstitialReady(closeInterstitialUnit)) {
                        return;
                    }
                    WeSdkManager.get().showInterstitial(closeInterstitialUnit);
                }
            }
        });
    }

    /**
     * 加载关闭全屏广告
     */
    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(context, closeInterstitialUnit);
    }

    /**
     * Adds no behaviour beyond the parent's dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
