/*
 * Loads and shows reward-video ads from three SDKs (TaurusX, OneWay and Mercury, whose platform
 * name is "yixuan"), one SDK per configuration entry. loadjiliAd starts a load and returns an
 * AdPlatform. isReady checks that AdPlatform, and showRewardedVideo either shows it or, when it is
 * not ready, loads it again. SDK events are forwarded to a MultipleRewardedAdListener and reported
 * through ReportUtil: "1" after a load is started, "2" on load, "3" on show and "4" on click. The
 * singleton keeps state shared by every call: one Mercury ad object and its loaded flag, the
 * Mercury ids waiting to be shown once they load, and per-id TaurusX failure counts.
 */
package com.talrarel.earnmoney.multipleads;

import android.app.Activity;
import android.util.Log;

import com.mercury.sdk.core.rewardvideo.RewardVideoAD;
import com.mercury.sdk.core.rewardvideo.RewardVideoADListener;
import com.mercury.sdk.util.ADError;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.lorveno.work.app.utils.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class MultipleAdsLoadShowUtils {
    private static volatile MultipleAdsLoadShowUtils adTaurusUtils;
    /**
     * Set true only by the Mercury onADLoad callback, and cleared when a new Mercury load starts
     * or the ad closes; isReady relies on it for the yixuan type.
     */
    boolean adLoadedMercury;
    /**
     * Only one Mercury ad exists at a time: each load destroys the previous object and replaces
     * it, so this field always refers to the most recent Mercury load.
     */
    RewardVideoAD rewardVideoAD;
    // 失败最多尝试5次不再加载
    private HashMap<String, Integer> hashMap = new HashMap<>();
    /**
     * Mercury ad ids with a pending show request; when an ad in this list loads, onADLoad shows it
     * at once instead of reporting readiness.
     */
    private ArrayList<String> showId = new ArrayList<>();
    /**
     * Passed into every ReportUtil.reportAd call in this class, whatever the platform or ad.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * Limits OneWay load errors so the listener gets onAdError once per loadOneWayRewardedVideo
     * call; it is reset at the start of each call and shared by all OneWay loads.
     */
    boolean isLoad=false;

    private MultipleAdsLoadShowUtils() {
    }

    /**
     * Double-checked locking on a volatile field, so the instance is created once even when called
     * from several threads.
     */
    public static MultipleAdsLoadShowUtils getInstance() {
        if (adTaurusUtils == null) {
            synchronized (MultipleAdsLoadShowUtils.class) {
                if (adTaurusUtils == null) {
                    adTaurusUtils = new MultipleAdsLoadShowUtils();
                }
            }
        }
        return adTaurusUtils;
    }

    void log(String s) {
        Log.e("multiple", s);
    }

    /**
     * If the SDK already has a ready ad for this id, it reports "2", notifies readiness right away
     * and returns the SDK's ad object as is. Otherwise it attaches a listener that forwards and
     * reports events, starts a load and returns that same object.
     */
    private RewardedVideoAd loadTaurusRewardedVideo(Activity activity, String id, ReportAdPoint reportAdPoint, MultipleRewardedAdListener multipleRewardedAdListener) {
        log("loadTaurusRewardedVideo  : id" + id);
        if (TaurusXAdLoader.isRewardedVideoReady(id)) {
            if (multipleRewardedAdListener != null) {
                multipleRewardedAdListener.onAdReadyOrLoad();
            }
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
            return TaurusXAdLoader.getRewardedVideo(activity, id);
        } else {
            // The listener is set before the load below is started, so the load result reaches it.
            RewardedVideoAd rewardedVideoAd = TaurusXAdLoader.getRewardedVideo(activity, id);
            rewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    // Success clears the failure count, so a later failure starts the retry
                    // sequence from the beginning.
                    hashMap.remove(id);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdReadyOrLoad();
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.e("onSdkError", "  Taurus  " + adError.getMessage());
                    // Example: failures 1 to 5 each trigger an automatic reload, with the count
                    // going 1, 2, 3, 4, 5. At the sixth failure the count is 5, which is not below
                    // 5, so there is no reload and the count becomes 6. After that, the id is
                    // retried only when the caller loads it again or a load succeeds.
                    Integer retryCount = hashMap.get(id);
                    if (retryCount != null) {
                        if (retryCount.intValue() < 5) {
                            TaurusXAdLoader.loadRewardedVideo(activity, id);
                        }
                        hashMap.put(id, retryCount.intValue() + 1);
                    } else {
                        hashMap.put(id, 1);
                        TaurusXAdLoader.loadRewardedVideo(activity, id);
                    }
                    // The caller hears about every failure, including ones that are followed by an
                    // automatic reload.
                    if (multipleRewardedAdListener != null)
                        multipleRewardedAdListener.onAdError(adError.getMessage());
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdShow("");
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdClose("", "");
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdClick("");
                    }
                }
            });

            TaurusXAdLoader.loadRewardedVideo(activity, id);
            return rewardedVideoAd;
        }
    }

    /**
     * Each call builds a new OWRewardedAd for the id, with a listener that reports and forwards
     * events. It starts loading that ad and returns it, and the caller stores it in
     * AdPlatform.platform.
     */
    private OWRewardedAd loadOneWayRewardedVideo(Activity activity, String id, ReportAdPoint reportAdPoint, MultipleRewardedAdListener multipleRewardedAdListener) {
        log("loadTaurusRewardedVideo  : id" + id);
        // Reset so that the first SDK error of this load reaches the listener.
        isLoad=false;
        OWRewardedAd owRewardedAd = new OWRewardedAd(activity, id, new OWRewardedAdListener() {
            @Override
            public void onAdReady() {
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                if (multipleRewardedAdListener != null) {
                    multipleRewardedAdListener.onAdReadyOrLoad();
                }
            }

            @Override
            public void onAdShow(String s) {
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                if (multipleRewardedAdListener != null) {
                    multipleRewardedAdListener.onAdShow(s);
                }
            }

            @Override
            public void onAdClick(String s) {
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                if (multipleRewardedAdListener != null) {
                    multipleRewardedAdListener.onAdClick(s);
                }
            }

            @Override
            public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                if (multipleRewardedAdListener != null) {
                    multipleRewardedAdListener.onAdClose(s, "");
                }
            }

            @Override
            public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {

            }

            @Override
            public void onSdkError(OnewaySdkError onewaySdkError, String s) {
                Log.e("onSdkError", "  OneWay  " + onewaySdkError + ":" + s);
                // Only the first error after a load is forwarded; later ones are only logged until
                // the next loadOneWayRewardedVideo call resets isLoad.
                if (multipleRewardedAdListener != null&&!isLoad) {
                    multipleRewardedAdListener.onAdError(s);
                    isLoad=true;
                }
            }
        });
        owRewardedAd.loadAd();
        return owRewardedAd;
    }

    /**
     * Replaces the shared Mercury ad: it clears the loaded flag, destroys any previous ad, builds
     * a new one with a listener and starts loading. When the id is in showId, the ad is shown as
     * soon as it loads; this is how showMercuryRewardedVideo displays Mercury ads.
     */
    private RewardVideoAD loadMercuryRewardedVideo(Activity activity, String id, ReportAdPoint reportAdPoint, MultipleRewardedAdListener multipleRewardedAdListener) {
        log("loadMercuryRewardedVideo2  : id  " + id);
        adLoadedMercury = false;

        // Destroying the old ad before overwriting the field means only one Mercury ad is alive at
        // a time.
        if (rewardVideoAD != null)
            rewardVideoAD.destroy();

        rewardVideoAD = new RewardVideoAD(activity, id, new RewardVideoADListener() {
            @Override
            public void onNoAD(ADError error) {
                log("Mercury2 " + error.msg + ":" + error.code);
                Log.e("onSdkError", "  Mercury2  " + error.msg + ":" + error.code);
                // A failed load drops any pending show request for this id, so a later load of the
                // same id does not show the ad by surprise.
                if (showId.contains(id)) {
                    showId.remove(id);
                }
                if (multipleRewardedAdListener != null) {
                    // An empty message is forwarded; the SDK's code and message only go to the
                    // log.
                    multipleRewardedAdListener.onAdError("");
                }
            }

            @Override
            public void onADShow() {
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                if (multipleRewardedAdListener != null) {
                    multipleRewardedAdListener.onAdShow("");
                }
                log("Mercury2 onADShow");
            }

            @Override
            public void onADExposure() {
                log("Mercury2 :onADExposure");
            }

            @Override
            public void onADClicked() {
                log("Mercury2  onADClicked");
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                if (multipleRewardedAdListener != null) {
                    multipleRewardedAdListener.onAdClick("");
                }
            }

            @Override
            public void onVideoComplete() {
                log("Mercury2 :onVideoComplete");
            }

            @Override
            public void onReward() {
                log("Mercury2 onReward");
            }

            @Override
            public void onADLoad() {
                adLoadedMercury = true;
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                // A pending show request takes priority: the ad is shown and the request removed,
                // and onAdReadyOrLoad is not called. If the ad has already been shown, it is not
                // shown a second time and the request stays in showId.
                if (showId.contains(id) && rewardVideoAD != null) {
                    if (!rewardVideoAD.hasShown()) {
                        rewardVideoAD.showAD();
                        showId.remove(id);
                    } else {
                        log("Mercury2 此条广告已经展示过 id: " + id);
                    }
                } else {
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdReadyOrLoad();
                    }
                }
                log("Mercury2 onADLoad");
            }

            @Override
            public void onVideoCached() {
                log("Mercury2 onVideoCached");
            }

            @Override
            public void onADClose() {
                if (multipleRewardedAdListener != null) {
                    multipleRewardedAdListener.onAdClose("", "");
                }
                // Closing destroys the ad and clears the flag, so isReady returns false for yixuan
                // until another load finishes.
                adLoadedMercury = false;
                if (rewardVideoAD != null) {
                    rewardVideoAD.destroy();
                    rewardVideoAD = null;
                }
                log("Mercury2 onADClose");
            }
        });
        rewardVideoAD.loadAD();
        return rewardVideoAD;
    }

    /**
     * Starts loading the ad described by adListBean on the SDK named by its platForm, and returns
     * the AdPlatform that isReady and showRewardedVideo take later; a null bean returns null.
     * Example: platForm "oneway" gives type "oneway", an OWRewardedAd as platform, loaded true and
     * a "1" report. An unknown platForm gives an empty type, a null platform, loaded false and no
     * report.
     */
    public AdPlatform loadjiliAd(Activity activity, UpdatRewaVideoBean.AdListBean adListBean, ReportAdPoint reportAdPoint, MultipleRewardedAdListener multipleRewardedAdListener) {
        if (adListBean == null)
            return null;
        AdPlatform adPlatform = new AdPlatform();
        //默认设置当前的广告平台id为 拿到的广告id
        adPlatform.adId = adListBean.adId;
        adPlatform.reportAdPoint = reportAdPoint;

        log("loadjiliAd  : id" + adListBean.adId + "  " + adListBean.platForm + "  adPlatformId  " + adPlatform.adId);

        if ("taurusx".equals(adListBean.platForm)) {
            adPlatform.type = "taurusx";
            adPlatform.platform = loadTaurusRewardedVideo(activity, adListBean.adId, reportAdPoint, multipleRewardedAdListener);
            // Here loaded means a load was started, not that an ad is ready; isReady answers that.
            adPlatform.loaded = true;
        } else if ("oneway".equals(adListBean.platForm)) {
            adPlatform.type = "oneway";
            adPlatform.platform = loadOneWayRewardedVideo(activity, adListBean.adId, reportAdPoint, multipleRewardedAdListener);
            adPlatform.loaded = true;
        } else if ("yixuan".equals(adListBean.platForm)) {
            adLoadedMercury = false;
            adPlatform.type = "yixuan";
            adPlatform.platform = loadMercuryRewardedVideo(activity, adListBean.adId, reportAdPoint, multipleRewardedAdListener);
            adPlatform.loaded = true;
        } else {
            adPlatform.type = "";
            adPlatform.platform = null;
            adPlatform.loaded = false;
        }
        if (adPlatform.loaded) {
            // This report comes after the SDK call, so for a TaurusX ad that was already ready,
            // "2" is reported before "1".
            ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
        }
        log("loadjiliAd  return:adPlatform" + adPlatform.adId + "loaded: " + adPlatform.loaded);
        return adPlatform;
    }

    /**
     * Asks the SDK named by type: TaurusX by id, OneWay through the stored object, and Mercury
     * through the shared loaded flag combined with hasShown. It returns false for a null input, an
     * unknown type, or a platform object of the wrong class.
     */
    public boolean isReady(AdPlatform adPlatform) {

        if (adPlatform == null)
            return false;

        log("isReady  : id" + adPlatform.adId + "  ");
        if ("taurusx".equals(adPlatform.type)) {
            return TaurusXAdLoader.isRewardedVideoReady(adPlatform.adId);
        } else if ("oneway".equals(adPlatform.type)) {
            if (adPlatform.platform instanceof OWRewardedAd) {
                OWRewardedAd owRewardedAd = (OWRewardedAd) adPlatform.platform;
                return owRewardedAd.isReady();
            }
        } else if ("yixuan".equals(adPlatform.type)) {
            if (adPlatform.platform instanceof RewardVideoAD) {
                RewardVideoAD rewardedVideoAd = (RewardVideoAD) adPlatform.platform;
                // The flag is shared, so it reflects the most recent Mercury load, whichever
                // AdPlatform started it.
                return adLoadedMercury && !rewardedVideoAd.hasShown();
            }
        }
        return false;
    }

    /**
     * Dispatches on type, and an empty or unknown type does nothing. For TaurusX and OneWay, an ad
     * that is not ready is only reloaded, so the listener gets onAdReadyOrLoad rather than a show.
     * Mercury always reloads and then shows once the load finishes.
     */
    public void showRewardedVideo(Activity activity, AdPlatform adPlatform, MultipleRewardedAdListener multipleRewardedAdListener) {
        if (adPlatform == null)
            return;


        if ("taurusx".equals(adPlatform.type)) {
            showTaurusRewardedVideo(activity, adPlatform, multipleRewardedAdListener);
        } else if ("oneway".equals(adPlatform.type)) {
            showOneWayRewardedVideo(activity, adPlatform, multipleRewardedAdListener);
        } else if ("yixuan".equals(adPlatform.type)) {
            showMercuryRewardedVideo(activity, adPlatform, multipleRewardedAdListener);
        }
    }

    /**
     * A ready OneWay ad is shown, and then its listener is replaced by one that forwards to the
     * listener passed here. If the ad is not ready, a new ad is loaded, stored back in
     * adPlatform.platform and not shown.
     */
    private void showOneWayRewardedVideo(Activity activity, AdPlatform adPlatform, MultipleRewardedAdListener multipleRewardedAdListener) {
        String id = adPlatform.adId;
        ReportAdPoint reportAdPoint = adPlatform.reportAdPoint;
        OWRewardedAd owRewardedAd = (OWRewardedAd) adPlatform.platform;
        if (owRewardedAd != null && owRewardedAd.isReady()) {
            owRewardedAd.show(activity);
            owRewardedAd.setListener(new OWRewardedAdListener() {
                @Override
                public void onAdReady() {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdReadyOrLoad();
                    }
                }

                @Override
                public void onAdShow(String s) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdShow(s);
                    }
                }

                @Override
                public void onAdClick(String s) {
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdClick(s);
                    }
                }

                @Override
                public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdClose(s, "");
                    }
                }

                @Override
                public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {

                }

                @Override
                public void onSdkError(OnewaySdkError onewaySdkError, String s) {
                    Log.e("onSdkError", "  OneWay  " + onewaySdkError + ":" + s);
                    // Unlike the load listener, this one forwards every error, with no isLoad
                    // guard.
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdError(s);
                    }
                }
            });
        } else {
            adPlatform.platform = loadOneWayRewardedVideo(activity, id, reportAdPoint, multipleRewardedAdListener);
        }
    }

    /**
     * Queues the id in showId and then starts a new Mercury load; onADLoad sees the queued id and
     * shows the fresh ad as soon as it arrives.
     */
    private void showMercuryRewardedVideo(Activity activity, AdPlatform adPlatform, MultipleRewardedAdListener multipleRewardedAdListener) {
        String id = adPlatform.adId;
        ReportAdPoint reportAdPoint = adPlatform.reportAdPoint;
        RewardVideoAD rewardVideoAD = (RewardVideoAD) adPlatform.platform;
        showId.add(id);
        loadMercuryRewardedVideo(activity, id, reportAdPoint, multipleRewardedAdListener);
    }

    private void showTaurusRewardedVideo(Activity activity, AdPlatform adPlatform, MultipleRewardedAdListener multipleRewardedAdListener) {
        String id = adPlatform.adId;
        ReportAdPoint reportAdPoint = adPlatform.reportAdPoint;
        // When the SDK reports a ready ad, a listener is attached first so that the show, click
        // and close events that follow are reported and forwarded.
        if (TaurusXAdLoader.isRewardedVideoReady(id)) {
            RewardedVideoAd rewardedVideoAd = TaurusXAdLoader.getRewardedVideo(activity, id);
            rewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdReadyOrLoad();
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.e("onSdkError", "  Taurus  " + adError.getMessage());
                    // Failures on this path are forwarded but not counted or retried, unlike the
                    // load path, which uses hashMap.
                    if (multipleRewardedAdListener != null)
                        multipleRewardedAdListener.onAdError(adError.getMessage());
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdShow("");
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdClose("", "");
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
                    if (multipleRewardedAdListener != null) {
                        multipleRewardedAdListener.onAdClick("");
                    }
                }
            });
            TaurusXAdLoader.showRewardedVideo(activity, id);
        } else {
            // When the ad is not ready it is only loaded, so the caller has to call
            // showRewardedVideo again after onAdReadyOrLoad.
            loadTaurusRewardedVideo(activity, id, reportAdPoint, multipleRewardedAdListener);
        }
    }

}
