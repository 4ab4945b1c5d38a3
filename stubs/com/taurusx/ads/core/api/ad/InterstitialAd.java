/*
 * Stand-in for the TaurusX ads SDK (not served): an interstitial. Plain: loadAd succeeds at once
 * (onAdLoaded posted on the main looper); show runs shown and closed.
 */
package com.taurusx.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taurusx.ads.core.api.ad.config.AdSize;
import com.taurusx.ads.core.api.listener.AdListener;

public class InterstitialAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String adUnitId;
    private AdListener listener;
    private boolean loading;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setExpressAdSize(AdSize adSize) {
    }

    public void loadAd() {
        loading = true;
        MAIN.post(() -> {
            loading = false;
            ready = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        show(null);
    }

    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        MAIN.post(() -> {
            if (listener == null) return;
            listener.onAdShown();
            listener.onAdClosed();
        });
    }
}
