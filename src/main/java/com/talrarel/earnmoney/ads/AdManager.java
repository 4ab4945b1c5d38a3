/*
 * Wraps the TaurusX interstitial API behind a lazily created singleton. Loading and showing are
 * separate calls: loadInterstitialAd starts a load for an ad unit and reports the outcome, and
 * showInterstitialAd shows that unit only when the SDK says it is ready. Both forward SDK
 * callbacks to the app's own listener interfaces, which may be null.
 */
package com.talrarel.earnmoney.ads;

import android.app.Activity;
import android.content.Context;

import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;

/**
 * 插屏广告 (TaurusX) 的加载和展示
 */
public class AdManager {

    private static AdManager sInstance;

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized AdManager get() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public void loadInterstitialAd(Context context, String unit, AdLoadListener listener) {
        InterstitialAd ad = TaurusXAdLoader.getInterstitial(context, unit);
        ad.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                // Only the message text of the SDK error is passed on.
                if (listener != null) listener.onAdFailedToLoad(adError.getMessage());
            }
        });
        ad.loadAd();
    }

    public boolean isInterstitialAdReady(String unit) {
        return TaurusXAdLoader.isInterstitialReady(unit);
    }

    /**
     * 已就绪才展示, 返回是否展示了
     */
    public boolean showInterstitialAd(Activity activity, String unit, AdActionListener listener) {
        // Returns false without touching the SDK when there is no live activity or nothing is
        // loaded for the unit.
        if (activity == null || activity.isFinishing() || !isInterstitialAdReady(unit)) {
            return false;
        }
        InterstitialAd ad = TaurusXAdLoader.getInterstitial(activity, unit);
        ad.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdShown() {
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onAdClosed();
            }
        });
        ad.show(activity);
        return true;
    }
}
