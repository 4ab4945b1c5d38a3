/*
 * Preloads every ad unit listed in AdConstant's three preload arrays through a shared singleton:
 * rewarded videos through RewardVideoManager, interstitials through WeSdkManager, and feed lists
 * directly through TaurusXAdLoader.
 */
package com.lorveno.work.app.utils;

import android.app.Activity;

import com.raldeto.redorchard.ad.AdConstant;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.taurusx.ads.core.api.TaurusXAdLoader;

/**
 * 预加载广告 (广告位见 AdConstant)
 */
public class AdUtils {
    private static volatile AdUtils adUtils;

    private AdUtils() {
    }

    /**
     * Double-checked locking on the volatile field creates only one instance.
     */
    public static AdUtils getInstance() {
        if (adUtils == null) {
            synchronized (AdUtils.class) {
                if (adUtils == null) {
                    adUtils = new AdUtils();
                }
            }
        }
        return adUtils;
    }

    /**
     * 预加载激励视频, 插屏和信息流
     */
    public void loadAllAd(Activity activity) {
        // Each loop runs over its whole array, so an empty array simply loads nothing of that
        // kind.
        for (String unit : AdConstant.PRELOAD_REWARDED_VIDEOS) {
            RewardVideoManager.get(unit).loadIfNecessary(activity, RewardVideoManager.RewardVideoScene.UnKnown);
        }
        for (String unit : AdConstant.PRELOAD_INTERSTITIALS) {
            WeSdkManager.get().prestrainInterstitial(activity, unit);
        }
        for (String unit : AdConstant.PRELOAD_FEED_LISTS) {
            TaurusXAdLoader.loadFeedList(activity, unit, 3);
        }
    }
}
